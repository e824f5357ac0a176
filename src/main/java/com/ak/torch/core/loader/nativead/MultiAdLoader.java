/*
 * Starts one SpaceTask per ad space. Each task is an AdLoadTask over the feed platforms that asks
 * AdProvider with action 102008 and moves on to the next platform on error. Each task's single
 * outcome is counted in answered. When every space has answered, or the timeout fires first,
 * finish stops all tasks and hands the gathered ads or an error to the listener. finish and
 * destroy both clear the listener, so later answers and a second finish reach no one.
 */
package com.ak.torch.core.loader.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdRequestConfig;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.load.AdLoadTask;
import com.ak.torch.core.provider.AdProvider;
import com.ak.torch.shell.adspace.AdSpace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Native ads for one or more ad spaces, asked at once (action 102008 over the feed platforms).
 * The listener hears once, on the main thread: every ad that came, or the last error when none
 * came, or a timeout.
 */
public final class MultiAdLoader implements AdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final AdSpace[] adSpaces;
    private final AdRequestConfig config = new AdRequestConfig();
    private final List<SpaceTask> tasks = new ArrayList<>();
    private final List<AdController> ads = new ArrayList<>();
    private LoadListener<? super List<AdController>> listener;
    private int type = 1;
    /**
     * Without setter calls, requests use type 1 and up to 4 ads per ad space.
     */
    private int adNum = 4;
    private int timeoutSeconds;
    private int answered;
    private int errorCode;
    private String errorMessage;

    public MultiAdLoader(Context context, LoadListener<? super List<AdController>> listener, AdSpace... adSpaces) {
        this.context = context;
        this.listener = listener;
        this.adSpaces = adSpaces;
    }

    /** Seconds to wait for the answers; 0 waits for all of them. */
    public MultiAdLoader setTimeout(int seconds) {
        this.timeoutSeconds = seconds;
        return this;
    }

    /** How many ads one ad space may get at most. */
    public MultiAdLoader setAdNum(int adNum) {
        this.adNum = adNum;
        return this;
    }

    public MultiAdLoader setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void load(String pageUrl, HashSet<String> filterIds) {
        config.setPageUrl(pageUrl);
        config.setFilterIds(filterIds);
    }

    @Override
    public void start() {
        // With setTimeout(5) the finish runs 5000 ms later; multiplying by a long keeps large
        // second counts from overflowing int.
        if (timeoutSeconds > 0) {
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish(11000013, "time_out");
                }
            }, timeoutSeconds * 1000L);
        }
        // With no ad spaces no task runs and answered never reaches the count, so only a timeout
        // can reach the listener.
        for (AdSpace adSpace : adSpaces) {
            SpaceTask task = new SpaceTask(new AdRequest(type).withAdInfo(adSpace).withConfig(config)
                    .withMaxCount(adNum).withPlatforms(PlatformSupport.getFeedPlatforms()));
            tasks.add(task);
            task.start();
        }
    }

    @Override
    public void destroy() {
        listener = null;
        for (SpaceTask task : tasks) task.finish();
        main.removeCallbacksAndMessages(null);
    }

    private void answered(List<AdController> data, int code, String message) {
        if (data != null) ads.addAll(data);
        errorCode = code;
        errorMessage = message;
        // Each answer overwrites the code and message, so finish reports those of the last space
        // to answer; a success counts as code 0 with a null message.
        if (++answered == adSpaces.length) finish(errorCode, errorMessage);
    }

    private void finish(int code, String message) {
        main.removeCallbacksAndMessages(null);
        for (SpaceTask task : tasks) task.finish();
        LoadListener<? super List<AdController>> l = listener;
        listener = null;
        if (l == null) return;
        // Ads from any space make this a success, even when other spaces failed or the timeout cut
        // them off; the listener gets a copy of the list.
        if (ads.isEmpty()) l.onFailure(code, message);
        else l.onSuccess(new ArrayList<>(ads));
    }

    private final class SpaceTask extends AdLoadTask<List<AdController>> {
        SpaceTask(AdRequest request) {
            super(request);
        }

        @Override
        protected void load(AdRequest request) {
            AdProvider.getInstance().create(102008, context, request, this);
        }

        @Override
        public void onSuccess(Result<List<AdController>> result) {
            // isActive and finish give each task one outcome: a task stopped by the outer finish
            // or by destroy ignores any later answer.
            if (!isActive()) return;
            finish();
            answered(result.data, 0, null);
        }

        @Override
        public void onFailure(int code, String message) {
            // The super call records the message for getErrorMessage before the active check, so
            // even an ignored failure is kept there.
            super.onFailure(code, message);
            if (!isActive()) return;
            finish();
            answered(null, code, message);
        }
    }
}
