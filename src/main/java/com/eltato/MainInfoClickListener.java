/*
 * Click handler that logs the click at error level under tag "3D" and opens InformationActivity,
 * leaving the main activity open beneath it.
 */
package com.eltato;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class MainInfoClickListener implements View.OnClickListener
{
	final MainActivity activity;

	MainInfoClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Log.e("3D", "ib_info click");
		Intent intent = new Intent(activity, InformationActivity.class);
		activity.startActivity(intent);
	}
}
