/*
 * Hosts a web page in a WebView set up like a desktop browser. onCreate clears the cache, history
 * and all cookies before the first load, enables JavaScript, DOM storage and zoom, and installs a
 * LetvWebViewClient built with this activity. The loadingView, webView, resultPending and scrollY
 * fields are package-visible. When a started activity returns with request code 105, the page goes
 * back to the saved scroll offset.
 */
package com.eltato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.genesis3d.atom3d.R;

public class LetvActivity extends Activity
{
    FrameLayout loadingView;
    WebView webView;
    private final Object lock = new Object();
    boolean resultPending = false;
    int scrollY = 0;
    /**
     * A javascript: URL that, once loaded, writes a fixed page address into the element whose id
     * is urlTextBox.
     */
    String letvPageScript = "javascript:document.getElementById('urlTextBox').value = 'http://www.le.com/ptv/vplay/26265458.html';";

    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context)
    {
        // LOLLIPOP_MR1 and later clear and flush through CookieManager alone; older releases wrap
        // the removal in a CookieSyncManager session and sync it afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d("Cookie", "Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1);
            // A null callback means no completion notice is delivered.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Log.d("Cookie", "Using clearCookies code for API <" + Build.VERSION_CODES.LOLLIPOP_MR1);
            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 105)
        {
            // Clears the pending flag and returns the page to the offset kept in scrollY.
            resultPending = false;
            webView.scrollTo(0, scrollY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Reuses the activity_youtube layout, which has to contain the loadingView and webView ids
        // looked up below.
        setContentView(R.layout.activity_youtube);
        loadingView = (FrameLayout) findViewById(R.id.loadingView);
        webView = (WebView) findViewById(R.id.webView);
        webView.clearCache(true);
        webView.clearHistory();
        clearCookies(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A fixed desktop user agent makes the site see a desktop browser rather than a mobile
        // one.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://www.le.com/");
        LetvWebViewClient letvWebViewClient = new LetvWebViewClient(this);
        // Installed right after loadUrl on the same thread, so load callbacks that arrive later go
        // to this client rather than the plain one.
        webView.setWebViewClient(letvWebViewClient);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
