/*
 * Information screen whose version panel and four buttons each get their own listener object
 * constructed with this activity. resolveYoutubeUrl runs a fetch task on a video address, waits
 * for its map of formats, and stores the chosen stream address in the package-visible streamUrl
 * field, preferring format key 22 and falling back to 18.
 */
package com.eltato;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.genesis3d.atom3d.R;

import java.util.concurrent.ExecutionException;

import video.info.fetch.VideoFormat;
import video.info.fetch.VideoInfoFetcher;

public class InformationActivity extends Activity
{
    final Object lock = new Object();
    private ImageButton bugButton, licenseButton, versionButton, manualButton;
    FrameLayout versionInfoLayout;
    String videoTitle, streamUrl;

    /**
     * Runs the extraction task and waits on get(), so the caller is blocked until the task ends.
     * Returns false when the task is interrupted or fails, or the video offers neither format 22
     * nor 18, and streamUrl is then left unchanged.
     */
    final boolean resolveYoutubeUrl(String videoUrl) {
        VideoInfoFetcher ytEx = new InfoResultCallback(this,this);
        SparseArray<VideoFormat> availableFormats = null;

        try {
            // Any interruption or task failure lands in the catch blocks below with
            // availableFormats still null, which makes the method return false.
            availableFormats = ytEx.execute(videoUrl).get();
            if(availableFormats != null) {
                try {
                    // SparseArray.get returns null for an absent key, so a missing format 22
                    // surfaces here as a NullPointerException that triggers the fallback to 18.
                    streamUrl = availableFormats.get(22).getUrl();
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                    if (availableFormats.get(18) == null) return false;
                    streamUrl = availableFormats.get(18).getUrl();
                }
                Log.d("Youtube","Result = "+streamUrl);
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        catch (ExecutionException e) {
            e.printStackTrace();
        }
        // True whenever a format map arrived and one of the two keys gave an address; the early
        // return above covers the case where neither exists.
        return availableFormats != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_information);
        versionInfoLayout = (FrameLayout) findViewById(R.id.version_info_layout);
        versionInfoLayout.setOnClickListener(new HideInfoClickListener(this));

        bugButton = (ImageButton) findViewById(R.id.btn_bug);
        bugButton.setOnClickListener(new OpenBugClickListener(this));
        licenseButton = (ImageButton) findViewById(R.id.btn_license);
        licenseButton.setOnClickListener(new OpenInfoClickListener(this));
        versionButton = (ImageButton) findViewById(R.id.btn_version);
        versionButton.setOnClickListener(new ShowInfoClickListener(this));
        manualButton = (ImageButton) findViewById(R.id.btn_manual);
        manualButton.setOnClickListener(new StartYoutubeClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
