/*
 * Starts Callables on a shared IO pool or the main thread, and lets a caller collect a result
 * later through Task. Task pairs finish, called from the worker, with then, called by the caller,
 * under its own lock, so the callback is delivered whichever of the two comes first.
 */
package com.ak.common.task;

import com.ak.base.app.AppContext;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: a pool for IO work and the main thread.
 */
public final class TaskExecutor {
    /**
     * A cached pool makes threads as needed and reuses idle ones, so IO tasks do not queue behind
     * each other.
     */
    public static final ExecutorService IO_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Posts through AppContext, so commands run later on the main thread even when already on it.
     */
    public static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            AppContext.post(command);
        }
    };

    private TaskExecutor() {
    }

    /** Receives a task's result. */
    public interface Callback {
        void onResult(Object result);
    }

    /** A started task; {@link #then} hands its result on once it is done. */
    public static final class Task {
        private boolean done;
        private Object result;
        private Callback callback;
        private Executor callbackExecutor;

        void finish(Object value) {
            synchronized (this) {
                done = true;
                result = value;
                // With no callback yet, the result waits for then to deliver it.
                if (callback == null) return;
            }
            // Delivery happens outside the lock, so the callback executor is never called while
            // holding it.
            deliver();
        }

        public void then(Callback callback, Executor callbackExecutor) {
            synchronized (this) {
                this.callback = callback;
                this.callbackExecutor = callbackExecutor;
                // Not finished yet: finish will deliver with this callback and executor.
                if (!done) return;
            }
            deliver();
        }

        private void deliver() {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    public static void execute(Callable<?> task) {
        // The Future is dropped, so an exception thrown by the task is never seen.
        IO_EXECUTOR.submit(task);
    }

    /** Runs the task on the executor; its result goes to the callback given to {@link Task#then}. */
    public static Task execute(final Callable<?> callable, Executor executor) {
        final Task task = new Task();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even after an exception, so the callback still fires, with null.
                task.finish(result);
            }
        });
        return task;
    }

    public static void runOnMainThread(final Callable<?> task) {
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void post(Runnable task) {
        AppContext.post(task);
    }
}
