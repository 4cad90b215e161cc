package si.gallevel.AndroidOpenGLVideoDemo.gl;

/**
 * Told by GlRenderer when its video surface is ready (on the UI thread) and when its thread has
 * ended after pause() (on another thread).
 */
public interface PlayerEventListener {
    void onReady();

    void onFinished();
}
