/*
 * A read-only book of a category list. It holds identity and text fields plus popularity, state,
 * star and word count, but only the value that type selects is shown as the label. There are no
 * setters, so the values come only from deserialization.
 */
package com.ixrator.app.bean;

/** One book of a category list; type says which label it shows (1 popularity, 2 state, 3 score). */
public class CategoryBookBean {
    private long bookId;
    private String bookName;
    private String authorName;
    private String cover;
    private String resume;
    private int type;
    private long popularityNum;
    private int state;
    private double star;
    private int wordCountType;
    private long wordCount;

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCover() {
        return cover;
    }

    public String getResume() {
        return resume;
    }

    public int getType() {
        return type;
    }

    public long getPopularityNum() {
        return popularityNum;
    }

    public int getState() {
        return state;
    }

    public double getStar() {
        return star;
    }

    public int getWordCountType() {
        return wordCountType;
    }

    public long getWordCount() {
        return wordCount;
    }
}
