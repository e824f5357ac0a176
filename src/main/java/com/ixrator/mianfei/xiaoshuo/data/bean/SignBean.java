package com.ixrator.mianfei.xiaoshuo.data.bean;

/** The user's sign-in state. */
public class SignBean {
}
