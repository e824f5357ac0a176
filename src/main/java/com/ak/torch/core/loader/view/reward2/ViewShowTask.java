/*
 * Background task that passes a view, together with RewardActivity's screenSize and windowSize, to
 * the callback's onTouch. It reaches the activity through the given CardClickListener's
 * rewardActivity field.
 */
package com.ak.torch.core.loader.view.reward2;

import android.view.View;

import com.ak.concurrent.task.NamedTask;

/**
 * 针对用户点击区域的view回传。
 */
final class ViewShowTask extends NamedTask {

    private View view;
    private CardClickListener owner;

    ViewShowTask(CardClickListener listener, String name, View view) {
        super(name, 99);
        owner = listener;
        this.view = view;
    }

    @Override
    public Object call() {
        if (owner.rewardActivity.isCallbackReady()) {
            owner.rewardActivity.callback.onTouch(view, owner.rewardActivity.screenSize, owner.rewardActivity.windowSize);
        }
        return null;
    }
}
