/*
 * Starts FolderActivity from MainActivity on click. The intent carries the home_dir extra set to
 * an empty string rather than leaving the key absent, and the click is logged before the intent is
 * built.
 */
package com.eltato;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.selnetix.filemanager.folders.FolderActivity;

/**
 * Click listener that opens the file manager.
 */
class OpenFileManagerClickListener implements View.OnClickListener
{
    /** MainActivity instance. */
    final MainActivity activity;

    OpenFileManagerClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.e("3D", "ib_3dpic click");
        Intent intent = new Intent(activity, FolderActivity.class);
        intent.putExtra("home_dir", "");
        activity.startActivity(intent);
    }
}
