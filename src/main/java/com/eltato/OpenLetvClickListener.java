/*
 * Starts OnlineVideoActivity from MainActivity on click, using an explicit intent with no extras,
 * after logging the click.
 */
package com.eltato;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Click listener that opens the online video activity.
 */
class OpenLetvClickListener implements View.OnClickListener
{
    /** MainActivity instance. */
    final MainActivity activity;

    OpenLetvClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.e("3D", "ib_letv click");

        Intent intent = new Intent(activity, OnlineVideoActivity.class);
        activity.startActivity(intent);
    }
}
