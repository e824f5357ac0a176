package com.ixrator.app.common.data.request.bookcity;

/** One page of the books of authors matching a keyword. */
public class SearchResultAuthListReq {
    private String keyword;
    /**
     * Paging position. Unset, it is 0.
     */
    private int currentCursor;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCurrentCursor(int currentCursor) {
        this.currentCursor = currentCursor;
    }
}
