/*
 * File filter that keeps every directory and any other file whose absolute path passes the
 * fragment's isMediaFile check.
 */
package com.selnetix.filemanager.folders;

import java.io.File;
import java.io.FileFilter;

class MediaFolderFilter implements FileFilter
{
	final FolderFragment fragment;
	
	MediaFolderFilter(FolderFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || fragment.isMediaFile(file.getAbsolutePath());
	}
	
	
}
