package si.gallevel.AndroidOpenGLVideoDemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notes when the screen goes off, so that the player does not restart playback on the resume that
 * follows; SurfaceActivity sets the flag back itself.
 */
public class ScreenReceiver extends BroadcastReceiver {
    static boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            screenOn = false;
        }
    }
}
