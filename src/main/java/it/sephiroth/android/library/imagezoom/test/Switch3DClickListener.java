package it.sephiroth.android.library.imagezoom.test;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Toggles 2D and 3D. Clicks within debounceMs of the last image load are ignored.
 */
class Switch3DClickListener implements View.OnClickListener {
	final ImageViewTestActivity activity;
	
	Switch3DClickListener(ImageViewTestActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (SystemClock.elapsedRealtime() - activity.lastClickTime < activity.debounceMs) {
			return;
		} else {
			// Toggle between 3D and 2D mode
			activity.is3DMode = !activity.is3DMode;
			if (activity.switching == false) {
				activity.switching = true;
				if (activity.use2DMode == true) {
					// First disable switch2D if in 2D mode
					activity.switch2DButton.callOnClick();
				}
				activity.loadImage(activity.currentUri, activity.is3DMode, false);
				if (activity.check3DEnabled == true) {
					// Disable check3D initially when switching
					activity.check3DButton.callOnClick();
				}
				activity.switching = false;

			}
		}
		if (activity.is3DMode) {
			activity.switch3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
		} else {
			activity.switch3DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
			activity.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		}

		// Restarts the three-second hide timer and drops any earlier pending run.
		activity.handler.removeCallbacks(activity.hideControlsTask);
		activity.handler.postDelayed(activity.hideControlsTask, 3000);
	}
}
