package com.eltato;

import android.view.View;

/**
 * Click listener that hides the version info layout.
 */
class HideInfoClickListener implements View.OnClickListener
{
    /** InformationActivity instance. */
    final InformationActivity activity;

    HideInfoClickListener(InformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // GONE also frees the layout's space; ShowInfoClickListener sets it back to VISIBLE.
        activity.versionInfoLayout.setVisibility(View.GONE);
    }
}
