/*
 * Loads the data for a search screen and sends search statistics. loadMoreSearch shows the loader,
 * fetches a secondary list and caches it in DataCacheManager. It then chains into loadSearchV2
 * whether that request succeeds, fails or returns a bad status; loadSearchV2 fetches and caches
 * the main list and dismisses the loader. searchResult runs a keyword search and shows either the
 * result or an empty state, while uploadSearchCount posts search counts with no feedback to the
 * view. Every request runs on an RxJava IO thread, is observed on the Android main thread and is
 * kept in its own observer field, so cancelRequests can dispose any that are still running.
 */
package com.ixrator.app.presenter;

import android.util.Log;

import com.ixrator.app.bean.SearchCountBean;
import com.ixrator.app.bean.SearchResuleBean;
import com.ixrator.app.bean.SearchV2ListBean;
import com.ixrator.app.bean.SearchV2MoreListBean;
import com.ixrator.app.common.data.DataCacheManager;
import com.ixrator.app.common.data.request.bookcity.SearchCountReq;
import com.ixrator.app.common.data.request.bookcity.SearchMoreV2Req;
import com.ixrator.app.common.data.request.bookcity.SearchResultReq;
import com.ixrator.app.common.data.request.bookcity.SearchV2Req;
import com.ixrator.app.ui.view.SearchV2View;
import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.time.TimeTool;
import com.ixrator.mod.stats.common.upload.response.UploadResp;

import java.util.List;

public class SearchV2Presenter {
    private SearchV2View view;
    private io.reactivex.observers.DisposableObserver searchMoreObserver;
    private io.reactivex.observers.DisposableObserver searchV2Observer;
    private io.reactivex.observers.DisposableObserver searchResultObserver;

    private io.reactivex.observers.DisposableObserver searchCountObserver;


    /**
     * Each field is checked for null because a given kind of request may never have been started;
     * observers that are already disposed are skipped.
     */
    public void cancelRequests(){
        if (this.searchMoreObserver != null && !this.searchMoreObserver.isDisposed()) {
            this.searchMoreObserver.dispose();
        }
        if (this.searchV2Observer != null && !this.searchV2Observer.isDisposed()) {
            this.searchV2Observer.dispose();
        }
        if (this.searchResultObserver != null && !this.searchResultObserver.isDisposed()) {
            this.searchResultObserver.dispose();
        }
        if (searchCountObserver != null && !searchCountObserver.isDisposed()) {
            searchCountObserver.dispose();
        }
    }

    /**
     * Unlike SearchResultPresenter, the constructor shows no loader; loadMoreSearch shows it
     * instead.
     */
    public SearchV2Presenter (SearchV2View view) {
        this.view = view;
    }



    /**
     * 搜索更多
     */
    public void loadMoreSearch() {
        // The loader shown here is dismissed only at the end of the chained loadSearchV2 call.
        view.showLoading();
        SearchMoreV2Req req = new SearchMoreV2Req();
        searchMoreObserver = new io.reactivex.observers.DisposableObserver() {
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // An error still goes on to load the main list, so a failed secondary list does
                // not stop the screen from loading.
                loadSearchV2();
            }

            @Override
            public void onNext(Object o) {
                handleResponse((ApiResponse<SearchV2MoreListBean>) o);
            }

            private void handleResponse(ApiResponse<SearchV2MoreListBean> response) {
                if (response.status == 1 && response.data != null) {
                    // Only a response with status 1 and non-null data is cached and shown; any
                    // other response goes straight on to the main list.
                    DataCacheManager.getInstance().setSearchV2MoreListBean(response.data);
                    view.showSearchMore(response.data);
                }


                // Runs for every response, good or bad, after any caching above.
                loadSearchV2();
            }
        };

        new ApiRequest.Builder<>().setRequest(req).setResponseType(SearchV2MoreListBean.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(searchMoreObserver);
    }


    /***
     * 搜索
     */
    public void loadSearchV2() {
        SearchV2Req req = new SearchV2Req();
        searchV2Observer = new io.reactivex.observers.DisposableObserver() {
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // This is the last step of the chain, so an error here both hides the loader and
                // shows the network error.
                view.dismissLoading();
                view.showNetError();
            }

            @Override
            public void onNext(Object o) {
                handleResponse((ApiResponse<SearchV2ListBean>) o);
            }

            private void handleResponse(ApiResponse<SearchV2ListBean> response) {
                if (response.status == 1 && response.data != null) {
                    // The main list is cached before the view gets it, in the same way as the
                    // secondary list above.
                    DataCacheManager.getInstance().setSearchV2ListBean(response.data);
                    view.showSearchList(response.data);
                } else {
                    view.showEmpty();
                }
                // Loading is dismissed on both the success path and the empty path.
                view.dismissLoading();
            }
        };

        new ApiRequest.Builder<>().setRequest(req).setResponseType(SearchV2ListBean.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(searchV2Observer);
    }


    /**
     * 搜索
     * @param keyword 关键字
     * @param searchType 搜索类型
     */
    public void searchResult(String keyword, int searchType) {
        // The handler below neither shows nor hides the loader on success; only onError dismisses
        // it.
        SearchResultReq req = new SearchResultReq();
        req.setKeyword(keyword);
        req.setSearchType(searchType);

        // A search still running is dropped, so its results never land after this one's.
        if (searchResultObserver != null && !searchResultObserver.isDisposed()) {
            searchResultObserver.dispose();
        }
        searchResultObserver = new io.reactivex.observers.DisposableObserver() {
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showNetError();
            }

            @Override
            public void onNext(Object o) {
                handleResponse((ApiResponse<SearchResuleBean>) o);
            }

            private void handleResponse(ApiResponse<SearchResuleBean> response) {
                if (response.status == 1 && response.data != null) {
                    view.showSearchResult(response.data);
                } else {
                    view.showEmpty();
                }
            }
        };

        new ApiRequest.Builder<>().setRequest(req).setResponseType(SearchResuleBean.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(searchResultObserver);
    }

    /***
     * 上传搜索
     */
    public void uploadSearchCount(List<SearchCountBean> searchList) {
        // A null or empty list returns at once, so no request is sent and no observer is created.
        if (searchList == null || searchList.isEmpty()) {
            return;
        }
        SearchCountReq req = new SearchCountReq();
        req.setSearchList(searchList);
        // The batch number joins the current time and the list's hashCode with no separator: a
        // time of 5000 and a hash of 37 give "500037".
        req.setBatchNumber(String.valueOf(TimeTool.getCurrentTime()) + searchList.hashCode());

        searchCountObserver = new io.reactivex.observers.DisposableObserver() {

            @Override
            public void onNext(Object o) {
                handleResponse((ApiResponse<UploadResp>) o);
            }

            private void handleResponse(ApiResponse<UploadResp> response) {

                // Logs success for every response without checking response.status.
                Log.i("关键字上报成功", "onNext: ");
            }


            // Upload failures are ignored, and nothing is shown in the view.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        new ApiRequest.Builder<>().setRequest(req)
                .setResponseType(UploadResp.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(searchCountObserver);
    }

}
