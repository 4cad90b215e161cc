package it.sephiroth.android.library.imagezoom.test;

import android.os.SystemClock;
import android.util.Log;
import android.widget.SeekBar;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

// Handles the depth offset seek bar.
class TwoDTo3DSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ImageViewTestActivity activity;

    TwoDTo3DSeekBarListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Do nothing
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // The controls stay up while the bar is dragged; the hide timer is posted again on
        // release.
        activity.handler.removeCallbacks(activity.hideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // A release within debounceMs of the last click snaps the bar back to the stored
        // depthOffset. Either way the hide timer starts again.
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < activity.debounceMs)
            bar.setProgress(activity.depthOffset);

        else {
            Log.e("DEBUG", "HEYYYYYYYYY" + bar.getProgress());

            activity.depthOffset = bar.getProgress();

            // Load the image manually if no other buttons are pressed
            if (!activity.check3DEnabled && !activity.use2DMode && !activity.swapEnabled && !activity.is3DMode) {
                // A depth of 0 returns the display to FIT_TO_SCREEN before the reload. With any
                // mode active, the offset is only stored.
                if(activity.depthOffset == 0) activity.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                activity.loadImage(activity.currentUri, false, false);
            }
        }
        activity.handler.postDelayed(activity.hideControlsTask, 3000);
    }
}
