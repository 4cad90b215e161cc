package com.selnetix.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class FileUtils
{
	/**
	 * A sorted copy: folders first, then files, each by name ignoring case.
	 */
	public static File[] sorted(File[] files)
	{
		File[] sortedFiles = files.clone();
		Arrays.sort(sortedFiles, new Comparator<File>()
		{
			@Override
			public int compare(File a, File b)
			{
				if (a.isDirectory() != b.isDirectory())
					return a.isDirectory() ? -1 : 1;
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return sortedFiles;
	}

	/**
	 * Counts the files and folders, those inside the folders included.
	 */
	public static int countFiles(Collection<File> files)
	{
		int count = 0;
		for (File file : files)
		{
			count++;
			File[] children = file.listFiles();
			if (children != null)
				count += countFiles(Arrays.asList(children));
		}
		return count;
	}

	/**
	 * Deletes the files and folders with all they hold; returns how many of the given ones are
	 * gone.
	 */
	public static int deleteFiles(Collection<File> files)
	{
		int deleted = 0;
		for (File file : files)
		{
			File[] children = file.listFiles();
			if (children != null)
				deleteFiles(Arrays.asList(children));
			if (file.delete())
				deleted++;
		}
		return deleted;
	}

	/**
	 * The extension without its dot, e.g. "jpg" for photo.jpg, or "" when there is none.
	 */
	public static String extension(File file)
	{
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot <= 0 ? "" : name.substring(dot + 1);
	}
}
