package com.eltato;

import android.content.Intent;
import android.util.Log;

import si.gallevel.AndroidOpenGLVideoDemo.SurfaceActivity;

/**
 * Thread for loading stream URL from youtube.
 */
class YoutubeLoadTask extends Thread
{
    final StartYoutubeClickListener owner;

    YoutubeLoadTask(StartYoutubeClickListener owner)
    {
        this.owner = owner;
    }

    /**
     * The player is started only if resolveYoutubeUrl returns true; otherwise the thread ends
     * without effect.
     */
    @Override
    public void run()
    {
        // Reset videoTitle variable.
        owner.activity.videoTitle = "";
        // Try to get stream URL from
        // "https://www.youtube.com/watch?v=OFMdmi2Km2I"
        if (owner.activity.resolveYoutubeUrl("https://www.youtube.com/watch?v=OFMdmi2Km2I"))
        {
            // Run player with given url.
            Intent intent = new Intent();
            intent.setClass(owner.activity, SurfaceActivity.class);
            // resolveYoutubeUrl must have set streamUrl before returning true, since it is read
            // here.
            intent.putExtra("filePath", owner.activity.streamUrl);
            intent.putExtra("auto3D", false);
            intent.putExtra("hasUI", false);

            // Wait for title of video.
            synchronized (owner.activity.lock)
            {
                try
                {
                    // Unless InfoResultCallback has set videoTitle already, waits at most 10000 ms
                    // for it to set videoTitle and notify; on timeout or interruption the title
                    // stays empty.
                    if (owner.activity.videoTitle.equals(""))
                        owner.activity.lock.wait(10000);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            // Pass title of video to player activity to display it.
            intent.putExtra("videoTitle", owner.activity.videoTitle);

            Log.d("Youtube", "GO => " + owner.activity.streamUrl);
            owner.activity.startActivity(intent);
        }
    }
}
