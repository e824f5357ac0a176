package com.ixrator.app.common.data.request.bookcity;

/** The next batch of a book city module. */
public class CityChangeReq {
    /**
     * Takes the id from ModuleBean.getId.
     */
    public String moduleId;
}
