/*
 * One eagerly built instance holds the latest category and search answers in plain fields. Nothing
 * is saved to disk, so all of it is gone when the process ends. CategoryPresenter stores the
 * categories from its main-thread callback.
 */
package com.ixrator.app.common.data;

import com.ixrator.app.bean.BookCategoryListBean;
import com.ixrator.app.bean.SearchV2ListBean;
import com.ixrator.app.bean.SearchV2MoreListBean;

import java.util.List;

/**
 * The last data the backend answered, kept while the app runs: the category lists (male, female)
 * and the search page's lists.
 */
public final class DataCacheManager {
    private static final DataCacheManager INSTANCE = new DataCacheManager();
    private List<BookCategoryListBean> categoryLeft;
    private SearchV2MoreListBean searchV2MoreListBean;
    private SearchV2ListBean searchV2ListBean;

    private DataCacheManager() {
    }

    public static DataCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null until setCategoryLeft has been called; returns the list exactly as given, with index 0
     * male and 1 female when set by CategoryPresenter.
     */
    public List<BookCategoryListBean> getCategoryLeft() {
        return categoryLeft;
    }

    public void setCategoryLeft(List<BookCategoryListBean> categoryLeft) {
        this.categoryLeft = categoryLeft;
    }

    public void setSearchV2MoreListBean(SearchV2MoreListBean searchV2MoreListBean) {
        this.searchV2MoreListBean = searchV2MoreListBean;
    }

    public void setSearchV2ListBean(SearchV2ListBean searchV2ListBean) {
        this.searchV2ListBean = searchV2ListBean;
    }
}
