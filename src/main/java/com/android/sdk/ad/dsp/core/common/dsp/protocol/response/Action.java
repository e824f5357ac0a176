/*
 * Reads the click-through target of a creative from JSON: a URL, deep link, phone, mail and
 * message, each copied as a string through JsonUtils.getString. Creative.parse calls parse on its
 * interaction_object, and parseList handles arrays of such objects.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

public class Action {
    private String url;
    private String deepLink;
    private String phone;
    private String mail;
    private String msg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null for a null or empty array. Elements that are not JSON objects come back null
     * from optJSONObject, parse returns null for them, and they are skipped. An array of two
     * strings therefore yields an empty, non-null list.
     */
    public static List<Action> parseList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<Action> items = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Action item = Action.parse(jsonArray.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }
        return null;
    }

    public static Action parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Every field is read whether or not its key exists; missing keys get whatever
        // JsonUtils.getString returns for them.
        Action item = new Action();
        item.setUrl(JsonUtils.getString(jsonObject, "url"));
        item.setDeepLink(JsonUtils.getString(jsonObject, "deep_link"));
        item.setPhone(JsonUtils.getString(jsonObject, "phone"));
        item.setMail(JsonUtils.getString(jsonObject, "mail"));
        item.setMsg(JsonUtils.getString(jsonObject, "msg"));
        return item;
    }
}
