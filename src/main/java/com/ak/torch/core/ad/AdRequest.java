/*
 * Holds an AdRequestSource and an arbitrary source object for one load. load() wraps this request
 * in an AdLoadTask and passes it to TaskExecutor. The title reported depends on what source holds.
 */
package com.ak.torch.core.ad;

import com.ak.common.task.TaskExecutor;
import com.ak.torch.base.listener.AdRequestSource;

public final class AdRequest {
    private String title;
    public AdRequestSource adSource;
    public Object source;

    public AdRequest(AdRequestSource adSource) {
        this.adSource = adSource;
    }

    public final void load() {
        // The loading work is done by the AdLoadTask, not by this method.
        TaskExecutor.execute(new AdLoadTask(this));
    }

    /**
     * 获取子标题，source为广告对象时取其子标题
     */
    public final String getTitle() {
        // When source is an AdController, the title comes from its getSubtitle, which gives the
        // deep link or "-1"; any other source returns the stored title.
        if (source != null && source instanceof AdController) {
            return ((AdController) source).getSubtitle();
        } else {
            return title;
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
