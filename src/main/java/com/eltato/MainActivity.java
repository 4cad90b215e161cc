/*
 * Home screen that sizes and wires eight image buttons and holds bitmap helpers. onCreate hides
 * the title and status bars, and the navigation bar depending on API level, and sets a click
 * listener on the root layout. onResume measures the display, makes every button a square one
 * tenth of the screen width and attaches a listener object constructed with this activity to each.
 * The helpers load an asset bitmap, stretch a bitmap to an exact size as a mutable copy, build a
 * column pattern of the grid size, and interleave a bitmap's halves column by column in place.
 */
package com.eltato;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.genesis3d.atom3d.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class MainActivity extends Activity {
    private RelativeLayout mainLayout;
    LinearLayout buttonBar;
    ImageView mainImage;
    private ImageButton alignmentButton, pic3dButton, downloadButton, youtubeButton, letvButton, to3dButton, msgButton, infoButton;
    int screenWidth, screenHeight;
    private int baseWidth, baseHeight;
    int buttonWidth, buttonHeight;
    /**
     * Grid size read by createCheckerboard; both start at 0 and must be set positive before that
     * call, since Bitmap.createBitmap rejects a zero width or height.
     */
    int gridWidth = 0, gridHeight = 0, gridOffset = 0;
    boolean buttonBarShown = true;

    /**
     * On an IOException the trace is only printed and the null stream goes to decodeStream, which
     * returns null for it, so callers need to handle a null bitmap.
     */
    Bitmap loadAssetBitmap(String filename) {
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(inputStream);
    }

    private void initButtons()
    {
        alignmentButton = (ImageButton) findViewById(R.id.ib_alignment);
        pic3dButton = (ImageButton) findViewById(R.id.ib_3dpic);
        downloadButton = (ImageButton) findViewById(R.id.ib_download);
        youtubeButton = (ImageButton) findViewById(R.id.ib_youtube);
        letvButton = (ImageButton) findViewById(R.id.ib_letv);
        to3dButton = (ImageButton) findViewById(R.id.ib_2dto3d);
        msgButton = (ImageButton) findViewById(R.id.ib_msg);
        infoButton = (ImageButton) findViewById(R.id.ib_info);

        mainImage = (ImageView) findViewById(R.id.iv_main);
        // A pre-draw listener runs before each draw of the view tree, after layout has given the
        // image its size.
        mainImage.getViewTreeObserver().addOnPreDrawListener(new ImageResizeOnPreDrawListener(this));

        sizeImage(alignmentButton, buttonWidth, buttonHeight);
        sizeImage(pic3dButton, buttonWidth, buttonHeight);
        sizeImage(downloadButton, buttonWidth, buttonHeight);
        sizeImage(youtubeButton, buttonWidth, buttonHeight);
        sizeImage(letvButton, buttonWidth, buttonHeight);
        sizeImage(to3dButton, buttonWidth, buttonHeight);
        sizeImage(msgButton, buttonWidth, buttonHeight);
        sizeImage(infoButton, buttonWidth, buttonHeight);
    }

    /**
     * Overwrites the size in the view's existing layout params, which inflated views already
     * carry; FIT_XY stretches the image to exactly Width by Height without keeping its aspect
     * ratio.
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
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        Log.e("3D", "screenWidth X screenHeight = " + screenWidth + " X " + screenHeight);
    }

    private void hideSystemUi()
    {
        // HONEYCOMB is API 11, so API 12 to 18 only hide navigation, which returns on the next
        // touch; KITKAT and later add sticky immersive mode so it stays hidden after a brief
        // swipe. API 11 and below change nothing.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Stretches each axis on its own: 200x100 to 400x400 gives scales 2.0 and 4.0. Both bm and the
     * intermediate bitmap are recycled, so callers must not use bm afterwards; the returned copy
     * is mutable, as interleaveHalves needs for setPixels.
     */
    public Bitmap scaleBitmap(Bitmap bm, int width, int height)
    {
        // gets width and height of bitmap we passed in
        int bitmapWidth = bm.getWidth();
        int bitmapHeight = bm.getHeight();
        // creates float scale value
        float scaleWidth = ((float) width) / bitmapWidth;
        float scaleHeight = ((float) height) / bitmapHeight;
        // creates our matrix to scale pic with our width and height
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // creates new bitmap pic, scaledBitmap
        Bitmap rescaledBitmap = Bitmap.createBitmap(bm, 0, 0, bitmapWidth,
                bitmapHeight, matrix, false);
        // Creates a mutable duplicate bitmap
        Bitmap noRecyBitmap = rescaledBitmap.copy(rescaledBitmap.getConfig(),
                true);
        // clean up
        bm.recycle();
        rescaledBitmap.recycle();
        // returns our new altered bitmap
        return noRecyBitmap;
    }

    /**
     * Size comes from gridWidth and gridHeight; a width of 4 makes every row white, black, white,
     * black.
     */
    protected Bitmap createCheckerboard(boolean vertical)
    {
        int width = gridWidth;
        int height = gridHeight;
        // arrays for image
        int[] mainArray = new int[width * height];

        // alternating white and black columns
        for (int y = 0, rowStart = 0; y < height; y++, rowStart += width)
        {
            for (int x = 0; x < width; x++)
            {
                mainArray[x + rowStart] = x % 2 == 0 ? Color.WHITE : Color.BLACK;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(mainArray, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * Needs a mutable bitmap, since setPixels fails on an immutable one. Each row's left half goes
     * to even columns and its right half to odd ones: with w = 6, left pixels 0,1,2 land in 0,2,4
     * and right pixels 3,4,5 in 1,3,5.
     */
    protected void interleaveHalves(Bitmap bitmap)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] bmpArray = new int[w * h];
        int[] combinedArray = new int[w * h];
        bitmap.getPixels(bmpArray, 0, w, 0, 0, w, h);
        // With an odd width, w / 2 rounds down and the last column is never written, so it keeps
        // this black fill; w = 5 writes only columns 0 to 3.
        Arrays.fill(combinedArray, Color.BLACK);
        for (int y = 0; y < h; ++y)
        {
            for (int x = 0, i = 0; x < w / 2; ++x, i += 2)
            {
                combinedArray[i + y * w] = bmpArray[x + y * w];
                combinedArray[i + 1 + y * w] = bmpArray[x + y * w + w / 2];
            }
        }
        bitmap.setPixels(combinedArray, 0, w, 0, 0, w, h);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();

        setContentView(R.layout.activity_main);
        mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout_main);
        buttonBar = (LinearLayout)findViewById(R.id.linearLayout);
        mainLayout.setOnClickListener(new OverlayToggleClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        readScreenSize();
        baseWidth = screenWidth;
        // Height copies the width, so buttons are square: a 1080-pixel-wide screen gives 108 by
        // 108.
        baseHeight = baseWidth;

        buttonWidth = baseWidth / 10;
        buttonHeight = baseHeight / 10;

        // Has to run after the sizes above, since it applies buttonWidth and buttonHeight, and
        // before the listener calls, which need the buttons it looks up.
        initButtons();

        alignmentButton.setOnClickListener(new AlignmentToggleClickListener(this));
        pic3dButton.setOnClickListener(new OpenFileManagerClickListener(this));
        downloadButton.setOnClickListener(new OpenDownloadClickListener(this));
        youtubeButton.setOnClickListener(new OpenYoutubeClickListener(this));
        letvButton.setOnClickListener(new OpenLetvClickListener(this));
        to3dButton.setOnClickListener(new Convert2dTo3dClickListener(this));
        msgButton.setOnClickListener(new ReportBugClickListener(this));
        infoButton.setOnClickListener(new MainInfoClickListener(this));
    }
}
