/*
 * Creates a TorchAd for an activity by asking TorchCore for a Dispatcher and wrapping it. Every
 * failure path returns null, so callers must check the result.
 */
package com.ak.torch.shell.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.AppLog;
import com.ak.torch.api.bridge.Dispatcher;
import com.ak.torch.core.TorchCore;

public final class TorchLoader {

    @Nullable
    public static TorchAd loadTorch(@NonNull Activity activity, String appKey) {
        // Defaults asyncInit to true.
        return loadTorch(activity, appKey, true);
    }

    @Nullable
    public static TorchAd loadTorch(@NonNull Activity activity, String appKey, boolean asyncInit) {
        Dispatcher dispatcher = null;
        // A null activity, a null dispatcher and any Throwable, which is swallowed without
        // logging, all lead to null.
        try {
            if (activity == null) {
                AppLog.print("activity is null...");
                return null;
            }

            TorchCore.ensureInitialized();

            dispatcher = TorchCore.createTorch(activity, appKey, asyncInit);

            if (dispatcher == null) {
                return null;
            }

            return new TorchAd(dispatcher);
        } catch (Throwable ex) {
        }

        return null;
    }

}
