package com.ixrator.mianfei.xiaoshuo.data.api.definition;

import com.ixrator.mianfei.xiaoshuo.data.bean.FeedBackMsgBean;
import com.teltaza.base.data.net.ApiOption;
import com.teltaza.base.data.net.BasePath;
import com.teltaza.base.data.net.ApiCall;

/**
 * 消息模块网络请求
 */

@BasePath(value = "/Api/Message/")
public interface MessageApi {
    /**
     * 意见反馈历史
     */
    @ApiOption(value = ApiOption.GET)
    ApiCall<FeedBackMsgBean> feedBackHistory();
}
