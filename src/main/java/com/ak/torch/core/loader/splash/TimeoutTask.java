/*
 * Timer task that ends a splash load when time runs out: it cancels the loader's current requester
 * and, if no result was delivered first, reports cost and posts a timeout error.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.app.AppContext;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    private SplashAdLoader loader;
    private String requestKey;

    TimeoutTask(SplashAdLoader loader, String requestKey) {
        this.loader = loader;
        this.requestKey = requestKey;
    }

    @Override
    public final void run() {

        //尝试取消当前正在执行的广告请求
        if (loader.adLoader != null) {
            // Cancellation runs even when an ad already arrived.
            loader.adLoader.cancel();
        }
        //如果超时触发时已经加载了广告，不响应超时，否则给listener派发一个超时的事件
        if (loader.tryMarkRequested(requestKey)) {
            loader.reportSplashCost(false, null);
            AppContext.post(new ErrorNotifier(loader, 11000013, "splash_time_out"));
        }
    }
}
