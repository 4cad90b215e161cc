/*
 * Routes vplay pages through a helper page and then hands the resulting stream URL to the player.
 * A vplay link stores a script that fills urlTextBox with that link and loads the helper site
 * instead. When a helper page finishes, the script runs and resultPending is set. After that,
 * navigation away from the helper site starts SurfaceActivity with the target URL.
 */
package com.eltato;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import si.gallevel.AndroidOpenGLVideoDemo.SurfaceActivity;

class LetvWebViewClient extends WebViewClient
{
    final LetvActivity activity;

    LetvWebViewClient(LetvActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url)
    {
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        Log.e("LeTV", "URL finished => " + url);

        // Only run javascript snippet in "flvurl.cn" setup page.
        if (url.startsWith("http://www.flvurl.cn/"))
        {
            // evaluateJavascript exists only from KitKat (API 19) on; older versions run the same
            // javascript: URL through loadUrl, which gives no result callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                view.evaluateJavascript(activity.letvPageScript, new LetvJsResultCallback(this));
            }
            else
            {
                view.loadUrl(activity.letvPageScript);
            }

            // This flag arms the player launch in shouldOverrideUrlLoading.
            activity.resultPending = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Log.e("LeTV", "URL => " + url);
        // Returning true stops the WebView loading this URL itself; false lets it load normally.
        boolean retn = false;

        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again: a'b\c becomes a\'b\\c.
        if (url.startsWith("http://www.le.com/ptv/vplay/"))
        {
            // Escape the url so it stays inside the javascript string literal.
            String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");

            // Load video setup page into "flvurl.cn" website.
            activity.letvPageScript = "javascript:document.getElementById('urlTextBox').value = '" + escapedUrl +"';";
            view.loadUrl("http://www.flvurl.cn/");
            retn = true;
        }
        else if (activity.resultPending && !url.startsWith("http://www.flvurl.cn/"))
        {
            // Run player with given url.
            Intent intent = new Intent();
            intent.setClass(activity, SurfaceActivity.class);
            intent.putExtra("filePath", url);
            intent.putExtra("auto3D", false);
            intent.putExtra("videoTitle", "LeTV_test");
            // Saved so that onActivityResult can scroll back to the same place.
            activity.scrollY = activity.webView.getScrollY();
            // Request code 105 identifies this launch when the player returns to onActivityResult.
            activity.startActivityForResult(intent, 105);
            retn = true;
        }

        return retn;
    }
}
