package com.ixrator.app.common.data.request.bookcity;

/** One page of the books of a category's rank. */
public class BookRankReq {
    public long categoryId;
    /**
     * The page number of the rank list for categoryId.
     */
    public int pageIndex;
}
