package com.ixrator.app.bean;

import java.util.List;

/** A book city module's next batch of columns. */
public class BookCityChildChangeBean {
    private List<BookOne2MoreBean.ColumnBean> childColumns;

    public List<BookOne2MoreBean.ColumnBean> getChildColumns() {
        // The same column type as ModuleBean.childColumns, so a batch can replace a module's
        // columns.
        return childColumns;
    }
}
