/*
 * Listener for drawable changes on the image view that writes each new drawable's string form to
 * the info log under the image-test tag.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.graphics.drawable.Drawable;
import android.util.Log;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

// Logs each drawable change of the ImageView.
class BitmapChangeLogger implements ImageViewTouchBase.OnDrawableChangeListener {
    final ImageViewTestActivity activity;

    BitmapChangeLogger(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawableChanged(Drawable drawable) {
        Log.i("image-test", "onBitmapChanged: " + drawable);
    }

}
