package com.ixrator.app.common.data.request.bookcity;

/** The categories of the category tab, male then female. */
public class CategoryListReq {
}
