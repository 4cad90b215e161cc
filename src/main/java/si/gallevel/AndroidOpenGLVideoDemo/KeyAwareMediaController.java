/*
 * Wraps the standard media controller so remote media keys seek the player and a back release
 * reaches the activity. Other keys go to the stock handling. The player reference is captured in
 * setMediaPlayer and read on every key event.
 */
package si.gallevel.AndroidOpenGLVideoDemo;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

// Seeks on fast-forward/rewind keys and hands the back key to the hosting activity.
final class KeyAwareMediaController extends MediaController {
    public KeyAwareMediaController(Context context) {
        super(context);
    }

    /**
     * Set only through setMediaPlayer, which must run before any key is dispatched.
     */
    private MediaController.MediaPlayerControl mediaPlayer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // A down press seeks 15 s forward or 5 s back and reshows the controller. The matching up
        // event is also consumed, so the stock controller never sees it. Without seek support, the
        // key falls through.
        if (mediaPlayer.canSeekForward() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 15000);
                show();
            }
            return true;
        } else if (mediaPlayer.canSeekBackward() && keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
                show();
            }
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Needs a controller built with an Activity context, since getContext is cast.
                Activity activity = ((Activity) getContext());
                activity.onBackPressed();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);
        this.mediaPlayer = player;
    }
}
