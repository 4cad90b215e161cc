/*
 * Renames the given file to the entered name and keeps its original extension. On success it
 * reloads the folder and clears the selection; failures and exceptions are reported in toasts.
 */
package com.selnetix.filemanager.folders;

import android.widget.Toast;

import com.genesis3d.atom3d.R;
import com.selnetix.utils.FileUtils;
import com.selnetix.utils.ResultCallback;
import com.selnetix.utils.TaskResult;

import java.io.File;

class RenameCallback implements ResultCallback
{
	final FolderFragment fragment;
	final File file;
	
	RenameCallback(FolderFragment fragment, File file) {
		this.fragment = fragment;
		this.file = file;
	}

	@Override
	public void onResult(TaskResult result)
	{
		try {
			String name = result.<CharSequence>get().toString();
			
			String extension = FileUtils.extension(file);
			
			// Example: for photo.jpg and the input beach, the new name is beach.jpg. A file
			// without an extension gets the entered name alone.
			if (!extension.equals(""))
				extension = "."+extension;
			
			File newFile = new File(file.getParentFile(), name+extension);
			// On success the listing reloads so the old name disappears. A name already taken is
			// refused, since renameTo would replace that file.
			if (!newFile.exists() && file.renameTo(newFile)) {
				// Here the folder is reloaded before the selection is cleared, the reverse of the
				// order used after a delete or paste.
				fragment.refreshFolder(false);
				fragment.clearSelection();
				Toast.makeText(fragment.getActivity(), R.string.file_renamed, Toast.LENGTH_SHORT).show();
				}
			else {
				Toast.makeText(fragment.getActivity(), 
						fragment.getActivity().getString(R.string.file_could_not_be_renamed_to_s, name), 
						Toast.LENGTH_SHORT).show();
				}
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
