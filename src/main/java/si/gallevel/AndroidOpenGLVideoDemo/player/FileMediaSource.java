/*
 * Wraps a Uri as an ExoPlayer progressive source, read through the data source factory that
 * MediaSource builds from the context and user agent.
 */
package si.gallevel.AndroidOpenGLVideoDemo.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

/**
 * A progressive file (MP4, MKV, ...), local or over HTTP.
 */
public class FileMediaSource extends MediaSource {
    private final Uri uri;

    public FileMediaSource(Context context, String userAgent, Uri uri) {
        super(context, userAgent);
        this.uri = uri;
    }

    @Override
    com.google.android.exoplayer2.source.MediaSource create() {
        // Each call builds a new source; no DRM session manager is set.
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }
}
