package com.ak.torch.core.report;

import com.ak.base.log.AppLog;

/**
 * Reports an ad's errors; the report goes to the SDK log.
 */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Null arguments appear in the log as "null" through string concatenation.
     */
    public void report(int code, String slotId, String requestId, String adKey) {
        AppLog.warn("ad error " + code + " slot=" + slotId + " req=" + requestId + " ad=" + adKey);
    }
}
