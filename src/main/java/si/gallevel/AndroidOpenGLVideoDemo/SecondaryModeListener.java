package si.gallevel.AndroidOpenGLVideoDemo;

import android.graphics.Color;
import android.view.View;

/**
 * Toggles secondary mode by setting modeOn and locked and then clicking the mode button, so
 * ModeToggleListener does the shader switch.
 */
class SecondaryModeListener implements View.OnClickListener {
    final SurfaceActivity activity;

    SecondaryModeListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.secondaryOn = !activity.secondaryOn;
        if (activity.secondaryOn) {
            activity.secondaryButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
        } else {
            activity.secondaryButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
        // While locked is true, the forced click below takes the secondary branch.
        activity.locked = activity.secondaryOn;
        if (activity.secondaryOn) {
            // With modeOn false, the click flips it to true and, being locked, calls
            // enterSecondaryMode. Both flags are then reset.
            activity.modeOn = false;
            activity.modeButton.callOnClick();
            activity.modeOn = false;
            activity.locked = false;
        } else {
            // With modeOn true, the click flips it to false and restores the pass-through shader.
            activity.modeOn = true;
            activity.modeButton.callOnClick();
        }
    }
}
