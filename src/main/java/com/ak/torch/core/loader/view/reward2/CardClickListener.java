package com.ak.torch.core.loader.view.reward2;

import android.view.View;

import com.ak.common.task.TaskExecutor;

/** A click on the ad card: the ad's click, reported with the touched view in the background. */
final class CardClickListener implements View.OnClickListener {
    final RewardActivity rewardActivity;

    CardClickListener(RewardActivity rewardActivity) {
        this.rewardActivity = rewardActivity;
    }

    @Override
    public void onClick(View v) {
        // The click counts at once on the UI thread; the report with the clicked view runs on
        // TaskExecutor.
        rewardActivity.onAdClicked(1);
        TaskExecutor.execute(new ViewShowTask(this, "ad_click", v));
    }
}
