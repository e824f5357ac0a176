/*
 * The book entry shared by every search list bean (results, result pages, recommendations),
 * holding only an id, name and author.
 */
package com.ixrator.app.bean;

/** One book found by a search. */
public class SearchResultBean {
    private long bookId;
    private String bookName;
    private String authorName;

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }
}
