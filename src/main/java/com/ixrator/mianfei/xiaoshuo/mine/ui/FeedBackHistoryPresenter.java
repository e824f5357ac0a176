/*
 * Loads the feedback history from MessageApi on an IO thread and reports the outcome to its view
 * on the main thread. A load ends in one of three calls. It calls showFeedBackHistory when the
 * answer has status 1 and a non-empty list, showEmpty for any other answer, and showNetworkError
 * when the call fails. Every path first dismisses loading and calls showForceUpdateFinish. The
 * subscription is kept so that onPageDestroyed can dispose of it.
 */
package com.ixrator.mianfei.xiaoshuo.mine.ui;

import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.mianfei.xiaoshuo.data.api.definition.MessageApi;
import com.ixrator.mianfei.xiaoshuo.data.bean.FeedBackMsgBean;
import com.teltaza.base.data.net.ApiCall;
import com.teltaza.base.presenter.AbsPagePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the user's feedback history through MessageApi.
 */
public class FeedBackHistoryPresenter extends AbsPagePresenter<FeedBackHistoryView> {
    private final MessageApi messageApi = ApiCall.create(MessageApi.class);
    private Disposable request;

    public FeedBackHistoryPresenter(FeedBackHistoryView view) {
        super(view);
    }

    @Override
    public void loadPageData(final boolean isRefresh) {
        // A refresh skips the loading indicator; a first load shows it.
        if (!isRefresh) {
            getView().showLoading();
        }
        // request holds only the subscription of the latest load.
        request = messageApi.feedBackHistory().observable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResponse<FeedBackMsgBean>>() {
                    @Override
                    public void accept(ApiResponse<FeedBackMsgBean> response) {
                        getView().dismissLoading();
                        // The success path passes 0 here and the error path below passes 1.
                        getView().showForceUpdateFinish(0);
                        // An answer with status 1 but a null or empty list counts as empty, so
                        // showFeedBackHistory only ever gets a list it can loop over.
                        if (response.status == 1 && response.data != null && response.data.getList() != null
                                && !response.data.getList().isEmpty()) {
                            getView().showFeedBackHistory(response.data);
                        } else {
                            getView().showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        getView().dismissLoading();
                        getView().showForceUpdateFinish(1);
                        getView().showNetworkError();
                    }
                });
    }

    @Override
    public void onPageDestroyed() {
        // This is null when the page is destroyed before any load. Disposing stops the callbacks
        // from reaching a destroyed view.
        if (request != null) {
            request.dispose();
        }
    }
}
