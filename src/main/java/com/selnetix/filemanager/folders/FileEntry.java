/*
 * Wraps a file with its modification time, read once at construction, so that entries sort newest
 * first.
 */
package com.selnetix.filemanager.folders;

import java.io.File;

class FileEntry implements Comparable
{
	final FolderFragment fragment;
	
	public File file;
	
	public long lastModified;
	
	public FileEntry(FolderFragment fragment, File file) {
		this.fragment = fragment;
		this.file = file;
		this.lastModified = file.lastModified();
	}

	@Override
	public int compareTo(Object another)
	{
		// Example: an entry modified at 200 compared with one at 100 returns -1, so the newer one
		// sorts first; an argument that is not a FileEntry throws ClassCastException.
		long anotherLastModified = ((FileEntry)another).lastModified;
		if(this.lastModified < anotherLastModified)
		{
			return 1;
		}
		else if(this.lastModified == anotherLastModified)
			return 0;
		else
			return -1;
	}
}
