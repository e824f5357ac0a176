/*
 * Holds one chapter's id, number and title, plus a checked flag, the only field that can change
 * after creation. Being Serializable lets it travel in a Bundle or Intent.
 */
package com.ixrator.app.bean;

import java.io.Serializable;

/** One chapter that can be chosen for download. */
public class BookDownloadChapterBean implements Serializable {
    private long id;
    private int seqNum;
    private String title;
    private boolean checked;

    public long getId() {
        return id;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
