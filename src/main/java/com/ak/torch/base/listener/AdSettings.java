package com.ak.torch.base.listener;

/** The host's global settings callback. */
public interface AdSettings {
}
