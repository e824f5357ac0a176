/*
 * Sends a request to take the new-user gift bag and reports the outcome to a NewPersonView.
 * completeBag runs the call on an io thread and delivers it to the main thread, where each reply
 * ends in either onBagComplete or onEmpty.
 */
package com.ixrator.app.presenter;

import com.ixrator.app.bean.BookBagCompleteBean;
import com.ixrator.app.common.data.request.bookcity.CompleteBagReq;
import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Takes today's new-user gift bag at the backend.
 */
public class NewPersonPresenter {
    private final NewPersonView view;

    public NewPersonPresenter(NewPersonView view) {
        this.view = view;
    }

    public void completeBag() {
        // The request object is sent as constructed, with no field set here.
        new ApiRequest.Builder<BookBagCompleteBean>().setRequest(new CompleteBagReq()).setResponseType(BookBagCompleteBean.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<BookBagCompleteBean>>() {
                    @Override
                    public void onNext(ApiResponse<BookBagCompleteBean> response) {
                        // Status 1 with data passes the bag on; any other status or missing data
                        // falls back to onEmpty, the same screen a failed call gets below.
                        if (response.status == 1 && response.data != null) {
                            view.onBagComplete(response.data);
                        } else {
                            view.onEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onEmpty();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface NewPersonView {
        void onEmpty();

        void onBagComplete(BookBagCompleteBean bookBagCompleteBean);
    }
}
