package com.ixrator.app.common.report;

import android.view.View;

import com.ixrator.mod.stats.common.upload.EventUploader;

/**
 * Reports that a book was shown: once for each book a row view shows, when the view is on screen.
 */
public final class BookViewReporter {
    private BookViewReporter() {
    }

    public static void bind(final String pageId, final String moduleId, View view, final long bookId, final String bookName) {
        // The tag holds the current book id as a boxed Long, so the check below compares with
        // Long.valueOf. A view that never attaches reports nothing.
        view.setTag(com.shuduoduo.xiaoshuo.R.id.book_view_reporter, bookId);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                EventUploader.getInstance().upload(bookId, pageId, moduleId, "0", "EXPOSURE", bookName);
            }
        };
        if (view.isAttachedToWindow()) {
            // Already on screen, so report at once.
            report.run();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removed first, so each bind reports at most once even after repeated
                    // attaches.
                    v.removeOnAttachStateChangeListener(this);
                    // The row may show another book by now.
                    if (Long.valueOf(bookId).equals(v.getTag(com.shuduoduo.xiaoshuo.R.id.book_view_reporter))) {
                        report.run();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
