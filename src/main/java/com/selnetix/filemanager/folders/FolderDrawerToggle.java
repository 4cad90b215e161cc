/*
 * Drawer toggle that reports the drawer's open state to the activity and rebuilds the options menu
 * when the drawer fully opens or closes. The drawerOpen flag makes a slide report "open" only once
 * per gesture rather than on every slide event. The flag is reset when the drawer closes or slides
 * back to zero.
 */
package com.selnetix.filemanager.folders;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class FolderDrawerToggle extends ActionBarDrawerToggle
{
	final FolderActivity activity;
	
	FolderDrawerToggle(FolderActivity activity, Activity activity2, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes)
	{
		super(activity2, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);
		activity.setDrawerOpen(true);
		activity.invalidateOptionsMenu();
	}
	
	boolean drawerOpen = false;
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset)
	{
		super.onDrawerSlide(drawerView, slideOffset);
		
		if (slideOffset > 0)
		{
			if (drawerOpen==false)
			{
				drawerOpen = true;
				activity.setDrawerOpen(true);
			}
		}
		else if (slideOffset <= 0)
		{
			// A slide back to zero only resets the flag. The activity is told the drawer is closed
			// only in onDrawerClosed.
			drawerOpen = false;
		}
	}

	@Override
	public void onDrawerClosed(View drawerView)
	{
		drawerOpen = false;
		super.onDrawerClosed(drawerView);
		activity.setDrawerOpen(false);
		activity.invalidateOptionsMenu();
	}
}
