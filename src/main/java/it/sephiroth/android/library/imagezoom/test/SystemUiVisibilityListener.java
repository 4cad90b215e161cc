/*
 * Puts the given view back into sticky immersive fullscreen, with a stable layout, whenever a
 * system UI change drops the fullscreen flag.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.view.View;

// Hides the system bars again whenever they become visible.
class SystemUiVisibilityListener implements android.view.View.OnSystemUiVisibilityChangeListener {
    final ImageViewTestActivity activity;
    final View v;

    SystemUiVisibilityListener(ImageViewTestActivity activity, View v) {
        this.activity = activity;
        this.v = v;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A change that keeps the fullscreen bit set is left alone.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    }
