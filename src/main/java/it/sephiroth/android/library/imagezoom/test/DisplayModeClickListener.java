package it.sephiroth.android.library.imagezoom.test;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

// Toggles the 2-D display mode
class DisplayModeClickListener implements View.OnClickListener {
    final ImageViewTestActivity activity;

    DisplayModeClickListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks within debounceMs of the last recorded click time are dropped.
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < activity.debounceMs)
            return;

        activity.use2DMode = !activity.use2DMode;

        // FIT_TO_SCREEN is set on every click, whichever way the mode flips.
        activity.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        if(activity.use2DMode) {
            activity.switch2DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
            activity.switch3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
        else {
            activity.switch2DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
            activity.switch3DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
        }

        // The flag keeps other listeners from reloading the image while the modes are reset here.
        if(!activity.switching) {
            activity.switching = true;

            // The image reloads with both 3-D flags off, before the 3-D states below are cleared.
            activity.loadImage(activity.currentUri, false, false);

            // Ensure that all 3-D modes are disabled:
            if(activity.check3DEnabled) { activity.check3DEnabled = false; activity.check3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0)); }
            if(activity.is3DMode) activity.is3DMode = false;
            // Turning swap off also resets zoomFactor to 1, as the zoom toggle does when it
            // switches off.
            if(activity.swapEnabled) { activity.swapEnabled = false; activity.zoomFactor = 1; activity.switch3DLargeButton.setBackgroundColor(Color.argb(0, 0, 0, 0)); }

            activity.switching = false;
        }

        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.handler.postDelayed(activity.hideControlsTask, 3000);
    }
}
