/*
 * Creates a folder from the entered name. First it points the fragment's current directory at a
 * fixed Atom3D subfolder of external storage, chosen by folderType. On success it sets
 * createdFolderType to 3, clears the selection and selects the new folder; failures are shown in
 * toasts.
 */
package com.selnetix.filemanager.folders;

import android.os.Environment;
import android.widget.Toast;

import com.genesis3d.atom3d.R;
import com.selnetix.utils.ResultCallback;
import com.selnetix.utils.TaskResult;

import java.io.File;

class NewFolderInStorageCallback implements ResultCallback
{
	final FolderFragment fragment;
	
	NewFolderInStorageCallback(FolderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(TaskResult result)
	{
		try
		{
			String folderName = result.<CharSequence>get().toString();
			
			// Only folderType 1, 2 and 3 change currentDir; any other value keeps the existing
			// directory. The new currentDir stays on the fragment even when mkdirs fails.
			switch(fragment.folderType) {
			case 1:
				fragment.currentDir = new File(Environment.getExternalStorageDirectory() + "/Atom3D/Gallery");
				break;
				
			case 2:
				fragment.currentDir = new File(Environment.getExternalStorageDirectory() + "/Atom3D/Movie");
				break;
			case 3:
				fragment.currentDir = new File(Environment.getExternalStorageDirectory() + "/Atom3D/Home");
				break;				
			}
			
			File file = new File(fragment.currentDir, folderName);
			// mkdirs returns false for a name that already exists, which leads to the failure
			// toast.
			if (file.mkdirs())
			{
				fragment.clearSelection();
				Toast.makeText(fragment.getActivity(), R.string.folder_created_successfully, Toast.LENGTH_SHORT).show();
				FolderFragment.createdFolderType = 3;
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
