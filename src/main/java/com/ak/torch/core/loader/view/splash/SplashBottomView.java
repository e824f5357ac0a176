package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.ak.base.util.DensityUtils;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.player.VideoEventListener;
import com.ak.torch.player.VideoPlayerView;

/**
 * The splash ad's creative: its picture, or its video with the ad's tag text. The splash has no
 * separate action bar (the whole splash is the ad's click area), so its action url is empty.
 */
final class SplashBottomView extends RelativeLayout {
    private VideoPlayerView player;
    private boolean counting;

    /** A picture ad. */
    SplashBottomView(Context context, ExtendedAdController ad) {
        super(context);
        init();
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The picture form has no player, so pause and resume do nothing for it and it never
        // counts down.
        ImageLoader.displayImage(ad.getJson().optString("contentimg"), image);
    }

    /** A video ad; it counts down while its video plays. */
    SplashBottomView(Context context, String extText, String videoUrl, VideoEventListener listener, boolean mute) {
        super(context);
        init();
        player = new VideoPlayerView(context);
        player.setEventListener(listener);
        player.setMuted(mute);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(extText)) {
            TextView tag = new TextView(context);
            tag.setText(extText);
            tag.setTextColor(0xFFFFFFFF);
            tag.setBackgroundColor(0x66000000);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.setMargins(DensityUtils.dpToPx(8), 0, 0, DensityUtils.dpToPx(8));
            addView(tag, lp);
        }
        // The tag text is added before loading, so it sits above the player in drawing order.
        player.load(videoUrl);
        // Only the video form counts; the picture form keeps false.
        counting = true;
    }

    private void init() {
        setId(hashCode());
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Always empty, because the whole splash is the click area.
     */
    String getActionUrl() {
        return "";
    }

    boolean isCounting() {
        return counting;
    }

    /**
     * After this, resume() no longer restarts the video, so a stopped countdown stays paused.
     */
    void stopCounting() {
        counting = false;
        pause();
    }

    void pause() {
        if (player != null) player.pause();
    }

    void resume() {
        // Restarts only a video that is still counting. The player itself resumes only from its
        // paused state.
        if (player != null && counting) player.resume();
    }
}
