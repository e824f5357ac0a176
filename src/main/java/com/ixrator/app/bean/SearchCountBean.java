package com.ixrator.app.bean;

/** How often a keyword was searched. */
public class SearchCountBean {
    private String keyword;
    private int count;

    public SearchCountBean(String keyword, int count) {
        this.keyword = keyword;
        // Fixed at construction, with no setters or getters here.
        this.count = count;
    }
}
