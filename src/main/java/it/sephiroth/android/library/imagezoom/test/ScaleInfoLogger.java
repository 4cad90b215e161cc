/*
 * On every drawable change of the image view, writes its current and minimum scale and its display
 * and scale types to the verbose log under the image-test tag.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.graphics.drawable.Drawable;
import android.util.Log;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

class ScaleInfoLogger implements ImageViewTouchBase.OnDrawableChangeListener {
    final ImageViewTestActivity activity;

    ScaleInfoLogger(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawableChanged(Drawable drawable) {
        Log.v("image-test", "image scale: " + activity.imageView.getScale() + "/" + activity.imageView.getMinScale());
        Log.v("image-test", "scale type: " + activity.imageView.getDisplayType() + "/" + activity.imageView.getScaleType());
    }
}
