package com.ixrator.app.common.data.request.bookcity;

/** The books of a category page (type 1 male, 2 female, 3 books). */
public class CategoryPageReq {
    /**
     * 1 male, 2 female, 3 books.
     */
    public int type;
}
