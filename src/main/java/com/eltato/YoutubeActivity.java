package com.eltato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.genesis3d.atom3d.R;

import java.util.concurrent.ExecutionException;

import video.info.fetch.VideoFormat;
import video.info.fetch.VideoInfoFetcher;

/**
 * Shows search results in a WebView. Opening a watch page resolves a stream URL and plays it in
 * SurfaceActivity.
 */
public class YoutubeActivity extends Activity {

	WebView webView;

	String videoUrl;
	String videoTitle;

	FrameLayout loadingView;

	/**
	 * Set while a watch page is being handled, so that later resource loads of that page do not
	 * start another thread. Cleared when playback returns or the lookup fails.
	 */
	boolean pageHandled = false;
	int scrollPosition = 0;

	final Object lock = new Object();

	public static void clearCookies(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

			Log.d("Cookie", "Using clearCookies code for API >="
					+ Build.VERSION_CODES.LOLLIPOP_MR1);

			CookieManager.getInstance().removeAllCookies(null);

			CookieManager.getInstance().flush();

		} else

		{

			Log.d("Cookie", "Using clearCookies code for API <"
					+ Build.VERSION_CODES.LOLLIPOP_MR1);

			CookieSyncManager cookieSyncMngr = CookieSyncManager
					.createInstance(context);

			cookieSyncMngr.startSync();

			CookieManager cookieManager = CookieManager.getInstance();

			cookieManager.removeAllCookie();

			cookieManager.removeSessionCookie();

			cookieSyncMngr.stopSync();

			cookieSyncMngr.sync();

		}
	}

	/**
	 * Blocks until the task finishes, so it must run off the UI thread, as YoutubePlayThread does.
	 * Returns false when no map came back, or the map holds neither key 22 nor key 18.
	 */
	boolean resolveVideo(String url) {
		boolean result = true;
		VideoInfoFetcher ytEx = new YoutubeSearchTask(this, this);

		SparseArray<VideoFormat> yt = null;

		try {
			// An interrupt or an execution failure leaves yt null, so the result is false.
			yt = ytEx.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (yt != null && (yt.get(22) != null || yt.get(18) != null)) {
			try {
				// Key 22 is tried first. If it is absent, the null dereference falls through to
				// key 18.
				videoUrl = yt.get(22).getUrl();
			} catch (NullPointerException ex) {
				ex.printStackTrace();
				videoUrl = yt.get(18).getUrl();
			}
			Log.d("Youtube", "Result = " + videoUrl);
		} else {
			result = false;
			pageHandled = false;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 105 is the playback request code. Restores the results list to the position saved before
		// leaving.
		if (requestCode == 105) {
			pageHandled = false;
			webView.scrollTo(0, scrollPosition);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_youtube);

		loadingView = (FrameLayout) findViewById(R.id.loadingView);
		webView = (WebView) findViewById(R.id.webView);
		webView.clearCache(true);
		webView.clearHistory();
		clearCookies(this);

		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0");

		// this prevents redirections
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("https://www.youtube.com/results?app=desktop&search_query=sbs+3D");

		// custom web client that intercepts watch page URLs
		YoutubeWebViewClient webViewClient = new YoutubeWebViewClient(this);
		webView.setWebViewClient(webViewClient);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
