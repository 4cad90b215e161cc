package si.gallevel.AndroidOpenGLVideoDemo;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds every event to the gesture detector and consumes all events.
 */
class TouchListener implements View.OnTouchListener {
    final SurfaceActivity activity;

    TouchListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("DEBUG", "On Fling x: " + event);
        activity.gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stores the stream's volume level at touch start, so a scroll adjusts from it.
            activity.volume = activity.getVolumeLevel();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.brightnessVolToast.setVisibility(View.GONE);
            // Hides the brightness and volume toast and fires the view's click on release.
            v.performClick();
        }
        return true;
    }
}
