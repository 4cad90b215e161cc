/*
 * Click handler for the picture activity whose only action is an error-level log entry.
 */
package com.eltato;

import android.util.Log;
import android.view.View;

class Pic3dClickListener implements View.OnClickListener
{
	final PicActivity activity;

	Pic3dClickListener(PicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Log.e("3D PicActivity", "ib_pic_3d click");
	}
}
