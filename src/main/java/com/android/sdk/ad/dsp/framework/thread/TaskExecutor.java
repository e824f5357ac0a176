/*
 * Runs Runnables either on a lazily created cached thread pool or on the main looper through a
 * Handler. Each scheduling method runs init first, so callers need no setup step. init is
 * synchronized, so concurrent first calls still create one pool and one handler.
 */
package com.android.sdk.ad.dsp.framework.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行: 后台线程池及主线程
 */
public class TaskExecutor {

    /**
     * A cached pool creates threads on demand and reuses idle ones, so background tasks do not
     * wait behind each other.
     */
    private static ExecutorService workers;
    private static Handler mainHandler;

    public static synchronized void init() {
        if (workers == null) {
            workers = Executors.newCachedThreadPool();
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /** 在后台线程执行 */
    public static void execute(Runnable task) {
        init();
        workers.execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    /** 在主线程执行 */
    public static void post(Runnable task) {
        init();
        mainHandler.post(task);
    }

    public static void runOnUiThread(Runnable task) {
        post(task);
    }

    /** 延时在主线程执行 */
    public static void executeDelayed(Runnable task, long delayMillis) {
        init();
        mainHandler.postDelayed(task, delayMillis);
    }

    /** 取消尚未执行的主线程任务 */
    public static void cancel(Runnable task) {
        init();
        mainHandler.removeCallbacks(task);
    }
}
