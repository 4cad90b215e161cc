/*
 * Click handler that cancels the activity's current download task with cancel(false), which does
 * not interrupt its thread.
 */
package com.eltato;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener
{
	final DownloadActivity activity;

	DownloadCancelListener(DownloadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.downloadTask.cancel(false);
	}
}
