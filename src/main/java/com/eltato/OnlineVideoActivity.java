/*
 * Menu screen with three image buttons, looked up once in onCreate after the layout is inflated,
 * each given its own listener object constructed with this activity.
 */
package com.eltato;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.genesis3d.atom3d.R;

public class OnlineVideoActivity extends Activity
{
    private ImageButton youtubeButton, letvButton, youkuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Comes before setContentView, since feature requests are refused once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_onlinevideo);
        youtubeButton = (ImageButton) findViewById(R.id.btn_youtube);
        letvButton = (ImageButton) findViewById(R.id.btn_letv);
        youkuButton = (ImageButton) findViewById(R.id.btn_youku);

        youtubeButton.setOnClickListener(new OnlineVideoYoutubeClickListener(this));
        letvButton.setOnClickListener(new OnlineVideoLetvClickListener(this));
        youkuButton.setOnClickListener(new OnlineVideoYoukuClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
