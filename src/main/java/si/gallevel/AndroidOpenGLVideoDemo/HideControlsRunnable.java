package si.gallevel.AndroidOpenGLVideoDemo;

import android.view.View;

/**
 * Posted 3 s after the controls are shown: hides the media controller and both option rows.
 */
class HideControlsRunnable implements Runnable {
    final SurfaceActivity activity;

    HideControlsRunnable(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mediaController.hide();
        activity.options3DLayout.setVisibility(View.GONE);
        activity.options2Layout.setVisibility(View.GONE);
    }
}
