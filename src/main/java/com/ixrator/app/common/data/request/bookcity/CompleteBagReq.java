package com.ixrator.app.common.data.request.bookcity;

/** Takes today's new-user gift bag. */
public class CompleteBagReq {
}
