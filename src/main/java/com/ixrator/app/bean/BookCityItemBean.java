package com.ixrator.app.bean;

/** One entry of the book city page. */
public class BookCityItemBean {
}
