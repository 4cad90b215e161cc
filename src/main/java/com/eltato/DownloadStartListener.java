/*
 * Click handler that creates a new download task, stores it on the activity where the cancel and
 * stop listeners reach it, and runs it with the address field's text.
 */
package com.eltato;

import android.view.View;

class DownloadStartListener implements View.OnClickListener
{
	final DownloadActivity activity;

	DownloadStartListener(DownloadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.downloadTask = new DownloadTask(activity);
		activity.downloadTask.execute(new String[] { activity.downloadAddressField.getText().toString() });
	}
}
