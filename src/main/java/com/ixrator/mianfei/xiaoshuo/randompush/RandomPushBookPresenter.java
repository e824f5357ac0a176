/*
 * Fetches a random recommended book and then its first chapter, and hands each stage to a
 * BookReadView. requestRandomPush shows loading and sends the book request. A usable result goes
 * to showBook and starts requestChapter, which decrypts, formats and indents the chapter on a
 * thread-pool thread and posts it to showChapter on the UI thread. Each failed or empty result
 * hides loading and shows an empty or failed state. Both network observers are kept in fields so
 * that cancelRequests can dispose whichever is still live, and both receive results on the Android
 * main thread.
 */
package com.ixrator.mianfei.xiaoshuo.randompush;

import android.app.Activity;

import com.ixrator.app.common.data.request.bookcity.RandomPushReq;
import com.ixrator.app.common.data.request.read.ChapterContentReq;
import com.ixrator.app.ui.view.RandomPushBookDialog;
import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.thread.ThreadPool;
import com.ixrator.mianfei.xiaoshuo.data.bean.RandomPushBean;
import com.ixrator.mianfei.xiaoshuo.read.utils.ChapterCipher;
import com.teltaza.base.data.bean.ChapterUrlBean;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 随机推送书Presenter
 */
public class RandomPushBookPresenter implements RandomPushBookDialog.RandomPushListener {
    private final Activity activity;
    private final com.ixrator.app.ui.view.BookReadView view;
    /**
     * 随机推送网络请求
     */
    private io.reactivex.observers.DisposableObserver<ApiResponse<RandomPushBean>> randomPushObserver;
    /**
     * 获取章节内容网络请求
     */
    private io.reactivex.observers.DisposableObserver<ApiResponse<ChapterUrlBean>> chapterObserver;
    /**
     * Scratch buffer rebuilt for each chapter result; the finished text is copied into a local
     * string before it is posted to the UI thread.
     */
    private StringBuilder contentBuilder;

    public RandomPushBookPresenter(Activity activity, com.ixrator.app.ui.view.BookReadView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * 请求推荐书籍
     */
    @Override
    public void requestRandomPush(long repeatBookId) {
        // Loading is hidden only on the failure and empty branches of either request, not on the
        // book success path.
        view.showLoading();
        randomPushObserver = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object response) {
                handleRandomPushResponse((ApiResponse<RandomPushBean>) response);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showLoadFailed();
            }

            @Override
            public void onComplete() {

            }

            /**
             * 处理随机书籍结果
             */
            private void handleRandomPushResponse(ApiResponse<RandomPushBean> response) {
                // Status 1 is the only success code handled; any other status, or a missing book
                // or book name, ends in the empty state rather than the failed state.
                if (response.status == 1) {
                    if (response.data != null && response.data.getBook() != null && response.data.getBook().getBookName() != null) {
                        view.showBook(response.data.getBook());
                        //请求书籍第一章内容
                        requestChapter(response.data.getBook().getBookId());
                    } else {
                        view.hideLoading();
                        view.showEmpty();
                    }
                } else {
                    view.hideLoading();
                    view.showEmpty();
                }
            }

        };
        // The request subscribes on the I/O scheduler and is observed on the main thread, so
        // onNext and onError can call the view directly.
        RandomPushReq req = new RandomPushReq();
        req.setRepeatBookId(repeatBookId);
        new ApiRequest.Builder<RandomPushBean>().setRequest(req).setResponseType(RandomPushBean.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(randomPushObserver);
    }

    /**
     * 获取章节内容
     */
    @Override
    public void requestChapter(long bookId) {
        ChapterContentReq req = new ChapterContentReq();
        // Always fetches sequence number 1, the book's first chapter, with the id sent as a
        // decimal string.
        req.bookId = String.valueOf(bookId);
        req.seqNum = 1;
        chapterObserver = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object response) {
                handleChapterResponse((ApiResponse<ChapterUrlBean>) response);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showLoadFailed();
            }

            @Override
            public void onComplete() {

            }

            /**
             * 处理章节内容结果
             */
            private void handleChapterResponse(ApiResponse<ChapterUrlBean> response) {
                // A chapter success needs both status 1 and data; anything else shows the failed
                // state, unlike the book request, which shows the empty state.
                if (response.status == 1 && response.data != null) {
                    // Decryption and formatting run off the main thread; the view is called back
                    // on the main thread.
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            final ChapterUrlBean chapterUrl = response.data;
                            try {
                                // Any exception from decrypting or formatting lands in the catch
                                // below and shows the failed state on the UI thread.
                                String content = ChapterCipher.decrypt(chapterUrl.secret, chapterUrl.content);
                                String chapterContent = com.ixrator.mianfei.xiaoshuo.read.utils.ReadUtils.getInstance().formatContent(content);
                                contentBuilder = new StringBuilder();
                                contentBuilder.append("　　");
                                for (char c : chapterContent.toCharArray()) {
                                    contentBuilder.append(c);
                                    if (c == '\n') {
                                        contentBuilder.append("　　");
                                    }
                                }
                                // Copied to a final local so that the UI runnable does not read
                                // the shared builder field.
                                final String text = contentBuilder.toString();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showChapter(text, chapterUrl.chapterTitle);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                //切换主线程
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.hideLoading();
                                        view.showLoadFailed();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    view.hideLoading();
                    view.showLoadFailed();
                }
            }

        };
        new ApiRequest.Builder<ChapterUrlBean>().setRequest(req).setResponseType(ChapterUrlBean.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(chapterObserver);
    }

    /**
     * 取消请求
     */
    @Override
    public void cancelRequests() {
        // Disposing only stops the delivery of network results; a chapter already handed to the
        // thread pool still posts to the view.
        if (randomPushObserver != null && !randomPushObserver.isDisposed()) {
            randomPushObserver.dispose();
        }
        if (chapterObserver != null && !chapterObserver.isDisposed()) {
            chapterObserver.dispose();
        }
    }
}
