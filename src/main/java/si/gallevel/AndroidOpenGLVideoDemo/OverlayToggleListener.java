package si.gallevel.AndroidOpenGLVideoDemo;

import android.graphics.Color;
import android.view.View;

/**
 * Toggles the overlay. Turning it on schedules an automatic turn-off. Turning it off restores
 * whichever mode is still on.
 */
class OverlayToggleListener implements View.OnClickListener {
    final SurfaceActivity activity;

    OverlayToggleListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlayOn = !activity.overlayOn;
        if (activity.overlayOn) {
            activity.overlayButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
            // overlayActive is set before prepareOverlay so the preparation sees the overlay as
            // active.
            activity.overlayActive = true;
            activity.prepareOverlay();
            activity.renderer.setShader(SurfaceActivity.effectShader);
            activity.refreshControls();

            // After 7000 ms, AutoToggleRunnable clicks this button again if the overlay is still
            // on. Earlier pending runs are dropped first.
            activity.handler.removeCallbacks(activity.autoToggleRunnable);
            activity.handler.postDelayed(activity.autoToggleRunnable, 7000);
        } else {
            activity.overlayButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
            activity.overlayActive = false;
            // modeOn takes precedence over secondaryOn. With neither set, the pass-through shader
            // is used.
            if (activity.modeOn) {
                activity.enterMode();
                activity.renderer.setShader(SurfaceActivity.effectShader);
            } else if (activity.secondaryOn) {
                activity.enterSecondaryMode();
                activity.renderer.setShader(SurfaceActivity.effectShader);
            } else {
                activity.renderer.setShader("#extension GL_OES_EGL_image_external : require\nprecision highp float;uniform samplerExternalOES texture;varying vec2 v_TexCoordinate;void main () {    vec4 color = texture2D(texture, v_TexCoordinate);    gl_FragColor = color;}");
            }
            activity.refreshControls();
        }
        // Both paths hide the media controller and both bars.
        activity.mediaController.hide();
        activity.topBar.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.GONE);
    }
}
