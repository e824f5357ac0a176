package com.ixrator.app.common.data.request.bookcity;

/** The books a keyword finds, for a search type. */
public class SearchResultReq {
    private String keyword;
    /**
     * Unset, searchType is 0.
     */
    private int searchType;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
