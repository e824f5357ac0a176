package com.ixrator.app.common.data.request.bookcity;

/** The keywords everybody searches for. */
public class SearchMoreV2Req {
}
