/*
 * Asks the backend for a module's next batch of books and hands it to the CityView, and separately
 * records batches by module id. changeBatch runs the request on an io thread and delivers the
 * reply on the main thread, so onChildChanged runs on the UI thread. saveChildChange writes into
 * one map that is static, so every CityPresenter shares it.
 */
package com.ixrator.app.presenter;

import com.ixrator.app.bean.BookCityChildChangeBean;
import com.ixrator.app.bean.BookOne2MoreBean;
import com.ixrator.app.common.data.request.bookcity.CityChangeReq;
import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Switches a book city module to its next batch of books; the batches shown are kept per module.
 */
public class CityPresenter {
    /**
     * Keyed by module id; because it is static it outlives each presenter, and a second save for
     * the same id replaces the first.
     */
    private static final Map<Integer, BookCityChildChangeBean> CHANGES = new HashMap<>();
    private final CityView view;

    public CityPresenter(CityView view) {
        this.view = view;
    }

    public void changeBatch(BookOne2MoreBean.ModuleBean module) {
        CityChangeReq req = new CityChangeReq();
        req.moduleId = module.getId();
        new ApiRequest.Builder<BookCityChildChangeBean>().setRequest(req).setResponseType(BookCityChildChangeBean.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<BookCityChildChangeBean>>() {
                    @Override
                    public void onNext(ApiResponse<BookCityChildChangeBean> response) {
                        // Only a reply with status 1, data and child columns reaches the view; any
                        // other reply, and an error, leave the current batch as shown.
                        if (response.status == 1 && response.data != null && response.data.getChildColumns() != null) {
                            view.onChildChanged(response.data);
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

    public void saveChildChange(Integer moduleId, BookCityChildChangeBean change) {
        CHANGES.put(moduleId, change);
    }

    public interface CityView {
        void onChildChanged(BookCityChildChangeBean data);
    }
}
