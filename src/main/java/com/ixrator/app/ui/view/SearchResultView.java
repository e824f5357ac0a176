/*
 * Six callbacks for the search result page: a pair to show and dismiss loading, a network-error
 * state, an empty state, and two kinds of result, search hits and recommended books, each taking
 * its own bean.
 */
package com.ixrator.app.ui.view;

import com.ixrator.app.bean.SearchRecommdBookListBean;
import com.ixrator.app.bean.SearchResultListBean;

/** The search results as SearchResultPresenter sees them. */
public interface SearchResultView {
    void showLoading();

    void dismissLoading();

    void showNetError();

    void showEmpty();

    void showSearchResult(SearchResultListBean bean);

    void showRecommendBooks(SearchRecommdBookListBean bean);
}
