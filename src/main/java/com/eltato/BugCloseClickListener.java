/*
 * Click handler that ends the bug activity it holds by calling finish on it.
 */
package com.eltato;

import android.view.View;

class BugCloseClickListener implements View.OnClickListener
{
	final BugActivity activity;

	BugCloseClickListener(BugActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
