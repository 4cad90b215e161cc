/*
 * Shows a cached thumbnail as the icon of each regular file that decodes as an image, and the
 * plain folder or file icon otherwise.
 */
package com.selnetix.filemanager.folders;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selnetix.utils.ThumbnailCache;

import java.io.File;
import java.util.List;

/**
 * A folder listing that shows images by their thumbnails.
 */
public class ThumbnailFolderAdapter extends FolderAdapter
{
	private final ThumbnailCache thumbnailCache;

	public ThumbnailFolderAdapter(Context context, List<File> files, ThumbnailCache thumbnailCache, int sortMode)
	{
		super(context, files, sortMode);
		this.thumbnailCache = thumbnailCache;
	}

	@Override
	void setIcon(ImageView icon, File file)
	{
		// Folders are never decoded; a null from the cache means the file did not decode as an
		// image.
		Bitmap thumbnail = file.isFile() ? thumbnailCache.get(context, file) : null;
		if (thumbnail != null)
			icon.setImageBitmap(thumbnail);
		else
			super.setIcon(icon, file);
	}
}
