/*
 * Runs on a background thread: it starts both slot loads with a two-count latch, blocks until each
 * LoadCallback has counted down, then returns null.
 */
package com.ak.torch.plak.ui;

import com.ak.torch.base.config.SdkConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

final class PreloadTask implements Callable {

  private InstallAppActivity page;

  PreloadTask(InstallAppActivity page) {
    this.page = page;
  }

  @Override
  public Object call() throws InterruptedException {
    CountDownLatch latch = new CountDownLatch(2);

    // Slot 0 always uses the first position id; ids beyond the second are never read here.
    page.loadAds(SdkConfig.hosts[0], 0, latch);
    // With only one position id configured, both slots load from it.
    page.loadAds(SdkConfig.hosts[SdkConfig.hosts.length != 1 ? 1 : 0], 1, latch);

    latch.await();
    return null;
  }
}
