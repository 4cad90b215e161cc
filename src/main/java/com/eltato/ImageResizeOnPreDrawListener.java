/*
 * Redraws the interleaved 3D logo at the main image view's measured size whenever that size
 * differs from the stored gridWidth and gridHeight. The stored size doubles as the "already drawn
 * at this size" marker.
 */
package com.eltato;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewTreeObserver;

class ImageResizeOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final MainActivity activity;

    ImageResizeOnPreDrawListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw()
    {
        // Comparing against the stored size keeps the asset reload to the first pass and to real
        // size changes; equal sizes skip straight to the return.
        if (activity.mainImage.getMeasuredWidth() != activity.gridWidth ||
                activity.mainImage.getMeasuredHeight() != activity.gridHeight)
        {
            // Both values are stored before scaling, so scaleBitmap gets the new view size and
            // later passes find a match.
            activity.gridHeight = activity.mainImage.getMeasuredHeight();
            activity.gridWidth = activity.mainImage.getMeasuredWidth();

            Log.d("DEBUG", "ImageVIew -> w: " + activity.gridWidth +  " h: " + activity.gridHeight);

            Bitmap tmpMap = activity.loadAssetBitmap("3d_logo.jpg");

            // Scale original image to get screen size.
            Bitmap scaledMap = activity.scaleBitmap(tmpMap, activity.gridWidth, activity.gridHeight);

            // Create "interleaved" stereoscopic 3D image.
            activity.interleaveHalves(scaledMap);

            activity.mainImage.setImageBitmap(scaledMap);
        }

        // Returning true lets the current draw pass proceed.
        return true;
    }
}
