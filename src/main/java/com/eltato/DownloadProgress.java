/*
 * Holder that the download task fills and publishes: the percent done, the file name and the
 * formatted size.
 */
package com.eltato;

class DownloadProgress
{
	final DownloadActivity activity;
	public int progress;
	public String fileName, fileSize;

	DownloadProgress(DownloadActivity activity)
	{
		this.activity = activity;
	}
}
