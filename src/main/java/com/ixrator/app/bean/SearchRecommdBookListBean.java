package com.ixrator.app.bean;

import java.util.List;

/** Books recommended under search results. */
public class SearchRecommdBookListBean {
    private List<SearchResultBean> bookList;

    public List<SearchResultBean> getBookList() {
        // Holds the same SearchResultBean type that search results use.
        return bookList;
    }
}
