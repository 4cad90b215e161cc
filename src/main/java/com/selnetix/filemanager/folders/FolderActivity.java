/*
 * Hosts the folder list in content_frame beside a navigation drawer whose entries call
 * FolderFragment.showView. The drawer toggle tracks the drawer and handles the home button, and
 * the drawer's open state, stored through setDrawerOpen, hides the options menu. Back closes an
 * open drawer first, then moves the fragment up a folder, and only then leaves the activity.
 */
package com.selnetix.filemanager.folders;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.genesis3d.atom3d.R;

import java.io.File;

/**
 * The file manager: a FolderFragment, and a drawer whose entries pick the view it shows.
 */
public class FolderActivity extends Activity
{
	DrawerLayout drawerLayout;
	ListView drawerList;
	FolderDrawerToggle drawerToggle;
	FolderFragment fragment;
	/**
	 * Set through setDrawerOpen and read when the options menu is prepared.
	 */
	boolean drawerOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.folder_views)));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				fragment.showView(position);
				drawerLayout.closeDrawer(drawerList);
			}
		});
		drawerToggle = new FolderDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// On a first start the fragment gets the home folder from the intent; after recreation the
		// framework has already re-added it, so it is only looked up.
		if (savedInstanceState == null)
		{
			fragment = new FolderFragment();
			Bundle arguments = new Bundle();
			arguments.putString(FolderFragment.HOME_DIR, getIntent().getStringExtra(FolderFragment.HOME_DIR));
			fragment.setArguments(arguments);
			getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		}
		else
		{
			fragment = (FolderFragment) getFragmentManager().findFragmentById(R.id.content_frame);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with a drawer state restored during onCreate.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	void setDrawerOpen(boolean open)
	{
		drawerOpen = open;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Every item is hidden while the drawer is open, and shown again once it closes and the
		// menu is prepared anew.
		for (int i = 0; i < menu.size(); i++)
			menu.getItem(i).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle consumes the home button that opens the drawer; other items go to the default
		// handling.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Asks the media scanner about a changed file or folder.
	 */
	void scanFile(File file)
	{
		// Null MIME types let the scanner work out each type from the path.
		MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScanListener(this));
	}

	@Override
	public void onBackPressed()
	{
		if (drawerLayout.isDrawerOpen(drawerList))
			drawerLayout.closeDrawer(drawerList);
		else if (!fragment.goUp())
			super.onBackPressed();
	}
}
