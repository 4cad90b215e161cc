package com.selnetix.filemanager.clipboard;

/**
 * Told of each file a FileOperation has pasted; the operation stops once it is cancelled.
 */
public interface ProgressListener
{
	void onProgress(String filepath);

	boolean isCancelled();
}
