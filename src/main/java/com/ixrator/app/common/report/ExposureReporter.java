package com.ixrator.app.common.report;

import android.view.View;

/**
 * Reports that a book of a rank list was shown (see BookViewReporter); the rank's frequency (2
 * monthly) goes with its id.
 */
public final class ExposureReporter {
    private ExposureReporter() {
    }

    public static void addBookExposure(String pageId, String rankId, View view, long bookId, String bookName,
                                       int frequency, Object extra) {
        // The rank is reported as rankId and frequency joined by "_". For example, rank "12" with
        // frequency 2 is reported as "12_2".
        BookViewReporter.bind(pageId, rankId + "_" + frequency, view, bookId, bookName);
    }
}
