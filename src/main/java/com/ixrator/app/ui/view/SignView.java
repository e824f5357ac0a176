/*
 * Callback contract for sign-in data, with hooks to show and hide loading.
 */
package com.ixrator.app.ui.view;

import com.ixrator.mianfei.xiaoshuo.data.bean.SignBean;

public interface SignView {
    void onSignLoaded(SignBean signBean);

    void showLoading();

    void hideLoading();
}
