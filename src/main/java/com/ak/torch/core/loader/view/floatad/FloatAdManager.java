/*
 * Coordinates one float ad. load checks the daily limit and Wi-Fi, then requests one ad. The
 * request callback preloads that ad's images, and the image callback then creates the
 * FloatAdContentView. Those callbacks read and write this manager's package-private fields
 * directly and check destroyed before using them; destroy sets that flag before clearing the
 * fields.
 */
package com.ak.torch.core.loader.view.floatad;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;

import com.ak.base.app.AppContext;
import com.ak.base.image.LoadCallback;
import com.ak.base.util.NetworkUtils;
import com.ak.base.util.TimeUtils;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.nativead.MultiAdLoader;
import com.ak.torch.shell.adspace.AdSpace;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads at most one float ad per ad space per day, only on Wi-Fi, and shows it as a
 * window over the activity.
 */
public final class FloatAdManager implements FloatAdCallback {
    WeakReference<Activity> activityRef;
    AdViewListener listener;
    AdSpace adSpace;
    ArrayList<String> imageUrls;
    AdController ad;
    FloatAdContentView contentView;
    boolean destroyed;

    public FloatAdManager(final Activity activity, final AdSpace adSpace, final AdViewListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.adSpace = adSpace;
        // Registers the five sizes the content view can lay out, and setAdNum below asks for a
        // single ad.
        adSpace.addSize(FloatAdSizes.LARGE_IMAGE.width, FloatAdSizes.LARGE_IMAGE.height);
        adSpace.addSize(FloatAdSizes.SQUARE_IMAGE.width, FloatAdSizes.SQUARE_IMAGE.height);
        adSpace.addSize(FloatAdSizes.WIDE_IMAGE.width, FloatAdSizes.WIDE_IMAGE.height);
        adSpace.addSize(FloatAdSizes.TALL_IMAGE.width, FloatAdSizes.TALL_IMAGE.height);
        adSpace.addSize(FloatAdSizes.THREE_IMAGES.width, FloatAdSizes.THREE_IMAGES.height);
        adSpace.addAdInfoTypes(AdSpace.TYPE_1);
        adSpace.addAdInfoTypes(AdSpace.TYPE_3);
        adSpace.setAdNum(1);
        // lifecycleCallbacks is a field initializer, so it is already set when it is registered
        // here, even though it is declared below.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleWatcher(this);

    @Override
    public final void load() {
        // 已销毁则不再请求
        if (destroyed) {
            AppContext.post(new LoadAfterDestroyRunnable(this));
            return;
        }

        // 限制展示频率
        String adSpaceIdStr = adSpace.getAdSpaceId();
        // The last show time is stored per ad space id and defaults to 0 when the space was never
        // shown. It is written only after a view is created, so a failed load leaves the day's
        // quota unused.
        long lastShowTime = AppContext.getPreferences("torch_sdk_config").getLong("float_show_time_" + adSpaceIdStr, 0);
        boolean isSameDay = TimeUtils.isSameDay(lastShowTime, System.currentTimeMillis());
        if (isSameDay) {
            AppContext.post(new ShowLimitRunnable(this));
            return;
        }

        int netType = NetworkUtils.getNetworkType();
        // 是否满足请求网络条件
        if (netType != ConnectivityManager.TYPE_WIFI) {
            AppContext.post(new NetworkLimitRunnable(this));
            return;
        }

        // Clearing imageUrls makes late image callbacks from an earlier request get ignored.
        imageUrls = null;
        // The 7 passed to setType is handed on unchanged, and the results arrive in
        // AdRequestCallback.
        new MultiAdLoader(AppContext.getContext(), new AdRequestCallback(this), adSpace).setType(7).start();
    }

    LoadCallback imageCallback = new ImageLoadCallback(this);

    // 释放操作
    @Override
    public final void destroy() {
        // Set first so any callback still in flight returns early instead of touching the fields
        // cleared below.
        destroyed = true;
        if (this.contentView != null) {
            this.contentView.removeFromWindow();
        }
        if (this.imageUrls != null) {
            this.imageUrls.clear();
            this.imageUrls = null;
        }
        this.contentView = null;
        this.adSpace = null;
        this.listener = null;
        this.ad = null;
    }
}
