/*
 * Click handler that puts the stored chooser config on the stored intent under the key "config"
 * and starts it for a result with request code 0, which returns to the download activity.
 */
package com.eltato;

import android.content.Intent;
import android.view.View;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;

class DirectoryChooserListener implements View.OnClickListener
{
	final DownloadActivity activity;
	final DirectoryChooserConfig config;
	final Intent intent;

	DirectoryChooserListener(DownloadActivity activity, Intent intent, DirectoryChooserConfig config)
	{
		this.activity = activity;
		this.intent = intent;
		this.config = config;
	}

	@Override
	public void onClick(View arg0)
	{
		// The same intent is reused on each click, and putExtra replaces the earlier value under
		// this key.
		this.intent.putExtra("config", this.config);
		this.activity.startActivityForResult(this.intent, 0);
	}
}
