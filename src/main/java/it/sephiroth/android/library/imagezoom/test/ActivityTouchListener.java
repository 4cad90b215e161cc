/*
 * Tracks the start and end of each touch gesture in the activity's state and passes every event on
 * to its gesture detector.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.view.MotionEvent;
import android.view.View;

// Resets the touch state and forwards touches to the gesture detector.
class ActivityTouchListener implements View.OnTouchListener {
    final ImageViewTestActivity activity;

    ActivityTouchListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            activity.multiTouch = false;

            activity.brightnessScrolling = false;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            activity.brightnessToastLayout.setVisibility(View.GONE);

        }

        activity.gestureDetector.onTouchEvent(event);

        // Returning false leaves the event unconsumed, so the touched view's own handling still
        // runs.
        return false;
    }
}
