package com.ixrator.app.ui.view;

import com.ixrator.mianfei.xiaoshuo.data.bean.RandomPushBean;

/** Where a random book and its first chapter are read (see RandomPushBookPresenter). */
public interface BookReadView {
    void showLoading();

    void hideLoading();

    void showLoadFailed();

    void showEmpty();

    void showBook(RandomPushBean.BookBean book);

    /**
     * Takes the chapter's text first and its title second.
     */
    void showChapter(String content, String title);
}
