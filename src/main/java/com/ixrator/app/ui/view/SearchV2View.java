/*
 * Seven callbacks for the search page: a pair to show and dismiss loading, a network-error state,
 * an empty state, and three kinds of result, more results, the list and a single result, each
 * taking its own bean.
 */
package com.ixrator.app.ui.view;

import com.ixrator.app.bean.SearchResuleBean;
import com.ixrator.app.bean.SearchV2ListBean;
import com.ixrator.app.bean.SearchV2MoreListBean;

/** The search page as SearchV2Presenter sees it. */
public interface SearchV2View {
    void showLoading();

    void dismissLoading();

    void showNetError();

    void showEmpty();

    void showSearchMore(SearchV2MoreListBean bean);

    void showSearchList(SearchV2ListBean bean);

    void showSearchResult(SearchResuleBean bean);
}
