/*
 * Browses a folder or one of the drawer's views. refreshFolder starts each load through a
 * FolderLoadTask and cancels any load still running. mode, filterMode and folderType are set
 * together by showView and choose how the task loads, which filter applies and which root bounds
 * goUp. Clicks open folders, images and videos, and long clicks toggle membership in
 * selectedFiles, which the options menu reads to enable rename, delete and copy, while paste uses
 * the shared clipboard.
 */
package com.selnetix.filemanager.folders;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.genesis3d.atom3d.R;
import com.selnetix.filemanager.clipboard.FileOperation;
import com.selnetix.utils.FileUtils;
import com.selnetix.utils.ResultCallback;
import com.selnetix.utils.ThumbnailCache;

import it.sephiroth.android.library.imagezoom.test.ImageViewTestActivity;
import si.gallevel.AndroidOpenGLVideoDemo.SurfaceActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists a folder, or one of the views the drawer picks, and handles clicks and the options menu.
 */
public class FolderFragment extends Fragment implements FolderAdapter.FileListener
{
	/**
	 * The argument key under which FolderActivity passes the home folder.
	 */
	static final String HOME_DIR = "home_dir";
	private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "jps", "png", "bmp", "gif", "webp");
	private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "mkv", "avi", "3gp", "mov", "webm", "flv", "ts");
	// Load mode, filterMode and folderType of each entry of R.array.folder_views.
	private static final int[][] VIEWS = {{0, 0, 0}, {0, 1, 0}, {0, 2, 0}, {0, 4, 0}, {1, 0, 1}, {2, 0, 2}, {0, 0, 3}, {3, 0, 0}};
	/**
	 * Indexed by folderType; entry 0 is null because folderType 0 uses homeDir instead.
	 */
	private static final String[] STORAGE_FOLDERS = {null, "Gallery", "Movie", "Home"};

	// Set by NewFolderInStorageCallback once it has made a folder in a storage view.
	static int createdFolderType = 0;

	int mode = 0;
	int filterMode = 0;
	int folderType = 0;
	/**
	 * homeDir is fixed in onCreate; rootDir is the top of the current view and currentDir the
	 * folder shown, and goUp stops at rootDir.
	 */
	File homeDir;
	File rootDir;
	File currentDir;
	/**
	 * The images of the last loadFilesByType call, handed to the image viewer on an image click.
	 */
	File[] currentFiles = new File[0];
	List<File> items = new ArrayList<File>();
	/**
	 * Insertion order matters for rename, which takes the first and only element.
	 */
	final Set<File> selectedFiles = new LinkedHashSet<File>();
	FolderLoadTask loadTask;
	ThumbnailCache thumbnailCache;
	private final ViewSettings viewSettings = new ViewSettings();
	private ListView listView;
	private TextView messageView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		String home = getArguments() == null ? null : getArguments().getString(HOME_DIR);
		homeDir = home == null || home.equals("") ? Environment.getExternalStorageDirectory() : new File(home);
		rootDir = homeDir;
		currentDir = homeDir;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_folder, container, false);
		listView = (ListView) view.findViewById(android.R.id.list);
		messageView = (TextView) view.findViewById(android.R.id.message);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		refreshFolder(false);
	}

	ViewSettings getViewSettings()
	{
		return viewSettings;
	}

	/**
	 * The filter of the current filterMode, as FolderLoadTask chooses it.
	 */
	FileFilter getFilterListener()
	{
		// Any value other than 1, 2 or 4 gets ExtendedFolderFilter; a new filter is built on each
		// call.
		switch (filterMode)
		{
			case 1:
				return new FolderListFilter(this);
			case 2:
				return new FilteredDirectoryFilter(this);
			case 4:
				return new MediaFolderFilter(this);
			default:
				return new ExtendedFolderFilter(this);
		}
	}

	private static String extensionOf(String path)
	{
		// Locale.US keeps the lower-casing independent of the device language, so IMG.JPG gives
		// jpg; a name with no dot, or with only a leading dot, gives no extension.
		return FileUtils.extension(new File(path)).toLowerCase(Locale.US);
	}

	/** Images, which the image viewer shows. */
	boolean visibleFile(String path)
	{
		return IMAGE_EXTENSIONS.contains(extensionOf(path));
	}

	/** Videos, which the player plays. */
	boolean acceptsPath(String path)
	{
		return VIDEO_EXTENSIONS.contains(extensionOf(path));
	}

	boolean isMediaFile(String path)
	{
		return visibleFile(path) || acceptsPath(path);
	}

	/** Every file that is not hidden. */
	boolean isExtendedFile(String path)
	{
		return !new File(path).getName().startsWith(".");
	}

	/**
	 * Fails the load when the folder could not be listed.
	 */
	void prepareFiles(File[] files, File folder) throws IOException
	{
		// listFiles gives null for a folder that cannot be read or is not a folder; this turns
		// that into an IOException with a readable message.
		if (files == null)
			throw new IOException(getActivity().getString(R.string.folder_not_readable, folder.getPath()));
	}

	static File[] sortFiles(FolderFragment fragment, File[] files)
	{
		// By name, FileUtils.sorted puts folders first, then files by name ignoring case; by date,
		// the order comes from FileEntry's comparison.
		if (fragment.getViewSettings().getSortMode() != ViewSettings.SORT_BY_DATE)
			return FileUtils.sorted(files);
		FileEntry[] entries = new FileEntry[files.length];
		for (int i = 0; i < files.length; i++)
			entries[i] = new FileEntry(fragment, files[i]);
		Arrays.sort(entries);
		File[] sortedFiles = new File[files.length];
		for (int i = 0; i < entries.length; i++)
			sortedFiles[i] = entries[i].file;
		return sortedFiles;
	}

	/**
	 * Type 1 lists the folders and images of the folder, type 2 its folders and videos, type 3
	 * the files named by the favourites under Atom3D/Favorites.
	 */
	File[] loadFilesByType(int type, File folder) throws IOException
	{
		List<File> files = new ArrayList<File>();
		if (type == 3)
		{
			// Each favourite holds a path on its first line; a missing folder, a file without the
			// .atom3d_fav suffix or a path that no longer exists adds nothing.
			File[] favorites = new File(Environment.getExternalStorageDirectory() + "/Atom3D/Favorites").listFiles();
			for (File favorite : favorites == null ? new File[0] : favorites)
			{
				if (!favorite.getName().endsWith(".atom3d_fav"))
					continue;
				BufferedReader reader = new BufferedReader(new FileReader(favorite));
				try
				{
					String path = reader.readLine();
					if (path != null && new File(path).exists())
						files.add(new File(path));
				}
				finally
				{
					reader.close();
				}
			}
		}
		else
		{
			// The folder is created when absent, so a new view lists as empty.
			folder.mkdirs();
			File[] children = folder.listFiles();
			// Folders always pass; files pass by image extension for type 1 and by video extension
			// for any other type.
			for (File child : children == null ? new File[0] : children)
				if (child.isDirectory() || (type == 1 ? visibleFile(child.getPath()) : acceptsPath(child.getPath())))
					files.add(child);
		}
		List<File> images = new ArrayList<File>();
		for (File file : files)
			if (visibleFile(file.getPath()))
				images.add(file);
		// As a side effect currentFiles keeps only the images; e.g. sub, a.mp4 and b.jpg under
		// type 2 return sub and a.mp4 and leave currentFiles empty.
		currentFiles = images.toArray(new File[0]);
		return files.toArray(new File[0]);
	}

	static void applyAdapter(FolderFragment fragment, FolderAdapter adapter)
	{
		fragment.messageView.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.listView.setAdapter(adapter);
	}

	void showMessage(int resId)
	{
		showMessage(getString(resId));
	}

	void showMessage(String message)
	{
		listView.setVisibility(View.GONE);
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads the current view again, in place of any load still running.
	 */
	void refreshFolder(boolean clearSelection)
	{
		// The previous task is cancelled with interruption, so AsyncTask will not deliver its
		// older listing. The new task takes the mode at creation.
		if (clearSelection)
			selectedFiles.clear();
		if (loadTask != null)
			loadTask.cancel(true);
		loadTask = new FolderLoadTask(this, mode);
		loadTask.execute(currentDir);
	}

	/**
	 * Ends the selection after the files changed, and asks the media scanner about the folder.
	 */
	void clearSelection()
	{
		selectedFiles.clear();
		if (listView.getAdapter() != null)
			((FolderAdapter) listView.getAdapter()).notifyDataSetChanged();
		((FolderActivity) getActivity()).scanFile(currentDir);
		getActivity().invalidateOptionsMenu();
	}

	void selectFile(File file)
	{
		selectedFiles.add(file);
		// The reload keeps the selection, so the added file shows as selected.
		refreshFolder(false);
	}

	/**
	 * Shows the view of entry position of R.array.folder_views.
	 */
	void showView(int position)
	{
		// Takes the row of VIEWS for that position. For example, position 5 gives mode 2,
		// filterMode 0 and folderType 2, so rootDir becomes Atom3D/Movie on external storage. A
		// position outside the eight rows throws.
		mode = VIEWS[position][0];
		filterMode = VIEWS[position][1];
		folderType = VIEWS[position][2];
		rootDir = folderType == 0 ? homeDir
				: new File(Environment.getExternalStorageDirectory() + "/Atom3D/" + STORAGE_FOLDERS[folderType]);
		rootDir.mkdirs();
		currentDir = rootDir;
		refreshFolder(true);
	}

	/**
	 * Opens the parent folder; false at the top of the view.
	 */
	boolean goUp()
	{
		// Mode 3 never goes up, and neither rootDir nor the filesystem root has a parent to open;
		// false lets the activity handle back.
		if (mode == 3 || currentDir.equals(rootDir) || currentDir.getParentFile() == null)
			return false;
		currentDir = currentDir.getParentFile();
		refreshFolder(true);
		return true;
	}

	@Override
	public void onFileClick(File file)
	{
		if (file.isDirectory())
		{
			currentDir = file;
			refreshFolder(true);
		}
		else if (visibleFile(file.getPath()))
		{
			// The viewer gets the images of this listing through a static setter before it starts.
			ImageViewTestActivity.setImageFiles(currentFiles);
			startActivity(new Intent(getActivity(), ImageViewTestActivity.class).putExtra("filePath", file.getAbsolutePath()));
		}
		else if (acceptsPath(file.getPath()))
		{
			startActivity(new Intent(getActivity(), SurfaceActivity.class).putExtra("filePath", file.getAbsolutePath()));
		}
	}

	@Override
	public void onFileLongClick(File file)
	{
		// remove returns false when the file was not selected, so the long click toggles
		// selection.
		if (!selectedFiles.remove(file))
			selectedFiles.add(file);
		((FolderAdapter) listView.getAdapter()).notifyDataSetChanged();
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.folder, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// Rename needs exactly one file; delete and copy need at least one.
		menu.findItem(R.id.menu_rename).setEnabled(selectedFiles.size() == 1);
		menu.findItem(R.id.menu_delete).setEnabled(!selectedFiles.isEmpty());
		menu.findItem(R.id.menu_copy).setEnabled(!selectedFiles.isEmpty());
		// Paste needs a filled clipboard and is disabled in mode 3.
		menu.findItem(R.id.menu_paste).setEnabled(!FileOperation.getClipboard().getFiles().isEmpty() && mode != 3);
		menu.findItem(R.id.menu_sort).setChecked(viewSettings.getSortMode() == ViewSettings.SORT_BY_DATE);
	}

	private void showInputDialog(int title, String text, ResultCallback callback)
	{
		EditText input = new EditText(getActivity());
		input.setText(text);
		// The OK button hands the EditText and the callback to InputDialogClickListener; cancel
		// just dismisses.
		new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setView(input)
				.setPositiveButton(android.R.string.ok, new InputDialogClickListener(this, callback, input))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.menu_new_folder)
		{
			showInputDialog(R.string.new_folder, "", folderType == 0 ? new NewFolderCallback(this) : new NewFolderInStorageCallback(this));
		}
		else if (id == R.id.menu_rename && selectedFiles.size() == 1)
		{
			File file = selectedFiles.iterator().next();
			String name = file.getName();
			String extension = FileUtils.extension(file);
			// The prefilled text drops the extension and its dot: photo.jpg has extension jpg, so
			// substring(0, 9 - 3 - 1) gives photo.
			showInputDialog(R.string.rename, extension.equals("") ? name : name.substring(0, name.length() - extension.length() - 1),
					new RenameCallback(this, file));
		}
		else if (id == R.id.menu_delete && !selectedFiles.isEmpty())
		{
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.delete_selected_files)
					.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		}
		else if (id == R.id.menu_copy)
		{
			FileOperation.getClipboard().copy(selectedFiles);
		}
		else if (id == R.id.menu_paste)
		{
			new PasteFilesTask(this).execute(FileOperation.getClipboard());
		}
		else if (id == R.id.menu_sort)
		{
			// Toggles between the two sort modes and reloads keeping the selection; adapters take
			// the mode when built.
			viewSettings.setSortMode(viewSettings.getSortMode() == ViewSettings.SORT_BY_DATE
					? ViewSettings.SORT_BY_NAME : ViewSettings.SORT_BY_DATE);
			refreshFolder(false);
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
