package it.sephiroth.android.library.imagezoom.test;

// Clicks the zoom factor toggle once more, e.g. to restore it after a delayed reload.
class ResetClickRunnable implements Runnable {
    final ImageViewTestActivity activity;

    ResetClickRunnable(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clicks with no state check, unlike AutoClickRunnable.
        activity.switch3DLargeButton.callOnClick();
    }
}
