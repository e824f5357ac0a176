/*
 * Shows the new-user gift bag strip: a horizontal, snapping list of daily bag statuses. bindData
 * copies the bean's statuses into the list the adapter was built on, attaches the adapter and
 * scrolls to the entry flagged as today, while a null status list hides the strip. Tapping a
 * text_bg view records its tagged index, asks the presenter to complete the bag and reports the
 * index plus one. onBagComplete then sets that entry's status to 3 and refreshes only that item.
 */
package com.ixrator.app.ui.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrator.app.bean.BookBagCompleteBean;
import com.ixrator.app.bean.BookNewUserBagStatusesBean;
import com.ixrator.app.bean.BookPeopleNewBean;
import com.ixrator.app.presenter.NewPersonPresenter;
import com.ixrator.app.ui.adapter.NewPersonGiftBagAdapter;
import com.ixrator.lib.base.widget.XLinearLayout;
import com.ixrator.mod.stats.StatsReporter;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.ui.item.AbsItemView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class NewPersonGiftBagView extends AbsItemView<BookPeopleNewBean> implements NewPersonPresenter.NewPersonView {

    private RecyclerView recyclerView;
    private NewPersonGiftBagAdapter adapter;
    /**
     * This is the same list instance the adapter receives, so bindData refills it in place with
     * clear and addAll instead of replacing the reference.
     */
    private List<BookNewUserBagStatusesBean> bagStatuses;
    private NewPersonPresenter presenter;
    /**
     * -1 means no bag has been tapped, and onBagComplete ignores results in that state.
     */
    private int clickedIndex = -1;//记住点击位置
    private XLinearLayout giftLayout;
    private View fixRow;

    @Override
    public void initView() {
        inflateLayout(R.layout.book_new_person_gift_bag);
        recyclerView = itemView.findViewById(R.id.rv_people_new);
        giftLayout = itemView.findViewById(R.id.xll_new_people);
        fixRow = itemView.findViewById(R.id.fix_row_6);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerSnapHelper helper = new RecyclerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        bagStatuses = new ArrayList<>();
        presenter = new NewPersonPresenter(this);
        // The adapter is built here but attached to the RecyclerView only in bindData.
        adapter = new NewPersonGiftBagAdapter(context, bagStatuses, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void bindData(boolean isRefresh, boolean isCacheData, boolean isLoadSuccess) {
        // A failed load leaves the current visibility and contents untouched.
        if (isLoadSuccess) {
            if (data.getNewUserBagStatuses() != null) {
                giftLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                fixRow.setVisibility(View.VISIBLE);
                bagStatuses.clear();
                bagStatuses.addAll(data.getNewUserBagStatuses());
                recyclerView.setAdapter(adapter);
                // The position is -1 when no entry is flagged as today.
                recyclerView.scrollToPosition(findTodayPosition());
            } else {
                giftLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                fixRow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onClick(@NotNull View v) {
        super.onClick(v);
        if (v.getId() == R.id.text_bg) {
            clickedIndex = (int) v.getTag();//记住点击位置
            presenter.completeBag();
            // Reports a one-based position, so tag 0 is reported as 1.
            StatsReporter.reportNewGift(clickedIndex + 1);//统计点击量
        }
    }

    //定位当天红包位置
    int findTodayPosition() {
        // Returns the index of the first entry whose isToday is 1, or -1 if none is flagged.
        int position = -1;
        for (BookNewUserBagStatusesBean statusesBean : bagStatuses) {
            if (statusesBean.getIsToday() == 1) {//判断当天
                position = bagStatuses.indexOf(statusesBean);//当天红包位置
                break;
            }
        }
        return position;
    }

    @Override
    public void onBagComplete(BookBagCompleteBean bookBagCompleteBean) {
        if (clickedIndex != -1) {
            // Marks only the locally held entry at the tapped index and redraws that single item.
            bagStatuses.get(clickedIndex).setStatus(3);
            adapter.notifyItemChanged(clickedIndex);
        }
    }
}
