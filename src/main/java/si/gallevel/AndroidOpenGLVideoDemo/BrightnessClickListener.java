/*
 * Steps the window brightness override by 0.2 per click, rising to full and then falling back to
 * zero, and keeps the controls visible for three more seconds.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

class BrightnessClickListener implements View.OnClickListener {
    final SurfaceActivity activity;

    BrightnessClickListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WindowManager.LayoutParams layoutpars = activity.getWindow().getAttributes();
        // brightnessMaxed sets the direction. From 0.0, clicks give about 0.2, 0.4, 0.6 and 0.8,
        // then 1.0 clamps and flips it to falling.
        layoutpars.screenBrightness = layoutpars.screenBrightness + (activity.brightnessMaxed ? -0.2f : 0.2f);
        if (layoutpars.screenBrightness < 0.1) {
            layoutpars.screenBrightness = 0.0f;
            activity.brightnessMaxed = false;
        } else if (layoutpars.screenBrightness > 0.9) {
            layoutpars.screenBrightness = 1.0f;
            activity.brightnessMaxed = true;
        }
        activity.getWindow().setAttributes(layoutpars);
        Log.d("DEBUG", "Br: " + layoutpars.screenBrightness);

        // Cancelling first leaves a single pending hide, due three seconds after the latest click.
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
    }
}
