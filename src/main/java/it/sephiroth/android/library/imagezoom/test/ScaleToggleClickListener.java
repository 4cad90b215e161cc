/*
 * On a click outside the debounce window, flips swapEnabled together with its zoom factor and
 * button colour, then gets the image redrawn in 3-D. Outside 3-D mode it clicks the 3-D button;
 * inside it, it reloads directly unless 3-D check mode is on.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

// Toggles the zoom factor between 1 and 2
class ScaleToggleClickListener implements View.OnClickListener {
    final ImageViewTestActivity activity;

    ScaleToggleClickListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < activity.debounceMs)
            return;

        activity.swapEnabled = !activity.swapEnabled;

        if (activity.swapEnabled) {
            activity.zoomFactor = 2;
            activity.switch3DLargeButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
        } else {
            activity.zoomFactor = 1;
            activity.switch3DLargeButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }

        if (!activity.is3DMode)
            activity.switch3DButton.callOnClick();

        else if (!activity.check3DEnabled) activity.loadImage(activity.currentUri, true, false);

        // Removing first keeps a single hide-controls run queued, pushed 3 seconds past this
        // click.
        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.handler.postDelayed(activity.hideControlsTask, 3000);
    }
}
