package com.ixrator.app.bean;

/** The backend's answer when a new-user gift bag is taken. */
public class BookBagCompleteBean {
}
