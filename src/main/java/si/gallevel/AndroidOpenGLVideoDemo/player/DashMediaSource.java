/*
 * Wraps a DASH URL as an ExoPlayer source whose protected content is unlocked through the given
 * DRM callback.
 */
package si.gallevel.AndroidOpenGLVideoDemo.player;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

/**
 * A DASH stream, its protected content unlocked through the given DRM callback.
 */
public class DashMediaSource extends MediaSource {
    private final String url;
    private final MediaDrmCallback drmCallback;

    public DashMediaSource(Context context, String userAgent, String url, MediaDrmCallback drmCallback) {
        super(context, userAgent);
        this.url = url;
        this.drmCallback = drmCallback;
    }

    @Override
    com.google.android.exoplayer2.source.MediaSource create() {
        // Each call builds a new source and a new DRM session manager around the same callback,
        // reading through the factory that MediaSource made from the context and user agent.
        return new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(dataSourceFactory)
                .setDrmSessionManager(new DefaultDrmSessionManager.Builder().build(drmCallback))
                .createMediaSource(MediaItem.fromUri(url));
    }
}
