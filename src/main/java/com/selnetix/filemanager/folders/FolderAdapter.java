/*
 * Adapts a list of files to rows built from folder_item, keeping the full list and a filtered view
 * of it. Each row shows the name, plus a date line when sortMode is by date. It also shows an icon
 * from setIcon and a blue background for members of the selection set, and it passes clicks and
 * long clicks to the FileListener.
 */
package com.selnetix.filemanager.folders;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.genesis3d.atom3d.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Rows of a folder listing: icon and name, with the date when sorted by date. Selected files are
 * highlighted; clicks go to the listener.
 */
public class FolderAdapter extends BaseAdapter
{
	public interface FileListener
	{
		void onFileClick(File file);

		void onFileLongClick(File file);
	}

	final Context context;
	final int sortMode;
	/**
	 * The unfiltered list; files starts as the same list and is replaced by each filter.
	 */
	private final List<File> allFiles;
	private List<File> files;
	/**
	 * An empty set until setSelectedFiles stores the caller's set, whose later changes show after
	 * notifyDataSetChanged.
	 */
	private Set<File> selectedFiles = Collections.emptySet();
	private FileListener listener;

	public FolderAdapter(Context context, List<File> files, int sortMode)
	{
		this.context = context;
		this.allFiles = files;
		this.files = files;
		this.sortMode = sortMode;
	}

	public void setSelectedFiles(Set<File> selectedFiles)
	{
		this.selectedFiles = selectedFiles;
	}

	public void setListener(FileListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Shows only the files the filter accepts; null shows all.
	 */
	public void setFilterListener(FileFilter filter)
	{
		// Filters always start from allFiles, so a new filter replaces the previous one instead of
		// narrowing it.
		files = new ArrayList<File>();
		for (File file : allFiles)
			if (filter == null || filter.accept(file))
				files.add(file);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return files.size();
	}

	@Override
	public File getItem(int position)
	{
		return files.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
		final File file = getItem(position);
		String name = file.getName();
		// With date sorting a name like photo.jpg gets a second line with its last-modified date
		// in the device's date format.
		if (sortMode == ViewSettings.SORT_BY_DATE)
			name += "\n" + DateFormat.getDateFormat(context).format(new Date(file.lastModified()));
		((TextView) row.findViewById(android.R.id.text1)).setText(name);
		setIcon((ImageView) row.findViewById(android.R.id.icon), file);
		row.setBackgroundColor(selectedFiles.contains(file) ? Color.rgb(51, 102, 204) : Color.TRANSPARENT);
		// Listeners are set again on each call because a recycled row may have shown another file.
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onFileClick(file);
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if (listener != null)
					listener.onFileLongClick(file);
				// Returning true consumes the long click, so no normal click follows.
				return true;
			}
		});
		return row;
	}

	void setIcon(ImageView icon, File file)
	{
		icon.setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);
	}
}
