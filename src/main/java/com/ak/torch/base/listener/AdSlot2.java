package com.ak.torch.base.listener;

/**
 * Ad slot contract that reports whether the slot is usable and which source id it maps to.
 */
public interface AdSlot2 {

    boolean isValid();

    String getSourceId();
}
