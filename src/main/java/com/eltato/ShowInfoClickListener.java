package com.eltato;

import android.view.View;

/**
 * Click listener that shows the version info layout.
 */
class ShowInfoClickListener implements View.OnClickListener
{
    /** InformationActivity instance. */
    final InformationActivity activity;

    ShowInfoClickListener(InformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Undoes HideInfoClickListener; both act on the same layout of the owning activity.
        activity.versionInfoLayout.setVisibility(View.VISIBLE);
    }
}
