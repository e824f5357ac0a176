/*
 * Callback contract for a book-city page view, adding hooks for a site, single objects, object
 * lists and city items to the paged view.
 */
package com.ixrator.app.ui.view;

import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookSiteBean;
import com.teltaza.base.presenter.view.IPageView;

import java.util.List;

public interface BookCityView extends IPageView {
    void onSiteLoaded(BookSiteBean data);
    void onObjectLoaded(Object data, boolean resetPageNum);
    void onObjectsLoaded(List<Object> data);
    void onCityItemsLoaded(List<BookCityItemBean> data);
}
