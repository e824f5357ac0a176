package com.ak.base.image;

import java.util.ArrayList;

/**
 * Answer of {@link ImageLoader#preload}, on the main thread.
 */
public interface LoadCallback {
    /** Every image is available; urls is the list that was preloaded. */
    void onLoaded(ArrayList<String> urls);

    /**
     * Called when any url could not be fetched; no partial list is given.
     */
    void onLoadFailed();
}
