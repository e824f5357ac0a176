package com.ak.concurrent.task;

import java.util.concurrent.Callable;

/**
 * A background task with a name (given to its thread) and a priority.
 */
public abstract class NamedTask implements Callable<Object> {
    public final String name;
    public final int priority;

    /**
     * name and priority are fixed once constructed; subclasses supply call().
     */
    protected NamedTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
}
