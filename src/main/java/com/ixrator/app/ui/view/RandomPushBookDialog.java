/*
 * A dialog fragment that shows one book's name and a chapter, and is itself the BookReadView that
 * a RandomPushBookPresenter updates. Callers set the book, chapter, source type and page before it
 * is shown. onCreateView binds the views, creates the presenter as its listener and displays what
 * the setters stored. The change button asks the listener for another book, and the read button
 * opens the detail page through BookNavigator and dismisses the dialog. Dismissing the dialog by
 * any route cancels the listener's requests.
 */
package com.ixrator.app.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrator.mianfei.xiaoshuo.book.router.navigator.BookNavigator;
import com.ixrator.mianfei.xiaoshuo.data.bean.RandomPushBean;
import com.ixrator.mianfei.xiaoshuo.randompush.RandomPushBookPresenter;
import com.shuduoduo.xiaoshuo.R;
import com.zzdm.ad.router.BaseData;

/**
 * Shows a random book with its first chapter. "换一本" fetches another book through its
 * RandomPushListener, "阅读" opens the book's detail page.
 */
public class RandomPushBookDialog extends DialogFragment implements BookReadView, View.OnClickListener {
    private int sourceType;
    private String fromPage;
    private RandomPushBean.BookBean book;
    private String chapterContent;
    private String chapterTitle;
    /**
     * This is only created in onCreateView, so onClick and onDismiss depend on the view having
     * been created.
     */
    private RandomPushListener listener;
    private TextView nameView;
    private TextView titleView;
    private TextView contentView;
    private TextView statusView;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Set this before the view is created: onCreateView passes it to showBook, which reads its
     * name.
     */
    public void setBook(RandomPushBean.BookBean book) {
        this.book = book;
    }

    public void setChapter(String content, String title) {
        this.chapterContent = content;
        this.chapterTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_random_push, container, false);
        nameView = view.findViewById(R.id.random_push_book_name);
        titleView = view.findViewById(R.id.random_push_chapter_title);
        contentView = view.findViewById(R.id.random_push_chapter_content);
        statusView = view.findViewById(R.id.random_push_status);
        view.findViewById(R.id.random_push_change).setOnClickListener(this);
        view.findViewById(R.id.random_push_read).setOnClickListener(this);
        // The presenter gets this dialog as its view, so its answers come back through the
        // BookReadView methods below.
        listener = new RandomPushBookPresenter(getActivity(), this);
        // This fills in what the setters stored before the view existed; the text views are bound
        // only just above.
        showBook(book);
        showChapter(chapterContent, chapterTitle);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.random_push_change) {
            // Passes the id of the book now shown as repeatBookId.
            listener.requestRandomPush(book.getBookId());
        } else if (v.getId() == R.id.random_push_read) {
            // The book id is sent as text. fromPage is used both for the BaseData and as the page,
            // and extra is empty.
            BookNavigator.openBookDetail(getActivity(), String.valueOf(book.getBookId()), new BaseData(fromPage), fromPage, sourceType, "");
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the presenter's pending work once the dialog closes, whether through the read
        // button or any other way.
        listener.cancelRequests();
    }

    /**
     * One status line serves loading, failure and empty. Each of these sets the line's text and
     * shows it, so whichever call comes last wins.
     */
    @Override
    public void showLoading() {
        statusView.setText(R.string.prompt_loading);
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadFailed() {
        statusView.setText(R.string.prompt_net_error);
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        statusView.setText(R.string.prompt_empty);
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBook(RandomPushBean.BookBean book) {
        // Kept so that both buttons act on the book now shown, not on the one first set.
        this.book = book;
        nameView.setText(book.getBookName());
    }

    @Override
    public void showChapter(String content, String title) {
        // The status line is hidden first, so a chapter replaces any loading, error or empty
        // message.
        hideLoading();
        titleView.setText(title);
        contentView.setText(content);
    }

    /** Fetches books and chapters for the dialog. */
    public interface RandomPushListener {
        void requestRandomPush(long repeatBookId);

        void requestChapter(long bookId);

        void cancelRequests();
    }
}
