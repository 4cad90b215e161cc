/*
 * Drives the picture viewer with PNG files written through ImageIO into emulated external storage.
 * Each file is opened by a filePath extra, and the main looper is idled so loading finishes.
 * Helpers read the shown bitmap, the resource a button image came from and a view's colour
 * background, and they build touch gestures. later() moves the clock past the viewer's 500 ms
 * click lock, which each control press in a row needs. The tests cover 3D detection, the mode
 * buttons, brightness, favorites, swiping to neighbouring files and the auto-hiding controls.
 */
package it.sephiroth.android.library.imagezoom.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.genesis3d.atom3d.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTestActivityTest
{
    /** A side-by-side picture has two like halves, the right one shifted a little as by parallax; otherwise the right half is white. */
    static File picture(String name, int w, int h, boolean sideBySide) throws Exception
    {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
            {
                // With w 320 the half width is 160. x 10 gives hx 10 and red 15, while x 170 gives
                // hx 13 and red 20. At x 319, hx 162 would give red 258, so Math.min caps it at
                // 255.
                int hx = x % (w / 2) + (x < w / 2 ? 0 : 3);
                image.setRGB(x, y, sideBySide || x < w / 2 ? Color.rgb(Math.min(255, hx * 255 / (w / 2)), y * 255 / h, 90) : Color.WHITE);
            }
        // The file goes to the storage root, and a repeated name overwrites the earlier file.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    static ImageViewTestActivity open(File file)
    {
        ImageViewTestActivity activity = Robolectric.buildActivity(ImageViewTestActivity.class,
                new Intent().putExtra("filePath", file.getAbsolutePath())).setup().get();
        // Idling runs the load work that setup posted, so the picture is on screen when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Bitmap shown(ImageViewTestActivity activity)
    {
        // This assumes the view holds a FastBitmapDrawable; it is used only after a load has
        // succeeded.
        return ((FastBitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    static int image(ImageButton button)
    {
        // The Robolectric drawable shadow records which resource id the drawable was inflated
        // from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    static int background(View view)
    {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static MotionEvent event(long downTime, int action, float x, float y)
    {
        // All events of one gesture share downTime, and the meta state is 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Ends a drag on the vertical bar, as a finger lifted from it. */
    static void release(SeekBar bar)
    {
        // The lift point lies inside the bar. An up event alone is enough to end the drag.
        bar.dispatchTouchEvent(event(SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5));
    }

    /** Moves a finger over the picture through the given points, 10 ms apart. */
    static void drag(ImageViewTestActivity activity, boolean lift, float... points)
    {
        // Each move is preceded by 10 ms of clock, so speeds are finite. With lift false the
        // gesture stays open, so state can be checked mid-drag.
        long down = SystemClock.uptimeMillis();
        activity.imageView.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, points[0], points[1]));
        for (int i = 2; i < points.length; i += 2)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            activity.imageView.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, points[i], points[i + 1]));
        }
        if (lift)
            activity.imageView.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]));
    }

    /** Lets the 500 ms click lock after a load pass. */
    static void later()
    {
        // 600 ms is past the 500 ms lock, with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void sideBySidePictureLoadsIn3DAndOthersIn2D() throws Exception
    {
        File file = picture("sbs.png", 320, 180, true);
        Bitmap source = BitmapFactory.decodeFile(file.getPath());
        ImageViewTestActivity activity = open(file);
        // The two halves match apart from the small shift, so the picture is detected as side by
        // side.
        assertTrue(activity.is3DMode);
        assertEquals(R.drawable.mode3d, image(activity.switch3DButton));
        assertEquals(Color.TRANSPARENT, background(activity.switch3DButton));
        Bitmap frame = shown(activity);
        // The frame fills the screen width and keeps the aspect ratio, so a width of 480 gives a
        // height of 270.
        assertEquals(activity.imageView.getMeasuredWidth(), activity.screenWidth);
        assertEquals(activity.screenWidth, frame.getWidth());
        assertEquals(activity.screenWidth * 180 / 320, frame.getHeight());
        // Columns interleave. Frame column 2x comes from left-half column x, and 2x+1 from
        // right-half column x+160. Every 13th column is sampled.
        for (int x = 0; x < 160; x += 13)
        {
            assertEquals(source.getPixel(x, 50), frame.getPixel(2 * x, 50));
            assertEquals(source.getPixel(x + 160, 50), frame.getPixel(2 * x + 1, 50));
        }

        ImageViewTestActivity flat = open(picture("flat.png", 300, 200, false));
        assertFalse(flat.is3DMode);
        assertEquals(R.drawable.mode_o, image(flat.switch3DButton));
        // A flat picture shows the mode_o icon on a red background.
        assertEquals(Color.RED, background(flat.switch3DButton));
        assertEquals(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN, flat.imageView.getDisplayType());
        assertEquals(300, shown(flat).getWidth());
        // A name with a space and a hash sign still loads.
        assertEquals(200, shown(open(picture("trip #2.png", 200, 100, false))).getWidth());

        // A file that does not exist leaves the view with no drawable.
        ImageViewTestActivity none = open(new File(Environment.getExternalStorageDirectory(), "missing.png"));
        assertEquals(null, none.imageView.getDrawable());

        // With no room for the temp copy the single frame cannot be made, and the screen says so.
        File cache = activity.getCacheDir();
        // The cache is emptied first so the folder itself can be deleted. createNewFile then puts
        // a plain file at its path.
        for (File cached : cache.listFiles())
            cached.delete();
        cache.delete();
        cache.createNewFile();
        later();
        activity.switch2DButton.performClick();
        assertEquals("Failed to load the image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.imageView.getDrawable());
    }

    @Test
    public void modeButtonsSwitchTheFrame() throws Exception
    {
        File file = picture("sbs.png", 320, 180, true);
        Bitmap source = BitmapFactory.decodeFile(file.getPath());
        ImageViewTestActivity activity = open(file);
        Bitmap loaded = shown(activity);
        // This press falls within the lock after loading, so it is ignored and the bitmap stays
        // the same.
        activity.switch3DButton.performClick();
        assertSame(loaded, shown(activity));
        later();
        activity.switch3DButton.performClick();
        assertFalse(activity.is3DMode);
        assertEquals(Color.RED, background(activity.switch3DButton));
        // 2D shows the whole source at 320 columns.
        assertEquals(320, shown(activity).getWidth());
        later();
        activity.switch3DButton.performClick();
        assertTrue(activity.is3DMode);

        later();
        activity.switch2DButton.performClick();
        assertTrue(activity.use2DMode);
        Bitmap single = shown(activity);
        // A 16:9 picture keeps its width: each pixel of the right half fills two columns.
        assertEquals(320, single.getWidth());
        // Source column 170 is right-half column 10, doubled into frame columns 20 and 21.
        assertEquals(source.getPixel(170, 40), single.getPixel(20, 40));
        assertEquals(source.getPixel(170, 40), single.getPixel(21, 40));
        later();
        activity.switchLRButton.performClick();
        assertTrue(activity.swapEyes);
        // After the swap, the left half feeds the frame, so left column 10 lands at column 21.
        assertEquals(source.getPixel(10, 40), shown(activity).getPixel(21, 40));
        later();
        activity.switch2DButton.performClick();
        assertFalse(activity.use2DMode);

        later();
        activity.check3DButton.performClick();
        assertTrue(activity.check3DEnabled);
        Bitmap pattern = shown(activity);
        // The check pattern alternates white and black columns. Seven seconds later it turns
        // itself off.
        assertEquals(Color.WHITE, pattern.getPixel(0, 5));
        assertEquals(Color.BLACK, pattern.getPixel(1, 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(activity.check3DEnabled);

        later();
        activity.switch3DLargeButton.performClick();
        // The large-mode button toggles zoomFactor between 2 and 1.
        assertEquals(2, activity.zoomFactor);
        later();
        activity.switch3DLargeButton.performClick();
        assertEquals(1, activity.zoomFactor);

        later();
        SeekBar twoDTo3D = (SeekBar) activity.findViewById(R.id.bar2dto3d);
        twoDTo3D.setProgress(3);
        release(twoDTo3D);
        // The bar's value is applied only when the finger lifts.
        assertEquals(3, activity.depthOffset);
        SeekBar depth = (SeekBar) activity.findViewById(R.id.depthBar);
        depth.setProgress(8);
        release(depth);
        // Depth progress 8 gives a shiftRatio of 0.503. The reload makes a new bitmap, so the
        // check pattern is no longer shown.
        assertEquals(0.503, activity.shiftRatio, 1e-9);
        assertNotSame(pattern, shown(activity));
        // Within 500 ms of that reload a release puts the bar back.
        twoDTo3D.setProgress(5);
        release(twoDTo3D);
        // This release comes within the lock, so the bar returns to its applied value of 3.
        assertEquals(3, twoDTo3D.getProgress());
    }

    @Test
    public void brightnessFollowsTheButtonAndVerticalScrolls() throws Exception
    {
        ImageViewTestActivity activity = open(picture("flat.png", 300, 200, false));
        // Each press steps brightness by 0.2 and reverses direction at 1 and at 0, as this
        // sequence shows.
        float[] expected = {0.8f, 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f, 0.2f};
        for (float brightness : expected)
        {
            activity.brightnessButton.performClick();
            assertEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0.001);
        }

        // An upward drag of 100 px, with no lift, raises brightness and shows the overlay while
        // the finger is still down.
        drag(activity, false, 150, 300, 150, 280, 150, 200);
        assertEquals(View.VISIBLE, activity.brightnessToastLayout.getVisibility());
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);
        TextView message = (TextView) activity.findViewById(R.id.br_vol_message);
        // The second line of the message is the brightness as a rounded percentage.
        assertEquals(Math.round(activity.getWindow().getAttributes().screenBrightness * 100) + " %", message.getText().toString().split("\n")[1]);
        // Lifting the finger hides the overlay.
        activity.imageView.dispatchTouchEvent(event(SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 150, 200));
        assertEquals(View.GONE, activity.brightnessToastLayout.getVisibility());
    }

    @Test
    public void favoriteSavesThePathUnderAFreeName() throws Exception
    {
        File file = picture("flat.png", 300, 200, false);
        File favorites = new File(Environment.getExternalStorageDirectory(), "Atom3D/Favorites");
        ImageViewTestActivity activity = open(file);
        // A file where the folder should be: nothing is saved, and no toast says it was.
        favorites.getParentFile().mkdirs();
        favorites.createNewFile();
        activity.favoriteButton.performClick();
        // No toast is shown, because the favorites folder could not be made.
        assertEquals(0, ShadowToast.shownToastCount());
        favorites.delete();
        activity.favoriteButton.performClick();
        assertEquals("已加到我的最愛", ShadowToast.getTextOfLatestToast());
        // A second save does not overwrite the first. It appends _1 after the full file name, and
        // each entry holds the absolute path.
        activity.favoriteButton.performClick();
        assertEquals(file.getAbsolutePath(), new String(Files.readAllBytes(new File(favorites, "flat.png.atom3d_fav").toPath())));
        assertEquals(file.getAbsolutePath(), new String(Files.readAllBytes(new File(favorites, "flat.png_1.atom3d_fav").toPath())));
    }

    @Test
    public void swipesShowTheNeighbouringPictures() throws Exception
    {
        File first = picture("a.png", 300, 200, false);
        File folder = new File(Environment.getExternalStorageDirectory(), "folder");
        folder.mkdirs();
        File second = picture("b.png", 200, 200, false);
        File gone = new File(folder, "gone.png");
        // The list holds a folder and a missing file among the pictures. The swipe from the first
        // picture lands on b.png, passing over the folder.
        ImageViewTestActivity.setImageFiles(new File[]{first, folder, second, gone});
        ImageViewTestActivity activity = open(first);
        // A lifted drag from x 300 to x 20 swipes left to the next file.
        drag(activity, true, 300, 200, 200, 200, 100, 200, 20, 200);
        assertEquals(second.getAbsolutePath(), activity.currentFilePath);
        assertEquals(200, shown(activity).getWidth());
        later();
        // A file that cannot be decoded leaves the view empty, not holding the recycled picture.
        drag(activity, true, 300, 200, 200, 200, 100, 200, 20, 200);
        assertEquals(gone.getAbsolutePath(), activity.currentFilePath);
        assertEquals(null, activity.imageView.getDrawable());
        later();
        drag(activity, true, 300, 200, 200, 200, 100, 200, 20, 200);
        // A left swipe from the last entry wraps to the first.
        assertEquals(first.getAbsolutePath(), activity.currentFilePath);
        later();
        // A right swipe from the first entry wraps to the last, the missing file.
        drag(activity, true, 20, 200, 100, 200, 200, 200, 300, 200);
        assertEquals(gone.getAbsolutePath(), activity.currentFilePath);
    }

    @Test
    public void aTapShowsTheControlsUntilTheyHideAgainAndBackCloses() throws Exception
    {
        ImageViewTestActivity activity = open(picture("flat.png", 300, 200, false));
        assertEquals(View.GONE, activity.optionsLayout.getVisibility());
        // A single point with a lift is a tap. The controls appear within 400 ms and hide again
        // after three seconds more.
        drag(activity, true, 150, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, activity.optionsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.options2Layout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.optionsLayout.getVisibility());
        assertEquals(View.GONE, activity.options2Layout.getVisibility());

        // The back button finishes the viewer.
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
