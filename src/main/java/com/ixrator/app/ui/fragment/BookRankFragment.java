/*
 * Shows a category's rank in a RecyclerView of RankItemView rows, fetched through a
 * BookRankCallback built as a BookRankPresenter, which reports back through the BookCityView
 * methods here. loadRank records the category, and load starts page 1 either at once or from
 * initView once the views exist; reaching the end of the list asks for the next page. pageLoading
 * and noMore, cleared and set by the presenter's finish callbacks, keep at most one page request
 * running and stop paging after the last page.
 */
package com.ixrator.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookSiteBean;
import com.ixrator.app.presenter.BookRankPresenter;
import com.ixrator.app.presenter.CategoryPresenter;
import com.ixrator.app.ui.view.BookCityView;
import com.ixrator.app.ui.view.RankItemView;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.ui.fragment.BaseFragment;
import com.teltaza.base.ui.item.ItemAdapter;
import com.teltaza.base.widgets.PromptLayoutHelper;

import java.util.List;

/**
 * A page of the category tab while a category is chosen: the rank of that category for male or
 * female readers ("is_male"), loaded by BookRankPresenter page by page as the list reaches its end.
 */
public class BookRankFragment extends BaseFragment implements BookCityView {
    private CategoryPresenter.FloatAnimListener floatAnimListener;
    private CategoryPresenter presenter;
    private BookRankCallback callback;
    private ItemAdapter adapter;
    private PromptLayoutHelper promptHelper;
    /**
     * -1 means no category has been chosen yet, so initView does not load.
     */
    private long categoryId = -1L;
    /**
     * The last page asked for; onObjectsLoaded uses it to replace the rows on page 1 and to append
     * them after that.
     */
    private int pageIndex = 1;
    private boolean pageLoading;
    private boolean noMore;

    public void setFloatAnimListener(CategoryPresenter.FloatAnimListener floatAnimListener) {
        this.floatAnimListener = floatAnimListener;
    }

    public void setPresenter(CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    /** Shows the rank of the category; before the page has its views it loads once they exist. */
    public void loadRank(long categoryId, int gender) {
        this.categoryId = categoryId;
        if (adapter != null) {
            load();
        }
    }

    /** Loads page 1 of the category; a load still running for an earlier category is dropped. */
    private void load() {
        if (callback != null) {
            callback.release();
        }
        // Each load gets a fresh presenter and starts again from page 1 with paging allowed.
        callback = new BookRankPresenter(getActivity(), this);
        pageIndex = 1;
        noMore = false;
        pageLoading = true;
        callback.loadCategory(categoryId, pageIndex, true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.book_rank_fragment);
        promptHelper = new PromptLayoutHelper(findView(R.id.load_prompt_layout));
        adapter = new ItemAdapter(RankItemView.class);
        boolean male = getArguments() == null || getArguments().getBoolean("is_male", true);
        adapter.getExtras().putString("page_id", "CLASS");
        adapter.getExtras().putString("rankFrequency", "1");
        // Male readers, the default when the argument is missing, get the first rank id and female
        // readers the second.
        adapter.getExtras().putString("rankId", male ? "9017" : "9018");
        RecyclerView listView = (RecyclerView) findView(R.id.rank_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (floatAnimListener != null && dy != 0) {
                    if (dy > 0) {
                        floatAnimListener.onSlideOut();
                    } else {
                        floatAnimListener.onSlideIn();
                    }
                }
                // At the bottom, with no page in flight, more pages to come and rows already
                // shown, this asks for the next page: after page 1 has loaded it asks for page 2.
                // Rows only arrive through callback, so callback is set whenever this runs.
                if (!recyclerView.canScrollVertically(1) && !pageLoading && !noMore && adapter.getItemCount() > 0) {
                    pageLoading = true;
                    callback.loadPage(++pageIndex);
                }
            }
        });
        if (categoryId != -1L) {
            load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter along with the page.
        if (callback != null) {
            callback.release();
        }
    }

    @Override
    public void onObjectsLoaded(List<Object> data) {
        if (pageIndex == 1) {
            adapter.setItems(data);
        } else {
            adapter.addItems(data);
        }
    }

    @Override
    public void onSiteLoaded(BookSiteBean data) {
    }

    @Override
    public void onObjectLoaded(Object data, boolean resetPageNum) {
    }

    @Override
    public void onCityItemsLoaded(List<BookCityItemBean> data) {
    }

    @Override
    public void showLoading() {
        promptHelper.showPrompt(PromptLayoutHelper.STATUS_LOADING, null);
    }

    @Override
    public void dismissLoading() {
        promptHelper.hide();
    }

    @Override
    public void showEmpty() {
        // Clearing the rows also stops paging, since the scroll check needs at least one row.
        adapter.setItems(java.util.Collections.emptyList());
        promptHelper.showEmpty();
    }

    @Override
    public void showNetworkError() {
        promptHelper.showPrompt(PromptLayoutHelper.STATUS_NET_ERROR, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts over from page 1 of the current category.
                load();
            }
        });
    }

    @Override
    public void showForceUpdateFinish(int result) {
        // A finished refresh frees paging again without changing noMore.
        pageLoading = false;
    }

    @Override
    public void showLoadMoreFinish(int result) {
        pageLoading = false;
        // Any nonzero result ends paging; 0 lets the next end of the list ask for another page.
        noMore = result != 0;
    }

    /** How the page gets its rank from BookRankPresenter. */
    public interface BookRankCallback {
        void loadPage(int page);

        void loadCategory(long categoryId, int pageIndex, boolean insertHeader);

        Object getHeaderItem();

        void release();
    }
}
