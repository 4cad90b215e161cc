/*
 * Delayed task that clicks the 3-D check button again, but only while the 3-D check mode is still
 * on.
 */
package it.sephiroth.android.library.imagezoom.test;

class AutoClickRunnable implements Runnable {
    final ImageViewTestActivity activity;

    @Override
    public void run() {
        if(activity.check3DEnabled) activity.check3DButton.callOnClick();
    }

    AutoClickRunnable(ImageViewTestActivity activity) {
        this.activity = activity;
    }
}
