package com.ak.torch.base.listener;

/**
 * An ad that may carry a video: whether it does, and the video's address as its source id.
 */
public interface AdVideo {

    boolean isValid();

    String getSourceId();
}
