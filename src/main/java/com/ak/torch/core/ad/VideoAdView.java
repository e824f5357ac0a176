/*
 * Frame layout that hosts a VideoPlayerView for a NativeAd. The constructor picks full-screen or
 * inline layout and controls from the handler's getErrorCode. load() sets the URL and marks the
 * view ready. After that, detaching from the window pauses the player and attaching again resumes
 * it. In inline mode the controls' clicks come to onClick, which notifies the ad's listener and
 * handler.
 */
package com.ak.torch.core.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.base.log.AppLog;
import com.ak.torch.ui.controls.VideoControls;
import com.ak.torch.video.VideoEventListener;
import com.ak.torch.video.VideoPlayerView;

/**
 * 视频广告展现层
 */
public final class VideoAdView extends FrameLayout implements View.OnClickListener {

    private boolean ready;
    private NativeAd nativeAd;
    private VideoPlayerView videoView;

    public VideoAdView(Context context, NativeAd nativeAd) {
        super(context);
        this.nativeAd = nativeAd;
        // The player is created before the null check, so videoView is never null, but without an
        // ad it is never added to the layout.
        videoView = new VideoPlayerView(getContext());//添加播放器
        if (nativeAd == null) {
            AppLog.info("无广告对象，无法添加VideoView");
            return;
        }

        LayoutParams lp;
        VideoControls controls;
        // Only 10 gives the full-screen layout with controls type 1; every other value, 11
        // included, gives the inline layout with controls type 2.
        if (nativeAd.getAdSource().getErrorCode() == 10) {
            //全屏
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            controls = VideoControls.create(getContext(), 1);
        } else {
            //内嵌视频
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            controls = VideoControls.create(getContext(), 2);
            // Only inline controls send clicks here, so onClick always has the non-null ad checked
            // above.
            controls.setClickListener(this);
        }

        videoView.setControls(controls);//设置播放器控制器
        lp.gravity = Gravity.CENTER;
        addView(videoView, lp);//添加播放器
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only after a successful load, while the player is visible and its state is
        // neither idle nor error.
        if (ready && videoView.getVisibility() == View.VISIBLE) {
            if (videoView.getState() != VideoPlayerView.STATE_IDLE &&
                    videoView.getState() != VideoPlayerView.STATE_ERROR) {
                videoView.resume();
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unlike attach, pausing does not check the player's state.
        if (ready && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
        }
    }

    /**
     * 加载视频广告
     *
     * @param url 视频广告url
     */
    public final void load(String url, VideoEventListener videoListener) {
        // A null or empty URL leaves ready false, so window attach and detach never touch the
        // player.
        if (TextUtils.isEmpty(url)) return;
        //播放视频内容
        videoView.setVideoUrl(url);
        ready = true;
        //注册事件
        if (videoListener != null) {
            // A null listener only skips registration; the URL is still set and ready is still
            // true.
            videoView.setVideoEventListener(videoListener);
        }
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        //外部广告事件回调
        if (nativeAd.getListener() != null) {
            // The outside listener hears the click before the handler's attachToActivity, which
            // gets a null activity.
            nativeAd.getListener().onAdClick(v);
        }
        //广告动作回传
        nativeAd.getAdSource().attachToActivity(null, v);
    }

}
