package com.ak.torch.base.listener;

/** What an ad session is about. */
public interface AdInfo {
}
