package com.ak.torch.ui.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.video.VideoPlayerView;

/**
 * The touch layer over a native video: in full screen (style 1) a tap pauses or resumes the video;
 * inline (style 2) a tap goes to the click listener.
 */
public final class VideoControls extends FrameLayout implements View.OnClickListener {
    private final int style;
    private VideoPlayerView player;
    private View.OnClickListener clickListener;

    private VideoControls(Context context, int style) {
        super(context);
        this.style = style;
        // The view listens to its own clicks; a later setOnClickListener would replace this, so
        // outside listeners must go through setClickListener.
        setOnClickListener(this);
    }

    public static VideoControls create(Context context, int style) {
        return new VideoControls(context, style);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void attach(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Style 1 with no attached player falls through to the click listener, as every other
        // style does.
        if (style == 1 && player != null) {
            if (player.isPlaying()) player.pause();
            else player.resume();
        } else if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
