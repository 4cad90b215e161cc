/*
 * On a click, writes the current image's path as the content of a new file in a Favorites folder
 * under external storage. The file is named after the image with a fixed favourite extension, and
 * a toast confirms the save.
 */
package it.sephiroth.android.library.imagezoom.test;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// Saves the path of the current image as a favorite file.
class FavoriteSaveListener implements View.OnClickListener {
    final ImageViewTestActivity activity;

    FavoriteSaveListener(ImageViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String root = Environment.getExternalStorageDirectory() + "/Atom3D/Favorites";
        String basename = new File(activity.currentFilePath).getName();

        File tmp = new File(root, basename + ".atom3d_fav");

        new File(root).mkdirs();
        int counter = 1;

        // Existing files are never overwritten: if photo.jpg.atom3d_fav exists it tries
        // photo.jpg_1.atom3d_fav, then _2 and so on until a name is free.
        while (tmp.exists())
            tmp = new File(root, basename + "_" + (counter++)
                            + ".atom3d_fav");

        // A failed open or write only prints the stack trace.
        try {
            FileOutputStream fos = new FileOutputStream(tmp);
            fos.write(activity.currentFilePath.getBytes());
            fos.close();
            // Shown only once the file is written.
            Toast.makeText(activity, "已加到我的最愛", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
