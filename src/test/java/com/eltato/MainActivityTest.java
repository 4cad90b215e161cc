package com.eltato;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageButton;

import com.genesis3d.atom3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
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
}
