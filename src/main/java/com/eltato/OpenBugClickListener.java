package com.eltato;

import android.content.Intent;
import android.view.View;

/**
 * Click listener that displays the report bug activity.
 */
class OpenBugClickListener implements View.OnClickListener
{
    /** InformationActivity instance. */
    final InformationActivity activity;

    OpenBugClickListener(InformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Explicit intent for BugActivity, with the owning activity used as the launch context.
        Intent intent = new Intent(activity, BugActivity.class);
        activity.startActivity(intent);
    }
}
