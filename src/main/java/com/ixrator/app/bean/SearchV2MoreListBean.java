package com.ixrator.app.bean;

import java.util.List;

/** The keywords everybody searches for. */
public class SearchV2MoreListBean {
    private List<String> words;

    public List<String> getWords() {
        // Returned as held, not copied.
        return words;
    }
}
