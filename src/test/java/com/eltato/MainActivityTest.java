package com.eltato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.genesis3d.atom3d.R;
import com.selnetix.filemanager.folders.FolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private static Bitmap shown(MainActivity activity)
    {
        return ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
    }

    @Test
    public void startsWithEightButtonsATenthOfTheScreenWide()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] ids = {R.id.ib_alignment, R.id.ib_3dpic, R.id.ib_download, R.id.ib_youtube,
                R.id.ib_letv, R.id.ib_2dto3d, R.id.ib_msg, R.id.ib_info};
        for (int id : ids)
        {
            ImageButton button = (ImageButton) activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(activity.screenWidth / 10, button.getLayoutParams().width);
            assertEquals(activity.screenWidth / 10, button.getLayoutParams().height);
        }
    }

    @Test
    public void showsTheInterleavedLogoAndTogglesTheAlignmentPattern()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Bitmap logo = shown(activity);
        int w = activity.mainImage.getMeasuredWidth();
        assertEquals(w, logo.getWidth());
        assertEquals(activity.mainImage.getMeasuredHeight(), logo.getHeight());
        Bitmap scaled = activity.scaleBitmap(activity.loadAssetBitmap("3d_logo.jpg"), w, logo.getHeight());
        int y = logo.getHeight() / 2;
        for (int x = 0; x < w / 2; x += 7)
        {
            assertEquals(scaled.getPixel(x, y), logo.getPixel(2 * x, y));
            assertEquals(scaled.getPixel(x + w / 2, y), logo.getPixel(2 * x + 1, y));
        }

        activity.findViewById(R.id.ib_alignment).performClick();
        Bitmap pattern = shown(activity);
        assertEquals(w, pattern.getWidth());
        assertEquals(Color.WHITE, pattern.getPixel(0, 0));
        assertEquals(Color.BLACK, pattern.getPixel(1, 0));
        assertEquals(Color.WHITE, pattern.getPixel(2, y));

        activity.findViewById(R.id.ib_alignment).performClick();
        assertNotEquals(pattern, shown(activity));
        assertEquals(logo.getPixel(w / 4, y), shown(activity).getPixel(w / 4, y));
    }

    @Test
    public void aTapHidesAndShowsTheButtonBar()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.relativeLayout_main).performClick();
        assertEquals(View.GONE, activity.buttonBar.getVisibility());
        activity.findViewById(R.id.relativeLayout_main).performClick();
        assertEquals(View.VISIBLE, activity.buttonBar.getVisibility());
    }

    @Test
    public void buttonsStartTheirScreens()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Object[][] targets = {{R.id.ib_3dpic, FolderActivity.class}, {R.id.ib_download, DownloadActivity.class},
                {R.id.ib_youtube, YoutubeActivity.class}, {R.id.ib_letv, OnlineVideoActivity.class},
                {R.id.ib_msg, BugActivity.class}, {R.id.ib_info, InformationActivity.class}};
        for (Object[] target : targets)
        {
            activity.findViewById((Integer) target[0]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) target[1]).getName(), started.getComponent().getClassName());
            if (target[1] == FolderActivity.class)
                assertEquals("", started.getStringExtra("home_dir"));
        }
        activity.findViewById(R.id.ib_2dto3d).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
