/*
 * Converts a list of ad site beans to and from JSON text with Gson, so that greenDAO can store the
 * list in one text column; the two interface methods simply delegate to the public helpers.
 */
package com.ixrator.mod.ad.converter;

import android.text.TextUtils;

import com.ixrator.mod.ad.bean.AdSiteBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 对GreenDao List Gson 转换的转换类
 *
 * */
public class AdSiteListConverter implements PropertyConverter<List<AdSiteBean>, String> {

    private Gson gson = new Gson();


    @Override
    public List<AdSiteBean> convertToEntityProperty(String databaseValue) {
        return toSiteList(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<AdSiteBean> entityProperty) {
        return toJson(entityProperty);
    }

    public List<AdSiteBean> toSiteList(String str) {
        // Null and empty text both give null rather than an empty list.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AdSiteBean objects instead of plain maps.
        Type type = new TypeToken<ArrayList<AdSiteBean>>() {

        }.getType();
        return gson.fromJson(str, type);
    }

    public String toJson(List<AdSiteBean> list) {
        return gson.toJson(list);
    }
}
