/*
 * Click handler that cancels the download task if one exists and is not already cancelled, then
 * finishes the download activity.
 */
package com.eltato;

import android.view.View;

class DownloadStopListener implements View.OnClickListener
{
	final DownloadActivity activity;

	DownloadStopListener(DownloadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.downloadTask != null && !activity.downloadTask.isCancelled())
		{
			activity.downloadTask.cancel(false);
		}
		activity.finish();
	}
}
