package com.ak.torch.base.callback;

/** Playback control of a rendered ad. */
public interface AdSpec {
    void pause();

    void resume();
}
