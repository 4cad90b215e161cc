/*
 * Holds the depth seek bar's effect on playback: onStartTrackingTouch cancels the pending hide of
 * the controls, and onStopTrackingTouch turns the final position into activity.depthShift, redraws
 * with the shader that the current mode needs, and posts the hide again after 3000 ms.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.util.Log;
import android.widget.SeekBar;

/**
 * Maps the seek bar to activity.depthShift and reapplies the current rendering path.
 */
class DepthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SurfaceActivity activity;

    DepthSeekBarListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    /**
     * Values are applied only when the drag ends, in onStopTrackingTouch, so moves during the drag
     * change nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // onStopTrackingTouch posts this hide again once the thumb is let go.
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("DEBUG", "HEYYYYYYYYY" + seekBar.getProgress());
        // Example: progress 0 gives 0.495 and progress 1000 gives 1.495.
        activity.depthShift = 0.495 + (double) seekBar.getProgress() / 1000;
        // In side-by-side mode, the mode is re-entered so it picks up the new depthShift.
        if (activity.sideBySide) {
            activity.setSideBySideShader();
            activity.glRenderer.setShader(SurfaceActivity.shaderSource);
            activity.showControls();
        } else if (!activity.fixedAspect && !activity.check3DEnabled) {
            // Reached only outside the 2D mode and the overlay: depthShift of exactly 0.5 with
            // depthOffset 0 means no shift, so the pass-through shader is drawn; any other pair
            // uses setDepthShiftShader's source.
            if (activity.depthShift == 0.5 && activity.depthOffset == 0) {
                activity.glRenderer.setShader("#extension GL_OES_EGL_image_external : require\nprecision highp float;uniform samplerExternalOES texture;varying vec2 v_TexCoordinate;void main () {    vec4 color = texture2D(texture, v_TexCoordinate);    gl_FragColor = color;}");
            } else {
                activity.setDepthShiftShader();
                activity.glRenderer.setShader(SurfaceActivity.shaderSource);
            }
            activity.showControls();
        }

        // In the 2D mode or with the overlay on, only depthShift is stored before this timer is
        // posted.
        activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
    }
}
