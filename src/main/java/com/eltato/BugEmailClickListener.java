/*
 * Click handler that builds a mailto send intent from the bug activity's name, subject and
 * question fields and the shared address list, then starts it.
 */
package com.eltato;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BugEmailClickListener implements View.OnClickListener
{
	final BugActivity activity;

	BugEmailClickListener(BugActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, BugActivity.emailAddresses);
		// The subject joins the name and subject fields with a dash, so name x and subject y give
		// "x-y".
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.nameField.getText().toString() + "-" + activity.subjectField.getText().toString());
		intent.putExtra(Intent.EXTRA_TEXT, activity.questionField.getText());
		// resolveActivity returns null when no installed app takes the intent; the click then does
		// nothing, so startActivity never gets an intent that no app can handle.
		if (intent.resolveActivity(activity.getPackageManager()) != null)
		{
			activity.startActivity(intent);
		}
	}
}
