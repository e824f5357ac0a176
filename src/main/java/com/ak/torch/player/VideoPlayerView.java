/*
 * Wraps one MediaPlayer in a view with a SurfaceView child. load() creates a player and prepares
 * it asynchronously; onPrepared applies scaling and volume, starts playback and begins a
 * once-a-second tick. The state field gates pause, resume, ticks and position reads. The surface
 * may arrive before or after the player, so whichever comes second attaches the display.
 */
package com.ak.torch.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Plays one ad video with the platform's MediaPlayer on a surface; starts muted. Taps on it are ad
 * clicks. The player is released when the view leaves the window.
 */
public class VideoPlayerView extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener, Runnable {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private SurfaceHolder surface;
    private VideoEventListener listener;
    /**
     * Applied only in onPrepared, so a setMode call after the video is prepared has no effect
     * until the next load.
     */
    private int mode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    /**
     * Kept so it can be re-applied in onPrepared once the player is ready.
     */
    private boolean muted = true;
    protected int state = STATE_IDLE;

    public VideoPlayerView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    /** The video scaling mode ({@link MediaPlayer#VIDEO_SCALING_MODE_SCALE_TO_FIT} is 1). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEventListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void load(String url) {
        // Any previous player is released first, so one view plays at most one video at a time;
        // release also resets state to STATE_IDLE.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            if (surface != null) player.setDisplay(surface);
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            // When setDataSource or prepareAsync throws, the failure is reported as
            // releaseVideo(0), since there is no player error code here.
            state = STATE_ERROR;
            if (listener != null) listener.releaseVideo(0);
        }
    }

    public int getState() {
        return state;
    }

    public void pause() {
        // Only a playing video pauses; calls in any other state, including before prepare, do
        // nothing.
        if (state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(this);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            player.start();
            state = STATE_PLAYING;
            handler.postDelayed(this, 1000);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // The volume is 0 or 1 on both channels; in the error state only the flag changes.
        if (player != null && state != STATE_ERROR) player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /** The position in the video, in milliseconds. */
    public int getPosition() {
        return player == null || state == STATE_ERROR ? 0 : player.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVideoScalingMode(mode);
        setMuted(muted);
        mp.start();
        state = STATE_PLAYING;
        // Start is reported as progress 0 with the full length, e.g. a 15-second video gives
        // onPlayProgress(0, 15000).
        if (listener != null) listener.onPlayProgress(0, mp.getDuration());
        handler.postDelayed(this, 1000);
    }

    /** The once-a-second tick while playing. */
    @Override
    public void run() {
        // A tick left over after a pause, completion or error stops here instead of rescheduling.
        if (state != STATE_PLAYING) return;
        if (listener != null) listener.onCountdown(player.getCurrentPosition(), player.getDuration());
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = STATE_COMPLETED;
        handler.removeCallbacks(this);
        if (listener != null) {
            listener.onAdCompleted(mp.getDuration());
            // Completion also counts as the reward earned, reported right after onAdCompleted with
            // the same duration.
            listener.onRewardFinished(mp.getDuration());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = STATE_ERROR;
        handler.removeCallbacks(this);
        if (listener != null) listener.releaseVideo(what);
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called
        // after it.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onAdClicked(1);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        // The display is detached so the player does not keep a destroyed surface.
        if (player != null) player.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window frees the MediaPlayer, so a view added again later needs another
        // load().
        release();
    }

    private void release() {
        handler.removeCallbacks(this);
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }
}
