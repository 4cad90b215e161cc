/*
 * Wraps an HLS URL as an ExoPlayer source with no DRM session manager.
 */
package si.gallevel.AndroidOpenGLVideoDemo.player;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;

/**
 * An HLS stream.
 */
public class HlsMediaSource extends MediaSource {
    private final String url;

    public HlsMediaSource(Context context, String userAgent, String url) {
        super(context, userAgent);
        this.url = url;
    }

    @Override
    com.google.android.exoplayer2.source.MediaSource create() {
        // Each call builds a new source over the shared data source factory.
        return new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url));
    }
}
