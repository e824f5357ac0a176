package com.zzdm.ad.router;

import java.io.Serializable;

/**
 * What a screen hands the screen it opens: the name of the page it was opened from.
 */
public class BaseData implements Serializable {
    private final String pageName;

    public BaseData(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String toString() {
        // Gives the page name itself, which may be null.
        return pageName;
    }
}
