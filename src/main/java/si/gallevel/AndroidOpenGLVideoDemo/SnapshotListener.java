/*
 * Captures the frame shown in the texture view and saves it as a PNG in the public Pictures
 * folder, named after the video and the playback time. It then asks the media scanner to index the
 * file and restarts the controls' hide timer.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

class SnapshotListener implements View.OnClickListener {
    final SurfaceActivity activity;

    SnapshotListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap source = activity.textureView.getBitmap();
        // The frame is cropped to viewWidth x viewHeight before encoding. Quality 100 has no
        // effect on PNG, which is lossless.
        Bitmap snapshot = activity.scaleBitmap(source, activity.viewWidth, activity.viewHeight);
        // A failed temp-file copy leaves nothing to save.
        if (snapshot == null) {
            return;
        }

        // The whole PNG is encoded into memory before any file is touched.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        snapshot.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.mkdirs()) {
                Log.e("SurfaceTest", "Directory not created");
            }

            long pos;
            // playerMode 0 reads the position from playerController; any other value reads it from
            // mediaPlayer.
            if (activity.playerMode == 0) {
                pos = activity.playerController.getCurrentPosition();
            } else {
                pos = activity.mediaPlayer.getCurrentPosition();
            }
            // Formats the position as hours-minutes-seconds. 3,725,000 ms gives 1 hour, 62 - 60 =
            // 2 minutes and 3725 - 3720 = 5 seconds, so the text is 01-02-05.
            String time = String.format("%02d-%02d-%02d",
                    TimeUnit.MILLISECONDS.toHours(pos),
                    TimeUnit.MILLISECONDS.toMinutes(pos) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(pos)),
                    TimeUnit.MILLISECONDS.toSeconds(pos) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(pos)));

            File sc;
            // A null or empty title falls back to fileName.
            if (activity.videoTitle == null || activity.videoTitle.equals("")) {
                sc = new File(dir, activity.fileName + "_snapshot_" + time + ".png");
            } else {
                // Every character other than letters, digits, dot and hyphen becomes an
                // underscore, and the cleaned title is stored back on the activity.
                activity.videoTitle = activity.videoTitle.replaceAll("[^a-zA-Z0-9.-]", "_");
                sc = new File(dir, activity.videoTitle + "_snapshot_" + time + ".png");
            }
            // Two snapshots in the same second share a name, and FileOutputStream then overwrites
            // the earlier file.
            sc.createNewFile();
            FileOutputStream fo = new FileOutputStream(sc);
            // The finally closes the stream even if the write throws.
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(sc);
            mediaScanIntent.setData(contentUri);
            // The file and then its folder are sent to the media scanner so gallery apps can find
            // the image.
            activity.sendBroadcast(mediaScanIntent);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(dir));
            activity.sendBroadcast(intent);
            // Shown only once the file is written.
            Toast.makeText(activity, "已擷圖保存當前幀", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The hide timer runs even when the write threw.
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
    }
}
