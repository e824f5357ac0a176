/*
 * Background task, started from RewardActivity.onCreate, that hands the page's root layout to the
 * registered callback's onViewBound when a callback was found.
 */
package com.ak.torch.core.loader.view.reward2;

import com.ak.concurrent.task.NamedTask;

/**
 * 广告显示。
 */
final class AdShowTask extends NamedTask {

    private RewardActivity owner;

    AdShowTask(RewardActivity activity, String name) {
        super(name, 99);
        owner = activity;
    }

    @Override
    public Object call() {
        if (owner.isCallbackReady()) {
            owner.callback.onViewBound(owner.rootLayout);
        }
        return null;
    }
}
