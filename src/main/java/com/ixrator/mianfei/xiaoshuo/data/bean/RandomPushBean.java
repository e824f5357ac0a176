package com.ixrator.mianfei.xiaoshuo.data.bean;

/** A book picked at random for the user. */
public class RandomPushBean {
    private BookBean book;

    public BookBean getBook() {
        return book;
    }

    /** The picked book. */
    public static class BookBean {
        /**
         * A long, so ids beyond int range fit; the dialog turns it into text for the detail page.
         */
        private long bookId;
        private String bookName;

        public long getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }
    }
}
