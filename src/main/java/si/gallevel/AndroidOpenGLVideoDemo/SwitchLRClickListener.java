/*
 * Handles the left/right eye button. While the mask overlay is on, only the flag flips and the
 * shader is left alone. The controls stay up three seconds after each press.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.view.View;

/**
 * Flips swapEyes and re-enters the active mode so the renderer reflects the change.
 */
class SwitchLRClickListener implements View.OnClickListener {
    final SurfaceActivity activity;

    SwitchLRClickListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.swapEyes = !activity.swapEyes;
        // Side-by-side wins over the flat mode, and with neither on nothing is rebuilt.
        // Check3DClickListener's off branch re-enters these same modes later.
        if (!activity.check3DEnabled) {
            if (activity.sideBySide) {
                activity.setSideBySideShader();
                activity.glRenderer.setShader(SurfaceActivity.shaderSource);
                activity.showControls();
            } else if (activity.fixedAspect) {
                activity.setSideBySideFlatShader();
                activity.glRenderer.setShader(SurfaceActivity.shaderSource);
                activity.showControls();
            }
        }
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.handler.postDelayed(activity.hideControlsRunnable, 3000);

    }
}
