package com.eltato;

import android.content.Context;
import android.util.SparseArray;

import video.info.fetch.VideoInfoFetcher;

/**
 * Callback for getting youtube title.
 */
class InfoResultCallback extends VideoInfoFetcher
{
    final InformationActivity activity;

    InfoResultCallback(InformationActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onInfoAvailable(String videoId, String title, SparseArray formats)
    {
        // videoTitle is written before notify so the woken YoutubeLoadTask reads it.
        activity.videoTitle = title;
        synchronized (activity.lock)
        {
            // Wakes only one waiting thread.
            activity.lock.notify();
        }
    }
}
