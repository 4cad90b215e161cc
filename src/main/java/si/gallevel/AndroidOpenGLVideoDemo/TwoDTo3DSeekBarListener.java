/*
 * Applies the depth slider when dragging ends. The value is stored in depthOffset, and outside the
 * side-by-side, mask and flat modes it picks the depth-shift or pass-through shader. The hide
 * timer is stopped while dragging and restarted afterwards.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.util.Log;
import android.widget.SeekBar;

class TwoDTo3DSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SurfaceActivity activity;

    TwoDTo3DSeekBarListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    /**
     * Intermediate values are ignored, and only the final position is used.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("DEBUG", "HEYYYYYYYYY" + seekBar.getProgress());

        activity.depthOffset = seekBar.getProgress();
        // In any of these modes the offset is only stored, and the shader is not changed.
        if (activity.sideBySide || activity.check3DEnabled || activity.fixedAspect) {
            activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
            return;
        }
        // At depthShift 0.5 with depthOffset 0, the pass-through shader is used instead of the
        // depth-shift shader.
        if (activity.depthShift == 0.5 && activity.depthOffset == 0) {
            activity.glRenderer.setShader("#extension GL_OES_EGL_image_external : require\nprecision highp float;uniform samplerExternalOES texture;varying vec2 v_TexCoordinate;void main () {    vec4 color = texture2D(texture, v_TexCoordinate);    gl_FragColor = color;}");
        } else {
            activity.setDepthShiftShader();
            activity.glRenderer.setShader(SurfaceActivity.shaderSource);
        }
        activity.showControls();

        activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
    }
}
