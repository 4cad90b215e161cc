/*
 * Flips swapEyes on any click outside the debounce window, redraws the image unless 3-D check mode
 * is on, and restarts the hide countdown.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.os.SystemClock;
import android.view.View;

// Toggles swapping of the eyes and reloads the image.
class SwitchLRClickListener implements View.OnClickListener {
    final ImageViewTestActivity activity;

    SwitchLRClickListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < activity.debounceMs)
            return;

        activity.swapEyes = !activity.swapEyes;

        if (!activity.check3DEnabled) {
            // With the zoom toggle on, switch3DLargeButton is clicked and updateTask is posted 510
            // ms later. Otherwise a 3-D reload happens only in 3-D or 2-D mode.
            if (activity.swapEnabled) {
                activity.switch3DLargeButton.callOnClick();
                activity.handler.postDelayed(activity.updateTask, 510);
            } else if (activity.is3DMode || activity.use2DMode) activity.loadImage(activity.currentUri, true, false);
        }

        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.handler.postDelayed(activity.hideControlsTask, 3000);
    }
}
