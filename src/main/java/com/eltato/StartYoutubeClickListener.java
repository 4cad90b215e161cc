package com.eltato;

import android.view.View;

/**
 * Click listener that starts loading a youtube video and runs the player activity with it.
 */
class StartYoutubeClickListener implements View.OnClickListener
{
    /** InformationActivity instance. */
    final InformationActivity activity;

    StartYoutubeClickListener(InformationActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Loading runs on its own thread because it may wait up to ten seconds; every click starts
     * another.
     */
    @Override
    public void onClick(View v)
    {
        (new YoutubeLoadTask(this)).start();
    }
}
