/*
 * Info fetcher for YoutubeActivity. When the info arrives it stores the title on the activity,
 * hides the loading overlay and notifies the activity's lock, which wakes YoutubePlayThread if
 * that thread is waiting there for a title.
 */
package com.eltato;

import android.content.Context;
import android.util.SparseArray;
import android.widget.FrameLayout;

import video.info.fetch.VideoInfoFetcher;

class YoutubeSearchTask extends VideoInfoFetcher {
	final YoutubeActivity activity;

	YoutubeSearchTask(YoutubeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onInfoAvailable(String videoId, String title, SparseArray formats) {
		activity.videoTitle = title;
		activity.loadingView.setVisibility(FrameLayout.GONE);
		synchronized (activity.lock) {
			// notify wakes one waiter; a title stored before the wait starts is caught by the
			// thread's empty-title check instead.
			activity.lock.notify();
		}
	}
}
