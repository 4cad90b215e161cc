package it.sephiroth.android.library.imagezoom.test;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

// Toggles the 3-D check mode and reloads the image
class ModeToggleClickListener implements View.OnClickListener {
    final ImageViewTestActivity activity;

    @Override
    public void onClick(View v) {

        // Clicks within 500 ms of activity.lastClickTime are ignored. This listener never updates
        // that time itself.
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 500)
            return;

        activity.check3DEnabled = !activity.check3DEnabled;

        if (activity.check3DEnabled) {
            activity.check3DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
            // The display type is chosen by ordinal, so reordering the constants changes which
            // type is used.
            activity.imageView.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.values()[0]);

            activity.optionsLayout.setVisibility(View.GONE);
            activity.options2Layout.setVisibility(View.GONE);

            activity.handler.removeCallbacks(activity.pendingTask);
            // Removing the pending task first means only the most recent enable within 7 seconds
            // keeps it scheduled.
            activity.handler.postDelayed(activity.pendingTask, 7000);
        }

        else
        {
            if(!activity.is3DMode) {
                activity.imageView.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }
        }

        if (!activity.check3DEnabled)
            activity.check3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // While switching is set, only the flags change here and the reload is skipped.
        if (!activity.switching)
            activity.loadImage(activity.currentUri, (activity.is3DMode || activity.use2DMode), activity.check3DEnabled);

        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.handler.postDelayed(activity.hideControlsTask, 3000);

    }

    ModeToggleClickListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }
}
