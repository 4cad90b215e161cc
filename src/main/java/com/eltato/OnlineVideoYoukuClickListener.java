/*
 * Click handler that starts YoukuActivity from the online video activity, which stays on the back
 * stack.
 */
package com.eltato;

import android.content.Intent;
import android.view.View;

class OnlineVideoYoukuClickListener implements View.OnClickListener
{
	final OnlineVideoActivity activity;

	OnlineVideoYoukuClickListener(OnlineVideoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, YoukuActivity.class);
		activity.startActivity(intent);
	}
}
