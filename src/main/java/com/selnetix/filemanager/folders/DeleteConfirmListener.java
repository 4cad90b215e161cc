/*
 * Handles the delete confirmation dialog's button: it deletes the fragment's selected files, shows
 * a toast with how many were removed, then clears the selection and reloads the listing.
 */
package com.selnetix.filemanager.folders;

import android.content.DialogInterface;
import android.widget.Toast;

import com.genesis3d.atom3d.R;
import com.selnetix.utils.FileUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final FolderFragment fragment;
	
	DeleteConfirmListener(FolderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		int filesDeleted = FileUtils.deleteFiles(fragment.selectedFiles);
		Toast.makeText(fragment.getActivity(), fragment.getString(R.string._d_files_deleted, filesDeleted), Toast.LENGTH_SHORT).show();
		// The selection is emptied before the reload, so the refreshed list starts with nothing
		// selected.
		fragment.clearSelection();
		fragment.refreshFolder(false);
	}
}
