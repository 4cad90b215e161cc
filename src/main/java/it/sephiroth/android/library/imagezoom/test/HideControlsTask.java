/*
 * Hides both option panels when run; the 3D toggle reposts it 3000 ms after each click, cancelling
 * any pending run.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.view.View;

class HideControlsTask implements Runnable {
	final ImageViewTestActivity activity;
	
	HideControlsTask(ImageViewTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {

		// Only the first panel is checked, so the second stays visible if the first is already
		// hidden.
		if(activity.optionsLayout.isShown()){
			activity.optionsLayout.setVisibility( View.GONE );
			activity.options2Layout.setVisibility(View.GONE);
		}
	}
}
