/*
 * Robolectric tests drive SurfaceActivity end to end. Each test writes a clip to the emulated
 * external storage, either a real ten-frame H.264 MP4 built with jcodec or an empty AVI that the
 * shadow MediaPlayer is told lasts a minute. It then registers the first frame the metadata
 * retriever will return for that path, starts the activity and hands it a SurfaceTexture. Input
 * comes from key and touch events sent to the root view, button clicks and seek bars, and time
 * moves on only when the main looper is idled. Results are read from the activity's fields,
 * GlRenderer's static shader field, shadowed toasts, broadcasts and permission requests, and the
 * files written.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.view.View;
import android.view.MotionEvent;
import android.view.KeyEvent;

import com.genesis3d.atom3d.R;
import com.genesis3d.atom3d.Wait;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowToast;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.C;
import android.widget.TextView;
import android.os.SystemClock;
import android.media.AudioManager;
import android.content.Context;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import si.gallevel.AndroidOpenGLVideoDemo.gl.GlRenderer;
import si.gallevel.AndroidOpenGLVideoDemo.player.PlaybackListener;

@RunWith(RobolectricTestRunner.class)
public class SurfaceActivityTest
{
    /**
     * The fragment shader the tests expect after returning to plain output: it samples the
     * external OES texture at v_TexCoordinate and writes that color unchanged, so any leftover 3D
     * or depth effect would make a comparison against it fail.
     */
    static final String PASS_THROUGH = "#extension GL_OES_EGL_image_external : require\nprecision highp float;"
            + "uniform samplerExternalOES texture;varying vec2 v_TexCoordinate;void main () {"
            + "    vec4 color = texture2D(texture, v_TexCoordinate);    gl_FragColor = color;}";
    /**
     * Playback states gathered by the listener in the first test; JUnit makes a new instance per
     * test, so the list starts empty each time.
     */
    private final List<Integer> states = new ArrayList<Integer>();

    /**
     * Runs before every test so the activity can read the clips;
     * playbackStartsOnceStorageIsGranted revokes the grant to test the request path.
     */
    @Before
    public void grantStorage()
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static String shader()
    {
        // Reads GlRenderer's static "shader" field reflectively, giving the fragment shader source
        // the renderer currently holds.
        return ReflectionHelpers.getStaticField(GlRenderer.class, "shader");
    }

    /** A one-second H.264 MP4 of ten frames. */
    static File video(String name) throws Exception
    {
        // Files go under the emulated external storage directory, the same root the activity is
        // given through the "filePath" extra.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Ten frames at 10 frames per second give the one-second length the first test relies on
        // when it expects the position to stay under 1000 ms.
        AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(file, 10);
        for (int i = 0; i < 10; i++)
        {
            // Each frame is 64 by 32, matching the bitmap firstFrame registers for the same file.
            BufferedImage frame = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 32; y++)
                    frame.setRGB(x, y, (x % 32) * 8 << 16 | y * 8 << 8 | i * 25);
            encoder.encodeImage(frame);
        }
        // finish() writes the remaining container data; without it the MP4 would not be complete.
        encoder.finish();
        return file;
    }

    /** The frame MediaMetadataRetriever gives for the file: side by side, or one picture. */
    static void firstFrame(File file, boolean sideBySide)
    {
        // Row-major buffer: pixel (x, y) sits at y * 64 + x.
        int[] pixels = new int[64 * 32];
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 32; y++)
                pixels[y * 64 + x] = sideBySide || x < 32 ? Color.rgb((x % 32) * 8 + (x < 32 ? 0 : 2), y * 8, 40) : Color.WHITE;
        // Registers the bitmap for time 1 under the file's path, so any MediaMetadataRetriever
        // frame request for that file in this test gets it.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(pixels, 64, 32, Bitmap.Config.ARGB_8888));
    }

    /** Starts the player as the other screens do, and gives it its surface as the host does. */
    static SurfaceActivity play(Intent intent) throws Exception
    {
        // setup() carries the activity through create, start and resume before the surface exists,
        // as a host does.
        ActivityController<SurfaceActivity> controller = Robolectric.buildActivity(SurfaceActivity.class, intent).setup();
        SurfaceActivity activity = controller.get();
        SurfaceTexture texture = new SurfaceTexture(0);
        // The texture view must hold the texture before its listener is told it is available,
        // because the activity may read it back from the view.
        activity.textureView.setSurfaceTexture(texture);
        // Reports a 640 by 360 surface; the other tests reuse this size.
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 360);
        // Blocks until the renderer has made its own SurfaceTexture, so callers can use glRenderer
        // and the player at once.
        Wait.until(() -> activity.glRenderer.getSurfaceTexture() != null);
        return activity;
    }

    static void step(int times)
    {
        // Each round moves the main looper's clock 10 ms and runs what falls due, so step(n)
        // advances n * 10 ms of posted work.
        for (int i = 0; i < times; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static int background(ImageButton button)
    {
        // Assumes the button's background is a ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    static int image(ImageButton button)
    {
        // The resource id the button's current image was loaded from, compared against R.drawable
        // values.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sideBySideMp4PlaysIn3DThroughTheController() throws Exception
    {
        File file = video("sbs.mp4");
        firstFrame(file, true);
        // auto3D asks the activity to detect the layout; the registered frame has matching halves,
        // so it is expected to choose side by side.
        SurfaceActivity activity = play(new Intent().putExtra("filePath", file.getPath()).putExtra("auto3D", true));
        // Records every state change reported by the player controller into states; the other two
        // callbacks are not needed here.
        activity.playerController.addPlaybackListener(new PlaybackListener()
        {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState)
            {
                states.add(playbackState);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int rotation, float ratio)
            {
            }

            @Override
            public void onMetadata(List metadataList)
            {
            }
        });
        // Rewind at the start of the clip is expected to leave the position at 0 within 200 ms.
        press(activity, KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(0, activity.playerController.getCurrentPosition(), 200);
        assertTrue(activity.sideBySide);
        assertEquals(R.drawable.mode3d, image(activity.switch3DButton));
        // Rebuilding the side-by-side shader and comparing it with the GlRenderer field shows the
        // renderer holds exactly the source the activity produced.
        activity.setSideBySideShader();
        assertEquals(SurfaceActivity.shaderSource, shader());
        assertNotNull(activity.glRenderer.getSurfaceTexture());
        // Waits for state 5 for at most 2000 rounds; each gives the player 10 ms of looper time
        // and 5 ms of real time for its own threads.
        for (int i = 0; i < 2000 && !states.contains(5); i++)
        {
            step(1);
            Thread.sleep(5);
        }
        // The failure message prints the gathered states, showing which were reached.
        assertTrue(states.toString(), states.contains(4));
        assertTrue(states.toString(), states.contains(5));
        // With a one-second clip a position under 1000 ms is expected once state 5 has been seen.
        assertTrue(activity.playerController.getCurrentPosition() < 1000);

        File flat = video("flat.mp4");
        firstFrame(flat, false);
        // Without the auto3D extra the white right half must not be taken for side by side, and
        // the 3D button must show mode_o on a red background.
        SurfaceActivity flatActivity = play(new Intent().putExtra("filePath", flat.getPath()));
        assertFalse(flatActivity.sideBySide);
        assertEquals(R.drawable.mode_o, image(flatActivity.switch3DButton));
        assertEquals(Color.RED, background(flatActivity.switch3DButton));

        // With auto3D set to false the button is expected to show mode3d_ instead.
        SurfaceActivity manual = play(new Intent().putExtra("filePath", flat.getPath()).putExtra("auto3D", false));
        assertEquals(R.drawable.mode3d_, image(manual.switch3DButton));
    }

    /** An AVI the host's MediaPlayer knows, a minute long. */
    static File avi(String name) throws Exception
    {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // An empty file is enough: the shadow MediaPlayer answers from the registered media info,
        // not from the file's bytes.
        file.createNewFile();
        firstFrame(file, true);
        // MediaInfo(60000, 0) sets a 60-second duration and no preparation delay, for the data
        // source built from the file path as a Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file;
    }

    static KeyEvent key(int action, int code)
    {
        // A KeyEvent with no timestamps, enough for dispatch in these tests.
        return new KeyEvent(action, code);
    }

    static void press(SurfaceActivity activity, int code)
    {
        // Keys go to the root view, the path media keys take from the host, not straight to the
        // player.
        View root = activity.findViewById(R.id.root);
        root.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, code));
        root.dispatchKeyEvent(key(KeyEvent.ACTION_UP, code));
        // Idling runs whatever the key handling posted, so the position can be read right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aviPlaysThroughMediaPlayerSeeksWithKeysAndResumes() throws Exception
    {
        File file = avi("clip.avi");
        Intent intent = new Intent().putExtra("filePath", file.getPath());
        ActivityController<SurfaceActivity> controller = Robolectric.buildActivity(SurfaceActivity.class, intent).setup();
        SurfaceActivity activity = controller.get();
        SurfaceTexture texture = new SurfaceTexture(0);
        activity.textureView.setSurfaceTexture(texture);
        // Set up as in play() but without waiting for a GL surface, since this clip is expected to
        // go through MediaPlayer.
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 360);
        // playerMode 1 is the MediaPlayer path used for this AVI; looping and playing are checked
        // at once.
        assertEquals(1, activity.playerMode);
        assertTrue(activity.mediaPlayer.isLooping());
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.mediaPlayer.seekTo(20000);
        // Lets the seek complete before the keys are sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Fast forward from 20000 ms is expected to land at 35000 ms, a 15-second step, and rewind
        // at 30000 ms, a 5-second step back.
        press(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals(35000, activity.mediaPlayer.getCurrentPosition(), 200);
        press(activity, KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(30000, activity.mediaPlayer.getCurrentPosition(), 200);

        // Away on another screen nothing plays; back, the player restarts where it was.
        controller.pause();
        // Written so that a player released on pause, with mediaPlayer set to null, also counts as
        // not playing.
        assertFalse(activity.mediaPlayer != null && activity.mediaPlayer.isPlaying());
        controller.resume();
        // After resume the looper must run so the player can return to 30000 ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, activity.mediaPlayer.getCurrentPosition(), 200);
        // A full teardown followed by a new activity with the same intent checks that the position
        // is kept across instances, within 400 ms.
        controller.pause().stop().destroy();
        SurfaceActivity again = play(intent);
        assertEquals(30000, again.mediaPlayer.getCurrentPosition(), 400);

        // Sets a different shader first, so the later comparison shows that leaving with back
        // restored the pass-through source.
        GlRenderer.setShader("changed");
        // Back goes to the media controller, which is expected to finish the activity.
        again.mediaController.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.mediaController.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals(PASS_THROUGH, shader());
        SurfaceActivity fresh = play(intent);
        // After that exit a new activity for the same file is expected to start at 0 rather than
        // 30000 ms.
        assertEquals(0, fresh.mediaPlayer.getCurrentPosition(), 400);
    }

    @Test
    public void playbackStartsOnceStorageIsGranted() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // Without the permission the activity must request it, and no renderer must exist yet.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = video("late.mp4");
        ActivityController<SurfaceActivity> controller = Robolectric.buildActivity(SurfaceActivity.class,
                new Intent().putExtra("filePath", file.getPath())).setup();
        SurfaceActivity activity = controller.get();
        SurfaceTexture texture = new SurfaceTexture(0);
        activity.textureView.setSurfaceTexture(texture);
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 360);
        // Checks the first permission of the last recorded request.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, activity.glRenderer);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting alone is not enough; a pause and resume is expected to start playback.
        pauseAndResume(controller);
        assertNotNull(activity.playerController);
        Wait.until(() -> activity.glRenderer.getSurfaceTexture() != null);

        // A renderer that reports its end while it is being paused.
        activity.glRenderer.setPlayerEventListener(null);
        activity.glRenderer.pause();
        // The replacement renderer calls onFinished inside pause(), testing an end report that
        // arrives during the pause rather than after it.
        activity.glRenderer = new GlRenderer(activity, texture, 640, 360)
        {
            @Override
            public void pause()
            {
                super.pause();
                activity.onFinished();
            }
        };
        // The second cycle must still finish quickly and keep a player controller.
        pauseAndResume(controller);
        assertNotNull(activity.playerController);
    }

    /** Should onResume wait for a renderer's end that never comes, a helper ends the wait so the test fails, not hangs. */
    static void pauseAndResume(ActivityController<SurfaceActivity> controller) throws Exception
    {
        // The helper calls onFinished after 5 s; interrupting it during its sleep lands in the
        // empty catch, so it does nothing once resume has returned.
        Thread rescue = new Thread(() -> {
            try
            {
                Thread.sleep(5000);
                controller.get().onFinished();
            }
            catch (InterruptedException e)
            {
            }
        });
        rescue.start();
        long start = System.currentTimeMillis();
        // Runs on the test thread; if onResume blocked until the helper fired, the elapsed time
        // would reach 5000 ms and the assertion below fails.
        controller.pause().resume();
        rescue.interrupt();
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void modeButtonsAndBarsSetTheirShaders() throws Exception
    {
        File file = avi("modes.avi");
        // An AVI registered with a side-by-side frame starts in side-by-side mode.
        SurfaceActivity activity = play(new Intent().putExtra("filePath", file.getPath()));
        assertTrue(activity.sideBySide);

        // Toggling 3D off is expected to give the pass-through shader and a red button; toggling
        // back, a transparent button.
        activity.switch3DButton.performClick();
        assertFalse(activity.sideBySide);
        assertEquals(PASS_THROUGH, shader());
        assertEquals(Color.RED, background(activity.switch3DButton));
        activity.switch3DButton.performClick();
        activity.setSideBySideShader();
        assertEquals(SurfaceActivity.shaderSource, shader());
        assertEquals(Color.TRANSPARENT, background(activity.switch3DButton));

        // Swapping the eyes is expected to change the side-by-side shader to hold the comparison
        // text checked below.
        activity.findViewById(R.id.switchLR).performClick();
        assertTrue(activity.swapEyes);
        activity.setSideBySideShader();
        assertEquals(SurfaceActivity.shaderSource, shader());
        assertTrue(shader().contains("if(w - source <= 0.5)"));

        // The 2D button is expected to fix the aspect, leave side by side and mark itself red.
        activity.switch2DButton.performClick();
        assertTrue(activity.fixedAspect);
        assertFalse(activity.sideBySide);
        activity.setSideBySideFlatShader();
        assertEquals(SurfaceActivity.shaderSource, shader());
        assertEquals(Color.RED, background(activity.switch2DButton));

        // While the 3D check is on, the shader is expected to write white pixels somewhere; after
        // 7 s of looper time the check turns itself off and the side-by-side flat shader is built
        // again.
        activity.check3DButton.performClick();
        assertTrue(activity.check3DEnabled);
        assertTrue(shader().contains("gl_FragColor = vec4(1,1,1,1);"));
        assertEquals(Color.RED, background(activity.check3DButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(activity.check3DEnabled);
        activity.setSideBySideFlatShader();
        assertEquals(SurfaceActivity.shaderSource, shader());

        // Turning 2D off goes back to pass-through.
        activity.switch2DButton.performClick();
        assertFalse(activity.fixedAspect);
        assertEquals(PASS_THROUGH, shader());

        SeekBar twoDTo3D = (SeekBar) activity.findViewById(R.id.bar2dto3d);
        // The value is taken when the touch lifts, so the progress is set first and an ACTION_UP
        // sent after it.
        twoDTo3D.setProgress(4);
        twoDTo3D.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(4, activity.depthOffset);
        activity.setDepthShiftShader();
        assertEquals(SurfaceActivity.shaderSource, shader());
        SeekBar depth = (SeekBar) activity.findViewById(R.id.depthBar);
        depth.setProgress(7);
        depth.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Depth bar progress 7 is expected to map to a shift of 0.502.
        assertEquals(0.502, activity.depthShift, 1e-9);
        // The shader is expected to use the shift mapped from 0..1 to -1..1, 0.502 * 2 - 1, about
        // 0.004; building the text from the same Java expression keeps its digits identical to how
        // Java prints that double.
        assertTrue(shader().contains("v_TexCoordinate.x + " + (0.502 * 2.0 - 1.0) + " - "));
    }

    static void scroll(SurfaceActivity activity, float x)
    {
        // A vertical drag: down at y 300, then moves to 280 and 200, 100 pixels upward in all, at
        // the given x; no ACTION_UP, so the overlay stays until lift is called.
        View root = activity.findViewById(R.id.root);
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, 280, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x, 200, 0));
    }

    static void lift(SurfaceActivity activity)
    {
        long now = SystemClock.uptimeMillis();
        // Lifting at 0,0 is expected to end the drag and hide the overlay.
        activity.findViewById(R.id.root).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void tapsShowTheControlsAndScrollsSetVolumeAndBrightness() throws Exception
    {
        SurfaceActivity activity = play(new Intent().putExtra("filePath", avi("ui.avi").getPath()));
        View root = activity.findViewById(R.id.root);
        long down = SystemClock.uptimeMillis();
        // A 50 ms tap at 100,100 is expected to show the media controller and both option layouts.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(activity.mediaController.isShowing());
        assertEquals(View.VISIBLE, activity.options3DLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.options2Layout.getVisibility());
        // After 3 s the controller and the 3D options are expected to hide again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.mediaController.isShowing());
        assertEquals(View.GONE, activity.options3DLayout.getVisibility());

        // With hasUI false the controller still shows on a tap, but the 3D options stay gone.
        SurfaceActivity noUi = play(new Intent().putExtra("filePath", avi("noui.avi").getPath()).putExtra("hasUI", false));
        View noUiRoot = noUi.findViewById(R.id.root);
        noUiRoot.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        noUiRoot.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(noUi.mediaController.isShowing());
        assertEquals(View.GONE, noUi.options3DLayout.getVisibility());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A drag up in the left quarter of the screen is expected to raise the music stream volume
        // and show its level in percent.
        scroll(activity, width / 4f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertEquals(View.VISIBLE, activity.brightnessVolToast.getVisibility());
        TextView message = (TextView) activity.findViewById(R.id.br_vol_message);
        assertEquals("音量\n" + Math.round(100 * activity.getVolumeLevel()) + " %", message.getText().toString());
        lift(activity);
        assertEquals(View.GONE, activity.brightnessVolToast.getVisibility());

        // A drag up in the right three quarters is expected to raise the window brightness above
        // 0.6.
        scroll(activity, width * 3 / 4f);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue(brightness > 0.6f);
        assertEquals("亮度\n" + Math.round(brightness * 100) + " %", message.getText().toString());
        lift(activity);

        ImageButton brightnessButton = (ImageButton) activity.findViewById(R.id.brightness);
        // Starting from 0.6 with the maxed flag cleared, each click is expected to move 0.2 up to
        // 1, then down to 0, then up again, as the expected array lists.
        activity.getWindow().getAttributes().screenBrightness = 0.6f;
        activity.brightnessMaxed = false;
        float[] expected = {0.8f, 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f, 0.2f};
        for (float step : expected)
        {
            brightnessButton.performClick();
            assertEquals(step, activity.getWindow().getAttributes().screenBrightness, 0.001);
        }
    }

    @Test
    public void snapshotAndFavoriteAreSaved() throws Exception
    {
        File file = video("shot.mp4");
        firstFrame(file, false);
        SurfaceActivity activity = play(new Intent().putExtra("filePath", file.getPath()).putExtra("videoTitle", "My clip"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File shot = new File(pictures, "My_clip_snapshot_00-00-00.png");
        // Favorites are expected under Atom3D/Favorites on external storage.
        File favorites = new File(Environment.getExternalStorageDirectory(), "Atom3D/Favorites");
        // No room for the frame's temp copy, a folder in the snapshot's place and a file in the
        // favourites': nothing is saved, and no toast says it was.
        File cache = activity.getCacheDir();
        // The cache directory is replaced by a file so the frame's temp copy cannot be written.
        cache.delete();
        cache.createNewFile();
        activity.findViewById(R.id.camera).performClick();
        cache.delete();
        cache.mkdir();
        // A directory in the snapshot's place and a file in the favorites folder's place block
        // both saves; no toast may be shown for any of the three clicks.
        shot.mkdirs();
        favorites.getParentFile().mkdirs();
        favorites.createNewFile();
        activity.findViewById(R.id.camera).performClick();
        activity.findViewById(R.id.favorite).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        shot.delete();
        favorites.delete();

        // With the blockers removed the snapshot succeeds; its name comes from the title with the
        // space replaced and the position 00-00-00.
        activity.findViewById(R.id.camera).performClick();
        assertEquals("已擷圖保存當前幀", ShadowToast.getTextOfLatestToast());
        assertTrue(shot.length() > 0);
        // The first broadcast is expected to ask the media scanner to index the new picture by its
        // file Uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(shot), scan.getData());

        SurfaceActivity untitled = play(new Intent().putExtra("filePath", file.getPath()));
        untitled.findViewById(R.id.camera).performClick();
        // Without a title the snapshot is named after the file.
        assertTrue(new File(pictures, "shot.mp4_snapshot_00-00-00.png").exists());

        activity.findViewById(R.id.favorite).performClick();
        assertEquals("已加到我的最愛", ShadowToast.getTextOfLatestToast());
        // The favorite is a file named after the clip that holds its full path.
        assertEquals(file.getPath(), new String(Files.readAllBytes(new File(favorites, "shot.mp4.atom3d_fav").toPath())));
    }

    @Test
    public void playerErrorsShowTheirMessage() throws Exception
    {
        File file = video("error.mp4");
        firstFrame(file, false);
        SurfaceActivity activity = play(new Intent().putExtra("filePath", file.getPath()));
        // A format with only a video/avc MIME type, enough for the messages that name the MIME
        // type.
        Format format = new Format.Builder().setSampleMimeType("video/avc").build();
        // A decoder init failure with no cause and no secure decoder needed is expected to show
        // the no-decoder message with the MIME type.
        activity.playerController.onPlayerError(ExoPlaybackException.createForRenderer(
                new MediaCodecRenderer.DecoderInitializationException(format, null, false, 0), "video", 0, format, C.FORMAT_HANDLED));
        assertEquals(activity.getString(R.string.error_no_decoder, "video/avc"), ShadowToast.getTextOfLatestToast());
        // A DecoderQueryException cause, built reflectively with a null cause, is expected to take
        // precedence and show the decoder-query message.
        activity.playerController.onPlayerError(ExoPlaybackException.createForRenderer(
                new MediaCodecRenderer.DecoderInitializationException(format, ReflectionHelpers.callConstructor(MediaCodecUtil.DecoderQueryException.class, ReflectionHelpers.ClassParameter.from(Throwable.class, null)), true, 0),
                "video", 0, format, C.FORMAT_HANDLED));
        assertEquals(activity.getString(R.string.error_querying_decoders), ShadowToast.getTextOfLatestToast());
        // With no cause but a secure decoder needed, the no-secure-decoder message is expected.
        activity.playerController.onPlayerError(ExoPlaybackException.createForRenderer(
                new MediaCodecRenderer.DecoderInitializationException(format, null, true, 0), "video", 0, format, C.FORMAT_HANDLED));
        assertEquals(activity.getString(R.string.error_no_secure_decoder, "video/avc"), ShadowToast.getTextOfLatestToast());
        // A source error whose cause is an unsupported DRM scheme is expected to show the matching
        // DRM message.
        activity.playerController.onPlayerError(ExoPlaybackException.createForSource(
                new java.io.IOException(new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME))));
        assertEquals(activity.getString(R.string.error_drm_unsupported_scheme), ShadowToast.getTextOfLatestToast());
    }
}
