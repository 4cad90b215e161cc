/*
 * Routes navigation in the activity's WebView. A link to a video page is turned into a script that
 * fills and submits a form, and the helper page is loaded; when that page finishes, the script
 * runs against it. A link ending in .flv or .mp4 opens SurfaceActivity for a result with the URL
 * as its file path. Any other URL loads normally in the WebView.
 */
package com.eltato;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import si.gallevel.AndroidOpenGLVideoDemo.SurfaceActivity;

class YoukuWebViewClient extends WebViewClient {
	final YoukuActivity activity;

	YoukuWebViewClient(YoukuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLoadResource(WebView view, String url) {
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		boolean result = false;
		Log.e("LeTV", "URL => " + url);
		if(url.startsWith("http://v.youku.com/v_show/"))
		{
			// escape the URL so it stays inside the JavaScript string literal
			String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
			// The script sets the page's videoPageURI field to the escaped video URL and submits
			// mainform.
			String script = "javascript:{document.getElementById('videoPageURI').value = '"+escapedUrl+"';document.getElementById('mainform').submit();}";
			activity.pendingScript = script;
			// Returning true keeps the WebView from loading the video page itself; the helper page
			// loads in its place.
			view.loadUrl("http://www.shokdown.com/");
			result = true;
		}
		else if(url.endsWith(".flv") || url.endsWith(".mp4")){
			
			Intent intent = new Intent();
			intent.setClass(activity, SurfaceActivity.class);
			intent.putExtra("filePath", url);
			// Playback starts with automatic 3D off and a fixed title.
			intent.putExtra("auto3D", false);
			intent.putExtra("videoTitle", "Youku_test");
			// Saved so that onActivityResult can scroll back to the same place.
			activity.scrollPosition = activity.webView.getScrollY();
			activity.startActivityForResult(intent, 105);
			
			result = true;
		}
		return result;
		
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		Log.e("LeTV", "URL finished => " + url);
		if(url.startsWith("http://www.shokdown.com/")){
			// evaluateJavascript exists only from KITKAT. Earlier releases run the javascript: URL
			// through loadUrl.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				view.evaluateJavascript(activity.pendingScript, new YoukuScriptCallback(this));
			}else{
				//For pre-4.4
				view.loadUrl(activity.pendingScript);
			}
			
			// Set after every finished load of the helper page; onActivityResult clears it when
			// playback returns.
			activity.resultPending = true;
		}
	}

}
