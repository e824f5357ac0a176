/*
 * Fetches a random recommended book and its first chapter, then presents them in a
 * RandomPushBookDialog added through the given FragmentManager. requestRandomPush chains into
 * showRandomBook when the result is usable, and showRandomBook can also be called directly with a
 * known book to skip the random request. Chapter text is decrypted, formatted and indented on a
 * thread-pool thread, and the dialog is built and added on the UI thread. Failures at either step
 * show nothing, and cancelRequests disposes the live network observers.
 */
package com.ixrator.mianfei.xiaoshuo.randompush;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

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
public class RandomPushPresenter {
    private final Activity activity;
    private final FragmentManager fragmentManager;
    /**
     * sourceType and fromPage are only forwarded to each dialog this class creates.
     */
    private final int sourceType;
    private final String fromPage;
    /** 随机推送网络请求 */
    private io.reactivex.observers.DisposableObserver<ApiResponse<RandomPushBean>> randomPushObserver;
    /** 获取章节内容网络请求 */
    private io.reactivex.observers.DisposableObserver<ApiResponse<ChapterUrlBean>> chapterObserver;
    /**
     * Filled on a pool thread and read on the UI thread when the dialog is built.
     */
    private StringBuilder contentBuilder;
    public RandomPushPresenter(Activity activity, FragmentManager fragmentManager, int sourceType, String fromPage) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.sourceType = sourceType;
        this.fromPage = fromPage;
    }

    /**
     * No loading state is shown; only a status-1 response with a book and a non-null book name
     * leads anywhere.
     */
    public void requestRandomPush(long repeatBookId){
        randomPushObserver = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object response) {
                handleRandomPushResponse((ApiResponse<RandomPushBean>) response);
            }

            // Errors are swallowed, so the user sees neither a dialog nor a message.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            /**
             * 处理随机书籍结果
             */
            private void handleRandomPushResponse(ApiResponse<RandomPushBean> response) {
                if (response.status == 1) {
                    if (response.data != null && response.data.getBook() != null && response.data.getBook().getBookName() != null)
                        showRandomBook(response.data.getBook());
                }
            }

        };
        // The request runs on the I/O scheduler and its result arrives on the main thread, where
        // showRandomBook starts the chapter request.
        RandomPushReq req = new RandomPushReq();
        req.setRepeatBookId(repeatBookId);
        new ApiRequest.Builder<RandomPushBean>().setRequest(req).setResponseType(RandomPushBean.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(randomPushObserver);
    }

    /**
     * Requests chapter 1 of the given book; the observer keeps the book object and passes it to
     * the dialog unchanged.
     */
    public void showRandomBook(RandomPushBean.BookBean book){
        ChapterContentReq req = new ChapterContentReq();
        req.bookId = String.valueOf(book.getBookId());
        req.seqNum = 1;
        chapterObserver = new io.reactivex.observers.DisposableObserver(){
            @Override
            public void onNext(Object response) {
                handleChapterResponse((ApiResponse<ChapterUrlBean>) response);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            /**
             * 处理章节内容结果
             */
            private void handleChapterResponse(ApiResponse<ChapterUrlBean> response) {
                // Only status 1 with data proceeds; any other response is dropped without
                // feedback.
                if (response.status == 1 && response.data != null) {
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            final ChapterUrlBean chapterUrl = response.data;
                            try {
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
                                //切换主线程
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A fresh dialog is created for each chapter result and
                                        // fully configured before it is added.
                                        RandomPushBookDialog randomPushBookDialog = new RandomPushBookDialog();
                                        randomPushBookDialog.setSourceType(sourceType);
                                        randomPushBookDialog.setBook(book);
                                        randomPushBookDialog.setFromPage(fromPage);
                                        randomPushBookDialog.setChapter(contentBuilder.toString(), chapterUrl.chapterTitle);
                                        // Added allowing state loss: the screen may have stopped while the
                                        // chapter was decrypted; the dialog then shows when it starts again.
                                        fragmentManager.beginTransaction().add(randomPushBookDialog, "randomPushBook").commitAllowingStateLoss();
                                    }
                                });
                            } catch (Exception e) {
                                // A decryption or formatting failure is only printed, and no
                                // dialog is added.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

        };
        new ApiRequest.Builder<ChapterUrlBean>().setRequest(req).setResponseType(ChapterUrlBean.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(chapterObserver);
    }

    /**
     * Disposes whichever observers are still live; a chapter already passed to the thread pool
     * still adds its dialog.
     */
    public void cancelRequests() {
        if (randomPushObserver != null && !randomPushObserver.isDisposed()) {
            randomPushObserver.dispose();
        }
        if (chapterObserver != null && !chapterObserver.isDisposed()) {
            chapterObserver.dispose();
        }
    }
}
