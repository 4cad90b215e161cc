package it.sephiroth.android.library.imagezoom.test;

import android.util.Log;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

// Handles events on taps of a single finger on the ImageView.
// Used to hide or show the UI while looking at the image.
class SingleTapListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {
    final ImageViewTestActivity activity;

    SingleTapListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTapConfirmed() {
        // isShown is false if any ancestor is hidden. Only optionsLayout is checked, and both
        // layouts follow it.
        if (activity.optionsLayout.isShown()) {
            activity.optionsLayout.setVisibility(View.GONE);
            activity.options2Layout.setVisibility(View.GONE);
        } else {
            activity.optionsLayout.setVisibility(View.VISIBLE);
            activity.options2Layout.setVisibility(View.VISIBLE);

            // The timer restarts only when the controls are shown. Hiding them leaves any pending
            // hideControlsTask in place.
            activity.handler.removeCallbacks(activity.hideControlsTask);
            activity.handler.postDelayed(activity.hideControlsTask, 3000);
        }

        Log.d("image-test", "onSingleTapConfirmed");
    }
}
