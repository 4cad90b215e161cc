package si.gallevel.AndroidOpenGLVideoDemo.player;

import java.util.List;

/**
 * Told of playback changes by VideoPlayerController. States: 1 idle, 2 preparing, 3 buffering,
 * 4 ready, 5 ended.
 */
public interface PlaybackListener {
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onVideoSizeChanged(int width, int height, int rotation, float pixelWidthHeightRatio);

    /**
     * The list holds the ID3 frames of the stream's timed metadata.
     */
    void onMetadata(List metadataList);
}
