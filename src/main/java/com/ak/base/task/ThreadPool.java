package com.ak.base.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs each PeriodicTask once, after a delay of its periodMs, on one shared scheduler thread, so
 * tasks never run at the same time.
 */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(PeriodicTask task) {
        executor.schedule(task, task.periodMs, TimeUnit.MILLISECONDS);
    }
}
