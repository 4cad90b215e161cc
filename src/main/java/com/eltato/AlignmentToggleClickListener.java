/*
 * Toggles the main image between a checkerboard and the interleaved 3D logo. gridOffset serves as
 * the switch state: 0 draws the checkerboard and sets it to 2, and 2 redraws the logo and sets it
 * back to 0. Any other value only logs the click.
 */
package com.eltato;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

class AlignmentToggleClickListener implements View.OnClickListener
{
    /** MainActivity instance. */
    final MainActivity activity;

    AlignmentToggleClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.e("3D", "ib_alignment click");
        switch (activity.gridOffset)
        {
            case 0:
                Bitmap chbrd = activity.createCheckerboard(false);
                activity.mainImage.setImageBitmap(chbrd);
                activity.gridOffset = 2;
                break;
            // Repeats ImageResizeOnPreDrawListener's load, scale and interleave steps, using
            // whatever gridWidth and gridHeight it last stored.
            case 2:
                Bitmap tmpMap = activity.loadAssetBitmap("3d_logo.jpg");

                // Scale original image to get screen size.
                Bitmap scaledMap = activity.scaleBitmap(tmpMap, activity.gridWidth, activity.gridHeight);

                // Create "interleaved" stereoscopic 3D image.
                activity.interleaveHalves(scaledMap);

                activity.mainImage.setImageBitmap(scaledMap);
                activity.gridOffset = 0;
                break;
        }
    }
}
