/*
 * Full-screen activity whose WebView opens a video site's home page with cache, history and
 * cookies cleared, then hands navigation to YoukuWebViewClient. That client stores a form-filling
 * script in pendingScript and sets resultPending after the helper page loads. For a media link it
 * saves scrollPosition and starts playback for a result with request code 105. onActivityResult
 * then clears resultPending and scrolls the page back to where it was. clearCookies chooses the
 * cookie API by Android version.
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

public class YoukuActivity extends Activity {

    WebView webView;
    /**
     * The client runs this script when the helper page finishes loading; shouldOverrideUrlLoading
     * replaces this starting value whenever it intercepts a video page link.
     */
    String pendingScript = "javascript:document.getElementById('videoPageURI').value = 'http://www.le.com/ptv/vplay/26265458.html';";

    FrameLayout loadingView;

    // Positive if there's a pending result...
    boolean resultPending = false;
    /**
     * Vertical scroll offset saved just before playback starts and restored in onActivityResult.
     */
    int scrollPosition = 0;

    private final Object lock = new Object();
    
    public static void clearCookies(Context context)
    {
    // From API 22 on, removeAllCookies and flush are used; older releases create a
    // CookieSyncManager and sync it around the removal so that the change reaches storage.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
    {

    Log.d("Cookie", "Using clearCookies code for API >="+Build.VERSION_CODES.LOLLIPOP_MR1);

    CookieManager.getInstance().removeAllCookies(null);

    CookieManager.getInstance().flush();

    } else

    {

    Log.d("Cookie", "Using clearCookies code for API <"+Build.VERSION_CODES.LOLLIPOP_MR1);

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 105, the code the client uses to start playback, is handled here;
        // other results are ignored.
        if (requestCode == 105) {
            resultPending = false;
            webView.scrollTo(0, scrollPosition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag and the no-title feature come before setContentView, because
        // requestWindowFeature throws once content has been added.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the same layout as YoutubeActivity, which supplies the loading overlay and the
        // WebView.
        setContentView(R.layout.activity_youtube);


        loadingView = (FrameLayout) findViewById(R.id.loadingView);
        webView = (WebView) findViewById(R.id.webView);
        // Clearing the cache, history and cookies means each launch starts with no session left
        // over from an earlier one.
        webView.clearCache(true);
        webView.clearHistory();
        clearCookies(this);
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Sends a desktop Firefox user agent in place of the WebView's default.
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0");

        // this prevents redirections
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://www.youku.com/");



        // custom web client that intercepts video URLs
        YoukuWebViewClient webViewClient = new YoukuWebViewClient(this);
        // Every later navigation to a video page or media file passes through this client.
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
