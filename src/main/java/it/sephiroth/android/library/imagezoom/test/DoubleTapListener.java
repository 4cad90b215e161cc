/*
 * Receives double-tap callbacks from the zoomable image view and only writes a debug log line
 * under the image-test tag; nothing else is changed.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.util.Log;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

// Logs double taps on the ImageView.
class DoubleTapListener implements ImageViewTouch.OnImageViewTouchDoubleTapListener {
    final ImageViewTestActivity activity;

    DoubleTapListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleTap() {
        Log.d("image-test", "onDoubleTap");
    }
}
