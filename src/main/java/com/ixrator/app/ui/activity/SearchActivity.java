package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrator.app.bean.SearchCountBean;
import com.ixrator.app.bean.SearchRecommdBookListBean;
import com.ixrator.app.bean.SearchResuleBean;
import com.ixrator.app.bean.SearchResultBean;
import com.ixrator.app.bean.SearchResultListBean;
import com.ixrator.app.bean.SearchV2ListBean;
import com.ixrator.app.bean.SearchV2MoreListBean;
import com.ixrator.app.presenter.SearchResultPresenter;
import com.ixrator.app.presenter.SearchV2Presenter;
import com.ixrator.app.ui.view.SearchResultView;
import com.ixrator.app.ui.view.SearchV2View;
import com.ixrator.mianfei.xiaoshuo.book.router.navigator.BookNavigator;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.widgets.PromptLayoutHelper;
import com.zzdm.ad.router.BaseData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search page: first the keywords everybody searches (a tap searches one) and recommended
 * books, then the books a keyword finds with books recommended next to them, page by page through
 * a "more" row; a book's author lists that author's books. How often each keyword was searched is
 * uploaded when the page closes.
 */
public class SearchActivity extends BaseActivity implements SearchV2View, SearchResultView {
    private SearchV2Presenter searchPresenter;
    private SearchResultPresenter resultPresenter;
    private PromptLayoutHelper promptHelper;
    private LinearLayout listView;
    /** Whether the prompt shows loading: the presenters may dismiss loading after showing empty. */
    private boolean loading;
    /**
     * The map keeps the order in which keywords were first searched. A repeated keyword counts up
     * in its first place, e.g. three searches upload 3.
     */
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    /** What the results list: a keyword, or an author when byAuthor; cursor is their last page asked. */
    private String keyword;
    private boolean byAuthor;
    private int cursor;
    /** Asks the next page; shown last while the last page had books. */
    private TextView moreRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        listView = findViewById(R.id.search_list);
        promptHelper = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        final EditText input = findViewById(R.id.search_input);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString().trim());
            }
        });
        searchPresenter = new SearchV2Presenter(this);
        searchPresenter.loadMoreSearch();
    }

    private void search(String keyword) {
        // Input is trimmed, so a blank box does nothing and isn't counted.
        if (keyword.isEmpty()) {
            return;
        }
        Integer count = searchCounts.get(keyword);
        searchCounts.put(keyword, count == null ? 1 : count + 1);
        list(keyword, false);
    }

    /** Lists the books the keyword finds, or the books of the author it names, from page 1. */
    private void list(String keyword, boolean byAuthor) {
        // The earlier list's requests are cancelled first so that its late pages don't add rows to
        // the new list.
        if (resultPresenter != null) {
            resultPresenter.cancelRequests();
        }
        listView.removeAllViews();
        this.keyword = keyword;
        this.byAuthor = byAuthor;
        // nextPage raises the cursor before asking, so the first page asked is 1.
        cursor = 0;
        resultPresenter = new SearchResultPresenter(this);
        nextPage();
    }

    private void nextPage() {
        // The more row is taken away before a page is asked. It comes back only if that page has
        // books.
        listView.removeView(moreRow);
        cursor++;
        if (byAuthor) {
            resultPresenter.searchAuthList(keyword, cursor);
        } else {
            resultPresenter.search(keyword, cursor, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counts are uploaded even when nothing was searched, as an empty list.
        List<SearchCountBean> counts = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : searchCounts.entrySet()) {
            counts.add(new SearchCountBean(entry.getKey(), entry.getValue()));
        }
        searchPresenter.cancelRequests();
        if (resultPresenter != null) {
            resultPresenter.cancelRequests();
        }
        searchPresenter.uploadSearchCount(counts);
    }

    private TextView addRow(CharSequence text, View.OnClickListener listener) {
        return addRow(listView, text, listener);
    }

    /** Adds a row to the list, or a part to a row; the "more" row, while shown, stays last. */
    private TextView addRow(ViewGroup parent, CharSequence text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(24, 16, 24, 16);
        row.setOnClickListener(listener);
        // indexOfChild gives -1 when moreRow is null or not in this parent, and addView at -1
        // appends. So rows go before the more row while it is shown, and at the end otherwise.
        parent.addView(row, parent.indexOfChild(moreRow));
        return row;
    }

    /** A row a book: a tap on its author lists the author's books, a tap on the rest opens the book. */
    private void addBooks(List<SearchResultBean> books) {
        for (final SearchResultBean book : books) {
            LinearLayout row = new LinearLayout(this);
            listView.addView(row, listView.indexOfChild(moreRow));
            addRow(row, book.getBookName() + " · ", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookNavigator.openBookDetail(SearchActivity.this, String.valueOf(book.getBookId()),
                            new BaseData("SEARCH"), "SEARCH", 0, "");
                }
            });
            addRow(row, book.getAuthorName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list(book.getAuthorName(), true);
                }
            }).setPadding(0, 16, 24, 16);
        }
    }

    @Override
    public void showLoading() {
        loading = true;
        promptHelper.showPrompt(PromptLayoutHelper.STATUS_LOADING, null);
    }

    @Override
    public void dismissLoading() {
        // The prompt is hidden only while it still shows loading, so a late dismiss keeps an empty
        // or error prompt.
        if (loading) {
            loading = false;
            promptHelper.hide();
        }
    }

    @Override
    public void showNetError() {
        loading = false;
        promptHelper.showPrompt(PromptLayoutHelper.STATUS_NET_ERROR, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from the keyword list. A keyword or author list shown before
                // is not asked again.
                listView.removeAllViews();
                searchPresenter.loadMoreSearch();
            }
        });
    }

    @Override
    public void showEmpty() {
        loading = false;
        // A later page without books only ends the list: the rows shown stay.
        if (cursor > 1 && listView.getChildCount() > 0) {
            return;
        }
        promptHelper.showEmpty();
    }

    @Override
    public void showSearchMore(SearchV2MoreListBean bean) {
        for (final String word : bean.getWords()) {
            addRow(word, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tapped keyword is neither counted nor paged, and keyword and cursor keep
                    // their values.
                    listView.removeAllViews();
                    searchPresenter.searchResult(word, 1);
                }
            });
        }
    }

    @Override
    public void showSearchList(SearchV2ListBean bean) {
        addBooks(bean.getList());
    }

    @Override
    public void showSearchResult(SearchResuleBean bean) {
        addBooks(bean.getList());
    }

    @Override
    public void showSearchResult(SearchResultListBean bean) {
        addBooks(bean.getCommentList());
        // A page without books adds no more row, which ends paging for this list.
        if (!bean.getCommentList().isEmpty()) {
            moreRow = addRow(getString(R.string.search_more), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextPage();
                }
            });
        }
    }

    @Override
    public void showRecommendBooks(SearchRecommdBookListBean bean) {
        // This is a header row that does nothing when tapped.
        addRow(getString(R.string.search_recommend), null);
        addBooks(bean.getBookList());
    }
}
