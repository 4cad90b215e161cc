/*
 * Handles an input dialog's button by passing the edit field's text, wrapped in a TaskResult, to
 * the supplied callback. The text arrives as the CharSequence returned by getText, and callbacks
 * read it back with get and toString.
 */
package com.selnetix.filemanager.folders;

import android.content.DialogInterface;
import android.widget.EditText;

import com.selnetix.utils.ResultCallback;
import com.selnetix.utils.TaskResult;

class InputDialogClickListener implements DialogInterface.OnClickListener
{
	final FolderFragment fragment;
	final ResultCallback listener;
	final EditText input;
	
	InputDialogClickListener(FolderFragment fragment, ResultCallback listener, EditText input)
	{
		this.fragment = fragment;
		this.listener = listener;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listener.onResult(new TaskResult(this.input.getText()));
	}
}
