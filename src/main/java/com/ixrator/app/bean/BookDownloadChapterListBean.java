package com.ixrator.app.bean;

import java.util.List;
import java.io.Serializable;

/** A group of chapters that can be chosen for download together. */
public class BookDownloadChapterListBean implements Serializable {
    /**
     * Serializing this bean also needs the list's own class to be serializable.
     */
    private List<BookDownloadChapterBean> chapters;
    private boolean checked;

    public List<BookDownloadChapterBean> getChapters() {
        return chapters;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // The group's flag is kept apart from each chapter's checked flag, and neither is synced
        // with the other here.
        this.checked = checked;
    }
}
