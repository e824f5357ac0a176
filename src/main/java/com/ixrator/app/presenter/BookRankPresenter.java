/*
 * Fetches ranked book lists by category and page through the API and pushes the outcome to a
 * BookCityView on the main thread. loadPage and loadCategory record the category, page and header
 * flag in fields, drop any request still running, then requestRank subscribes a new request. Its
 * callbacks read those shared fields to choose between the empty, error and load-more states, and
 * on page 1 they may splice a header item into the list. release hands running requests to a
 * CompositeDisposable and disposes it.
 */
package com.ixrator.app.presenter;

import android.app.Activity;

import com.ixrator.app.bean.BookRankItemBean;
import com.ixrator.app.bean.BookRankListBean;
import com.ixrator.app.common.data.request.bookcity.BookRankReq;
import com.ixrator.app.ui.fragment.BookRankFragment;
import com.ixrator.app.ui.view.BookCityView;
import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.teltaza.base.rx.RxUtils;
import com.teltaza.base.tools.LoadingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BookRankPresenter
        implements BookRankFragment.BookRankCallback {
    private static final String TAG = "app#BookRankPresenter";

    private Activity activity;
    private BookCityView view;
    /**
     * Handle of the page-1 request, so a new load can dispose it.
     */
    private Disposable loadDisposable;
    /**
     * Handle of the latest request for any page other than 1.
     */
    private Disposable moreDisposable;
    private LoadingHelper loadingHelper = new LoadingHelper();
    /**
     * Collects requests handed over by cancelLoad and cancelMore, so that release disposes them
     * together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    // 最后加载的数据
    private long categoryId;
    /**
     * Callbacks compare this with 1 to tell a first page, which can show empty or network error,
     * from a load-more page.
     */
    private int pageIndex = 1;
    private boolean insertHeader;
    /**
     * Placed after the third ranked item on page 1 when insertHeader is set and the list has more
     * than three entries.
     */
    private Object headerItem;

    public BookRankPresenter(Activity activity, BookCityView view) {
        this.activity = activity;
        this.view = view;

        // The loading state shown here is dismissed only in onResult or onError.
        view.showLoading();
    }

    @Override
    public void loadPage(int page) {
        // Keeps the last category and never asks for the header item.
        loadCategory(this.categoryId, page, false);
    }

    @Override
    public void loadCategory(long categoryId, int pageIndex, boolean insertHeader) {
        // The fields are set before the old requests are dropped, so the next callbacks read this
        // call's values. Both handles are disposed whatever the page.
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.insertHeader = insertHeader;
        // A load still running is dropped, so its response is never taken for this one.
        if (hasLoadRequest()) {
            this.loadDisposable.dispose();
        }
        if (hasMoreRequest()) {
            this.moreDisposable.dispose();
        }
        requestRank(categoryId, pageIndex);
    }

    /**
     * The callbacks read the presenter's fields pageIndex, insertHeader and headerItem, which
     * loadCategory set for this request; it drops any earlier request still running.
     */
    private void requestRank(long categoryId, final int pageIndex) {
        BookRankReq req = new BookRankReq();
        req.categoryId = categoryId;
        req.pageIndex = pageIndex;
        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // view is only touched there.
        Disposable request = new ApiRequest.Builder<>().setRequest(req).setResponseType(BookRankListBean.class).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object result) {
                onResult((ApiResponse) result);
            }

            @Override
            public void onComplete() {}

            public void onResult(ApiResponse<BookRankListBean> entity)
            {
                BookRankPresenter.this.loadingHelper.finish();
                BookRankPresenter.this.view.dismissLoading();
                // A status other than 1, null data, or a null or empty list all count as no data.
                if ((entity.status != 1) || (entity.data == null) || (entity.data.getList() == null) || (entity.data.getList().isEmpty()))
                {
                    if (BookRankPresenter.this.pageIndex == 1)
                    {
                        BookRankPresenter.this.view.showEmpty();
                        BookRankPresenter.this.view.showLoadMoreFinish(1);
                    }
                    else
                    {
                        BookRankPresenter.this.view.showLoadMoreFinish(2);
                    }
                }
                else
                {
                    ArrayList items = new ArrayList();
                    List<BookRankItemBean> list = entity.data.getList();
                    if (BookRankPresenter.this.pageIndex == 1)
                    {
                        BookRankPresenter.this.view.showForceUpdateFinish(0);
                        // With the header enabled, headerItem set and 10 items, the result is
                        // items 0 to 2, then the header, then items 3 to 9, 11 entries in all.
                        // With exactly 3 items no header is added.
                        if ((!BookRankPresenter.this.insertHeader) || (BookRankPresenter.this.headerItem == null) || (list.size() <= 3)) {
                            items.addAll(list);
                        } else {
                            items.addAll(list.subList(0, 3));
                            items.add(BookRankPresenter.this.headerItem);
                            items.addAll(list.subList(3, list.size()));
                        }
                    } else {
                        BookRankPresenter.this.view.showLoadMoreFinish(0);
                        items.addAll(list);
                    }
                    BookRankPresenter.this.view.onObjectsLoaded(items);
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                BookRankPresenter.this.loadingHelper.finish();
                BookRankPresenter.this.view.dismissLoading();
                if (BookRankPresenter.this.pageIndex == 1) {
                    BookRankPresenter.this.view.showNetworkError();
                } else {
                    BookRankPresenter.this.view.showLoadMoreFinish(1);
                }
                // This runs for every page, after the page-specific call above.
                BookRankPresenter.this.view.showForceUpdateFinish(1);
            }
        });
        // Page 1 replaces loadDisposable and any other page replaces moreDisposable. The older
        // handle is not disposed here but in loadCategory.
        if (pageIndex == 1) {
            loadDisposable = request;
        } else {
            moreDisposable = request;
        }
    }

    @Override
    public Object getHeaderItem() {
        return this.headerItem;
    }

    @Override
    public void release() {
        cancelLoad();
        cancelMore();
        compositeDisposable.dispose();
    }

    protected boolean addDisposable(Disposable disposable) {
        // A null handle gives false without touching the composite.
        return (disposable != null) && (this.compositeDisposable.add(disposable));
    }

    private boolean hasLoadRequest() {
        return RxUtils.isRunning(this.loadDisposable);
    }

    private boolean hasMoreRequest() {
        return RxUtils.isRunning(this.moreDisposable);
    }

    private boolean isTipEnabled() {
        return false;
    }

    private void cancelLoad() {
        // When nothing is running the field is left as it is. Otherwise the handle is moved into
        // the composite and cleared.
        if (!hasLoadRequest()) {
            return;
        }
        addDisposable(this.loadDisposable);
        this.loadDisposable = null;
    }

    private void cancelMore() {
        if (!hasMoreRequest()) {
            return;
        }
        addDisposable(this.moreDisposable);
        this.moreDisposable = null;
    }
}
