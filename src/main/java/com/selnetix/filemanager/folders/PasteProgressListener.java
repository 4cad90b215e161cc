/*
 * Counts each pasted file in the shared counter and reports the running fraction of the total to
 * the task. It also passes the task's cancelled state on to the paste operation.
 */
package com.selnetix.filemanager.folders;

import com.selnetix.filemanager.clipboard.ProgressListener;

class PasteProgressListener implements ProgressListener
{
	final PasteFilesTask task;
	final int[] counter;
	final int total;
	
	PasteProgressListener(PasteFilesTask task, int[] counter, int total) {
		this.task = task;
		this.counter = counter;
		this.total = total;
	}
	
	@Override
	public void onProgress(String filepath)
	{
		counter[0]++;
		// Casting before dividing keeps the fraction: 1 of 4 gives 0.25 instead of integer 0.
		task.reportProgress((float)counter[0] / total);
	}

	@Override
	public boolean isCancelled()
	{
		return task.isCancelled();
	}
}
