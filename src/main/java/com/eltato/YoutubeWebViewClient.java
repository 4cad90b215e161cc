/*
 * Watches the activity's WebView for watch pages. On a resource load, if the current page URL is a
 * watch URL and no page is being handled, it shows the loading overlay, marks the page handled,
 * saves the scroll offset, goes back to the previous page and starts YoutubePlayThread with that
 * URL.
 */
package com.eltato;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

class YoutubeWebViewClient extends WebViewClient {
	final YoutubeActivity activity;

	YoutubeWebViewClient(YoutubeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets every link load inside the WebView.
		boolean result = false;
		return result;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		// The check uses the WebView's current page URL, so the incoming resource URL is
		// overwritten and never tested.
		url = activity.webView.getUrl();
		Log.d("Youtube", "URL => " + url);
		// pageHandled keeps the many resource loads of one watch page from starting more than one
		// play thread.
		if (!activity.pageHandled) {
			if (url.toLowerCase().startsWith("https://m.youtube.com/watch?v=")
					|| url.toLowerCase().startsWith(
							"https://www.youtube.com/watch?v=")
					|| url.toLowerCase().startsWith(
							"http://m.youtube.com/watch?v=")
					|| url.toLowerCase().startsWith(
							"http://www.youtube.com/watch?v=")) {
				activity.loadingView.setVisibility(FrameLayout.VISIBLE);
				activity.pageHandled = true;
				activity.scrollPosition = activity.webView.getScrollY();
				Log.e("Scroll", "Last scroll to: " + activity.webView.getScrollY());
				activity.webView.goBack();
				new YoutubePlayThread(this, url).start();
			}
		}
	}
}
