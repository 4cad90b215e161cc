package com.selnetix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import it.sephiroth.android.library.imagezoom.test.utils.DecodeUtils;

import java.io.File;

/**
 * Small thumbnails of images, decoded once and kept for the most recently shown files.
 */
public class ThumbnailCache
{
	private static final int SIZE = 96;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);

	/**
	 * Null when the file does not decode as an image.
	 */
	public Bitmap get(Context context, File file)
	{
		Bitmap thumbnail = cache.get(file.getAbsolutePath());
		if (thumbnail == null)
		{
			thumbnail = DecodeUtils.decode(context, Uri.fromFile(file), SIZE, SIZE);
			if (thumbnail != null)
				cache.put(file.getAbsolutePath(), thumbnail);
		}
		return thumbnail;
	}
}
