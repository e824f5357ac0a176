package com.ixrator.app.common.data.request.bookcity;

/** The books the search page recommends. */
public class SearchV2Req {
}
