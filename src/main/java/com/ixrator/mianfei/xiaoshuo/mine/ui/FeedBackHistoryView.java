package com.ixrator.mianfei.xiaoshuo.mine.ui;

import com.ixrator.mianfei.xiaoshuo.data.bean.FeedBackMsgBean;
import com.teltaza.base.mvp.view.PageView;

/**
 * 显示意见反馈历史视图
 */
public interface FeedBackHistoryView extends PageView {
    /**
     * 显示反馈历史
     */
    void showFeedBackHistory(FeedBackMsgBean bean);


}
