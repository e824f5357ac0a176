package com.ak.torch.core.loader.view.reward2;

import com.ak.torch.base.callback.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储回调的类
 */
public final class CallbackRegistry {

    /**
     * 存放回调的map，按广告key存放
     */
    public static Map<String, AdCallback> callbacks = new HashMap<>();

}
