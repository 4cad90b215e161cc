/*
 * Click handler that starts YoutubeActivity from the online video activity, which stays on the
 * back stack.
 */
package com.eltato;

import android.content.Intent;
import android.view.View;

class OnlineVideoYoutubeClickListener implements View.OnClickListener
{
	final OnlineVideoActivity activity;

	OnlineVideoYoutubeClickListener(OnlineVideoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, YoutubeActivity.class);
		activity.startActivity(intent);
	}
}
