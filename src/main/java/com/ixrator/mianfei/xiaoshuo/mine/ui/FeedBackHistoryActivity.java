/*
 * Shows the feedback history as one text row per message in the feedback_list layout. onCreatePage
 * sets the layout and returns a FeedBackHistoryPresenter built on this activity, which is the view
 * that presenter reports to.
 */
package com.ixrator.mianfei.xiaoshuo.mine.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrator.mianfei.xiaoshuo.data.bean.FeedBackMsgBean;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.presenter.AbsPagePresenter;
import com.teltaza.base.ui.activity.AbsPageActivity;

/**
 * The user's feedback messages with the replies to them; pull down to refresh.
 */
public class FeedBackHistoryActivity extends AbsPageActivity implements FeedBackHistoryView {

    @Override
    protected AbsPagePresenter<?> onCreatePage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_history);
        return new FeedBackHistoryPresenter(this);
    }

    @Override
    public void showFeedBackHistory(FeedBackMsgBean bean) {
        LinearLayout listView = findViewById(R.id.feedback_list);
        // Cleared first, so a refresh replaces the rows instead of adding new ones after the old.
        listView.removeAllViews();
        for (FeedBackMsgBean.MessageBean message : bean.getList()) {
            TextView row = new TextView(this);
            // Each row's text is the feedback_row string resource, filled with the message and its
            // reply in that order.
            row.setText(getString(R.string.feedback_row, message.getContent(), message.getReply()));
            listView.addView(row);
        }
    }
}
