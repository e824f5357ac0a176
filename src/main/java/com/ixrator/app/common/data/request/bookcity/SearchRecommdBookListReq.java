package com.ixrator.app.common.data.request.bookcity;

/** Books to recommend next to the given ones (ids joined by commas). */
public class SearchRecommdBookListReq {
    /**
     * For example, "12,34".
     */
    private String bookIds;

    public void setBookIds(String bookIds) {
        this.bookIds = bookIds;
    }
}
