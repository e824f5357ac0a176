/*
 * Receives one slot's ad load for the install page: a success stores the list in pendingAds under
 * the slot index and releases one count of the preload latch, while a failure only releases the
 * count and leaves the slot without an entry.
 */
package com.ak.torch.plak.ui;

import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.AdController;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class LoadCallback implements LoadListener<List<AdController>> {
  private InstallAppActivity page;
  private CountDownLatch latch;
  private int index;

  LoadCallback(InstallAppActivity page, CountDownLatch latch, int index) {
    this.page = page;
    this.latch = latch;
    this.index = index;
  }

  @Override
  public void onSuccess(List<AdController> entities) {
    if (page.pendingAds == null || latch == null) return;
    page.pendingAds.put(this.index, entities);
    latch.countDown();
  }

  @Override
  public void onFailure(int code, String message) {
    if (latch != null) latch.countDown();
  }
}
