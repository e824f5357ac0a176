package com.ixrator.app.event;

/** Posted on EventBus when the category tab must rebuild its pages (e.g. after the gender changed). */
public class CategoryRefreshEvent {
}
