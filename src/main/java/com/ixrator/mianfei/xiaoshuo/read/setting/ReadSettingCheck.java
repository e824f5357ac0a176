/*
 * A single-method contract that reports whether some reading setting is currently enabled.
 */
package com.ixrator.mianfei.xiaoshuo.read.setting;

/**
 * 阅读设置检测
 */

public interface ReadSettingCheck {
    boolean isEnabled();
}
