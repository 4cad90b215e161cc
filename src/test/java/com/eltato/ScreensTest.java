/*
 * Drives three screens through Robolectric: the bug-report form, the information screen and the
 * picture screen. Each test clicks buttons, then checks which activity a click starts, the extras
 * it carries, and whether the screen finishes. Every test builds its own activity with
 * setupActivity, so no state passes between tests. The activity's shadow records each started
 * intent, and getNextStartedActivity hands them back in order.
 */
package com.eltato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.genesis3d.atom3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    /**
     * The send button is pressed twice. The first press comes before any app can take a mailto
     * intent; the second comes after a compose activity with a matching filter is registered in
     * the shadow package manager.
     */
    @Test
    public void bugReportMailsBothAddressesWhenAMailAppIsThere()
    {
        BugActivity activity = Robolectric.setupActivity(BugActivity.class);
        activity.nameField.setText("Ann");
        activity.subjectField.setText("Crash");
        activity.questionField.setText("It stops.");
        activity.findViewById(R.id.btn_bug_send).performClick();
        // With nothing able to resolve the intent, the click must start no activity, so the shadow
        // has no intent to return.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        // An implicit SENDTO intent with data "mailto:" resolves to this component only if the
        // filter has both the default category and the mailto scheme.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        activity.findViewById(R.id.btn_bug_send).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertArrayEquals(BugActivity.emailAddresses, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the name field, a hyphen, and then the subject field.
        assertEquals("Ann-Crash", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text extra is read as a CharSequence, so the check passes whether a String or a
        // styled text was put.
        assertEquals("It stops.", sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // Cancel closes the form and does not send anything.
        activity.findViewById(R.id.btn_bug_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The version button shows versionInfoLayout. A click on that layout sets it to GONE, not
     * INVISIBLE.
     */
    @Test
    public void informationShowsVersionLicenseAndBugReport()
    {
        InformationActivity activity = Robolectric.setupActivity(InformationActivity.class);
        activity.findViewById(R.id.btn_version).performClick();
        assertEquals(View.VISIBLE, activity.versionInfoLayout.getVisibility());
        activity.versionInfoLayout.performClick();
        assertEquals(View.GONE, activity.versionInfoLayout.getVisibility());

        activity.findViewById(R.id.btn_license).performClick();
        Intent license = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), license.getComponent().getClassName());
        // The license intent taken from the shadow starts a fresh InfoActivity, so the screen is
        // checked as it would really be launched.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, license).setup().get();
        assertEquals(info.getString(R.string.license_text), info.licenseView.getText().toString());

        activity.findViewById(R.id.btn_bug).performClick();
        assertEquals(BugActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The screen lays out its seven image buttons in onCreate, so their sizes can be read right
     * after setup.
     */
    @Test
    public void pictureScreenSizesItsButtonsAndGoesBack()
    {
        PicActivity activity = Robolectric.setupActivity(PicActivity.class);
        int[] ids = {R.id.ib_pic_3d, R.id.ib_pic_wide3d, R.id.ib_pic_2dto3d, R.id.ib_pic_zoomout,
                R.id.ib_pic_zoomin, R.id.ib_brightness, R.id.ib_prev};
        for (int id : ids)
        {
            // Both sides of each button are a tenth of the screen width, so the buttons are
            // square. With integer division, a width of 480 gives 48.
            assertEquals(activity.screenWidth / 10, activity.findViewById(id).getLayoutParams().width);
            assertEquals(activity.screenWidth / 10, activity.findViewById(id).getLayoutParams().height);
        }
        activity.findViewById(R.id.ib_pic_zoomin).performClick();
        // Zoom-in acts within the screen and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.ib_prev).performClick();
        // Back starts MainActivity explicitly and also finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
