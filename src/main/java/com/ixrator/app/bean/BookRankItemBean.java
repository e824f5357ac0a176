/*
 * Read-only fields with no constructor or setters, so they are filled only by whatever builds the
 * object from the backend's answer through the default constructor.
 */
package com.ixrator.app.bean;

/** One book of a rank list. */
public class BookRankItemBean {
    private long id;
    private String name;
    private String authorName;
    private String cover;
    private String resume;
    /**
     * star is a double, so it can hold fractional scores.
     */
    private double star;
    private long realWeekCollect;
    private long realWeekRead;
    private long wordCount;
    private long popularityNum;
    /**
     * The counts are longs, which keeps large totals from overflowing an int.
     */
    private int rank;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public double getStar() {
        return star;
    }

    public long getRealWeekCollect() {
        return realWeekCollect;
    }

    public long getRealWeekRead() {
        return realWeekRead;
    }

    public long getWordCount() {
        return wordCount;
    }

    public long getPopularityNum() {
        return popularityNum;
    }

    public int getRank() {
        return rank;
    }
}
