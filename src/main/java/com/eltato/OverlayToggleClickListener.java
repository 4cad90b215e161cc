package com.eltato;

import android.view.View;

/**
 * Click listener that toggles the visibility of the button bar.
 */
class OverlayToggleClickListener implements View.OnClickListener
{
    /** MainActivity instance. */
    final MainActivity activity;

    OverlayToggleClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.buttonBarShown)
        {
            activity.buttonBar.setVisibility(View.GONE);
        }
        else
        {
            activity.buttonBar.setVisibility(View.VISIBLE);
        }

        // buttonBarShown must start out matching the bar's visibility; it then tracks whether the bar
        // is shown.
        activity.buttonBarShown = !activity.buttonBarShown;
    }
}
