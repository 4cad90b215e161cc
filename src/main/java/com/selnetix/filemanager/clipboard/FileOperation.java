/*
 * Keeps one process-wide clipboard of files and copies them into a chosen folder on paste. copy
 * replaces the held set, and paste walks a snapshot of it. It recurses into folders through the
 * private copy, which reports each created folder and each finished file to the listener and
 * checks for cancellation between entries.
 */
package com.selnetix.filemanager.clipboard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The files copied to the clipboard, and the pasting of them into a folder.
 */
public class FileOperation
{
	private static final FileOperation clipboard = new FileOperation();

	/**
	 * A LinkedHashSet keeps the selection order and drops duplicates.
	 */
	private final Set<File> files = new LinkedHashSet<File>();

	public static FileOperation getClipboard()
	{
		return clipboard;
	}

	public void copy(Collection<File> selection)
	{
		files.clear();
		files.addAll(selection);
	}

	public Set<File> getFiles()
	{
		// Returns the live set, so callers that change it change the clipboard.
		return files;
	}

	public void clear()
	{
		files.clear();
	}

	/**
	 * Copies every file and folder into the destination; a name that is taken there fails the
	 * paste.
	 */
	public void paste(File destination, ProgressListener listener) throws IOException
	{
		// Iterating a copy lets the set change during a paste; a cancel leaves files already
		// copied in place.
		for (File file : new ArrayList<File>(files))
		{
			if (listener.isCancelled())
				return;
			copy(file, new File(destination, file.getName()), listener);
		}
	}

	private static void copy(File source, File target, ProgressListener listener) throws IOException
	{
		// An existing target throws, which ends the paste with the later files not copied.
		if (target.exists())
			throw new IOException(target.getName() + " already exists in " + target.getParent());
		if (source.isDirectory())
		{
			File[] children = source.listFiles();
			if (!target.mkdirs())
				throw new IOException(target.getPath() + " could not be created");
			listener.onProgress(target.getPath());
			for (File child : children == null ? new File[0] : children)
			{
				if (listener.isCancelled())
					return;
				copy(child, new File(target, child.getName()), listener);
			}
			return;
		}
		InputStream in = new FileInputStream(source);
		try
		{
			OutputStream out = new FileOutputStream(target);
			try
			{
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1)
					out.write(buffer, 0, len);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
		listener.onProgress(target.getPath());
	}
}
