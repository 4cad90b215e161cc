/*
 * Opens DownloadActivity from MainActivity on click with an explicit intent and no extras, logging
 * the click after the start is requested.
 */
package com.eltato;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class OpenDownloadClickListener implements View.OnClickListener
{
    /** MainActivity instance. */
    final MainActivity activity;

    OpenDownloadClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, DownloadActivity.class);
        activity.startActivity(intent);

        Log.e("3D", "ib_download click");
    }
}
