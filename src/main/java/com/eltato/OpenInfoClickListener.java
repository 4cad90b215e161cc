/*
 * Starts InfoActivity from the held InformationActivity on click, using an explicit intent with no
 * extras.
 */
package com.eltato;

import android.content.Intent;
import android.view.View;

/**
 * Click listener that displays the info activity.
 */
class OpenInfoClickListener implements View.OnClickListener
{
    /** InformationActivity instance. */
    final InformationActivity activity;

    OpenInfoClickListener(InformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, InfoActivity.class);
        activity.startActivity(intent);
    }
}
