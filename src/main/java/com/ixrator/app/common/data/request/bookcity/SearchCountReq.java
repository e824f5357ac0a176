/*
 * Request body built with setters: the list of keyword/count pairs and a batch number that names
 * the upload, both null until set.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.app.bean.SearchCountBean;

import java.util.List;

/** Uploads how often keywords were searched, as one batch. */
public class SearchCountReq {
    private List<SearchCountBean> searchList;
    private String batchNumber;

    public void setSearchList(List<SearchCountBean> searchList) {
        this.searchList = searchList;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }
}
