/*
 * Click handler that starts LetvActivity from the online video activity, which stays on the back
 * stack.
 */
package com.eltato;

import android.content.Intent;
import android.view.View;

class OnlineVideoLetvClickListener implements View.OnClickListener
{
	final OnlineVideoActivity activity;

	OnlineVideoLetvClickListener(OnlineVideoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, LetvActivity.class);
		activity.startActivity(intent);
	}
}
