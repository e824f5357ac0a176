/*
 * Binds a list of book-city books to RecyclerView rows, each showing the book's name and cover
 * image. setBooks replaces the whole list and redraws every row. setPageInfo stores the page and
 * module ids, and onBindViewHolder passes them to BookViewReporter together with each row's book.
 * Every row carries its book id as its tag and shares the single click listener, the CityMoreView
 * given to the constructor.
 */
package com.ixrator.app.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.app.bean.BookOne2MoreBean;
import com.ixrator.app.common.report.BookViewReporter;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of a book city module; a tap goes to the module view with the book id as the tapped
 * view's tag.
 */
public class CityMoreAdapter extends RecyclerView.Adapter<CityMoreAdapter.BookHolder> {
    private final Context context;
    private final View.OnClickListener clickListener;
    /**
     * The adapter keeps its own copy: setBooks copies the caller's items in, so later changes to
     * the caller's list don't reach the adapter until setBooks is called again.
     */
    private final List<BookOne2MoreBean.BookBean> books = new ArrayList<>();
    private String pageId;
    /**
     * This is boxed, so it stays null until setPageInfo runs, and String.valueOf then gives the
     * text "null" to the reporter.
     */
    private Integer moduleId;

    public CityMoreAdapter(Context context, CityMoreView view, String pageChannel) {
        this.context = context;
        this.clickListener = view;
    }

    public void setPageInfo(String pageId, Integer moduleId) {
        this.pageId = pageId;
        this.moduleId = moduleId;
    }

    public void setBooks(List<BookOne2MoreBean.BookBean> books, int type, String tag) {
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(context).inflate(R.layout.book_city_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        BookOne2MoreBean.BookBean book = books.get(position);
        holder.nameView.setText(book.getBookName());
        ImageLoader.displayImage(context, book.getCover(), holder.coverView, ImageLoader.defaultOptions());
        // Rows are recycled, so the tag and listener are set again on every bind. Otherwise a
        // reused row would keep the previous book's id.
        holder.itemView.setTag(book.getBookId());
        holder.itemView.setOnClickListener(clickListener);
        BookViewReporter.bind(pageId, String.valueOf(moduleId), holder.itemView, book.getBookId(), book.getBookName());
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView nameView;

        BookHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.book_cover);
            nameView = itemView.findViewById(R.id.book_name);
        }
    }
}
