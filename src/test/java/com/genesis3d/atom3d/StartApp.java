package com.genesis3d.atom3d;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltato.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here: the launcher MainActivity, then prints the visible
 * views of the screen it shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent)
    {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String id = view.getId() > 0 && view.getResources() != null ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
