package com.eltato;

import android.content.Intent;
import android.util.Log;

import si.gallevel.AndroidOpenGLVideoDemo.SurfaceActivity;

/**
 * Runs resolveVideo off the UI thread, because that call blocks on the search task.
 */
class YoutubePlayThread extends Thread {
	final YoutubeWebViewClient owner;
	final String url;

	YoutubePlayThread(YoutubeWebViewClient owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		owner.activity.videoTitle = "";
		if (owner.activity.resolveVideo(url)) {
			Intent intent = new Intent();
			intent.setClass(owner.activity, SurfaceActivity.class);
			intent.putExtra("filePath", owner.activity.videoUrl);
			intent.putExtra("auto3D", false);
			// Unless YoutubeSearchTask has set the title already, waits up to 10 seconds for it to
			// notify with the title. On timeout, playback starts with the empty title set above.
			synchronized (owner.activity.lock) {
				try {
					if (owner.activity.videoTitle.equals(""))
						owner.activity.lock.wait(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			intent.putExtra("videoTitle", owner.activity.videoTitle);
			Log.d("Youtube", "GO => " + owner.activity.videoUrl);
			owner.activity.startActivityForResult(intent, 105);
		}
	}
}
