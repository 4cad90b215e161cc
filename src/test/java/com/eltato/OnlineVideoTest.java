package com.eltato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.genesis3d.atom3d.R;
import com.genesis3d.atom3d.Wait;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import si.gallevel.AndroidOpenGLVideoDemo.SurfaceActivity;
import video.info.fetch.VideoInfoFetcher;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideoTest
{
    private HttpServer server;

    private static String encode(String value) throws Exception
    {
        return URLEncoder.encode(value, "UTF-8");
    }

    @Before
    public void startVideoInfoService() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get_video_info", exchange -> {
            String id = exchange.getRequestURI().getQuery().replace("video_id=", "");
            String body = "";
            try
            {
                if (id.equals("known") || id.equals("OFMdmi2Km2I"))
                    body = "status=ok&title=" + encode("Clip " + id) + "&url_encoded_fmt_stream_map="
                            + encode("itag=18&url=" + encode("http://127.0.0.1/18/" + id) + ",itag=22&url="
                            + encode("http://127.0.0.1/22/" + id));
                else if (id.equals("webm"))
                    body = "status=ok&title=webm&url_encoded_fmt_stream_map=" + encode("itag=43&url=" + encode("http://127.0.0.1/43"));
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, body.isEmpty() ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(VideoInfoFetcher.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopVideoInfoService()
    {
        System.clearProperty(VideoInfoFetcher.BASE_URL_PROPERTY);
        server.stop(0);
    }

    /**
     * Holds the thread of the given class at the lock once its lookup is done and lets the lookup's
     * callback give the title first; the player must then start at once, not after the 10 s wait.
     */
    private static void letCallbackRunFirst(Class<?> type, Object lock, ShadowActivity shadow, boolean forResult) throws Exception
    {
        synchronized (lock)
        {
            long end = System.currentTimeMillis() + 20000;
            while (!isBlocked(type) && System.currentTimeMillis() < end)
                Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long start = System.currentTimeMillis();
        Wait.until(() -> forResult ? shadow.peekNextStartedActivityForResult() != null : shadow.peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    private static boolean isBlocked(Class<?> type)
    {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (type.isInstance(thread) && thread.getState() == Thread.State.BLOCKED)
                return true;
        return false;
    }

    private static void waitForThreadEnd(Class<?> type) throws Exception
    {
        Wait.until(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (type.isInstance(thread))
                    return false;
            return true;
        });
    }

    @Test
    public void onlineVideoButtonsOpenTheSites()
    {
        OnlineVideoActivity activity = Robolectric.setupActivity(OnlineVideoActivity.class);
        Object[][] targets = {{R.id.btn_youtube, YoutubeActivity.class}, {R.id.btn_letv, LetvActivity.class},
                {R.id.btn_youku, YoukuActivity.class}};
        for (Object[] target : targets)
        {
            activity.findViewById((Integer) target[0]).performClick();
            assertEquals(((Class<?>) target[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void youtubeWatchPagePlaysTheResolvedStream() throws Exception
    {
        YoutubeActivity activity = Robolectric.setupActivity(YoutubeActivity.class);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://www.youtube.com/results?app=desktop&search_query=sbs+3D", web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        web.pushEntryToHistory(web.getLastLoadedUrl());
        activity.webView.loadUrl("https://m.youtube.com/watch?v=known");
        web.pushEntryToHistory("https://m.youtube.com/watch?v=known");
        client.onLoadResource(activity.webView, "https://i.ytimg.com/thumb.jpg");
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals(1, web.getGoBackInvocations());

        letCallbackRunFirst(YoutubePlayThread.class, activity.lock, shadowOf(activity), true);
        ShadowActivity.IntentForResult played = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(105, played.requestCode);
        assertEquals(SurfaceActivity.class.getName(), played.intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/22/known", played.intent.getStringExtra("filePath"));
        assertFalse(played.intent.getBooleanExtra("auto3D", true));
        assertEquals("Clip known", played.intent.getStringExtra("videoTitle"));
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        client.onLoadResource(activity.webView, "https://i.ytimg.com/other.jpg");
        assertEquals(1, web.getGoBackInvocations());
        shadowOf(activity).receiveResult(played.intent, Activity.RESULT_OK, null);
        assertFalse(activity.pageHandled);
    }

    @Test
    public void youtubeVideoUnknownOrWithoutFormat22Or18StartsNothing() throws Exception
    {
        YoutubeActivity activity = Robolectric.setupActivity(YoutubeActivity.class);
        for (String id : new String[]{"missing", "webm"})
        {
            activity.webView.loadUrl("https://www.youtube.com/watch?v=" + id);
            shadowOf(activity.webView).getWebViewClient().onLoadResource(activity.webView, "https://i.ytimg.com/a.jpg");
            waitForThreadEnd(YoutubePlayThread.class);
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            assertFalse(activity.pageHandled);
        }
        assertFalse(Robolectric.setupActivity(InformationActivity.class).resolveYoutubeUrl("https://www.youtube.com/watch?v=webm"));
    }

    @Test
    public void manualPlaysTheFixedVideoWithoutUi() throws Exception
    {
        InformationActivity activity = Robolectric.setupActivity(InformationActivity.class);
        activity.findViewById(R.id.btn_manual).performClick();
        letCallbackRunFirst(YoutubeLoadTask.class, activity.lock, shadowOf(activity), false);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurfaceActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("http://127.0.0.1/22/OFMdmi2Km2I", played.getStringExtra("filePath"));
        assertFalse(played.getBooleanExtra("auto3D", true));
        assertFalse(played.getBooleanExtra("hasUI", true));
        assertEquals("Clip OFMdmi2Km2I", played.getStringExtra("videoTitle"));
    }

    @Test
    public void letvLinkGoesThroughFlvurlToThePlayer()
    {
        LetvActivity activity = Robolectric.setupActivity(LetvActivity.class);
        ShadowWebView web = shadowOf(activity.webView);
        WebViewClient client = web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://www.le.com/ptv/vplay/1'2\\3.html"));
        assertEquals("http://www.flvurl.cn/", web.getLastLoadedUrl());
        assertTrue(activity.letvPageScript.contains("'http://www.le.com/ptv/vplay/1\\'2\\\\3.html'"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://cdn.example/early.mp4"));

        client.onPageFinished(activity.webView, "http://www.flvurl.cn/");
        assertEquals(activity.letvPageScript, web.getLastEvaluatedJavascript());
        activity.webView.scrollTo(0, 120);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://cdn.example/stream.mp4"));
        activity.webView.scrollTo(0, 0);
        ShadowActivity.IntentForResult played = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(105, played.requestCode);
        assertEquals("http://cdn.example/stream.mp4", played.intent.getStringExtra("filePath"));
        assertFalse(played.intent.getBooleanExtra("auto3D", true));
        assertEquals("LeTV_test", played.intent.getStringExtra("videoTitle"));
        shadowOf(activity).receiveResult(played.intent, Activity.RESULT_OK, null);
        assertFalse(activity.resultPending);
        assertEquals(120, activity.webView.getScrollY());
    }

    @Test
    public void youkuLinkGoesThroughTheFormPageAndVideosPlay()
    {
        YoukuActivity activity = Robolectric.setupActivity(YoukuActivity.class);
        ShadowWebView web = shadowOf(activity.webView);
        WebViewClient client = web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://v.youku.com/v_show/id_1.html"));
        assertEquals("http://www.shokdown.com/", web.getLastLoadedUrl());
        client.onPageFinished(activity.webView, "http://www.shokdown.com/");
        assertEquals("javascript:{document.getElementById('videoPageURI').value = 'http://v.youku.com/v_show/id_1.html';"
                + "document.getElementById('mainform').submit();}", web.getLastEvaluatedJavascript());
        activity.webView.scrollTo(0, 80);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://cdn.example/clip.flv"));
        activity.webView.scrollTo(0, 0);
        ShadowActivity.IntentForResult played = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(105, played.requestCode);
        assertEquals("http://cdn.example/clip.flv", played.intent.getStringExtra("filePath"));
        shadowOf(activity).receiveResult(played.intent, Activity.RESULT_OK, null);
        assertEquals(80, activity.webView.getScrollY());
    }
}
