package com.ixrator.app.bean;

import java.util.List;

/** The books a keyword of a given search type finds. */
public class SearchResuleBean {
    private List<SearchResultBean> list;

    public List<SearchResultBean> getList() {
        // Returned as held, not copied.
        return list;
    }
}
