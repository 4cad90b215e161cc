/*
 * Pastes the clipboard operation's files into the fragment's current directory on a background
 * thread, behind a progress dialog that cannot be cancelled. A PasteProgressListener counts each
 * file and calls reportProgress, which publishes a fraction from 0 to 1. When the paste ends, the
 * dialog closes, the selection clears and the folder reloads. Success empties the clipboard; an
 * IOException is shown in an alert.
 */
package com.selnetix.filemanager.folders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.genesis3d.atom3d.R;
import com.selnetix.utils.FileUtils;
import com.selnetix.filemanager.clipboard.FileOperation;

import java.io.IOException;

class PasteFilesTask extends AsyncTask<FileOperation, Float, Exception> 
{
	final FolderFragment fragment;
	/**
	 * Created in onPreExecute, which runs before any callback that updates or dismisses it.
	 */
	ProgressDialog progressDialog;
	
	PasteFilesTask(FolderFragment fragment)
	{
		this.fragment = fragment;
	}
	
	protected Exception pasteFiles(FileOperation... params) {
		Exception exception = null;
		try
		{
			int all = FileUtils.countFiles(params[0].getFiles());
			// A one-element array so the listener can increment a count it shares with this
			// method.
			int[] counter = {0};
			
			params[0].paste(fragment.currentDir, new PasteProgressListener(this, counter, all));
		}
		catch (IOException e)
		{
			exception = e;
			e.printStackTrace();
		}
		
		return exception;
	}
	
	// lets the progress listener publish progress through this task
	void reportProgress(Float progress)
	{
		publishProgress(progress);
	}
	
	protected void onPasteFinished(Exception exception)
	{
		progressDialog.dismiss();
		fragment.clearSelection();
		fragment.refreshFolder(false);
		
		if (exception == null)
		{
			FileOperation.getClipboard().clear();
			Toast.makeText(fragment.getActivity(), R.string.files_pasted, Toast.LENGTH_SHORT).show();
		}
		else
		{
			new AlertDialog.Builder(fragment.getActivity())
				.setMessage(exception.getMessage())
				.setPositiveButton(android.R.string.ok, null)
				.show();
		}
	}
	
	protected void updateProgress(Float... values) 
	{
		float progress = values[0];
		progressDialog.setMax(100);
		// Example: 3 of 4 files gives 0.75, shown as 75 out of 100.
		progressDialog.setProgress((int) (progress * 100));
	}
	
	@Override
	protected Exception doInBackground(FileOperation... params)
	{
		return pasteFiles(params);
	}
	
	/**
	 * Cancelling closes the dialog and clears the selection. It neither reloads the folder nor
	 * clears the clipboard.
	 */
	@Override
	protected void onCancelled()
	{
		progressDialog.dismiss();
		fragment.clearSelection();
	}
	
	@Override
	protected void onPostExecute(Exception result)
	{
		onPasteFinished(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(fragment.getActivity());
		progressDialog.setTitle(fragment.getActivity().getString(R.string.pasting_files_));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
	}
	
	@Override
	protected void onProgressUpdate(Float... values)
	{
		updateProgress(values);
	}
}
