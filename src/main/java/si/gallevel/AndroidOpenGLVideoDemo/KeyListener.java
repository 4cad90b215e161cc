/*
 * Routes keys from a view to the activity's media controller. Back, escape and menu return false,
 * so normal key handling still receives them.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.view.KeyEvent;
import android.view.View;

class KeyListener implements View.OnKeyListener {
    final SurfaceActivity activity;

    KeyListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_MENU:
                return false;
            default:
                return activity.mediaController.dispatchKeyEvent(event);
        }
    }
}
