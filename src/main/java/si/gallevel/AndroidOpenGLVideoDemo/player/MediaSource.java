/*
 * Base for the player's source kinds: it holds the context and a data source factory, and each
 * subclass builds its ExoPlayer source in create.
 */
package si.gallevel.AndroidOpenGLVideoDemo.player;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * A video source of one kind, which VideoPlayerController hands to ExoPlayer.
 */
public abstract class MediaSource {
    final Context context;
    final DataSource.Factory dataSourceFactory;

    MediaSource(Context context, String userAgent) {
        this.context = context;
        // Built once per object and shared by every create call.
        this.dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
    }

    abstract com.google.android.exoplayer2.source.MediaSource create();
}
