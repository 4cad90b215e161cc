/*
 * Lists files on a background thread and hands them to a thumbnail adapter on the UI thread. The
 * mode given at construction picks either a folder listing (0) or fragment.loadFilesByType with
 * type 1, 2 or 3. In folder mode, the fragment's filterMode picks the filter. Besides the sorted
 * display list, folder mode stores a second list in fragment.currentFiles. Any exception,
 * including cancellation, becomes an error TaskResult. loadTask is set back to null both when the
 * task finishes and when it is cancelled.
 */
package com.selnetix.filemanager.folders;

import android.os.AsyncTask;
import android.util.Log;

import com.genesis3d.atom3d.R;
import com.selnetix.utils.FileUtils;
import com.selnetix.utils.TaskResult;
import com.selnetix.utils.ThumbnailCache;

import java.io.File;
import java.util.Arrays;

class FolderLoadTask extends AsyncTask<File, Void, TaskResult> 
{
	final FolderFragment fragment;
	final int mode;
	
	FolderLoadTask(FolderFragment fragment, int mode)
	{
		this.fragment = fragment;
		this.mode = mode;
	}
	
	protected TaskResult loadFiles(File... params)
	{
		File[] files = null;
		TaskResult taskResult = null;
		try
		{
			switch (mode) 
			{
				case 0:
					// The folder is listed twice with the same filter. Only the first copy goes
					// through sortFiles for display; the second becomes currentFiles.
					if (fragment.filterMode == 1)
					{
						files = params[0].listFiles(new FolderListFilter(fragment));
						fragment.prepareFiles(files, params[0]);
						files = FolderFragment.sortFiles(fragment, files);
						
						File[] folderFiles = params[0].listFiles(new FolderListFilter(fragment));
						fragment.prepareFiles(folderFiles, params[0]);
						fragment.currentFiles = folderFiles;
						
					}
					else if (fragment.filterMode == 2)
					{
						files = params[0].listFiles(new FilteredDirectoryFilter(fragment));
						fragment.prepareFiles(files, params[0]);
						files = FolderFragment.sortFiles(fragment, files);
					}
					else if (fragment.filterMode == 4)
					{
						files = params[0].listFiles(new MediaFolderFilter(fragment));
						fragment.prepareFiles(files, params[0]);
						
						// In this mode currentFiles holds only the entries passing visibleFile, in
						// FileUtils.sorted order. The displayed list keeps every media file and
						// directory, ordered by sortFiles.
						File[] sortedFiles = FileUtils.sorted(files);
						int mediaFolderChildCount = 0;
						
						// count the visible files among the sorted files
						for (File file : sortedFiles)
						{
							if (file != null)
								if (fragment.visibleFile(file.getAbsolutePath()))
								{
									mediaFolderChildCount++;
								}
						}
						
						// iterate over the sorted files again and include only those which represent visible files
						File[] currentFiles = new File[mediaFolderChildCount];
						int i = 0;
						for (File file : sortedFiles)
						{
							if (file != null)
								if (fragment.visibleFile(file.getAbsolutePath()))
								{
									currentFiles[i++] = file;
								}
						}
						fragment.currentFiles = currentFiles;
						
						files = FolderFragment.sortFiles(fragment, files);
					}
					else 
					{
						files = params[0].listFiles(new ExtendedFolderFilter(fragment));
						fragment.prepareFiles(files, params[0]);
						files = FolderFragment.sortFiles(fragment, files);
						File[] folderFiles = params[0].listFiles(new FolderListFilter(fragment));
						fragment.prepareFiles(folderFiles, params[0]);
	                    fragment.currentFiles = folderFiles;
					}
					
					break;
				case 1:
					files = fragment.loadFilesByType(1, params[0]);
					files = FolderFragment.sortFiles(fragment, files);
					break;
				case 2:
					files = fragment.loadFilesByType(2, params[0]);
					files = FolderFragment.sortFiles(fragment, files);
					break;
				case 3:
					// Type 3 passes no folder and skips sortFiles, so the order is whatever
					// loadFilesByType returns.
					files = fragment.loadFilesByType(3, null);
					break;
			}
			
			// A load cancelled mid-run becomes an error result. Once a task is cancelled,
			// AsyncTask calls onCancelled instead of onPostExecute, so that path only clears
			// loadTask.
			if (isCancelled()) {
				throw new Exception("Task cancelled");
			}
			
			taskResult = new TaskResult(files);
		}
		catch (Exception e) 
		{
			taskResult = new TaskResult(e);
		}
		
		return taskResult;
	}
	
	protected void resetTask(TaskResult result)
	{
		fragment.loadTask = null;
	}
	
	@Override
	protected void onCancelled(TaskResult result)
	{
		resetTask(result);
	}
	
	protected void showResult(TaskResult result)
	{
		Log.d("folder fragment", "Task finished");
		fragment.loadTask = null;
		
		try
		{
			// Any exception from unwrapping the result or from building the adapter is caught
			// below and shown as a message in place of the list.
			fragment.items = Arrays.asList(result.<File[]>get());
			
			// An empty result shows the empty-folder message and returns before the options menu
			// is invalidated.
			if (fragment.items.isEmpty())
			{
				fragment.showMessage(R.string.folder_empty);
				return;
			}
			
			// if thumbnail cache is not yet ready, initialize it
			if (fragment.thumbnailCache==null) fragment.thumbnailCache = new ThumbnailCache();
			
			FolderAdapter adapter = new ThumbnailFolderAdapter(fragment.getActivity(), fragment.items, fragment.thumbnailCache, fragment.getViewSettings().getSortMode());

			adapter.setSelectedFiles(fragment.selectedFiles);
			adapter.setListener(fragment);
			adapter.setFilterListener(fragment.getFilterListener());
			
			FolderFragment.applyAdapter(fragment, adapter);
		} 
		catch (Exception e)
		{
			fragment.showMessage(e.getMessage());
		}
		
		fragment.getActivity().invalidateOptionsMenu();
	}

	@Override
	protected TaskResult doInBackground(File... files)
	{
		return loadFiles(files);
	}
	
	@Override
	protected void onPostExecute(TaskResult result)
	{
		showResult(result);
	}
}
