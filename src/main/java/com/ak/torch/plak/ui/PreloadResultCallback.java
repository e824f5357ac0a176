/*
 * When the preload task reports, shows the page's pending ads, but only if the page still has an
 * activity; the result value itself is ignored.
 */
package com.ak.torch.plak.ui;

import com.ak.common.task.TaskExecutor;

/** Both ad slots answered: the page shows them. */
final class PreloadResultCallback implements TaskExecutor.Callback {
    private final InstallAppActivity page;

    PreloadResultCallback(InstallAppActivity page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result) {
        if (page.getActivity() != null) page.showAds(page.pendingAds);
    }
}
