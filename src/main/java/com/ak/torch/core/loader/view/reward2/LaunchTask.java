/*
 * When run, opens the reward page by passing its launcher to RewardLauncher.startRewardActivity.
 */
package com.ak.torch.core.loader.view.reward2;

/** Opens the rewarded video page. */
final class LaunchTask implements Runnable {
    private final RewardLauncher launcher;

    LaunchTask(RewardLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        RewardLauncher.startRewardActivity(launcher);
    }
}
