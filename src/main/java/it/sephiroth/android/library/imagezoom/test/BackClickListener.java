package it.sephiroth.android.library.imagezoom.test;

import android.view.View;

// Handles the back button of the Activity.
// All we do here is call onBackPressed().
class BackClickListener implements View.OnClickListener {
    final ImageViewTestActivity activity;

    BackClickListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) { activity.onBackPressed(); }
}
