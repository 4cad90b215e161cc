/*
 * File filter that keeps every directory and any other file whose absolute path passes the
 * fragment's isExtendedFile check.
 */
package com.selnetix.filemanager.folders;

import java.io.File;
import java.io.FileFilter;

class ExtendedFolderFilter implements FileFilter
{
	final FolderFragment fragment;
	
	ExtendedFolderFilter(FolderFragment fragment)
    {
		this.fragment = fragment;
	}
	
	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || fragment.isExtendedFile(file.getAbsolutePath());
	}
}
