package com.ak.base.task;

/**
 * A named task that {@link ThreadPool} runs once its period has passed.
 */
public abstract class PeriodicTask implements Runnable {
    private final String name;
    /**
     * Delay before the run, read by ThreadPool.
     */
    final long periodMs;

    protected PeriodicTask(String name, long periodMs) {
        this.name = name;
        this.periodMs = periodMs;
    }

    @Override
    public final void run() {
        // The thread keeps this name after the task ends, since it is never restored.
        Thread.currentThread().setName(getTaskName());
        resumeWaiting();
    }

    protected abstract void resumeWaiting();

    protected String getTaskName() {
        return name;
    }
}
