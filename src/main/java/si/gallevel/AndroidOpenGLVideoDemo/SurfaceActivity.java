/*
 * Plays one video, named by the launching intent, full-screen. Frames go through a GL renderer
 * onto a TextureView, so fragment shaders built here can interleave side-by-side halves, shift
 * depth or draw a column mask. When the view's surface arrives, the activity picks a start
 * position and may sample a frame to detect a side-by-side layout. It then starts an
 * ExoPlayer-based controller, or a platform MediaPlayer for files ending in "avi"; the renderer's
 * onReady callback routes that player's output into the renderer's SurfaceTexture. Pausing
 * releases the players and saves their position, and resuming waits for the renderer's onFinished
 * before rebuilding them.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.genesis3d.atom3d.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.util.Util;

import it.sephiroth.android.library.imagezoom.test.ImageViewTestActivity;

import si.gallevel.AndroidOpenGLVideoDemo.gl.GlRenderer;
import si.gallevel.AndroidOpenGLVideoDemo.gl.PlayerEventListener;
import si.gallevel.AndroidOpenGLVideoDemo.player.DashMediaSource;
import si.gallevel.AndroidOpenGLVideoDemo.player.ErrorListener;
import si.gallevel.AndroidOpenGLVideoDemo.player.FileMediaSource;
import si.gallevel.AndroidOpenGLVideoDemo.player.HlsMediaSource;
import si.gallevel.AndroidOpenGLVideoDemo.player.MediaSource;
import si.gallevel.AndroidOpenGLVideoDemo.player.PlaybackListener;
import si.gallevel.AndroidOpenGLVideoDemo.player.SsMediaSource;
import si.gallevel.AndroidOpenGLVideoDemo.player.VideoPlayerController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen video player that renders through a GL renderer and supports 3D shader modes.
 */
public class SurfaceActivity extends Activity implements GestureDetector.OnGestureListener,
        TextureView.SurfaceTextureListener, MediaController.MediaPlayerControl, PlayerEventListener, PlaybackListener, ErrorListener {

    private static final String DEBUG = "DEBUG";
    /**
     * Name of the shared preferences file that releasePlayers writes "lastPosition" to and
     * onSurfaceTextureAvailable reads it back from.
     */
    private static final String PREF_FILE = "Atom3D_VPlayer";

    /**
     * Fragment shader text produced by the set*Shader builders. Building it changes nothing on
     * screen until it is passed to GlRenderer.setShader. Being static, it outlives this activity
     * instance.
     */
    static String shaderSource;

    ImageButton check3DButton;
    GestureDetector gestureDetector;
    RelativeLayout brightnessVolToast;
    private TextView brightnessVolMessage;
    private AudioManager audioManager;
    /**
     * Volume as a fraction from 0 to 1, kept apart from the stream's integer steps.
     */
    double volume;
    private ImageButton backButton;
    private ImageButton brightnessButton;
    ImageButton switch3DButton;
    ImageButton switch2DButton;
    private ImageButton switchLRButton;
    LinearLayout options3DLayout;
    LinearLayout options2Layout;
    private ImageButton snapshotButton;
    private ImageButton favoriteButton;
    private SeekBar depthSeekBar;
    private SeekBar twoDTo3DSeekBar;

    /**
     * Static, so it survives recreation of the activity in the same process. While true, the next
     * surface start ignores the saved position and begins at 0. The first start clears it and
     * onBackPressed sets it again, so only a recreation that did not go through Back resumes from
     * the saved position.
     */
    private static boolean startFresh = true;

    private int sdkVersion;

    // Player and Controller for ExoPlayer
    VideoPlayerController playerController;
    MediaPlayer mediaPlayer;

    // Render view and renderer for GL
    TextureView textureView;
    GlRenderer glRenderer;
    MediaController mediaController;

    /**
     * Set when a controller is created or after a playback error; initController calls prepare
     * once for it and clears it.
     */
    private boolean needsPrepare;
    /**
     * Playback position in milliseconds. releasePlayers fills it and saves it, and both start
     * paths seek to it.
     */
    private long lastPosition;

    /**
     * Chooses the branch in createMediaSource; 3 builds a FileMediaSource from videoUri, while 0
     * to 2 stream from defaultVideoUri.
     */
    private int playerType = 3;
    private String drmKey, drmValue;
    /**
     * Read only by the streaming cases of createMediaSource; local playback uses videoUri.
     */
    private Uri defaultVideoUri = Uri.parse("/storage/emulated/0/Movies/SampleVideo_720x480_20mb.mkv");

    private boolean initialized = true;
    private boolean surfaceReady = false;
    /**
     * Set by the renderer's onFinished and polled by restartPlayback, which cannot build a new
     * renderer until it turns true.
     */
    private boolean playbackFinished = false;

    String filePath;
    String fileName;
    String videoTitle;
    private Uri videoUri;
    /**
     * Taken from the "hasUI" intent extra; when false, showControls shows the media controller but
     * leaves both option bars hidden.
     */
    private boolean hasUi;

    /**
     * Read when playback starts: the controller's playWhenReady and the MediaPlayer's start both
     * follow it.
     */
    boolean paused = false;
    Handler handler = new Handler();

    /**
     * Set when brightness clamps at the top and cleared when it clamps at the bottom.
     */
    boolean brightnessMaxed = false;
    /**
     * Any of these three flags makes updateVideoLayout apply the stereo aspect rule instead of the
     * video's own ratio.
     */
    boolean sideBySide = false;
    boolean fixedAspect = false;
    boolean check3DEnabled = false;
    /**
     * Horizontal texture offset written into the shaders as a literal; 0.5 reaches exactly the
     * right half in the side-by-side shader and gives zero offset in the depth shader.
     */
    double depthShift = 0.5;
    /**
     * Integer strength of the depth shader's height-dependent shift; the shader text appends ".0"
     * to it.
     */
    int depthOffset = 0;
    boolean maskActive = false;
    boolean locked = false;
    /**
     * Selects the mirrored branch of both side-by-side shaders, which exchanges which half feeds
     * which column.
     */
    boolean swapEyes = false;
    private int frameCounter = 0;
    /**
     * -1 until the surface is available. It then holds the surface width, and updateVideoLayout
     * replaces it with the fitted video width. The shader builders divide by it, so they must run
     * after one of those assignments.
     */
    int viewWidth = -1, viewHeight;

    /**
     * 0 drives playback through the ExoPlayer controller and 1 through the platform MediaPlayer;
     * onCreate sets it from the file extension.
     */
    int playerMode = 0;
    /**
     * From the "auto3D" extra; when true, onSurfaceTextureAvailable samples a frame to decide
     * whether the video is side-by-side.
     */
    boolean auto3D = true;

    /**
     * Both are posted on the main-thread handler; toggleControls reposts the hide runnable to
     * restart its delay.
     */
    Runnable hideControlsRunnable;
    Runnable autoToggleRunnable;
    private BroadcastReceiver mReceiver;

    /**
     * Divides by the display density; for example, 30 px at density 3.0 becomes 10 dp.
     */
    private double pxToDp(final float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    /**
     * Moves the pixels through a memory-mapped temp file in the cache directory. It copies the
     * source pixels in, recycles the source, creates an empty bitmap with the same size and
     * config, then reads the pixels back into it. The source is unusable after the call. Any
     * exception yields null. For a 100x50 ARGB_8888 bitmap, rowBytes is 400 and the mapping is 400
     * * 50 = 20000 bytes.
     */
    public static Bitmap copyBitmapViaTempFile(Context context, Bitmap bitmap) {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        Bitmap.Config bConf = bitmap.getConfig();

        File cacheDir = context.getCacheDir();
        File tempImageFile = null;
        Bitmap dst;
        RandomAccessFile randomAccessDstFile = null;
        try {
            tempImageFile = File.createTempFile(Long.toString(System.currentTimeMillis()), null, cacheDir); // Create tmp file
            // Deletion at JVM exit is a backup; the explicit deletes below normally remove the
            // file first.
            tempImageFile.deleteOnExit();
            randomAccessDstFile = new RandomAccessFile(tempImageFile, "rw");
            FileChannel srcFchan;
            MappedByteBuffer mappedbuffer;

            // Write source bitmap to the tmp file
            srcFchan = randomAccessDstFile.getChannel();
            // The mapping must hold every pixel byte, or copyPixelsToBuffer throws, so its size is
            // row stride times height.
            mappedbuffer = srcFchan.map(FileChannel.MapMode.READ_WRITE, 0, bitmap.getRowBytes() * bHeight);
            bitmap.copyPixelsToBuffer(mappedbuffer);
            // The source's memory is freed here, before the copy exists, so a failure after this
            // line loses both bitmaps and returns null.
            bitmap.recycle();

            // Create destination bitmap to store in the file.
            dst = Bitmap.createBitmap(bWidth, bHeight, bConf);

            // Copy bitmap from tmp file
            mappedbuffer.position(0);
            // Reads from the start because the position was reset just above; copyPixelsToBuffer
            // had left it at the end of the written pixels.
            dst.copyPixelsFromBuffer(mappedbuffer);

            // Clear
            srcFchan.close();
            randomAccessDstFile.close();
            tempImageFile.delete();
        } catch (Exception e) {
            // The finally block still closes the file and deletes it before this null reaches the
            // caller.
            return null;
        } finally {
            // Closed and deleted here as well, so the file and its channel are closed and the temp
            // file goes away on both the success and the failure path.
            try {
                if (randomAccessDstFile != null) {
                    randomAccessDstFile.close();
                }
            } catch (IOException e) {
            }
            if (tempImageFile != null) {
                tempImageFile.delete();
            }
        }
        return dst;
    }

    /**
     * Opens the video by its URI text and asks the retriever for a frame with no time given, which
     * lets the retriever choose a representative one. A bad source or a decode failure is printed
     * and gives null. The retriever is released on every path.
     */
    public static Bitmap getVideoFrame(Uri videoUri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUri.toString());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Errors from release are ignored, so a frame already decoded is still returned.
                retriever.release();
            } catch (RuntimeException | IOException e) {
            }
        }
        return bitmap;
    }

    /**
     * Adds the change to the window's screen brightness, clamps the result to 0..1, shows it as a
     * percentage and applies the window attributes. For example, 0.6 + 0.05 = 0.65 shows 65 %,
     * while 0.98 + 0.05 clamps to 1.0 and sets brightnessMaxed. onCreate sets 0.6 first, so this
     * never starts from the default brightness override of -1.
     */
    private void adjustBrightness(double change) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Log.d("DEBUG", "Br: adj " + change);
        lp.screenBrightness += change;
        if (lp.screenBrightness < 0) {
            lp.screenBrightness = 0.0f;
            brightnessMaxed = false;
        } else if (lp.screenBrightness > 1.0) {
            lp.screenBrightness = 1.0f;
            brightnessMaxed = true;
        }
        String message = "亮度\n" + Math.round(lp.screenBrightness * 100);
        message = message + " %";
        brightnessVolMessage.setText(message);
        // The new value takes effect only once the attributes are set back on the window.
        getWindow().setAttributes(lp);
        Log.d("DEBUG", "Br: " + lp.screenBrightness);
    }

    /**
     * Letterboxes the video inside the TextureView by scaling and translating the view's transform
     * matrix; the layout parameters are left unchanged. ar is height over width. In the stereo
     * modes the frame is treated as two views: 3840x1080 gives ar 0.28125, and doubling it gives
     * 9/16. Any other ratio whose double exceeds 9/16, such as 720x480 (0.667), is forced to 9/16.
     */
    private void updateVideoLayout(int v_width, int v_height) {
        // Set the layout parameters of the media player GL view based on video and
        // container size
        int topMargin;
        int leftMargin;

        int view_height = textureView.getHeight();
        int view_width = textureView.getWidth();
        double ar = (double) v_height / (double) v_width;

        if (sideBySide || fixedAspect || check3DEnabled) {
            // A ratio within 0.001 of 9/16, such as 1920x1080, is kept as it is.
            if (Math.abs(ar - 9.0 / 16.0) >= 0.001) {
                if (ar * 2 > 9.0 / 16.0) {
                    ar = 9.0 / 16.0;
                } else {
                    ar *= 2;
                }
            }
        }

        int newWidth;
        int newHeight;

        // Fits the limiting dimension. In a 1920x1200 view at ar 0.5625, 1920 * 0.5625 = 1080 <
        // 1200, so the video becomes 1920x1080 with a top margin of (1200 - 1080) / 2 = 60.
        if (view_height > (int) (view_width * ar)) {
            // limited by narrow width; restrict height
            newWidth = view_width;
            newHeight = (int) (view_width * ar);
        } else {
            // limited by short height; restrict width
            newHeight = view_height;
            newWidth = (int) (view_height / ar);
        }

        leftMargin = (view_width - newWidth) / 2;
        topMargin = (view_height - newHeight) / 2;

        Log.e("PlayerActivity", "video=" + v_width + 'x' + v_height + " view=" + view_width + 'x' + view_height + " newView=" + newWidth + 'x' + newHeight + " off=" + leftMargin + ',' + topMargin);

        Matrix m1 = new Matrix();
        textureView.getTransform(m1);
        // setScale replaces whatever transform getTransform loaded, so repeated calls do not
        // compound. Scaling is about the origin, which is why the centering translation follows.
        m1.setScale((float) newWidth / view_width, (float) newHeight / view_height);
        m1.postTranslate(leftMargin, topMargin);
        textureView.setTransform(m1);

        // From here on the shader builders use the on-screen video width, not the surface width,
        // as their per-column step.
        viewWidth = newWidth;
        viewHeight = newHeight;
    }

    /**
     * Creates the controller once, seeks it to lastPosition and attaches it to the media
     * controller. It then prepares the controller if a prepare is pending and builds a fresh
     * renderer. Playback itself begins in onReady, once the renderer supplies its SurfaceTexture.
     */
    private void initController(boolean shouldAutoPlay) {
        if (playerController == null) {
            // createMediaSource decides from playerType which source kind and URI the controller
            // plays.
            playerController = new VideoPlayerController(createMediaSource());
            playerController.addErrorListener(this);
            playerController.addPlaybackListener(this);

            // Resume position from saved state
            playerController.seekTo(lastPosition);
            Log.d(DEBUG, "SEEK TO = " + lastPosition);

            needsPrepare = true;
            // The media controller drives the player controller's own control object, not this
            // activity's MediaPlayerControl methods, which read mediaPlayer.
            mediaController.setMediaPlayer(playerController.getMediaPlayerControl());
            mediaController.setEnabled(true);
        }

        // Also true after onError, so a prepare is requested again the next time this runs.
        if (needsPrepare) {
            playerController.prepare();
            needsPrepare = false;
        }

        // A new renderer is built on every call; it draws over the view's whole surface.
        // onReady later hands its SurfaceTexture to the player.
        glRenderer = new GlRenderer(this, textureView.getSurfaceTexture(),
                viewWidth, viewHeight);
        // The renderer reports onReady and onFinished back to this activity.
        glRenderer.setPlayerEventListener(this);
    }

    private void adjustVolume(double adjustment) {
        Log.d(DEBUG, "Vol: adj " + adjustment);
        // volume is this class's own 0..1 level, which TouchListener sets from the stream's level
        // when a touch starts. It is mapped onto the stream's steps: with 15 steps, 0.5 becomes
        // round(7.5) = 8.
        volume += adjustment;
        if (volume < 0) {
            volume = 0;
        } else if (volume > 1.0) {
            volume = 1.0;
        }
        // The fraction is scaled to the stream's integer range before it is applied.
        int volumeSetting = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSetting = (int) Math.round(volumeSetting * volume);
        Log.d(DEBUG, "Vol: " + volume);
        // Flags 0 sets the stream volume without the system's volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeSetting, 0);
        // The percentage is read back from the stream, so it shows the rounded step: level 8 of 15
        // displays 53 %.
        String message = "音量\n" + Math.round(100 * getVolumeLevel());
        message = message + " %";
        brightnessVolMessage.setText(message);
    }

    /**
     * True only on Android M or later, for URIs that ExoPlayer's Util treats as local files, when
     * read access to external storage has not been granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean needsStoragePermission(Uri uri) {
        return Util.SDK_INT >= Build.VERSION_CODES.M && Util.isLocalFileUri(uri)
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called from onResume. It releases the players, which saves the position, pauses the renderer
     * and sleeps in 5 ms steps on the calling thread until the renderer reports onFinished. Then
     * it rebuilds the player that playerMode selects.
     */
    final void restartPlayback() {
        releasePlayers();

        boolean rendererPaused = glRenderer != null;
        // Cleared before the renderer is paused, so the loop below ends only when its onFinished
        // sets it again, however soon that comes; with no renderer there is nothing to wait for.
        playbackFinished = !rendererPaused;
        if (rendererPaused) {
            glRenderer.pause();
        }
        // With no surface available, nothing is rebuilt here; onSurfaceTextureAvailable starts
        // playback once the surface arrives.
        if (textureView.isAvailable()) {
            while (!playbackFinished) {
                SystemClock.sleep(5);
            }
            Log.e(DEBUG, "GO~~~~~");
            if (playerMode == 0) {
                initController(true);
            } else {
                startMediaPlayer();
            }
        }
    }

    /**
     * Interleaves a side-by-side frame column by column. Each pair of output columns takes one
     * column from the left half and one from the right half, shifted by depthShift. With a width
     * of 1000, x = 0.3005 gives w = 150.25 and samples 150.25 * 0.001 = 0.15025. x = 0.3011 gives
     * w = 150.55 and samples 150.75 * 0.001 + 0.5 = 0.65075. Right-view samples that fall outside
     * 0.5..1.0 are drawn black.
     */
    final void setSideBySideShader() {
        // Locale.US keeps the decimal separator a dot whatever the device locale, because the
        // numbers are pasted into GLSL source as literals.
        String dStepLVarP = String.format(Locale.US, "%.20f", 1 / ((double) viewWidth));
        String dStepLVarN = String.format(Locale.US, "%.20f", 2 / ((double) viewWidth));
        // In the mirrored branch the first column of each pair takes the shifted right view and
        // the second takes the left view.
        if (!swapEyes) {
            shaderSource = "#extension GL_OES_EGL_image_external : require\n" +
                    "precision highp float;" +
                    "uniform samplerExternalOES texture;" +
                    "varying vec2 v_TexCoordinate;" +
                    "void main () {" +
                    "    float w = v_TexCoordinate.x / " + dStepLVarN + ";" +
                    "    float source = floor(w);" +
                    "    if(w - source > 0.5) {" +
                    "       if( ((source + 0.75) * " + dStepLVarP + " + " + depthShift + ") < 0.5 || ((source + 0.75) * " + dStepLVarP + " + " + depthShift + ") > 1.0 ) {" +
                    "            gl_FragColor = vec4(0,0,0,1);" +
                    "       }else {" +
                    "           gl_FragColor = texture2D(texture, vec2((source + 0.75) * " + dStepLVarP + " + " + depthShift + ", v_TexCoordinate.y));" +
                    "       }" +
                    "    }else {" +
                    "       gl_FragColor = texture2D(texture, vec2((source + 0.25) * " + dStepLVarP + ", v_TexCoordinate.y));" +
                    "    }" +
                    "}";
        } else {
            shaderSource = "#extension GL_OES_EGL_image_external : require\n" +
                    "precision highp float;" +
                    "uniform samplerExternalOES texture;" +
                    "varying vec2 v_TexCoordinate;" +
                    "void main () {" +
                    "    float w = v_TexCoordinate.x / " + dStepLVarN + ";" +
                    "    float source = floor(w);" +
                    "    if(w - source <= 0.5) {" +
                    "       if( ((source + 0.25) * " + dStepLVarP + " + " + depthShift + ") < 0.5 || ((source + 0.25) * " + dStepLVarP + " + " + depthShift + ") > 1.0 ) {" +
                    "            gl_FragColor = vec4(0,0,0,1);" +
                    "       }else {" +
                    "           gl_FragColor = texture2D(texture, vec2((source + 0.25) * " + dStepLVarP + " + " + depthShift + ", v_TexCoordinate.y));" +
                    "       }" +
                    "    }else {" +
                    "       gl_FragColor = texture2D(texture, vec2((source + 0.75) * " + dStepLVarP + ", v_TexCoordinate.y));" +
                    "    }" +
                    "}";
        }
    }

    /**
     * Sends odd framebuffer columns and even columns in opposite directions. The shift is dR = (4
     * / viewWidth) * depthOffset * (1 - y)^2, so it is largest at texture y = 0 and zero at y = 1.
     * With a width of 1000 and depthOffset 2, dR is 0.008 at y = 0. Odd columns also add 2 *
     * depthShift - 1, which is 0 for the default 0.5.
     */
    final void setDepthShiftShader() {

        String dStepR = String.format(Locale.US, "%.20f", 4.0 / viewWidth);
        // ".0" turns the integer into a float literal, because GLSL ES does not convert ints to
        // floats implicitly in this expression.
        String dR = "(" + dStepR + " * " + depthOffset + ".0 * (1.0 - v_TexCoordinate.y) * (1.0 - v_TexCoordinate.y))";
        shaderSource = "#extension GL_OES_EGL_image_external : require\n" +
                "precision highp float;" +
                "uniform samplerExternalOES texture;" +
                "varying vec2 v_TexCoordinate;" +
                "void main () {" +
                "    vec2 p = vec2(floor(gl_FragCoord.x), floor(gl_FragCoord.y));" +
                "    if (mod(p.x, 2.0) != 0.0)" +
                "       gl_FragColor = texture2D(texture, vec2(v_TexCoordinate.x + " + (depthShift * 2.0 - 1.0) + " - " + dR + ", v_TexCoordinate.y));" +
                "    else" +
                "       gl_FragColor = texture2D(texture, vec2(v_TexCoordinate.x + " + dR + ", v_TexCoordinate.y));" +
                "}";
    }

    /**
     * Shows a single view of a side-by-side frame across the whole width. Each output column pair
     * samples two neighboring positions of one half, which stretches that half to full width.
     * Without swapEyes the right half is used (+0.5); with it, the left half.
     */
    final void setSideBySideFlatShader() {
        String sourceLeftVar = String.format(Locale.US, "%.20f", 1 / ((double) viewWidth));
        String sourceRightVar = String.format(Locale.US, "%.20f", 2 / ((double) viewWidth));
        if (!swapEyes) {
            shaderSource =
                    "#extension GL_OES_EGL_image_external : require\n" +
                            "precision highp float;" +
                            "uniform samplerExternalOES texture;" +
                            "varying vec2 v_TexCoordinate;" +
                            "void main () {" +
                            "    float w = v_TexCoordinate.x / " + sourceRightVar +
                            ";    float source = floor(w);" +
                            "    if(w - source > 0.5) {" +
                            "    gl_FragColor = texture2D(texture, vec2((source + 0.75) * " + sourceLeftVar + " + 0.5, v_TexCoordinate.y));" +
                            "    }else {" +
                            "    gl_FragColor = texture2D(texture, vec2((source + 0.25) * " + sourceLeftVar + " + 0.5, v_TexCoordinate.y));" +
                            "    }" +
                            "}";
        } else {
            shaderSource =
                    "#extension GL_OES_EGL_image_external : require\n" +
                            "precision highp float;" +
                            "uniform samplerExternalOES texture;" +
                            "varying vec2 v_TexCoordinate;" +
                            "void main () {" +
                            "    float w = v_TexCoordinate.x / " + sourceRightVar +
                            ";    float source = floor(w);" +
                            "    if(w - source > 0.5) {" +
                            "    gl_FragColor = texture2D(texture, vec2((source + 0.75) * " + sourceLeftVar + ", v_TexCoordinate.y));" +
                            "    }else {" +
                            "    gl_FragColor = texture2D(texture, vec2((source + 0.25) * " + sourceLeftVar + ", v_TexCoordinate.y));" +
                            "    }" +
                            "}";
        }
    }

    /**
     * Draws a fixed pattern with no video: in each pair of output columns the first is black and
     * the second white, the same split the side-by-side shaders use.
     */
    final void setMaskShader() {
        String sourceLeftVar = String.format(Locale.US, "%.20f", 1 / ((double) viewWidth));
        String sourceRightVar = String.format(Locale.US, "%.20f", 2 / ((double) viewWidth));
        shaderSource =
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision highp float;" +
                        "uniform samplerExternalOES texture;" +
                        "varying vec2 v_TexCoordinate;" +
                        "void main () {" +
                        "    float w = v_TexCoordinate.x / " + sourceRightVar +
                        ";    float source = floor(w);" +
                        "    if(w - source > 0.5) {" +
                        "gl_FragColor = vec4(1,1,1,1);" +
                        "    }else {" +
                        "gl_FragColor = vec4(0,0,0,1);" +
                        "    }" +
                        "}";
    }

    /**
     * Builds the renderer first, so the player can be attached when the renderer reports onReady.
     * It then opens the URI with a looping MediaPlayer, prepares it synchronously, fits the layout
     * to the video size and starts it unless paused. Finally it seeks to the saved position and
     * hands itself to the media controller. An open or prepare failure becomes a RuntimeException.
     */
    private void startMediaPlayer() {
        Log.e(DEBUG, "PLAY==========");
        glRenderer = new GlRenderer(this, textureView.getSurfaceTexture(),
                viewWidth, viewHeight);
        glRenderer.setPlayerEventListener(this);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, videoUri);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            updateVideoLayout(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            if (!paused) {
                mediaPlayer.start();
            }
            // The position is stored as a long but MediaPlayer takes an int of milliseconds.
            mediaPlayer.seekTo((int) lastPosition);
            Log.d(DEBUG, "SEEK TO = " + lastPosition);
            // From now on the media controller calls this activity's MediaPlayerControl methods,
            // which forward to mediaPlayer.
            mediaController.setMediaPlayer(this);
            mediaController.setEnabled(true);
        } catch (IOException e) {
            throw new RuntimeException("Could not open input video!");
        }
    }

    /**
     * Saves the current position and releases each player that exists, then nulls it. A second
     * call finds both null and does nothing, which matters because onPause and restartPlayback
     * both call this. If both players existed, the MediaPlayer's position would be the one kept.
     */
    private void releasePlayers() {
        // Dispose of players
        if (playerController != null) {
            lastPosition = playerController.getCurrentPosition();

            // We are stopping playback, lets remember last position
            SharedPreferences settings = getSharedPreferences(PREF_FILE, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("lastPosition", lastPosition);
            // commit writes synchronously, so the position is stored before the player is
            // released.
            editor.commit();
            playerController.release();
            playerController = null;
        }
        if (mediaPlayer != null) {
            lastPosition = mediaPlayer.getCurrentPosition();

            // We are stopping playback, lets remember last position
            SharedPreferences settings = getSharedPreferences(PREF_FILE, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("lastPosition", lastPosition);
            editor.commit();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // Creates a new MediaSource based on selected source type.
    private MediaSource createMediaSource() {
        // The user agent is built from the app and the label passed here, for the network-backed
        // sources.
        String userAgent = Util.getUserAgent(SurfaceActivity.this, "ExoPlayerDemo");
        MediaSource mediaSource;
        switch (playerType) {
            case 0:
                mediaSource = new DashMediaSource(SurfaceActivity.this, userAgent,
                        defaultVideoUri.toString(), new DrmCallback(drmKey, drmValue));
                break;
            case 1:
                mediaSource = new SsMediaSource(SurfaceActivity.this, userAgent,
                        defaultVideoUri.toString(), new SsDrmCallback());
                break;
            case 2:
                mediaSource = new HlsMediaSource(SurfaceActivity.this, userAgent,
                        defaultVideoUri.toString());
                break;
            case 3:
                mediaSource = new FileMediaSource(SurfaceActivity.this, userAgent,
                        videoUri);
                break;
            default: {
                // Any playerType outside 0..3 fails here, before a controller is created.
                throw new IllegalStateException("Unsupported type: " + playerType);
            }
        }
        return mediaSource;
    }

    /**
     * Returns true when it has just asked for storage permission, which tells the caller not to
     * start playback now. It returns false when no permission is needed. Request code 0 identifies
     * the request.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissions() {
        if (!needsStoragePermission(videoUri)) {
            return false;
        }
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        return true;
    }

    /**
     * Hiding takes the media controller and both option bars down together. Showing restarts the
     * 3000 ms auto-hide timer by removing any pending hide before posting a new one.
     */
    private void toggleControls() {
        if (mediaController.isShowing()) {
            mediaController.hide();
            options3DLayout.setVisibility(View.GONE);
            options2Layout.setVisibility(View.GONE);
        } else {
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 3000);
            showControls();
        }
    }

    void showControls() {
        if (mediaController != null) {
            // A timeout of 0 keeps the controller up until it is hidden explicitly; the posted
            // runnable does that.
            mediaController.show(0);
            if (hasUi) {
                options3DLayout.setVisibility(View.VISIBLE);
                options2Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Versions above Honeycomb and below KitKat can only hide the navigation bar. KitKat and later
     * use sticky immersive mode and make both system bars translucent.
     */
    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Current stream step over its maximum; for example, 8 of 15 gives 0.533.
     */
    final double getVolumeLevel() {
        int volumeSetting = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return (double) currentVolume / (double) volumeSetting;
    }

    /**
     * Scales with a matrix to the target size, then copies the result through
     * copyBitmapViaTempFile, which recycles the scaled bitmap. The input is recycled too, so
     * neither may be used afterwards. The result is null if the temp-file copy fails. For example,
     * 1920x1080 to 480x270 scales both axes by 0.25.
     */
    public Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleW = ((float) newWidth) / width;
        float scaleH = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        Bitmap recycledBitmap = copyBitmapViaTempFile(this, scaledBitmap);
        bm.recycle();
        scaledBitmap.recycle();
        return recycledBitmap;
    }

    /**
     * Renderer callback. It wraps the renderer's SurfaceTexture in a Surface for whichever player
     * exists, so that player decodes into the GL pipeline. Only the controller takes its play
     * state here; the MediaPlayer's start was already decided in startMediaPlayer.
     */
    @Override
    public void onReady() {
        Log.e(DEBUG, "READY~~~");
        if (playerController != null) {
            playerController.setSurface(new Surface(glRenderer.getSurfaceTexture()));
            if (paused) {
                playerController.setPlayWhenReady(false);
            } else {
                playerController.setPlayWhenReady(true);
            }
        } else if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(glRenderer.getSurfaceTexture()));
        }
    }

    /**
     * Refits the layout to the new size; rotation and pixel ratio are not used.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int rotation, float pixelWidthHeightRation) {
        Log.e(DEBUG, "Video size = " + width + " x " + height);
        updateVideoLayout(width, height);
    }

    /**
     * Turns DRM failures and decoder-initialization failures into a toast message; other
     * exceptions show nothing. Every error sets needsPrepare, so the next initController prepares
     * again.
     */
    @Override
    public void onError(Exception e) {
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            UnsupportedDrmException drmError = (UnsupportedDrmException) e;
            // Below Jelly Bean MR2 every DRM failure is reported as unsupported; above it, the
            // reason picks between unsupported scheme and unknown.
            errorString = getString(Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? R.string.error_drm_not_supported
                    : (drmError.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                            ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown));
        } else if (e instanceof ExoPlaybackException && e.getCause() instanceof DecoderInitializationException) {
            DecoderInitializationException decoderInitializationException = (DecoderInitializationException) e.getCause();
            // A null codecInfo means no decoder could be instantiated at all, so the cause and the
            // secure requirement choose the message. Otherwise the decoder found is named.
            if (decoderInitializationException.codecInfo == null) {
                if (decoderInitializationException.getCause() instanceof DecoderQueryException) {
                    errorString = getString(R.string.error_querying_decoders);
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString = getString(R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType);
                } else {
                    errorString = getString(R.string.error_no_decoder,
                            decoderInitializationException.mimeType);
                }
            } else {
                errorString = getString(R.string.error_instantiating_decoder,
                        decoderInitializationException.codecInfo.name);
            }
        }

        if (errorString != null) {
            Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        needsPrepare = true;
    }

    @Override
    public void onMetadata(List metadataList) {
        // The list arrives untyped and is cast to ID3 frames; each frame is logged by its kind,
        // with a generic line for other kinds.
        for (Id3Frame metadata : (List<Id3Frame>) metadataList) {
            if (metadata instanceof TextInformationFrame) {
                TextInformationFrame textInformationFrame = (TextInformationFrame) metadata;
                Log.i("PlayerActivity", String.format(
                        "ID3 TimedMetadata %s: description=%s, value=%s", textInformationFrame.id,
                        textInformationFrame.description, textInformationFrame.value));
            } else if (metadata instanceof PrivFrame) {
                PrivFrame commentFrame = (PrivFrame) metadata;
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: owner=%s",
                        commentFrame.id, commentFrame.owner));
            } else if (metadata instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) metadata;
                Log.i("PlayerActivity", String.format(
                        "ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        geobFrame.id, geobFrame.mimeType, geobFrame.filename, geobFrame.description));
            } else {
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s", metadata.id));
            }
        }
    }

    /**
     * Maps the numeric state to a label; on state 5 the controller is sought back to the start.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
            case 1:
                text += "idle";
                break;
            case 2:
                text += "preparing";
                break;
            case 3:
                text += "buffering";
                break;
            case 4:
                text += "ready";
                break;
            case 5:
                text += "ended";
                playerController.seekTo(0L);
                break;
            default:
                text += "unknown";
                break;
        }
    }

    /**
     * Renderer callback that ends the wait loop in restartPlayback.
     */
    @Override
    public void onFinished() {
        Log.e(DEBUG, "FINISHED~~~");
        playbackFinished = true;
    }

    // MediaPlayerControl Methods

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * The MediaPlayerControl methods serve the media controller only after startMediaPlayer
     * attaches this activity. The getters report 0 while no MediaPlayer exists.
     */
    @Override
    public int getAudioSessionId() {
        return mediaPlayer == null ? 0 : mediaPlayer.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer == null ? true : mediaPlayer.isPlaying();
    }

    /**
     * pause, seekTo and start use mediaPlayer directly, so they need it to be non-null.
     */
    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    /**
     * Restores the renderer's static shader to a plain pass-through of the video texture, so the
     * next player starts flat. It also sets startFresh so the next video starts at 0.
     */
    @Override
    public void onBackPressed() {
        Log.d("TEST", "BACK PRESSED");
        GlRenderer.setShader("#extension GL_OES_EGL_image_external : require\n" +
                "precision highp float;" +
                "uniform samplerExternalOES texture;" +
                "varying vec2 v_TexCoordinate;" +
                "void main () {" +
                "    vec4 color = texture2D(texture, v_TexCoordinate);" +
                "    gl_FragColor = color;" +
                "}");
        startFresh = true;
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // When ScreenReceiver reports the screen off, every later step is skipped. onResume then
        // sets the flag back and returns, and with textureView still null later resumes do not
        // restart playback.
        super.onCreate(savedInstanceState);

        if (ScreenReceiver.screenOn == false) {
            return;
        }

        sdkVersion = Build.VERSION.SDK_INT;

        // The title feature has to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enableImmersiveMode();
        setContentView(R.layout.main);

        brightnessVolToast = (RelativeLayout) findViewById(R.id.br_vol_toast);
        brightnessVolMessage = (TextView) findViewById(R.id.br_vol_message);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(this, this);
        options3DLayout = (LinearLayout) findViewById(R.id._3d_options);
        options2Layout = (LinearLayout) findViewById(R.id.options2);
        hideControlsRunnable = new HideControlsRunnable(this);
        autoToggleRunnable = new AutoToggleRunnable(this);

        View rootView = findViewById(R.id.root);
        rootView.setOnTouchListener(new TouchListener(this));

        rootView.setOnKeyListener(new KeyListener(this));
        mediaController = new KeyAwareMediaController(this);
        mediaController.setAnchorView(rootView);

        // Configure the render view
        textureView = (TextureView) findViewById(R.id.surface);

        depthSeekBar = (SeekBar) findViewById(R.id.depthBar);
        twoDTo3DSeekBar = (SeekBar) findViewById(R.id.bar2dto3d);
        // The depth bar runs from 0 to 10 starting at 5, and the 2D-to-3D bar from 0 to 5 starting
        // at 0.
        depthSeekBar.setMax(10);
        twoDTo3DSeekBar.setMax(5);
        depthSeekBar.setProgress(5);
        twoDTo3DSeekBar.setProgress(0);
        twoDTo3DSeekBar.setOnSeekBarChangeListener(new TwoDTo3DSeekBarListener(this));
        depthSeekBar.setOnSeekBarChangeListener(new DepthSeekBarListener(this));
        backButton = (ImageButton) findViewById(R.id.backBtn);
        brightnessButton = (ImageButton) findViewById(R.id.brightness);
        backButton.setOnClickListener(new BackClickListener(this));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // An explicit starting brightness gives adjustBrightness a real value to add to, instead
        // of the window's default override of -1.
        lp.screenBrightness = 0.6f;
        getWindow().setAttributes(lp);
        brightnessButton.setOnClickListener(new BrightnessClickListener(this));
        switch3DButton = (ImageButton) findViewById(R.id.switch3D);
        switch2DButton = (ImageButton) findViewById(R.id.switch2D);
        switchLRButton = (ImageButton) findViewById(R.id.switchLR);
        switchLRButton.setOnClickListener(new SwitchLRClickListener(this));
        switch3DButton.setOnClickListener(new Switch3DClickListener(this));
        switch2DButton.setOnClickListener(new Switch2DClickListener(this));
        check3DButton = (ImageButton) findViewById(R.id.check3D);
        check3DButton.setOnClickListener(new Check3DClickListener(this));
        snapshotButton = (ImageButton) findViewById(R.id.camera);
        snapshotButton.setOnClickListener(new SnapshotListener(this));
        favoriteButton = (ImageButton) findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(new FavoriteListener(this));

        // Playback starts from onSurfaceTextureAvailable, so the listener goes on after every view
        // it touches is set up.
        textureView.setSurfaceTextureListener(this);

        Intent i = getIntent();

        // The "filePath" extra must be present; parsing and slicing it below would fail on null.
        filePath = i.getStringExtra("filePath");
        auto3D = i.getBooleanExtra("auto3D", true);
        videoTitle = i.getStringExtra("videoTitle");
        hasUi = i.getBooleanExtra("hasUI", true);

        videoUri = Uri.parse(filePath);

        // The extension is the text after the last dot, or the whole path if there is none. For
        // "/x/a.AVI" it is "AVI", which lowercases to "avi" and selects the MediaPlayer.
        String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
        fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

        if (ext.toLowerCase().equals("avi")) {
            // Use video player
            playerMode = 1;
        } else {
            playerMode = 0;
        }

        Log.d("TEST", "OnCreate Called");

        // Register screen receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        // The receiver is unregistered in onDestroy; it stays null when onCreate returns early,
        // hence the check there.
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        Log.d("TEST", "OnDestroy called");
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Releasing here also saves the position a final time.
        releasePlayers();
        super.onDestroy();
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
            final float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    protected void onPause() {
        Log.e(DEBUG, "PAUSE==========");
        super.onPause();
        // The players are released with the renderer, so nothing plays in the background; they
        // keep their position, and restartPlayback starts them again on resume.
        releasePlayers();
        if (glRenderer != null) {
            glRenderer.pause();
        }
    }

    @Override
    protected void onResume() {
        Log.e(DEBUG, "RESUME==========");
        super.onResume();
        if (ScreenReceiver.screenOn == false) {
            ScreenReceiver.screenOn = true;
            return;
        }
        if (textureView != null) {
            enableImmersiveMode();
            restartPlayback();
        }
    }

    /**
     * Treats a scroll as vertical when |distanceX / distanceY| < 0.3. The left half of the screen
     * adjusts volume and the right half brightness. Distance is last position minus current, so
     * dragging up gives a positive change: 40 px up at density 2 is 20 dp, which adds 0.05 to
     * volume or 0.1 to brightness. A move with distanceY 0 gives infinity or NaN, which fails the
     * test.
     */
    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
            final float distanceY) {

        Log.d("DEBUG", "On Scroll: event = " + e1.getRawX() / getResources().getDisplayMetrics().widthPixels);
        if (Math.abs(distanceX / distanceY) < 0.3) {

            Log.d("DEBUG", "On Scroll: Px " + pxToDp(distanceY));
            brightnessVolToast.setVisibility(View.VISIBLE);

            if (e1.getRawX() / getResources().getDisplayMetrics().widthPixels < 0.5) {
                adjustVolume(pxToDp(distanceY) * 0.0025);
            } else {
                adjustBrightness(pxToDp(distanceY) * 0.005);
            }
        } else {
            Log.d("DEBUG", "On Scroll: NOT OK");
        }
        return true;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {

        toggleControls();
        return true;
    }

    /**
     * Records the surface size, which the renderer and the shaders use. It returns if a controller
     * already exists or the screen is off, and otherwise, once permission is not needed, picks the
     * start position, sets the 3D mode and starts the player for playerMode.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        viewWidth = width;
        viewHeight = height;
        Log.e(DEBUG, "SURFACE W : " + width + " H : " + height);
        surfaceReady = true;

        if (playerController != null) {
            return;
        } else if (!ScreenReceiver.screenOn) {
            return;
        }

        if (!checkPermissions()) {

            lastPosition = 0;

            if (!startFresh) {
                // Get saved position
                SharedPreferences settings = getSharedPreferences(PREF_FILE, 0);
                lastPosition = settings.getLong("lastPosition", 0);
            }
            startFresh = false;

            if (!auto3D) {
                switch3DButton.setImageResource(R.drawable.mode3d_);
            } else if (ImageViewTestActivity.isSideBySide(getVideoFrame(videoUri))) {
                switch3DButton.setImageResource(R.drawable.mode3d);
                sideBySide = true;
                switch3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
                setSideBySideShader();
                GlRenderer.setShader(shaderSource);
            } else {
                switch3DButton.setImageResource(R.drawable.mode_o);
                switch3DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
            }

            if (playerMode == 0) {
                initController(true);
            } else {
                startMediaPlayer();
            }
        }
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself when the view's
     * surface is destroyed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(DEBUG, "Surface texture size changed w: " + width + ", h: " + height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Enable immersive mode for latest API
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus on KitKat or later. It also adds the
        // fullscreen and stable-layout flags that enableImmersiveMode does not set.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
