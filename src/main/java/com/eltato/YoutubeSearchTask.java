package com.eltato;

import android.content.Context;
import android.util.SparseArray;
import android.widget.FrameLayout;

class YoutubeSearchTask extends a.a.a.d {
	final YoutubeActivity activity;

	YoutubeSearchTask(YoutubeActivity _a, Context cx) {
		super(cx);
		this.activity = _a;
	}

	/**
	 * Stores the title and hides the loading view. Then it wakes the YoutubePlayThread waiting on
	 * the same lock.
	 */
	@Override
	public void a(String result, String title, SparseArray yt) {
		activity.videoTitle = title;
		activity.loadingView.setVisibility(FrameLayout.GONE);
		synchronized (activity.lock) {
			activity.lock.notify();
		}
	}
}
