/*
 * Runs two backend requests for the category tab on RxJava's io scheduler and delivers results on
 * the main thread, so every CategoryPageView call happens on the UI thread. loadCategories shows a
 * spinner, caches both category lists in DataCacheManager and hands them to the view. On a bad
 * answer or an error it calls view.loadData instead. loadSiteData reports only a usable floating
 * recommendation and stays silent otherwise. The presenter keeps no state beyond its view.
 */
package com.ixrator.app.presenter;

import com.ixrator.app.bean.BookCategoryListBean;
import com.ixrator.app.bean.BookSiteBean;
import com.ixrator.app.common.data.DataCacheManager;
import com.ixrator.app.common.data.request.bookcity.BookSiteReq;
import com.ixrator.app.common.data.request.bookcity.CategoryListReq;
import com.ixrator.app.ui.view.CategoryPageView;
import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;

import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the category tab's categories (male and female, kept in DataCacheManager) and its floating
 * recommendation. When the categories can't be loaded the page falls back to loadData.
 */
public class CategoryPresenter {
    private final CategoryPageView view;

    public CategoryPresenter(CategoryPageView view) {
        this.view = view;
    }

    public void loadCategories() {
        view.showLoading();
        new ApiRequest.Builder<BookCategoryListBean[]>().setRequest(new CategoryListReq()).setResponseType(BookCategoryListBean[].class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<BookCategoryListBean[]>>() {
                    @Override
                    public void onNext(ApiResponse<BookCategoryListBean[]> response) {
                        // The spinner is hidden in onNext and onError alike, so every outcome
                        // clears it.
                        view.hideLoading();
                        // At least two lists are required because index 0 (male) and 1 (female)
                        // are read next; e.g. a status-1 answer with only one list falls back to
                        // loadData.
                        if (response.status == 1 && response.data != null && response.data.length > 1) {
                            // Arrays.asList wraps the array as a fixed-size list, so the cached
                            // list can't grow or shrink.
                            List<BookCategoryListBean> categories = Arrays.asList(response.data);
                            DataCacheManager.getInstance().setCategoryLeft(categories);
                            view.onCategoryListLoaded(categories.get(0), categories.get(1));
                        } else {
                            view.loadData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.loadData();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void loadSiteData() {
        new ApiRequest.Builder<BookSiteBean>().setRequest(new BookSiteReq()).setResponseType(BookSiteBean.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<BookSiteBean>>() {
                    @Override
                    public void onNext(ApiResponse<BookSiteBean> response) {
                        // A missing suspensionSite counts as nothing to show, and errors are
                        // ignored in onError, so the button simply doesn't appear.
                        if (response.status == 1 && response.data != null && response.data.getSuspensionSite() != null) {
                            view.onSiteLoaded(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Slides the category tab's floating button out while its pages scroll and back in after. */
    public interface FloatAnimListener {
        void onSlideOut();

        void onSlideIn();
    }
}
