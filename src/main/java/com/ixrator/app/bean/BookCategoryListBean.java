package com.ixrator.app.bean;

import java.util.List;

/** The categories of one side (male or female) of the category tab. */
public class BookCategoryListBean {
    private List<BookRankCategoryBean> items;

    public List<BookRankCategoryBean> getItems() {
        // Returned as held, not copied. Changing it changes the bean.
        return items;
    }
}
