package com.ixrator.app.bean;

/** A downloaded chapter as recorded in the database (see read.utils.DownloadDbHelper). */
public class BookDownloadDBBean {
    public String bookId;
    /**
     * The book id is a String here, while chapter ids are long.
     */
    public long chapterId;
}
