/*
 * Load task that fetches one interstitial ad for an InterstitialView. load asks the shared
 * AdProvider to create the ad from the view's activity, container and mode, passing both this task
 * and the view. On success it stores the data in the view and schedules ShowAdTask on the main
 * thread. On failure it schedules ExposeTask with the code.
 */
package com.ak.torch.core.loader.view.interstitial;

import com.ak.common.task.TaskExecutor;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.AdDataHolder;
import com.ak.torch.core.load.AdLoadTask;
import com.ak.torch.core.provider.AdProvider;

final class InterstitialLoader extends AdLoadTask<AdDataHolder> {
    final InterstitialView owner;

    InterstitialLoader(InterstitialView owner, AdRequest request) {
        super(request);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Result<AdDataHolder> result) {
        super.onSuccess(result);
        // Stored before posting, because ShowAdTask reports nothing while the view's adData is
        // null.
        this.owner.adData = result.data;
        TaskExecutor.runOnMainThread(new ShowAdTask(this));
    }

    @Override
    protected final void load(AdRequest request) {
        AdProvider.getInstance().create(102015, request, this.owner.activity, this.owner.container, this, this.owner, Integer.valueOf(this.owner.mode));
    }

    @Override
    public final void onFailure(int code, String message) {
        super.onFailure(code, message);
        TaskExecutor.runOnMainThread(new ExposeTask(this, code));
    }
}
