package com.ixrator.app.common.data.request.read;

/** One chapter of a book, by its number. */
public class ChapterContentReq {
    public String bookId;
    /**
     * The chapter number, matching BookDownloadChapterBean.getSeqNum.
     */
    public int seqNum;
}
