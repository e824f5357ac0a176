package com.ixrator.app.bean;

import java.util.List;

/** The books the search page recommends. */
public class SearchV2ListBean {
    private List<SearchResultBean> list;

    public List<SearchResultBean> getList() {
        // Returned as held, not copied.
        return list;
    }
}
