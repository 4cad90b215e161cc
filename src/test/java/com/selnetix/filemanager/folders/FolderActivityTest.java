/*
 * Exercises the folder browser end to end. Before each test, setUp writes two folders, three files
 * and a hidden file into emulated external storage, then starts the activity on that folder.
 * Helpers click and long-click rows by name, answer menu dialogs and pick drawer entries. Listing
 * and the file actions finish off the main thread, so each helper that can trigger a reload waits
 * until the fragment's loadTask is null before the test reads items, currentDir or currentFiles.
 * The clipboard is static, so setUp clears it to keep one test's copy from reaching the next.
 */
package com.selnetix.filemanager.folders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.genesis3d.atom3d.R;
import com.genesis3d.atom3d.Wait;
import com.selnetix.filemanager.clipboard.FileOperation;

import it.sephiroth.android.library.imagezoom.test.ImageViewTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import si.gallevel.AndroidOpenGLVideoDemo.SurfaceActivity;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest
{
    private File home;
    private FolderActivity activity;
    /**
     * Taken from the activity after setup. The tests read its fields directly instead of going
     * through the views.
     */
    private FolderFragment fragment;

    /**
     * Creates any missing parent folders, writes the text with the platform charset, then sets the
     * modification time. The time is set only after the stream is closed, because writing would
     * update it.
     */
    private static File write(File file, String text, long modified) throws IOException
    {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void setUp() throws Exception
    {
        home = Environment.getExternalStorageDirectory();
        new File(home, "b_dir").mkdirs();
        new File(home, "A_dir").mkdirs();
        // Both folders get a time older than every file. The date-sort check below looks only at
        // the first three entries.
        new File(home, "b_dir").setLastModified(500000);
        new File(home, "A_dir").setLastModified(500000);
        write(new File(home, "c.jpg"), "c", 1000000);
        write(new File(home, "a.mp4"), "a", 3000000);
        write(new File(home, "z.txt"), "z", 2000000);
        // The hidden file never shows up in names(), so these listings skip dot files.
        write(new File(home, ".hidden"), "h", 2000000);
        FileOperation.getClipboard().clear();
        // The home_dir extra is empty, and the first test expects currentDir to equal external
        // storage. So an empty value falls back to that folder.
        activity = Robolectric.buildActivity(FolderActivity.class,
                new Intent().putExtra("home_dir", "")).setup().get();
        fragment = activity.fragment;
        loaded();
    }

    private void loaded() throws Exception
    {
        // Wait.until idles the main looper between checks. This lets the task's result reach the
        // fragment and clear loadTask.
        Wait.until(() -> fragment.loadTask == null);
    }

    private List<String> names()
    {
        List<String> names = new ArrayList<String>();
        // items is the listing in display order, which is why the tests compare ordered lists.
        for (File file : fragment.items)
            names.add(file.getName());
        return names;
    }

    /**
     * Builds a new row view for the matching entry with a null convertView and clicks it, which
     * runs the adapter's own click handling. If no name matches, nothing is clicked, but the wait
     * still runs.
     */
    private void click(String name) throws Exception
    {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        FolderAdapter adapter = (FolderAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i).getName().equals(name))
                adapter.getView(i, null, list).performClick();
        loaded();
    }

    /**
     * A long click marks the entry for the menu actions. It triggers no reload, so there is no
     * wait.
     */
    private void select(String name)
    {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        FolderAdapter adapter = (FolderAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i).getName().equals(name))
                adapter.getView(i, null, list).performLongClick();
    }

    /**
     * The toast record is reset first, so a stale toast cannot satisfy a later check. The newest
     * dialog is the one the menu item just opened. When text is given, its custom view must be an
     * EditText. Delete passes null because its dialog only asks for confirmation.
     */
    private void answer(int menuItem, String text) throws Exception
    {
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(menuItem);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null)
            ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded();
    }

    /**
     * Advances the clock by one second in 10 ms steps. computeScroll runs at each step so the
     * drawer's slide moves forward without a real drawing pass.
     */
    private void settle()
    {
        for (int i = 0; i < 100; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            activity.drawerLayout.computeScroll();
        }
    }

    /**
     * The item click passes a null view. Position and id are both the entry index, so 0 to 7 pick
     * the drawer's views.
     */
    private void showView(int position) throws Exception
    {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, position, position);
        loaded();
    }

    @Test
    public void listsHomeSortedOpensFoldersAndGoesBack() throws Exception
    {
        assertEquals(home, fragment.currentDir);
        // Folders come first, then files. Within each group the order is by name regardless of
        // case, so A_dir comes before b_dir. The hidden file is absent.
        assertEquals(List.of("A_dir", "b_dir", "a.mp4", "c.jpg", "z.txt"), names());

        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        loaded();
        // Newest first: a.mp4 at 3000000, z.txt at 2000000, c.jpg at 1000000.
        assertEquals(List.of("a.mp4", "z.txt", "c.jpg"), names().subList(0, 3));

        click("A_dir");
        TextView message = (TextView) activity.findViewById(android.R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        // An empty folder swaps the list for the message view showing folder_empty.
        assertEquals(activity.getString(R.string.folder_empty), message.getText().toString());
        // The first back returns to the parent and shows the list again. A second back at the
        // starting folder finishes the activity.
        activity.onBackPressed();
        loaded();
        assertEquals(home, fragment.currentDir);
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.list).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clicksOpenImagesAndVideos() throws Exception
    {
        click("c.jpg");
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewTestActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(new File(home, "c.jpg").getAbsolutePath(), image.getStringExtra("filePath"));
        // The viewer gets the folder's pictures through a static array, read here by reflection.
        // currentFiles holds the images only: c.jpg but not z.txt.
        assertArrayEquals(fragment.currentFiles, (File[]) ReflectionHelpers.getStaticField(ImageViewTestActivity.class, "imageFiles"));
        assertTrue(List.of(fragment.currentFiles).contains(new File(home, "c.jpg")));
        assertFalse(List.of(fragment.currentFiles).contains(new File(home, "z.txt")));

        click("a.mp4");
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurfaceActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(home, "a.mp4").getAbsolutePath(), video.getStringExtra("filePath"));
    }

    @Test
    public void newFolderIsCreatedAndSelected() throws Exception
    {
        // The new folder is created, reported by toast, selected, and listed after the reload.
        answer(R.id.menu_new_folder, "made");
        assertTrue(new File(home, "made").isDirectory());
        assertEquals(activity.getString(R.string.folder_created_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.selectedFiles.contains(new File(home, "made")));
        assertTrue(names().contains("made"));

        // The folder already exists, so the same name fails with the could-not-be-created toast.
        answer(R.id.menu_new_folder, "made");
        assertEquals(activity.getString(R.string.folder_could_not_be_created), ShadowToast.getTextOfLatestToast());

        // With drawer entry 4 chosen, a new folder is made under Atom3D/Gallery instead of the
        // starting folder.
        showView(4);
        answer(R.id.menu_new_folder, "trip");
        assertTrue(new File(home, "Atom3D/Gallery/trip").isDirectory());
    }

    @Test
    public void renameKeepsTheExtension() throws Exception
    {
        select("c.jpg");
        // The typed name gets the old extension, so "photo" on c.jpg becomes photo.jpg.
        answer(R.id.menu_rename, "photo");
        assertTrue(new File(home, "photo.jpg").exists());
        assertEquals(activity.getString(R.string.file_renamed), ShadowToast.getTextOfLatestToast());
        assertTrue(names().contains("photo.jpg"));

        select("photo.jpg");
        // The slash points into a folder that does not exist, so the rename fails and the toast
        // quotes the typed name.
        answer(R.id.menu_rename, "missing/x");
        assertEquals(activity.getString(R.string.file_could_not_be_renamed_to_s, "missing/x"), ShadowToast.getTextOfLatestToast());

        // A name another file has is refused, and that file stays.
        write(new File(home, "other.jpg"), "other", 1000);
        // There is no new select here; the rename uses the selection still held from the step
        // before.
        answer(R.id.menu_rename, "other");
        assertEquals(activity.getString(R.string.file_could_not_be_renamed_to_s, "other"), ShadowToast.getTextOfLatestToast());
        // The other file keeps its content, so it was not overwritten.
        assertEquals("other", new String(Files.readAllBytes(new File(home, "other.jpg").toPath())));
        assertTrue(new File(home, "photo.jpg").exists());
    }

    @Test
    public void deleteRemovesTheSelectionAfterConfirming() throws Exception
    {
        select("z.txt");
        select("b_dir");
        // The toast counts two deleted entries, the folder and the file.
        answer(R.id.menu_delete, null);
        assertFalse(new File(home, "z.txt").exists());
        assertFalse(new File(home, "b_dir").exists());
        assertEquals(activity.getString(R.string._d_files_deleted, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("A_dir", "a.mp4", "c.jpg"), names());
    }

    @Test
    public void copyAndPasteIntoAnotherFolder() throws Exception
    {
        // Copy puts the selection on the clipboard. Opening A_dir then makes that folder the paste
        // target.
        select("z.txt");
        shadowOf(activity).clickMenuItem(R.id.menu_copy);
        click("A_dir");
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.menu_paste);
        // Paste reports through a toast rather than through loadTask, so the wait is on the toast.
        // The reset above makes null mean that nothing has been reported yet.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.files_pasted), ShadowToast.getTextOfLatestToast());
        assertEquals("z", new String(java.nio.file.Files.readAllBytes(new File(home, "A_dir/z.txt").toPath())));
        // A successful paste empties the clipboard.
        assertTrue(FileOperation.getClipboard().getFiles().isEmpty());
        loaded();
        assertEquals(List.of("z.txt"), names());

        activity.onBackPressed();
        loaded();
        select("z.txt");
        shadowOf(activity).clickMenuItem(R.id.menu_copy);
        click("A_dir");
        shadowOf(activity).clickMenuItem(R.id.menu_paste);
        // Pasting the same name again raises a conflict dialog from background work, so the wait
        // polls for it to be showing.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("z.txt already exists"));
        // While the conflict is unanswered, the file stays on the clipboard.
        assertEquals(1, FileOperation.getClipboard().getFiles().size());
    }

    /**
     * A_dir is copied into itself. in.txt is copied once, and the new inner A_dir is not copied
     * again.
     */
    @Test
    public void aFolderPastedIntoItselfIsCopiedOnce() throws Exception
    {
        write(new File(home, "A_dir/in.txt"), "i", 1000);
        select("A_dir");
        shadowOf(activity).clickMenuItem(R.id.menu_copy);
        click("A_dir");
        shadowOf(activity).clickMenuItem(R.id.menu_paste);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.files_pasted), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(home, "A_dir/A_dir/in.txt").exists());
        assertFalse(new File(home, "A_dir/A_dir/A_dir").exists());
    }

    @Test
    public void drawerViewsFilterTheListing() throws Exception
    {
        // The menu hides while the drawer is open and is back once a pick has closed it.
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Opening the drawer and letting it settle hides the first menu item.
        activity.drawerLayout.openDrawer(activity.drawerList);
        settle();
        assertFalse(menu.getItem(0).isVisible());
        showView(1);
        settle();
        assertTrue(menu.getItem(0).isVisible());
        // Views 1, 2 and 3 keep the folders and show the images, the videos, and both,
        // respectively.
        assertEquals(List.of("A_dir", "b_dir", "c.jpg"), names());
        showView(2);
        assertEquals(List.of("A_dir", "b_dir", "a.mp4"), names());
        showView(3);
        assertEquals(List.of("A_dir", "b_dir", "a.mp4", "c.jpg"), names());
        // In view 3, currentFiles holds only the image, the array that would be handed to the
        // viewer.
        assertEquals(List.of(new File(home, "c.jpg")), List.of(fragment.currentFiles));
        // View 0 returns to the full listing.
        showView(0);
        assertEquals(List.of("A_dir", "b_dir", "a.mp4", "c.jpg", "z.txt"), names());

        write(new File(home, "Atom3D/Gallery/g.png"), "g", 1000);
        write(new File(home, "Atom3D/Movie/g.mp4"), "g", 1000);
        // Views 4 and 5 list Atom3D/Gallery and Atom3D/Movie. View 6 shows the empty-folder
        // message.
        showView(4);
        assertEquals(List.of("g.png"), names());
        showView(5);
        assertEquals(List.of("g.mp4"), names());
        showView(6);
        assertEquals(activity.getString(R.string.folder_empty),
                ((TextView) activity.findViewById(android.R.id.message)).getText().toString());

        // Each favorite entry holds a path. Only c.jpg is listed; note.txt also holds a path, but
        // its target z.txt is not shown.
        write(new File(home, "Atom3D/Favorites/c.jpg.atom3d_fav"), new File(home, "c.jpg").getPath(), 1000);
        write(new File(home, "Atom3D/Favorites/note.txt"), new File(home, "z.txt").getPath(), 1000);
        showView(7);
        assertEquals(List.of("c.jpg"), names());
    }
}
