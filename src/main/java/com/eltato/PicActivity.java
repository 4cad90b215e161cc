/*
 * Picture screen with seven image buttons. onCreate only hides the title and status bars and
 * inflates the layout. onResume measures the display, looks up every button, makes each a square
 * one tenth of the screen width and attaches a listener object constructed with this activity. The
 * button fields therefore stay null until the first onResume.
 */
package com.eltato;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.genesis3d.atom3d.R;

public class PicActivity extends Activity
{
    private ImageButton pic3dButton, wide3dButton, to3dButton, zoomOutButton, zoomInButton, brightnessButton, prevButton;
    /**
     * Package-visible display and button sizes, refreshed on every onResume.
     */
    int screenWidth, screenHeight;
    private int baseWidth, baseHeight;
    int buttonWidth, buttonHeight;

    private void initButtons()
    {
        pic3dButton = (ImageButton) findViewById(R.id.ib_pic_3d);
        wide3dButton = (ImageButton) findViewById(R.id.ib_pic_wide3d);
        to3dButton = (ImageButton) findViewById(R.id.ib_pic_2dto3d);
        zoomOutButton = (ImageButton) findViewById(R.id.ib_pic_zoomout);
        zoomInButton = (ImageButton) findViewById(R.id.ib_pic_zoomin);
        brightnessButton = (ImageButton) findViewById(R.id.ib_brightness);
        prevButton = (ImageButton) findViewById(R.id.ib_prev);

        sizeImage(pic3dButton, buttonWidth, buttonHeight);
        sizeImage(wide3dButton, buttonWidth, buttonHeight);
        sizeImage(to3dButton, buttonWidth, buttonHeight);
        sizeImage(zoomOutButton, buttonWidth, buttonHeight);
        sizeImage(zoomInButton, buttonWidth, buttonHeight);
        sizeImage(brightnessButton, buttonWidth, buttonHeight);
        sizeImage(prevButton, buttonWidth, buttonHeight);
    }

    /**
     * Replaces the size in the view's layout params; FIT_XY stretches the image to fill that size
     * without keeping its aspect ratio.
     */
    private void sizeImage(ImageView imageView, int Width, int Height)
    {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = Width;
        layoutParams.height = Height;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ScaleType.FIT_XY);
    }

    private void readScreenSize()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel metrics of the default display, with width and height following the current
        // rotation.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        Log.e("3D PicActivity", "screenWidth X screenHeight = " + screenWidth + " X " + screenHeight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_3dpic);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        readScreenSize();
        baseWidth = screenWidth;
        // Height copies the width, so a 720-pixel-wide display gives 72 by 72 buttons.
        baseHeight = baseWidth;

        buttonWidth = baseWidth / 10;
        buttonHeight = baseHeight / 10;

        // Needs the sizes above, so it stays after them; the listener calls below rely on the
        // lookups it performs.
        initButtons();

        pic3dButton.setOnClickListener(new Pic3dClickListener(this));
        wide3dButton.setOnClickListener(new PicWide3dClickListener(this));
        to3dButton.setOnClickListener(new Pic2dTo3dClickListener(this));
        zoomOutButton.setOnClickListener(new PicZoomOutClickListener(this));
        zoomInButton.setOnClickListener(new PicZoomInClickListener(this));
        brightnessButton.setOnClickListener(new PicBrightnessClickListener(this));
        prevButton.setOnClickListener(new PicPrevClickListener(this));
    }
}
