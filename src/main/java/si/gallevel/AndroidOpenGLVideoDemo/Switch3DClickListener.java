package si.gallevel.AndroidOpenGLVideoDemo;

import android.graphics.Color;
import android.view.View;

/**
 * Click handler for the 3D button. It flips sideBySide. While locked is set, it enters the 2D mode
 * instead of the side-by-side mode.
 */
class Switch3DClickListener implements View.OnClickListener {
    final SurfaceActivity activity;

    Switch3DClickListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first, so every branch below sees the new state.
        activity.sideBySide = !activity.sideBySide;
        if (activity.sideBySide) {
            // locked is set only during Switch2DClickListener's forced click, so this branch
            // enters the 2D mode.
            if (activity.locked) {
                activity.setSideBySideFlatShader();
                activity.switch3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
            } else {
                activity.setSideBySideShader();
                // auto3D inverts the highlight: with it set, the button is clear while the mode
                // is on and red while it is off.
                if (activity.auto3D) {
                    activity.switch3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else {
                    activity.switch3DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
                }
                // Side-by-side mode and the 2D mode are exclusive, so the 2D button and flag are
                // cleared here.
                activity.switch2DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
                activity.fixedAspect = false;
            }

            activity.glRenderer.setShader(SurfaceActivity.shaderSource);
        } else {
            if (activity.auto3D) {
                activity.switch3DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
            } else {
                activity.switch3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
            // Pass-through shader: samples the external video texture and outputs the colour
            // unchanged.
            activity.glRenderer.setShader("#extension GL_OES_EGL_image_external : require\nprecision highp float;uniform samplerExternalOES texture;varying vec2 v_TexCoordinate;void main () {    vec4 color = texture2D(texture, v_TexCoordinate);    gl_FragColor = color;}");
        }
        activity.showControls();

        // Removing the callback first leaves only one pending hide, 3000 ms after the latest
        // click.
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
    }
}
