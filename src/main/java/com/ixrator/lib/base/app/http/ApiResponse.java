package com.ixrator.lib.base.app.http;

/**
 * The backend's answer: status 1 means success, data is the answer's content.
 */
public class ApiResponse<T> {
    /**
     * Any value other than 1 is not success.
     */
    public int status;
    /**
     * May be null even when status is 1.
     */
    public T data;
}
