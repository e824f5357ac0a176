package com.ixrator.lib.base.app.user;

import android.content.Context;

import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.teltaza.base.common.BaseApplication;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The user of this device: {@link #syncUser()} sends its id to the backend and keeps the user the
 * backend answers.
 */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    /**
     * Volatile because it is written on an io thread and read from others.
     */
    private volatile UserInfo userInfo;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void syncUser() {
        // On a first start the id may not be made yet.
        UserInitializer.initialize();
        UserSyncReq req = new UserSyncReq();
        // The "" default isn't reached after initialize, which always leaves the key present.
        req.userId = BaseApplication.context.getGlobalContext()
                .getSharedPreferences(UserInitializer.PREFS, Context.MODE_PRIVATE).getString(UserInitializer.KEY_USER_ID, "");
        // No observeOn, so onNext runs on the io thread.
        new ApiRequest.Builder<UserInfo>().setRequest(req).setResponseType(UserInfo.class)
                .subscribeOn(Schedulers.io()).subscribe(new DisposableObserver<ApiResponse<UserInfo>>() {
            @Override
            public void onNext(ApiResponse<UserInfo> response) {
                // A failed status or no data keeps the user held before.
                if (response.status == 1 && response.data != null) {
                    userInfo = response.data;
                }
            }

            // A network failure leaves userInfo as it was.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
