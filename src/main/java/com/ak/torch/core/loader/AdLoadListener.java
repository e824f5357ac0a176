package com.ak.torch.core.loader;

/**
 * How a platform adapter answers a request.
 */
public interface AdLoadListener<T> {
    /** The platform's ads; result.code is the platform that served them. */
    void onSuccess(Result<T> result);

    /** The platform could not serve the request. */
    void onError(int platform, boolean cancelled, int code, String message);

    /**
     * An answer; code is the serving platform id, not an error code.
     */
    final class Result<T> {
        public final T data;
        public final int code;

        public Result(T data, int code) {
            this.data = data;
            this.code = code;
        }
    }
}
