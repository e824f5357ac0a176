package com.ak.torch.core.load;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdStrategy;
import com.ak.torch.core.loader.AdLoadListener;

import java.util.List;

/**
 * One ad request run over its platforms: {@link #start()} asks the first platform of the request
 * through {@link #load}; a platform that fails hands over to the next, and when none is left the
 * last error goes to {@link #onFailure}. Subclasses take the outcome in onSuccess / onFailure and
 * use isActive / finish to act on one outcome only.
 */
public abstract class AdLoadTask<T> implements AdLoadListener<T> {
    private final AdRequest request;
    /**
     * Index of the next platform to try; it only grows.
     */
    private int next;
    /**
     * Volatile so a finish on one thread is seen by answers on another.
     */
    private volatile boolean active = true;
    private String errorMessage = "";

    protected AdLoadTask(AdRequest request) {
        this.request = request;
    }

    public final AdRequest getRequest() {
        return request;
    }

    public final void start() {
        List<Integer> platforms = request.getPlatforms();
        // No platforms, or all of them tried: fail with 1104002.
        if (platforms == null || next >= platforms.size()) {
            onFailure(1104002, "not support the ad type.");
            return;
        }
        int platform = platforms.get(next++);
        // Each try asks its platform for up to the request's max count.
        request.withStrategy(new AdStrategy(platform, request.getMaxCount()));
        load(request);
    }

    /** Asks the platform chosen in the request's strategy. */
    protected abstract void load(AdRequest request);

    @Override
    public void onSuccess(Result<T> result) {
    }

    @Override
    public final void onError(int platform, boolean cancelled, int code, String message) {
        List<Integer> platforms = request.getPlatforms();
        // A cancelled error never moves on to the next platform.
        if (!cancelled && platforms != null && next < platforms.size()) {
            start();
        } else {
            onFailure(code, message);
        }
    }

    protected final void fail(int platform, boolean cancelled, int code, String message) {
        onError(platform, cancelled, code, message);
    }

    public void onFailure(int code, String message) {
        // Keeps the last message for getErrorMessage; overrides call super to keep it.
        errorMessage = message;
    }

    public final boolean isActive() {
        return active;
    }

    public final void finish() {
        active = false;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }
}
