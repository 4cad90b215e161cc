/*
 * Click handler that logs the click, starts MainActivity and then finishes the picture activity,
 * so pressing back does not return to it.
 */
package com.eltato;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class PicPrevClickListener implements View.OnClickListener
{
	final PicActivity activity;

	PicPrevClickListener(PicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Log.e("3D PicActivity", "ib_prev click");
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
