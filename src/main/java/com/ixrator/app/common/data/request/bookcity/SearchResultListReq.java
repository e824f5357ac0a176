/*
 * Request body for paged search: keyword, currentCursor as the page position, and searchType.
 * Fields are only written here and stay null or 0 until set.
 */
package com.ixrator.app.common.data.request.bookcity;

/** One page of the books matching a keyword. */
public class SearchResultListReq {
    private String keyword;
    private int currentCursor;
    private int searchType;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCurrentCursor(int currentCursor) {
        this.currentCursor = currentCursor;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
