package com.ixrator.app.bean;

import java.util.List;

/** One page of a rank list. */
public class BookRankListBean {
    private List<BookRankItemBean> list;

    public List<BookRankItemBean> getList() {
        // Returned as held, not copied.
        return list;
    }
}
