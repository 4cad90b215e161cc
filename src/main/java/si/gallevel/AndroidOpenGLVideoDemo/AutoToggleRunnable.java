package si.gallevel.AndroidOpenGLVideoDemo;

/**
 * Posted by Check3DClickListener. It turns the overlay off by clicking its button, only if it is
 * still on.
 */
class AutoToggleRunnable implements Runnable {
    final SurfaceActivity activity;

    AutoToggleRunnable(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.check3DEnabled) {
            activity.check3DButton.callOnClick();
        }
    }
}
