/*
 * Click handler for the picture activity whose only action is logging the click at error level.
 */
package com.eltato;

import android.util.Log;
import android.view.View;

class PicBrightnessClickListener implements View.OnClickListener
{
	final PicActivity activity;

	PicBrightnessClickListener(PicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Log.e("3D PicActivity", "ib_brightness click");
	}
}
