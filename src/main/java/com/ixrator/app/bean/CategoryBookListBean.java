package com.ixrator.app.bean;

import java.util.List;

/** The books of a category page. */
public class CategoryBookListBean {
    private List<CategoryBookBean> list;

    public List<CategoryBookBean> getList() {
        // Returned as held, not copied.
        return list;
    }
}
