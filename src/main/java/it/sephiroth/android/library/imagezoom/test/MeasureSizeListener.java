/*
 * Watches the image view before each draw. When its measured size differs from the stored screen
 * size, it stores the new size, flags a reset on the next load and reloads the image in 3-D or 3-D
 * check mode.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.util.Log;
import android.view.ViewTreeObserver;

// We must listen to pre-draw events on the ImageView to know the dimensions of the window.
class MeasureSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final ImageViewTestActivity activity;

    MeasureSizeListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (activity.imageView.getMeasuredWidth() != activity.screenWidth
                || activity.imageView.getMeasuredHeight() != activity.screenHeight) {
            activity.screenHeight = activity.imageView.getMeasuredHeight();
            activity.screenWidth = activity.imageView.getMeasuredWidth();

            Log.d("DEBUG", "Real Width: " + activity.screenWidth + ", Real Height: "
                    + activity.screenHeight);

            activity.resetOnLoad = true;

            // Outside both 3-D modes only the size and the reset flag change.
            if(activity.is3DMode)
                activity.loadImage(activity.currentUri, true, false);

            else if(activity.check3DEnabled)
                activity.loadImage(activity.currentUri, activity.is3DMode, true);
        }

        // Returning true lets the pending draw go ahead.
        return true;
    }
}
