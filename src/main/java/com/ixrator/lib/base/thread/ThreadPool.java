package com.ixrator.lib.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A pool of background threads for work such as decrypting chapters.
 */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    /**
     * At most three tasks run at once; the rest wait in the queue, in no promised order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
