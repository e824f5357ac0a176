/*
 * Starts the reward video page for an ad. The constructor posts a LaunchTask, and
 * startRewardActivity packs the ad's report JSON, its deep link as the lookup key and window flags
 * into an Intent for the shell activity. registerCallback stores the caller's AdCallback in
 * CallbackRegistry under that same deep link, which RewardActivity reads back from the "key"
 * extra.
 */
package com.ak.torch.core.loader.view.reward2;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.ak.common.task.TaskExecutor;
import com.ak.base.app.AppContext;
import com.ak.base.util.DeviceUtils;
import com.ak.torch.base.callback.AdCallback;
import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.base.model.NativeMaterial;

public final class RewardLauncher {

    Activity activity;
    AdEventHandler ad;

    public RewardLauncher(Activity activity, AdEventHandler ad) {
        this.activity = activity;
        this.ad = ad;
        TaskExecutor.post(new LaunchTask(this));
    }

    public final void registerCallback(AdCallback callback) {
        // This must run before the page's onCreate reads the map. A second registration for the
        // same deep link replaces the first.
        CallbackRegistry.callbacks.put(ad.getDeepLink(), callback);
    }

    static void startRewardActivity(RewardLauncher launcher) {
        NativeMaterial material = new NativeMaterial(launcher.ad.getReportJson());
        Intent intent = new Intent();
        intent.putExtra("type", 2);
        intent.putExtra("content", material.getJson(false).toString());
        intent.putExtra("key", launcher.ad.getDeepLink());
        intent.putExtra("o", DeviceUtils.getOrientation());
        intent.setClassName(AppContext.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
        Activity activity = launcher.activity;
        if (activity != null) {
            // Passes the caller's window flags on. Without an activity, the fullscreen flag is used.
            intent.putExtra("WindowFlags", activity.getWindow().getAttributes().flags);
        } else {
            intent.putExtra("WindowFlags", WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // NEW_TASK is needed because the start goes through the application context, not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppContext.getContext().startActivity(intent);
    }

}
