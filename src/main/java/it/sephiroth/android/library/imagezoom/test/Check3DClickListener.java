/*
 * Flips the 3-D check mode on a click outside the debounce window. Turning it on colours the
 * button red, sets display type NONE, hides both option panels and schedules the activity's
 * pending task 7 seconds out. Turning it off clears the colour and, outside 3-D mode, fits the
 * image to the screen. The image is then reloaded with the new flag and the hide countdown
 * restarted.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

// Toggles the 3-D check mode and reloads the image
class Check3DClickListener implements View.OnClickListener {
    final ImageViewTestActivity activity;

    @Override
    public void onClick(View v) {

        // Clicks within debounceMs of activity.lastClickTime are ignored. This listener never
        // updates that time itself.
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < activity.debounceMs)
            return;

        activity.check3DEnabled = !activity.check3DEnabled;

        if (activity.check3DEnabled) {
            activity.check3DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
            activity.imageView.setDisplayType(ImageViewTouchBase.DisplayType.NONE);

            activity.optionsLayout.setVisibility(View.GONE);
            activity.options2Layout.setVisibility(View.GONE);

            // Removing first keeps a single queued run, so repeated clicks push the task back
            // rather than stacking it.
            activity.handler.removeCallbacks(activity.pendingTask);
            activity.handler.postDelayed(activity.pendingTask, 7000);
        }

        else
        {
            if(!activity.is3DMode) {
                activity.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }
        }

        if (!activity.check3DEnabled)
            activity.check3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // While another listener is switching modes it does the reload itself, so none is done
        // here.
        if (!activity.switching)
            activity.loadImage(activity.currentUri, (activity.is3DMode || activity.use2DMode), activity.check3DEnabled);

        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.handler.postDelayed(activity.hideControlsTask, 3000);

    }

    Check3DClickListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }
}
