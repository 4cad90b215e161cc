package com.genesis3d.atom3d;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Host side: Robolectric's legacy graphics give a bitmap made through a matrix no pixels. This
 * shadow scales the pixels, as a device does for the scale-only matrices the app uses.
 */
@Implements(Bitmap.class)
public class ScalingBitmapShadow extends ShadowLegacyBitmap
{
    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix matrix, boolean filter)
    {
        float[] values = new float[9];
        matrix.getValues(values);
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, x, y, width, height);
        Bitmap region = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(region, Math.round(width * values[Matrix.MSCALE_X]),
                Math.round(height * values[Matrix.MSCALE_Y]), filter);
    }
}
