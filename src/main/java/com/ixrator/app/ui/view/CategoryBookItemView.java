/*
 * Renders one category book row. initView inflates the row and reads page_id and moduleId from the
 * item params; bindData fills cover, name, author and resume, then shows at most one badge chosen
 * by the bean's type, plus a word count when the word-count type is above 1. A click that is not
 * rejected as a fast repeat sends one stats event, chosen by the hosting activity, then opens the
 * book detail screen for a result. categoryActivity is cached during bindData and read during
 * clicks, so a tag-list row reports its click only after it has been bound.
 */
package com.ixrator.app.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.app.bean.CategoryBookBean;
import com.ixrator.app.common.report.BookViewReporter;
import com.ixrator.app.ui.activity.BookDetailActivity;
import com.ixrator.app.ui.activity.BookDetailCategoryActivity;
import com.ixrator.app.ui.activity.CategoryBookListActivity;
import com.ixrator.lib.base.format.StringFormat;
import com.ixrator.mianfei.xiaoshuo.book.router.navigator.BookNavigator;
import com.ixrator.mianfei.xiaoshuo.read.utils.FastClickUtils;
import com.ixrator.mod.stats.StatsReporter;
import com.ixrator.mod.stats.CategoryStats;
import com.teltaza.base.ui.item.AbsItemView;
import com.teltaza.base.utils.ImageLoader;
import com.shuduoduo.xiaoshuo.R;
import com.zzdm.ad.router.BaseData;

public class CategoryBookItemView extends AbsItemView<CategoryBookBean> {
    private String pageId;
    private String moduleId;
    /**
     * Set only in bindData when the context is a BookDetailCategoryActivity; it stays null before
     * the first bind, so onClick then skips the tag report.
     */
    private BookDetailCategoryActivity categoryActivity;

    @Override
    public void initView() {
        inflateLayout(R.layout.book_item_view);
        // Missing params give an empty string rather than null, and that value is later passed to
        // BookViewReporter.bind.
        pageId = getParams() != null ? StringFormat.asString(getParams().getString("page_id")) : "";
        moduleId = getParams() != null ? StringFormat.asString(getParams().getString("moduleId")) : "";
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already run, but a repeated tap returns here before any stats or
        // navigation.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        //统计
        if (context instanceof CategoryBookListActivity) {
            // The event is chosen by the host activity type, and exactly one branch reports per
            // accepted click.
            CategoryStats.reportCategoryListBookClick(data.getBookId());
        } else if (context instanceof BookDetailCategoryActivity) {
            if (categoryActivity != null) {
                StatsReporter.reportTagList(data.getBookId(), categoryActivity.getTagId());
            }
        } else {
            CategoryStats.reportCategoryModuleBookClick(moduleId, data.getBookId());
        }
        // Clears the static start time shared on BookDetailActivity before that screen is opened.
        BookDetailActivity.startTime = 0L;
        BookNavigator.openBookDetailForResult(context, data.getBookId() + "", new BaseData(""), "CLASS_LIST"
                , 12, "", 999);
    }

    @Override
    public void bindData(boolean updateStatus, boolean isCache, boolean isLoadSuccess) {
        if (data != null) {
            // Rows are reused, so visibility is restored here after an earlier null bind hid the
            // row.
            itemView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(context, data.getCover() != null ? data.getCover() : ""
                    , (ImageView) itemView.findViewById(R.id.book_cover), ImageLoader.defaultOptions());
            ((TextView) itemView.findViewById(R.id.book_name)).setText(data.getBookName());
            ((TextView) itemView.findViewById(R.id.book_author)).setText(data.getAuthorName());
            ((TextView) itemView.findViewById(R.id.book_resume)).setText(data.getResume());
            // The count, word count, grade and category views are all hidden first, so the switch
            // below reveals only the one for this type; a type other than 1 to 3 shows no badge.
            itemView.findViewById(R.id.book_count).setVisibility(View.GONE);
            TextView wordCount = (TextView) itemView.findViewById(R.id.book_word_count);
            wordCount.setVisibility(View.GONE);
            TextView bookGrade = (TextView) itemView.findViewById(R.id.book_grade);
            // Colour and background are reapplied on every bind, so no styling from a previous use
            // of the row carries over.
            bookGrade.setTextColor(context.getResources().getColor(R.color.color_898989));
            bookGrade.setBackgroundResource(R.drawable.book_item_category_text_bg);
            bookGrade.setVisibility(View.GONE);
            TextView bookCategory = (TextView) itemView.findViewById(R.id.book_category);
            bookCategory.setVisibility(View.GONE);
            switch (data.getType()) {
                case 1:
                    bookGrade.setVisibility(View.VISIBLE);
                    // Integer division floors the value: 250000000 shows as 2亿人气 and 15000 shows
                    // as 1万人气.
                    if (data.getPopularityNum() >= 100000000) {
                        bookGrade.setText(data.getPopularityNum() / 100000000 + "亿人气");
                    } else {
                        if (data.getPopularityNum() >= 10000) {
                            bookGrade.setText(data.getPopularityNum() / 10000 + "万人气");
                        } else {
                            bookGrade.setText(data.getPopularityNum() + "人气");
                        }
                    }
                    break;
                case 2:
                    bookCategory.setVisibility(View.VISIBLE);
                    // State 2 shows the finished label; every other state shows updating.
                    if (data.getState() == 2) {
                        bookCategory.setText(R.string.finished);
                    } else {
                        bookCategory.setText(R.string.updating);
                    }
                    break;
                case 3:
                    bookGrade.setVisibility(View.VISIBLE);
                    // The star value is printed in its string form followed by 分.
                    bookGrade.setText(String.format("%s分", data.getStar()));
                    break;
            }
            // A word-count type of 0 or 1 leaves the count hidden. Integer division floors the
            // value: 123456 shows as 12万字, and 9999 shows as 9999字.
            if (data.getWordCountType() > 1) {
                wordCount.setVisibility(View.VISIBLE);
                if (data.getWordCount() >= 10000) {
                    wordCount.setText(data.getWordCount() / 10000 + "万字");
                } else {
                    wordCount.setText(data.getWordCount() + "字");
                }
            }
            // Rows hosted by the tag list report under the fixed page id tag_booklist with the tag
            // id as module; all other hosts use the params read in initView.
            if (context instanceof BookDetailCategoryActivity) {
                if (categoryActivity == null) {
                    categoryActivity = (BookDetailCategoryActivity) context;
                }
                BookViewReporter.bind("tag_booklist", categoryActivity.getTagId(), itemView, data.getBookId(),data.getBookName());
            } else {
                BookViewReporter.bind(pageId, moduleId, itemView, data.getBookId(),data.getBookName());
            }
        } else {
            // A null bean hides the whole row instead of showing stale content.
            itemView.setVisibility(View.GONE);
        }
    }
}
