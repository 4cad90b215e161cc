/*
 * Shows the license string resource as plain scrollable text in a full-screen window without a
 * title bar.
 */
package com.eltato;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.genesis3d.atom3d.R;

/**
 * Shows the license text, opened by the license button of InformationActivity.
 */
public class InfoActivity extends Activity
{
    TextView licenseView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature must be requested before setContentView below, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        licenseView = new TextView(this);
        licenseView.setText(R.string.license_text);
        ScrollView scrollView = new ScrollView(this);
        // A ScrollView takes one child, so long license text scrolls instead of being cut off.
        scrollView.addView(licenseView);
        setContentView(scrollView);
    }
}
