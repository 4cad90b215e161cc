package com.eltato;

import android.content.Context;
import android.util.SparseArray;

/**
 * Callback for getting youtube title.
 */
class InfoResultCallback extends a.a.a.d
{
    final InformationActivity activity;

    InfoResultCallback(InformationActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void a(String videoUrl, String streamUrl, SparseArray sparseArray)
    {
        // videoId is written before notify so the woken YoutubeLoadTask reads it as the video
        // title.
        activity.videoId = streamUrl;
        synchronized (activity.lock)
        {
            // Wakes only one waiting thread.
            activity.lock.notify();
        }
    }
}
