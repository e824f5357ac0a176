/*
 * Loads one type's book list from the backend and shows it in a RecyclerView of
 * CategoryBookItemView rows, with a prompt layout for the loading, empty and network error states.
 * initView builds the list and then calls reload, the only loader, which does nothing until
 * initView has run. Scrolling also drives an optional FloatAnimListener, and isAtTop lets a caller
 * ask whether the list sits at its top.
 */
package com.ixrator.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrator.app.bean.CategoryBookListBean;
import com.ixrator.app.common.data.request.bookcity.CategoryPageReq;
import com.ixrator.app.presenter.CategoryPresenter;
import com.ixrator.app.ui.view.CategoryBookItemView;
import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.ui.fragment.BaseFragment;
import com.teltaza.base.ui.item.ItemAdapter;
import com.teltaza.base.widgets.PromptLayoutHelper;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * A page of the category tab while "分类" (all categories) is chosen: the books of its type
 * ("type": 1 male, 2 female, 3 books), one CategoryBookItemView row each.
 */
public class BookCategoryFragment extends BaseFragment {
    /**
     * Optional; while it is null, scrolling animates nothing.
     */
    private CategoryPresenter.FloatAnimListener floatAnimListener;
    private RecyclerView listView;
    private ItemAdapter adapter;
    private PromptLayoutHelper promptHelper;

    public void setFloatAnimListener(CategoryPresenter.FloatAnimListener floatAnimListener) {
        this.floatAnimListener = floatAnimListener;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.book_category_fragment);
        promptHelper = new PromptLayoutHelper(findView(R.id.load_prompt_layout));
        adapter = new ItemAdapter(CategoryBookItemView.class);
        // Every row reads these extras from the adapter: the page id "CLASS" and the type as
        // moduleId, for example "2" for type 2.
        adapter.getExtras().putString("page_id", "CLASS");
        adapter.getExtras().putString("moduleId", String.valueOf(getType()));
        listView = (RecyclerView) findView(R.id.category_book_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy, the list moving toward its end, slides the float out; a negative
                // dy slides it back in; no movement changes nothing.
                if (floatAnimListener != null && dy > 0) {
                    floatAnimListener.onSlideOut();
                } else if (floatAnimListener != null && dy < 0) {
                    floatAnimListener.onSlideIn();
                }
            }
        });
        reload();
    }

    private int getType() {
        // Without arguments, or without a "type" key, the type is 1.
        return getArguments() == null ? 1 : getArguments().getInt("type", 1);
    }

    /** Loads the page's books again; nothing before the page has its views. */
    public void reload() {
        // listView is set only in initView, so a call before that returns without a request.
        if (listView == null) {
            return;
        }
        promptHelper.showPrompt(PromptLayoutHelper.STATUS_LOADING, null);
        CategoryPageReq req = new CategoryPageReq();
        req.type = getType();
        new ApiRequest.Builder<CategoryBookListBean>().setRequest(req).setResponseType(CategoryBookListBean.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApiResponse<CategoryBookListBean>>() {
                    @Override
                    public void onNext(ApiResponse<CategoryBookListBean> response) {
                        // A null or empty list, or a status other than 1, shows the empty prompt
                        // instead of rows.
                        if (response.status == 1 && response.data != null && response.data.getList() != null
                                && !response.data.getList().isEmpty()) {
                            promptHelper.hide();
                            // Copied into an ArrayList of Object so that setItems gets a list of
                            // that type.
                            adapter.setItems(new ArrayList<Object>(response.data.getList()));
                        } else {
                            promptHelper.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The retry button runs reload, which shows loading again and repeats the
                        // request.
                        promptHelper.showPrompt(PromptLayoutHelper.STATUS_NET_ERROR, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reload();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Whether the list is scrolled to its top. */
    public boolean isAtTop() {
        // Before initView there is no list, which counts as at top; canScrollVertically(-1) is
        // false when nothing lies above the visible rows.
        return listView == null || !listView.canScrollVertically(-1);
    }
}
