/*
 * File filter that keeps every directory and any other file whose absolute path passes the
 * fragment's visibleFile check.
 */
package com.selnetix.filemanager.folders;

import java.io.File;
import java.io.FileFilter;

class FolderListFilter implements FileFilter
{
	final FolderFragment fragment;
	
	FolderListFilter(FolderFragment fragment)
    {
		this.fragment = fragment;
	}
	
	@Override
	public boolean accept(File pathname)
	{
		return pathname.isDirectory() || fragment.visibleFile(pathname.getAbsolutePath());
	}
	
}
