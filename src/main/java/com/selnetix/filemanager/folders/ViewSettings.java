package com.selnetix.filemanager.folders;

/**
 * How the file manager shows a listing.
 */
public class ViewSettings
{
	public static final int SORT_BY_NAME = 0;
	public static final int SORT_BY_DATE = 1;

	private int sortMode = SORT_BY_NAME;

	public int getSortMode()
	{
		return sortMode;
	}

	public void setSortMode(int sortMode)
	{
		this.sortMode = sortMode;
	}
}
