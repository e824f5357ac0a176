/*
 * Runs the full-screen reward video page as an ActivityDelegate. onCreate parses the ad JSON from
 * the intent's "content" extra, fixes the orientation from its w and h, and builds the card, close
 * icon, volume toggle, label and video on one RelativeLayout before loading the video. The
 * AdCallback is looked up in CallbackRegistry under the "key" extra; if none is registered, every
 * report is skipped but the page still runs. Player events arrive through VideoEventListener, UI
 * changes are posted as runnables, and finishAd reports the outcome before closing the activity.
 */
package com.ak.torch.core.loader.view.reward2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.common.task.TaskExecutor;
import com.ak.base.app.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.video.VideoComponent;
import com.ak.torch.base.callback.AdCallback;
import com.ak.torch.core.loader.view.splash.SplashGestureListener;
import com.ak.torch.player.VideoEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频页面逻辑
 */
public final class RewardActivity extends RewardActivityBase implements VideoEventListener {

    /**
     * Read only with optInt and optString, so missing fields become 0 or empty text rather than
     * exceptions.
     */
    private JSONObject config = null;
    VideoComponent videoPlayer;

    /**
     * Package-visible fields like this one are read by the helper tasks and listeners built with
     * this activity; AdShowTask, for one, reads rootLayout and callback.
     */
    RelativeLayout rootLayout;
    Point windowSize, screenSize;
    AdCallback callback;
    CountdownButton countdownButton;
    ImageView contentImage;
    private RewardCardView card;
    private Intent intent;
    private Display display;
    CloseIconView closeIcon;
    private int orientation;
    /**
     * Becomes true only in onRewardFinished, and only when a callback exists; finishAd passes it
     * to onRewarded.
     */
    private boolean rewarded = false;
    /**
     * If this is still false when finishAd runs, that method sends event 0x54 with lastElapsed
     * itself.
     */
    boolean finished = false;
    private int lastElapsed;
    private AdTextView tipView;
    VolumeToggleView volumeToggle;
    GestureDetector detector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is null until attachActivity, so the host must attach this delegate before
        // calling onCreate.
        intent = getActivity().getIntent();
        display = getActivity().getWindowManager().getDefaultDisplay();
        String content = intent.getStringExtra("content");
        try {
            // If "content" is missing or is not valid JSON, the page closes.
            config = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            getActivity().finish();
            return;
        }

        int w = config.optInt("w");
        int h = config.optInt("h");
        // Example: w=1280 and h=720 pick landscape, while equal values, or both missing and read
        // as 0, pick portrait. From API 18 the USER_ variants are used.
        if (w > h) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }

        getActivity().setRequestedOrientation(orientation);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rootLayout = new RelativeLayout(getActivity());
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight()));
        getActivity().setContentView(rootLayout);

        // This is the same deep-link key that RewardLauncher uses in registerCallback and puts in
        // the intent. The result is null when no callback was registered first.
        callback = CallbackRegistry.callbacks.get(intent.getStringExtra("key"));

        contentImage = new ImageView(getActivity());
        contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageLoader.displayImage(config.optString("contentimg"), contentImage);
        contentImage.setLayoutParams(ivParams);
        contentImage.setVisibility(View.GONE);
        rootLayout.addView(contentImage);

        //底部卡片
        card = new RewardCardView(getActivity(), orientation, config.optString("logo"),
                config.optString("title"), config.optString("desc"), config.optString("btntext"));
        // An ID must be set before the ABOVE rules further down refer to it, because addRule
        // stores the ID value at that moment.
        card.setId(card.hashCode());
        rootLayout.addView(card);

        detector = new GestureDetector(AppContext.getContext(), new SplashGestureListener(card));
        card.setOnTouchListener(new CardTouchListener(this));
        card.setOnClickListener(new CardClickListener(this));
        closeIcon = new CloseIconView(getActivity());
        closeIcon.setOnClickListener(new CloseIconClickListener(this));
        rootLayout.addView(closeIcon);

        countdownButton = new CountdownButton(getActivity());
        countdownButton.setOnClickListener(new CountdownClickListener(this));
        // Non-clickable at the start; onKeyUp lets the back key close the page only after it
        // becomes clickable.
        countdownButton.setClickable(false);

        volumeToggle = new VolumeToggleView(getActivity());
        // The cast works because VolumeToggleView's constructor sets RelativeLayout params. The
        // ABOVE rule then stacks the toggle on top of the card.
        RelativeLayout.LayoutParams toggleParams = (RelativeLayout.LayoutParams) volumeToggle.getLayoutParams();
        toggleParams.addRule(RelativeLayout.ABOVE, card.getId());
        volumeToggle.setId(volumeToggle.hashCode());
        volumeToggle.setLayoutParams(toggleParams);
        volumeToggle.setOnClickListener(new VolumeToggleClickListener(this));
        rootLayout.addView(volumeToggle);

        // Built after the toggle because AdTextView measures the toggle to cap its own width.
        tipView = new AdTextView(getActivity(), volumeToggle);
        RelativeLayout.LayoutParams flagParam = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        flagParam.addRule(RelativeLayout.ABOVE, card.getId());
        flagParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tipView.setLayoutParams(flagParam);
        String extText = config.optString("ext_text").trim();
        // Example: an ext_text of " skip " gives "广告-skip", and an empty or missing ext_text gives
        // just "广告".
        String tag = "广告" + (TextUtils.isEmpty(extText) ? "" : ("-" + extText));
        tipView.setText(tag);
        rootLayout.addView(tipView);

        //标记ad已展示
        TaskExecutor.execute(new AdShowTask(this, "ad_show"));
        String videoUrl = config.optString("video", "");
        videoPlayer = new RewardVideoHolder(getActivity(), videoUrl, this);
        // Index 0 puts the video under every view added before it, so the card, label and buttons
        // draw over the video.
        rootLayout.addView(videoPlayer.getView(), 0);
        videoPlayer.loadVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void detachActivity() {
        super.detachActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void postClose(final boolean watch) {
        AppContext.runOnUiThread(new ShowEndViewRunnable(this, watch));
    }

    @Override
    public void onPlayProgress(final int progress, final int total) {
        // Only total reaches the UI runnable and progress is not used here; event 0x51 is sent
        // with 0.
        AppContext.runOnUiThread(new PlayProgressRunnable(this, total));
        if (isCallbackReady()) {
            callback.onEvent(0x51, 0);
        }
    }

    @Override
    public void releaseVideo(int where) {
        // The where argument is ignored. Release affects only the holder, which keeps a null view
        // afterward.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * With a callback, this sends 0x54 with lastElapsed unless playback already finished, then
     * calls onRewarded with the current flag. The activity finishes either way.
     */
    void finishAd() {
        if (isCallbackReady()) {
            if (!finished) {
                callback.onEvent(0x54, lastElapsed);
            }
            callback.onRewarded(rewarded);
        }
        getActivity().finish();
    }

    @Override
    public void onAdClicked(int motion) {
        if (isCallbackReady()) {
            callback.onEvent(0x52, motion);
        }
    }

    @Override
    public void onAdSkipped(int motion) {
        if (isCallbackReady()) {
            callback.onEvent(0x53, motion);
        }
    }

    @Override
    public void onRewardFinished(int playDuration) {
        // Unlike onAdCompleted, the flags change only when a callback exists; the end view is
        // posted in both cases.
        if (isCallbackReady()) {
            rewarded = true;
            finished = true;
            callback.onEvent(0x55, playDuration);
        }
        postClose(true);
    }

    @Override
    public void onAdCompleted(int playDuration) {
        finished = true;
        if (isCallbackReady()) {
            callback.onEvent(0x54, playDuration);
        }
        postClose(true);
    }

    @Override
    public void onCountdown(int elapsed, final int remain) {
        lastElapsed = elapsed;
        // Example: elapsed=3000 and remain=15000 give 12 and the text 12秒, while remain=15000 and
        // elapsed=14500 give 0 by integer division.
        int secRemain = (remain - elapsed) / 1000;
        // The close text appears once elapsed reaches 10000, even if seconds remain, or when less
        // than one second is left.
        if (elapsed < 10000 && secRemain != 0) {
            countdownButton.setCountdownText(secRemain + "秒");
            AppContext.runOnUiThread(new CountdownTickRunnable(this));
        } else {
            countdownButton.setCountdownText("关闭");
            AppContext.runOnUiThread(new CountdownEndRunnable(this));
        }
        if (isCallbackReady()) {
            callback.onProgress(elapsed);
        }
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Every back key release is consumed. It closes the page only once the countdown button is
        // clickable, and otherwise it has no effect.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (countdownButton != null && countdownButton.isClickable()) {
                finishAd();
            }
            return true;
        }
        return false;
    }

    boolean isCallbackReady() {
        return callback != null;
    }
}
