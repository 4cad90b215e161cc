/*
 * Starts BugActivity from MainActivity on click, using an explicit intent with no extras, after
 * logging the click.
 */
package com.eltato;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Click listener that displays the report bug activity.
 */
class ReportBugClickListener implements View.OnClickListener
{
    /** MainActivity instance. */
    final MainActivity activity;

    ReportBugClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.e("3D", "ib_msg click");

        Intent intent = new Intent(activity, BugActivity.class);
        activity.startActivity(intent);
    }
}
