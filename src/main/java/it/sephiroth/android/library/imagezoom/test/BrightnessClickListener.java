/*
 * Each click moves the window brightness by 0.2, climbing to the top, then falling to the bottom,
 * then climbing again. Each click also restarts the hide-controls countdown.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

// Steps the window brightness up or down. Also resets the timer on the UI.
class BrightnessClickListener implements View.OnClickListener {
    final ImageViewTestActivity activity;

    BrightnessClickListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        float currentBrightness = lp.screenBrightness;

        // brightnessAtMax sets the direction: going up from 0.8 gives 1.0, which passes 0.9 and is
        // pinned to 1 with the flag set, so the next click gives 0.8.
        lp.screenBrightness = (activity.brightnessAtMax ? -0.2F : 0.2F) + currentBrightness;

        if (lp.screenBrightness < 0.1) {
            lp.screenBrightness = 0;
            activity.brightnessAtMax = false;
        } else if (lp.screenBrightness > 0.9) {
            lp.screenBrightness = 1;
            activity.brightnessAtMax = true;
        }

        activity.getWindow().setAttributes(lp);

        Log.d("DEBUG", "Br: " + lp.screenBrightness);

        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.handler.postDelayed(activity.hideControlsTask, 3000);
    }
}
