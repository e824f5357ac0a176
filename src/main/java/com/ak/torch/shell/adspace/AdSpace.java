/*
 * Builds an ad slot request by chaining setters that return this. The ids, keywords, sizes and
 * info types are collected into JSON arrays that are read back through the getters. Each array
 * stays null until its first add call, so readers must handle null for anything never set.
 */
package com.ak.torch.shell.adspace;

import com.ak.torch.base.codec.StringCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSpace {

    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;

    private String adSpaceId;
    /**
     * -1 stays as the value when setAdNum is never called.
     */
    private int adNum = -1;
    private JSONArray testIds;
    private JSONArray keyWords;
    private String pageChannel;
    private JSONArray sizes;
    private JSONArray adInfoTypes;

    public AdSpace(String adSpaceId) {
        // The id is stored as returned by StringCodec.convert, not as given.
        this.adSpaceId = StringCodec.convert(adSpaceId);
    }

    public AdSpace setAdNum(int adNum) {
        this.adNum = adNum;
        return this;
    }

    public AdSpace addTestIds(int... ids) {
        // A null varargs array leaves the field untouched, still null if never created; repeated
        // calls append, so duplicates are kept.
        if (null != ids) {
            if (testIds == null) {
                testIds = new JSONArray();
            }
            for (int i : ids) {
                testIds.put(i);
            }
        }

        return this;
    }

    public AdSpace addKeyWords(String... words) {
        if (null != words) {
            if (keyWords == null) {
                keyWords = new JSONArray();
            }
            for (String i : words) {
                keyWords.put(i);
            }
        }

        return this;
    }

    public AdSpace setPageChannel(String pageChannel) {
        this.pageChannel = pageChannel;
        return this;
    }

    /**
     * Each call appends one object with keys w and h; addSize(320, 50) called twice yields two
     * entries, each holding w 320 and h 50.
     */
    public AdSpace addSize(int w, int h) {
        if (sizes == null) {
            sizes = new JSONArray();
        }
        JSONObject object = new JSONObject();
        // If put throws JSONException, the object is dropped silently and this is still returned,
        // though sizes has already been created.
        try {
            object.put("w", w);
            object.put("h", h);
            sizes.put(object);
        } catch (JSONException e) {
        }
        return this;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public int getAdNum() {
        return adNum;
    }

    public JSONArray getTestIds() {
        return testIds;
    }

    public JSONArray getKeyWords() {
        return keyWords;
    }

    public String getPageChannel() {
        return pageChannel;
    }

    public JSONArray getSizes() {
        return sizes;
    }

    public JSONArray getAdInfoTypes() {
        return adInfoTypes;
    }

    public AdSpace addAdInfoTypes(int... adInfoTypes) {
        if (null != adInfoTypes) {
            if (this.adInfoTypes == null) {
                this.adInfoTypes = new JSONArray();
            }
            for (int i : adInfoTypes) {
                this.adInfoTypes.put(i);
            }
        }

        return this;
    }

    @Override public String toString() {
        return "TorchAdSpace{" + "mAdSpaceId='" + adSpaceId + '\'' + ", mAdNum=" + adNum + ", mTestIds=" + testIds + ", mKeyWorkds="
                + keyWords + ", mPageChannel='" + pageChannel + '\'' + ", mSizes=" + sizes + ", mAdInfoTypes=" + adInfoTypes + '}';
    }
}
