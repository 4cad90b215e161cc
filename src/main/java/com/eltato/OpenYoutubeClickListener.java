/*
 * Starts YoutubeActivity from MainActivity on click, using an explicit intent with no extras,
 * after logging the click.
 */
package com.eltato;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Click listener that opens the youtube activity.
 */
class OpenYoutubeClickListener implements View.OnClickListener
{
    /** MainActivity instance. */
    final MainActivity activity;

    OpenYoutubeClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.e("3D", "ib_youtube click");

        Intent intent = new Intent(activity, YoutubeActivity.class);
        activity.startActivity(intent);
    }
}
