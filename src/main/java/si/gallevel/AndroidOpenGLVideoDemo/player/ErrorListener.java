package si.gallevel.AndroidOpenGLVideoDemo.player;

/**
 * Told of playback errors by VideoPlayerController.
 */
public interface ErrorListener {
    void onError(Exception e);
}
