package com.eltato;

import android.util.Log;
import android.view.View;

/**
 * Click listener for the "2D to 3D" button. Only logs the click.
 */
class Convert2dTo3dClickListener implements View.OnClickListener
{
    /** MainActivity instance. */
    final MainActivity activity;

    Convert2dTo3dClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Logging is the whole effect; the activity field is kept but never read.
        Log.e("3D", "ib_2dto3d click");
    }
}
