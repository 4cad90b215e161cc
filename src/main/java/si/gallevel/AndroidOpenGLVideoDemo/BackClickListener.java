/*
 * Lets a view act as the back key: each click just calls the activity's onBackPressed.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SurfaceActivity activity;

    BackClickListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
