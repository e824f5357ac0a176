package com.ixrator.app.ui.view;

import com.ixrator.app.bean.BookCategoryListBean;
import com.ixrator.app.bean.BookSiteBean;

/**
 * The category tab as CategoryPresenter sees it. loadData is its fallback when the categories
 * can't be loaded.
 */
public interface CategoryPageView {
    void showLoading();

    void hideLoading();

    void loadData();

    /**
     * Both lists arrive together in one call, the left one first.
     */
    void onCategoryListLoaded(BookCategoryListBean leftBean, BookCategoryListBean rightBean);

    void onSiteLoaded(BookSiteBean bookSiteBean);
}
