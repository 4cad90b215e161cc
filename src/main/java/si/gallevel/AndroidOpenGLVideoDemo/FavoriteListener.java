/*
 * Saves the current video's path as a small favorite file in the Atom3D/Favorites folder on
 * external storage. It picks a name that leaves earlier favorites in place.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class FavoriteListener implements View.OnClickListener {
    final SurfaceActivity activity;

    FavoriteListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String currPath = Environment.getExternalStorageDirectory() + "/Atom3D/Favorites";
        String baseFn = new File(activity.filePath).getName();
        File fileWithinMyDir = new File(currPath, baseFn + ".atom3d_fav");
        int ind = 1;
        // For base name movie.mp4 the tries are movie.mp4.atom3d_fav, then movie.mp4_1.atom3d_fav
        // and movie.mp4_2.atom3d_fav, until one is free.
        while (fileWithinMyDir.exists()) {
            fileWithinMyDir = new File(currPath, baseFn + "_" + ind + ".atom3d_fav");
            ind++;
        }
        try {
            // The folder is created before the stream opens. Errors are only printed and show no
            // toast.
            new File(currPath).mkdirs();
            FileOutputStream out = new FileOutputStream(fileWithinMyDir);
            String url = activity.filePath;
            // The file body is the path text in the platform default charset.
            out.write(url.getBytes());
            out.close();
            // Shown only once the file is written.
            Toast.makeText(activity, "已加到我的最愛", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
