package com.selnetix.filemanager.folders;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Triggered when a scan operation for a file is completed
 *
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
	final FolderActivity activity;
	
	MediaScanListener(FolderActivity activity)
	{
		this.activity = activity;
	}	

	/**
	 * Runs once per scanned file. It only logs the path; the returned Uri is not read.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri)
	{
		System.out.println("SCAN COMPLETED: "+path);
	}
	
	
}
