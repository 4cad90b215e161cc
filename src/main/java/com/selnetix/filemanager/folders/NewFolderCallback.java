/*
 * Takes the entered name and creates that folder, plus any missing parents, under the fragment's
 * current directory. On success it clears the selection and selects the new folder; failures and
 * exceptions are reported in toasts.
 */
package com.selnetix.filemanager.folders;

import android.widget.Toast;

import com.genesis3d.atom3d.R;
import com.selnetix.utils.ResultCallback;
import com.selnetix.utils.TaskResult;

import java.io.File;

class NewFolderCallback implements ResultCallback
{
	final FolderFragment fragment;
	
	NewFolderCallback(FolderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(TaskResult result)
	{
		try
		{
			String folderName = result.<CharSequence>get().toString();
			
			File file = new File(fragment.currentDir, folderName);
			// mkdirs returns false when the path already exists, so a duplicate name shows the
			// failure toast.
			if (file.mkdirs())
			{
				fragment.clearSelection();
				Toast.makeText(fragment.getActivity(), R.string.folder_created_successfully, Toast.LENGTH_SHORT).show();
				fragment.selectFile(file);
			}
			else
			{
				Toast.makeText(fragment.getActivity(), R.string.folder_could_not_be_created, Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
