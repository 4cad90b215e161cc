package it.sephiroth.android.library.imagezoom.test.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image from a file path or a content Uri, sampled down by powers of two until it fits
 * the given size.
 */
public class DecodeUtils
{
	/**
	 * Returns null when the image cannot be opened or decoded.
	 */
	public static Bitmap decode(Context context, Uri uri, int maxW, int maxH)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeStream(context, uri, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
		{
			return null;
		}

		// A 7680x4320 image with a 3840x2160 limit gives a sample size of 2.
		int sampleSize = 1;
		while (options.outWidth / sampleSize > maxW || options.outHeight / sampleSize > maxH)
		{
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return decodeStream(context, uri, options);
	}

	private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options)
	{
		InputStream stream = null;
		try
		{
			String scheme = uri.getScheme();
			if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme))
			{
				// A plain path is opened as given: getPath would cut it at '#' or '?'.
				stream = new FileInputStream(scheme == null ? uri.toString() : uri.getPath());
			}
			else
			{
				stream = context.getContentResolver().openInputStream(uri);
			}
			return BitmapFactory.decodeStream(stream, null, options);
		}
		catch (IOException | SecurityException e)
		{
			return null;
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
