package com.ixrator.mianfei.xiaoshuo.read.utils;

import com.teltaza.base.common.BaseApplication;

import java.io.File;

/**
 * Whether a chapter is on disk: downloaded chapters are the files book/&lt;bookId&gt;/&lt;chapterId&gt;.txt
 * in the app's files.
 */
public final class ChapterDownloadChecker {
    private static final ChapterDownloadChecker INSTANCE = new ChapterDownloadChecker();

    private ChapterDownloadChecker() {
    }

    public static ChapterDownloadChecker getInstance() {
        return INSTANCE;
    }

    public boolean isChapterDownloaded(String bookId, String chapterId) {
        File books = new File(BaseApplication.context.getGlobalContext().getFilesDir(), "book");
        // isFile is false for a missing file and for a directory of that name. Nothing is read.
        return new File(new File(books, bookId), chapterId + ".txt").isFile();
    }
}
