/*
 * Shows one book-city module as a titled grid with a switch-batch button. initView builds a
 * four-column grid whose first position spans the full width, and hands the adapter this view and
 * the page channel. bindData pushes the module title, its id and the books of the first child
 * column into the adapter. When the presenter delivers a new batch through onChildChanged, the
 * module's child columns are replaced, the view is rebound and the change is saved. Clicks on the
 * switch button or on a view with id xll_item_two, whose tag holds the book id, are ignored until
 * data is loaded.
 */
package com.ixrator.app.ui.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrator.app.bean.BookCityChildChangeBean;
import com.ixrator.app.bean.BookOne2MoreBean;
import com.ixrator.app.presenter.CityPresenter;
import com.ixrator.lib.base.format.StringFormat;
import com.ixrator.mianfei.xiaoshuo.book.router.navigator.BookNavigator;
import com.ixrator.mod.stats.StatsReporter;
import com.ixrator.mod.stats.CategoryStats;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.ui.item.AbsItemView;
import com.zzdm.ad.router.BaseData;

public class CityMoreView extends AbsItemView<BookOne2MoreBean> implements CityPresenter.CityView {
    private String pageId, pageChannel;
    private TextView titleView, switchView;
    private CityMoreAdapter adapter;
    private RecyclerView bookRecycler;
    /**
     * Created in initView with this view as its callback, so changeBatch results come back through
     * onChildChanged.
     */
    private CityPresenter presenter;

    @Override
    public void initView() {
        inflateLayout(R.layout.book_city_more_v2_line_layout);
        pageId = getParams() != null ? StringFormat.asString(getParams().getString("page_id")) : "";
        pageChannel = getParams() != null ? StringFormat.asString(getParams().getString("page_channel")) : "";
        presenter = new CityPresenter(this);
        titleView = itemView.findViewById(R.id.module_title);
        switchView = itemView.findViewById(R.id.tv_switch);
        switchView.setOnClickListener(this);
        bookRecycler = itemView.findViewById(R.id.rv_all_list);
        bookRecycler.setHasFixedSize(true);
        bookRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // Position 0 takes all four spans and every other position takes one; with 9 items the
        // first sits alone, followed by two rows of four.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4;
                }
                return 1;
            }
        });
        bookRecycler.setLayoutManager(layoutManager);
        adapter = new CityMoreAdapter(context, this, pageChannel);
        bookRecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before data is loaded are dropped.
        if (isDataLoaded()) {
            switch (v.getId()) {
                case R.id.tv_switch:
                    presenter.changeBatch(data.getBookCityModuleBean());
                    CategoryStats.reportModuleSwitch(data.getBookCityModuleBean().getId());
                    // parseInt falls back to 0 when the module id is not numeric.
                    StatsReporter.reportBookstoreScExch(StringFormat.parseInt(data.getBookCityModuleBean().getId(), 0));
                    break;
                case R.id.xll_item_two:
                    // The tag must hold a Long; the cast to long throws for any other tag value.
                    long id = (long) v.getTag();
                    //跳转
                    BookNavigator.openBookDetail(context, id + "", new BaseData(""), "BOOKSTORE"
                            , 4, "5 + " + data.getBookCityModuleBean().getId() + " + " + pageChannel);
                    CategoryStats.reportCityModuleBookClick(data.getBookCityModuleBean().getId(), id);
                    // Module types 0, 1 and 2 each send an extra type-specific event; any other
                    // type sends none.
                    switch (data.getBookCityModuleBean().getType()) {
                        case 0:
                            CategoryStats.reportTypeZeroBookClick(id);
                            break;
                        case 1:
                            CategoryStats.reportTypeOneBookClick(id);
                            break;
                        case 2:
                            CategoryStats.reportTypeTwoBookClick(id);
                            break;
                    }
                    // The source string is built literally, so module id 12 and channel boy give
                    // "5 + 12 + boy", the same value that was passed to openBookDetail.
                    StatsReporter.reportBookstoreCb(id
                            , StringFormat.parseInt(data.getBookCityModuleBean().getId(), 0), "5 + " + data.getBookCityModuleBean().getId() + " + " + pageChannel);
                    break;
            }
        }
    }

    @Override
    public void bindData(boolean updateStatus, boolean isCache, boolean isLoadSuccess) {
        if (isLoadSuccess) {
            titleView.setText(data.getBookCityModuleBean().getTitle());
            // Integer.valueOf needs a numeric module id here and throws otherwise, unlike the
            // parseInt fallback in onClick.
            adapter.setPageInfo(pageId, Integer.valueOf(data.getBookCityModuleBean().getId()));
            // Only the first child column's books are shown, so the module must carry at least one
            // child column.
            adapter.setBooks(data.getBookCityModuleBean().getChildColumns().get(0).getBooks()
                    , data.getBookCityModuleBean().getType(), data.getBookCityModuleBean().getTag());
        }
    }

    @Override
    public void onChildChanged(BookCityChildChangeBean data) {
        // The parameter shadows the field; this.data is the bound module whose columns are
        // replaced.
        this.data.getBookCityModuleBean().setChildColumns(data.getChildColumns());
        // Rebinding with isLoadSuccess true is what pushes the new batch's books into the adapter.
        bindData(false, true, true);
        presenter.saveChildChange(Integer.valueOf(this.data.getBookCityModuleBean().getId()), data);
    }
}
