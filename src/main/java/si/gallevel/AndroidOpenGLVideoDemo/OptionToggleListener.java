package si.gallevel.AndroidOpenGLVideoDemo;

import android.view.View;

/**
 * Flips optionsOn and re-enters the active mode so the renderer reflects the change.
 */
class OptionToggleListener implements View.OnClickListener {
    final SurfaceActivity activity;

    OptionToggleListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.optionsOn = !activity.optionsOn;
        // While the overlay is on, nothing is re-rendered, and only the flag and the hide timer
        // change.
        if (!activity.overlayOn) {
            if (activity.modeOn) {
                activity.enterMode();
                activity.renderer.setShader(SurfaceActivity.effectShader);
                activity.refreshControls();
            } else if (activity.secondaryOn) {
                activity.enterSecondaryMode();
                activity.renderer.setShader(SurfaceActivity.effectShader);
                activity.refreshControls();
            }
        }
        activity.handler.removeCallbacks(activity.hideRunnable);
        activity.handler.postDelayed(activity.hideRunnable, 3000);

    }
}
