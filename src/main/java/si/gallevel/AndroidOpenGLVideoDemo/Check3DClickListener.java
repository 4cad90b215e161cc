/*
 * Toggles the mask overlay. Turning it on installs the mask shader and schedules an automatic
 * switch-off. Turning it off restores whichever side-by-side, flat or plain mode the flags
 * describe. Either way, the media controller and both option panels are hidden.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.graphics.Color;
import android.view.View;

class Check3DClickListener implements View.OnClickListener {
    final SurfaceActivity activity;

    Check3DClickListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.check3DEnabled = !activity.check3DEnabled;
        if (activity.check3DEnabled) {
            activity.check3DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
            // maskActive mirrors check3DEnabled in both branches. Each mode's shader method runs
            // before the renderer is given SurfaceActivity.shaderSource.
            activity.maskActive = true;
            activity.setMaskShader();
            activity.glRenderer.setShader(SurfaceActivity.shaderSource);
            activity.showControls();

            // After 7000 ms AutoToggleRunnable clicks this button again if the overlay is still
            // on. Cancelling first means repeated presses keep only the latest countdown.
            activity.handler.removeCallbacks(activity.autoToggleRunnable);
            activity.handler.postDelayed(activity.autoToggleRunnable, 7000);
        } else {
            activity.check3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
            activity.maskActive = false;
            // sideBySide takes precedence over fixedAspect. With neither set, the pass-through shader
            // is used.
            if (activity.sideBySide) {
                activity.setSideBySideShader();
                activity.glRenderer.setShader(SurfaceActivity.shaderSource);
            } else if (activity.fixedAspect) {
                activity.setSideBySideFlatShader();
                activity.glRenderer.setShader(SurfaceActivity.shaderSource);
            } else {
                // The inline source samples the external video texture and outputs each texel
                // unchanged.
                activity.glRenderer.setShader("#extension GL_OES_EGL_image_external : require\nprecision highp float;uniform samplerExternalOES texture;varying vec2 v_TexCoordinate;void main () {    vec4 color = texture2D(texture, v_TexCoordinate);    gl_FragColor = color;}");
            }
            activity.showControls();
        }
        activity.mediaController.hide();
        activity.options3DLayout.setVisibility(View.GONE);
        activity.options2Layout.setVisibility(View.GONE);
    }
}
