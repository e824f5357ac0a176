package com.ixrator.app.common.data.request.bookcity;

/** The category tab's floating recommendation. */
public class BookSiteReq {
}
