package si.gallevel.AndroidOpenGLVideoDemo;

import android.graphics.Color;
import android.view.View;

/**
 * Toggles the 2D mode by setting sideBySide and locked and then clicking the mode button, so
 * Switch3DClickListener does the shader switch.
 */
class Switch2DClickListener implements View.OnClickListener {
    final SurfaceActivity activity;

    Switch2DClickListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fixedAspect = !activity.fixedAspect;
        if (activity.fixedAspect) {
            activity.switch2DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
        } else {
            activity.switch2DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
        // While locked is true, the forced click below takes the 2D branch.
        activity.locked = activity.fixedAspect;
        if (activity.fixedAspect) {
            // With sideBySide false, the click flips it to true and, being locked, calls
            // setSideBySideFlatShader. Both flags are then reset.
            activity.sideBySide = false;
            activity.switch3DButton.callOnClick();
            activity.sideBySide = false;
            activity.locked = false;
        } else {
            // With sideBySide true, the click flips it to false and restores the pass-through shader.
            activity.sideBySide = true;
            activity.switch3DButton.callOnClick();
        }
    }
}
