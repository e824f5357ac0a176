/*
 * Drives a search results screen through three requests: a keyword search, an author-list search
 * and a follow-up recommendation request. Each builds a request bean, sends it on an RxJava IO
 * thread and delivers the response on the Android main thread to the shared view. Each kind of
 * request is held in its own observer field, so cancelRequests can dispose all three. A first-page
 * keyword search passes up to three of its results to loadRecommendBooks, so on that page the
 * recommendation call follows the search and ends the loading state.
 */
package com.ixrator.app.presenter;

import com.ixrator.app.bean.SearchRecommdBookListBean;
import com.ixrator.app.bean.SearchResultBean;
import com.ixrator.app.bean.SearchResultListBean;
import com.ixrator.app.common.data.request.bookcity.SearchRecommdBookListReq;
import com.ixrator.app.common.data.request.bookcity.SearchResultAuthListReq;
import com.ixrator.app.common.data.request.bookcity.SearchResultListReq;
import com.ixrator.app.ui.view.SearchResultView;
import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;

import java.util.List;

/**
 * 搜索结果
 */

public class SearchResultPresenter {

    private SearchResultView view;

    private io.reactivex.observers.DisposableObserver searchObserver;
    private io.reactivex.observers.DisposableObserver authListObserver;
    private io.reactivex.observers.DisposableObserver recommendObserver;

    private StringBuilder bookIdBuilder;
    /**
     * Showing the loading indicator here means the first search starts with it already visible;
     * none of the search or recommendation methods below call showLoading.
     */
    public SearchResultPresenter (SearchResultView view) {
        this.view = view;
        view.showLoading();
    }

    /**
     * @param keyWord 关键字
     * @param cursor 页码
     * @param searchType 搜索类型
     */
    public void search(final String keyWord, final int cursor, final int searchType) {
        SearchResultListReq req = new SearchResultListReq();
        req.setKeyword(keyWord);
        req.setCurrentCursor(cursor);
        req.setSearchType(searchType);

        // A search still running is dropped, so its results never land after this one's.
        if (searchObserver != null) {
            searchObserver.dispose();
        }
        searchObserver = new io.reactivex.observers.DisposableObserver() {
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request hides the loader and shows the network error state instead of
                // results.
                view.dismissLoading();
                view.showNetError();
            }

            @Override
            public void onNext(Object o) {
                handleResponse((ApiResponse<SearchResultListBean>) o);
            }

            // Runs on the main thread because of observeOn, so it can update the view directly.
            private void handleResponse(ApiResponse<SearchResultListBean> response ) {
                if (response.status == 1 && response.data != null && response.data.getCommentList() != null) {
                    SearchResultListBean result = response.data;
                    view.showSearchResult(result);
                    // Only the first page triggers recommendations, and on that page the loader
                    // stays visible until the recommendation request finishes.
                    if (cursor == 1) {
                        // At most three results feed the recommendation request: with 5 results
                        // the first 3 are sent, and with 2 results both are sent.
                        if (result.getCommentList().size() >= 3 ) {
                            loadRecommendBooks(result.getCommentList().subList(0,3));
                        } else {
                            loadRecommendBooks(result.getCommentList());
                        }
                    }
                } else {
                    // The empty state is shown whenever status is not 1 or data or its list is null.
                    view.showEmpty();
                    view.dismissLoading();
                }
            }
        };

        new ApiRequest.Builder<>().setRequest(req).setResponseType(SearchResultListBean.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(searchObserver);
    }

    public void searchAuthList(final String keyword, final int cursor) {
        SearchResultAuthListReq req = new SearchResultAuthListReq();
        req.setKeyword(keyword);
        req.setCurrentCursor(cursor);

        if (authListObserver != null) {
            authListObserver.dispose();
        }
        authListObserver = new io.reactivex.observers.DisposableObserver() {
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showNetError();
            }

            @Override
            public void onNext(Object o) {
                // The author search reuses the keyword search's response type, so the view shows
                // both through showSearchResult.
                handleResponse((ApiResponse<SearchResultListBean>) o);
            }

            private void handleResponse(ApiResponse<SearchResultListBean> response ) {
                if (response.status == 1 && response.data != null) {
                    // A successful response with a null comment list counts as empty here, as in
                    // search().
                    if (response.data.getCommentList() == null) {
                        view.showEmpty();
                    } else {
                        view.showSearchResult(response.data);
                    }
                } else {
                    view.showEmpty();
                }
                // Unlike search(), this handler dismisses loading on every non-error outcome,
                // because no follow-up request is made.
                view.dismissLoading();
            }
        };

        new ApiRequest.Builder<>().setRequest(req).setResponseType(SearchResultListBean.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(authListObserver);
    }


    /**
     * 加载推荐书籍
     */
    public void loadRecommendBooks(List<SearchResultBean> searchResultBeans) {
        // A new builder is made on each call, so IDs from an earlier recommendation request never
        // carry over.
        bookIdBuilder = new StringBuilder();
        for (SearchResultBean bean : searchResultBeans) {
            bookIdBuilder.append(bean.getBookId());
            // Every ID is followed by a comma, including the last: IDs 7, 9 and 12 give "7,9,12,".
            bookIdBuilder.append(",");
        }

        SearchRecommdBookListReq req = new SearchRecommdBookListReq();
        req.setBookIds(bookIdBuilder.toString());

        // Stored in a field so that cancelRequests can dispose this request.
        recommendObserver = new io.reactivex.observers.DisposableObserver() {
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed recommendation only hides the loader and leaves the search results
                // already shown in place.
                view.dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                handleResponse((ApiResponse<SearchRecommdBookListBean>) o);
            }

            private void handleResponse(ApiResponse<SearchRecommdBookListBean> response) {

                if (response.status == 1 && response.data != null) {
                    SearchRecommdBookListBean result = response.data;
                    // A missing or empty book list adds nothing to the view, but loading is still
                    // dismissed below.
                    if (result.getBookList() != null && !result.getBookList().isEmpty()) {
                        view.showRecommendBooks(response.data);
                    }
                }
                view.dismissLoading();
            }
        };

        new ApiRequest.Builder<>().setRequest(req).setResponseType(SearchRecommdBookListBean.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(recommendObserver);

    }

    /**
     * Each observer holds the latest request of its kind; a search or author list disposes the one
     * it replaces.
     */
    public void cancelRequests() {
        if (this.searchObserver != null) {
            this.searchObserver.dispose();
        }

        if (this.authListObserver != null) {
            this.authListObserver.dispose();
        }
        if (this.recommendObserver != null) {
            this.recommendObserver.dispose();
        }

    }

}
