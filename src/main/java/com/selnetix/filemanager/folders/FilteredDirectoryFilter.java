/*
 * File filter that keeps every directory and any other file whose absolute path passes the
 * fragment's acceptsPath test.
 */
package com.selnetix.filemanager.folders;

import java.io.File;
import java.io.FileFilter;

class FilteredDirectoryFilter implements FileFilter
{
	final FolderFragment fragment;
	
	FilteredDirectoryFilter(FolderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean accept(File pathname)
	{
		return pathname.isDirectory() || this.fragment.acceptsPath(pathname.getAbsolutePath());
	}
	
}
