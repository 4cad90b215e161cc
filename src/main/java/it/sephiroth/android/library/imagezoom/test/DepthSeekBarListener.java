/*
 * Turns the seek bar position into the activity's shift ratio when the user lets go, then reloads
 * the image in the way the active modes call for. Touching the bar pauses the hide-controls
 * countdown, and releasing it starts the countdown again.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.os.SystemClock;
import android.util.Log;
import android.widget.SeekBar;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

// Handles the shift ratio seek bar.
class DepthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ImageViewTestActivity activity;

    DepthSeekBarListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Do nothing
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        activity.handler.removeCallbacks(activity.hideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Inside the debounce window the bar is set back to the position of the stored ratio, e.g.
        // a ratio of 0.5 gives (0.5 - 0.495) * 1000 = 5.
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < activity.debounceMs)
            bar.setProgress((int) ((activity.shiftRatio - 0.495) * 1000));

        else {
            Log.e("DEBUG", "HEYYYYYYYYY" + bar.getProgress());

            // This is the inverse of the mapping above: progress 5 gives 5 / 1000.0 + 0.495 = 0.5.
            activity.shiftRatio = bar.getProgress() / 1000.0 + 0.495;

            // Reload the image according to the pressed buttons
            if (!activity.check3DEnabled) {
                if (activity.swapEnabled) {
                    activity.switch3DLargeButton.callOnClick();
                    activity.handler.postDelayed(activity.updateTask, 510);
                }

                else if (activity.is3DMode) activity.loadImage(activity.currentUri, true, false);

                else if(!activity.use2DMode) {
                    if(activity.shiftRatio == 0.5) activity.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    activity.loadImage(activity.currentUri, false, false);
                }
            }
        }
        activity.handler.postDelayed(activity.hideControlsTask, 3000);
    }
}
