/*
 * One sidebar category whose id and name are fixed at construction, plus a selected flag that can
 * be flipped later, so the highlight can move without building new objects.
 */
package com.ixrator.app.bean;

/** One category of the category tab's sidebar. */
public class BookRankCategoryBean {
    private long id;
    private String name;
    private boolean selected;

    public BookRankCategoryBean(long id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
