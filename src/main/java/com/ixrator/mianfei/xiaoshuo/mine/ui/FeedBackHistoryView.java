package com.ixrator.mianfei.xiaoshuo.mine.ui;

import com.ixrator.mianfei.xiaoshuo.data.bean.FeedBackMsgBean;
import com.teltaza.base.presenter.view.IPageView;

/**
 * 显示意见反馈历史视图
 */
public interface FeedBackHistoryView extends IPageView {
    /**
     * 显示反馈历史
     */
    void showFeedBackHistory(FeedBackMsgBean bean);


}
