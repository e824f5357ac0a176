package com.ak.torch.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ak.base.app.AppContext;
import com.ak.base.log.AppLog;
import com.ak.torch.api.bridge.ActivityDelegate;
import com.ak.torch.api.bridge.Dispatcher;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.StoragePaths;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.loader.view.reward2.RewardActivity;
import com.ak.torch.plak.ui.InstallAppActivity;
import com.ak.torch.shell.callback.Callback;

import java.io.File;
import java.util.Arrays;

/**
 * The SDK core behind the shell: its context, settings, cache, the pages of TorchActivity, the
 * bridge ads, and the host's events and actions.
 */
public final class TorchCore {
    /** TorchActivity "type" of the rewarded video page. */
    public static final int PAGE_REWARD = 2;
    /** TorchActivity "type" of the installed-app page (extras "extra_package", "key"). */
    public static final int PAGE_INSTALLED = 3;

    /**
     * One core per process; prepare creates it on first use.
     */
    private static TorchCore instance;

    private TorchCore() {
    }

    /**
     * Synchronized so two threads cannot create two cores.
     */
    public static synchronized TorchCore prepare() {
        if (instance == null) instance = new TorchCore();
        return instance;
    }

    public void init(Context context) {
        AppContext.init(context);
        AppLog.info("Torch SDK " + SdkConfig.getSdkVersion() + " initialised");
    }

    /** Throws while {@code TorchSdk.initSdk} has not run. */
    public static void ensureInitialized() {
        // AppContext stays null until init has run.
        if (AppContext.getContext() == null) throw new IllegalStateException("TorchSdk.initSdk has not been called");
    }

    public static void setChannel(String channel) {
        // A null channel is stored as the empty string.
        SdkConfig.channel = channel == null ? "" : channel;
    }

    /** Deletes the cached pictures, videos and ads, then calls back on the main thread. */
    public static void clearCache(final Callback callback) {
        ensureInitialized();
        // Each of the four cache folders is emptied and removed.
        for (String dir : new String[]{StoragePaths.getPicDir(), StoragePaths.getPrecacheDir(), StoragePaths.getRewardDir(), StoragePaths.getAdBeanDir()}) {
            delete(new File(dir));
        }
        // Resets the in-memory bean store as well as its folder.
        AdBeanCache.clear();
        if (callback != null) {
            // The callback runs after the files are gone.
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDone();
                }
            });
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        // Children go first, because File.delete fails on a folder that is not empty; the result
        // is ignored.
        file.delete();
    }

    /** A host event: 100 loaded, 21 error, 22 click, 23 close; it goes to the SDK log. */
    public static void dispatchEvent(Object... args) {
        AppLog.info("host event " + Arrays.toString(args));
    }

    /** A host action: 24 installs the given APK file; returns whether the action was started. */
    public static Object dispatchAction(Object... args) {
        // args[0] must be an Integer; any action but 24 returns null, not false.
        if ((Integer) args[0] == 24) {
            File apk = (File) args[1];
            if (apk == null || !apk.exists()) return false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // NEW_TASK is needed because the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
            return true;
        }
        return null;
    }

    public static boolean openLandingPage(String containerUrl, String anchorUrl) {
        return openLandingPageWithParams(containerUrl, anchorUrl, null, null);
    }

    /** Opens the page (with the anchor as its fragment) in a browser, with the given headers. */
    public static boolean openLandingPageWithParams(String containerUrl, String anchorUrl, String userAgent, String cookie) {
        if (TextUtils.isEmpty(containerUrl)) return false;
        // Example: container "page" with anchor "x" opens "page#x"; an empty anchor opens the
        // container as is.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(anchorUrl) ? containerUrl : containerUrl + "#" + anchorUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle headers = new Bundle();
        if (!TextUtils.isEmpty(userAgent)) headers.putString("User-Agent", userAgent);
        if (!TextUtils.isEmpty(cookie)) headers.putString("Cookie", cookie);
        // The header bundle is attached even when it holds neither header.
        intent.putExtra(Browser.EXTRA_HEADERS, headers);
        AppContext.getContext().startActivity(intent);
        return true;
    }

    /** The page of TorchActivity for its "type" extra, or null for an unknown type. */
    public static ActivityDelegate createLandingPage(int type) {
        switch (type) {
            case PAGE_REWARD:
                // Each call builds a new page object.
                return new Page(new RewardActivity());
            case PAGE_INSTALLED:
                return new Page(new InstallAppActivity());
            default:
                return null;
        }
    }

    /** The core side of a {@code TorchAd} for the ad space appKey. */
    public static Dispatcher createTorch(Activity activity, String appKey, boolean asyncInit) {
        // appKey goes in as the bridge's ad space id.
        return new TorchBridge(activity, appKey, asyncInit);
    }

    /** Drives an SDK page from TorchActivity's lifecycle; the page is detached after onDestroy. */
    private static final class Page implements ActivityDelegate {
        /**
         * The SDK page type, wrapped in the host's ActivityDelegate.
         */
        private final com.ak.torch.host.delegate.ActivityDelegate page;

        Page(com.ak.torch.host.delegate.ActivityDelegate page) {
            this.page = page;
        }

        @Override
        public void attach(Activity activity) {
            page.attachActivity(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            page.onCreate(savedInstanceState);
        }

        @Override
        public void onStart() {
            page.onStart();
        }

        @Override
        public void onRestart() {
            page.onRestart();
        }

        @Override
        public void onResume() {
            page.onResume();
        }

        @Override
        public void onPause() {
            page.onPause();
        }

        @Override
        public void onStop() {
            page.onStop();
        }

        @Override
        public void onDestroy() {
            page.onDestroy();
            // Detached only after onDestroy, so the page still has its activity while it tears
            // down.
            page.detachActivity();
        }

        @Override
        public void onNewIntent(Intent intent) {
            page.onNewIntent(intent);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            page.onConfigurationChanged(newConfig);
        }

        @Override
        public void onLowMemory() {
            // Low memory is passed on as the strongest trim level.
            page.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        }

        @Override
        public void onTrimMemory(int level) {
            page.onTrimMemory(level);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Every key event, down or up, goes to onKeyUp.
            return page.onKeyUp(event);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            page.onRestoreInstanceState(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            page.onSaveInstanceState(outState);
        }
    }
}
