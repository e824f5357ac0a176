package com.ixrator.app.bean;

import java.util.List;

/** One page of search results. */
public class SearchResultListBean {
    private List<SearchResultBean> commentList;

    public List<SearchResultBean> getCommentList() {
        // Returned as held, despite the name commentList.
        return commentList;
    }
}
