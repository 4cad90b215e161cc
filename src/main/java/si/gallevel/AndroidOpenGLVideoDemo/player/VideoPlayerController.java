package si.gallevel.AndroidOpenGLVideoDemo.player;

import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one MediaSource with ExoPlayer and reports to its listeners. It must be used from the UI
 * thread. Playback states are reported as 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended.
 */
public class VideoPlayerController implements Player.Listener {
    private final SimpleExoPlayer player;
    private final List<ErrorListener> errorListeners = new ArrayList<ErrorListener>();
    private final List<PlaybackListener> playbackListeners = new ArrayList<PlaybackListener>();
    // Buffering before the first ready state is reported as preparing.
    private boolean wasReady = false;

    public VideoPlayerController(MediaSource mediaSource) {
        player = new SimpleExoPlayer.Builder(mediaSource.context).build();
        player.addListener(this);
        player.setMediaSource(mediaSource.create());
    }

    public void addErrorListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addPlaybackListener(PlaybackListener listener) {
        playbackListeners.add(listener);
    }

    public void seekTo(long positionMs) {
        player.seekTo(Math.max(0, positionMs));
    }

    public void prepare() {
        wasReady = false;
        player.prepare();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void release() {
        player.release();
    }

    /**
     * Lets a MediaController drive this player.
     */
    public MediaController.MediaPlayerControl getMediaPlayerControl() {
        return new MediaController.MediaPlayerControl() {
            @Override
            public void start() {
                player.setPlayWhenReady(true);
            }

            @Override
            public void pause() {
                player.setPlayWhenReady(false);
            }

            @Override
            public int getDuration() {
                long duration = player.getDuration();
                return duration < 0 ? 0 : (int) duration;
            }

            @Override
            public int getCurrentPosition() {
                return (int) player.getCurrentPosition();
            }

            @Override
            public void seekTo(int positionMs) {
                player.seekTo(Math.max(0, positionMs));
            }

            @Override
            public boolean isPlaying() {
                return player.getPlayWhenReady();
            }

            @Override
            public int getBufferPercentage() {
                return player.getBufferedPercentage();
            }

            @Override
            public boolean canPause() {
                return true;
            }

            @Override
            public boolean canSeekBackward() {
                return true;
            }

            @Override
            public boolean canSeekForward() {
                return true;
            }

            @Override
            public int getAudioSessionId() {
                return player.getAudioSessionId();
            }
        };
    }

    private void reportState() {
        int state;
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                state = wasReady ? 3 : 2;
                break;
            case Player.STATE_READY:
                wasReady = true;
                state = 4;
                break;
            case Player.STATE_ENDED:
                state = 5;
                break;
            default:
                state = 1;
                break;
        }
        for (PlaybackListener listener : new ArrayList<PlaybackListener>(playbackListeners)) {
            listener.onStateChanged(player.getPlayWhenReady(), state);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        reportState();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        reportState();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        for (PlaybackListener listener : playbackListeners) {
            listener.onVideoSizeChanged(videoSize.width, videoSize.height,
                    videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
        }
    }

    @Override
    public void onMetadata(Metadata metadata) {
        List<Id3Frame> frames = new ArrayList<Id3Frame>();
        for (int i = 0; i < metadata.length(); i++) {
            if (metadata.get(i) instanceof Id3Frame) {
                frames.add((Id3Frame) metadata.get(i));
            }
        }
        for (PlaybackListener listener : playbackListeners) {
            listener.onMetadata(frames);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // A device without the DRM scheme is reported as such, other errors as they come.
        Exception reported = error;
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof UnsupportedDrmException) {
                reported = (Exception) cause;
            }
        }
        for (ErrorListener listener : errorListeners) {
            listener.onError(reported);
        }
    }
}
