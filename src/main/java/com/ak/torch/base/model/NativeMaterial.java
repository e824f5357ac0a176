package com.ak.torch.base.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.AppLog;
import com.ak.base.util.JsonUtils;
import com.ak.torch.base.config.StoragePaths;
import com.ak.torch.base.resource.FileNameMatcher;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeMaterial {
    private JSONObject originJson;
    private JSONObject localJson;

    public NativeMaterial(@NonNull JSONObject object) {
        this.originJson = object;
        try {
            // originJson is the caller's object itself, while localJson is an independent copy
            // made by reserializing it, so localizing never alters the original. If parsing fails,
            // the local copy starts empty.
            this.localJson = new JSONObject(object.toString());
        } catch (JSONException e) {
            this.localJson = new JSONObject();
        }
        localizeImage(this.localJson, "contentimg");
        localizeImage(this.localJson, "logo");
        localizeImage(this.localJson, "linkedimg");
        localizeImage(this.localJson, "video");
        localizeImage(this.localJson, "icon");
    }

    public NativeMaterial() {
        this.originJson = new JSONObject();
        this.localJson = new JSONObject();
    }

    /**
     * 广告标题
     */
    public final void setTitle(String title){
        putField("title", title);
    }

    public final String getTitle() {
        return localJson.optString("title");
    }

    /**
     * 广告描述
     */
    public final void setDesc(String desc){
        putField("desc", desc);
    }

    /**
     * 广告按钮文案；
     */
    public final void setBtnText(String btnText){
        putField("btntext", btnText);
    }

    /**
     * 广告主图
     */
    public final void setContentImg(String contentimg) {
        putField("contentimg", contentimg);
        localizeImage(this.localJson, "contentimg");
    }

    public final String getContentImg() {
        return this.localJson.optString("contentimg");
    }

    /**
     * 多图，array
     */
    public final void setImgs(JSONArray imgs) {
        putField("imgs", imgs);
        localizeImage(this.localJson, "imgs");
    }

    /**
     * 视频时长
     */
    public final void setDuration(int duration) {
        putField("duration", duration);
    }

    public final int getDuration() {
        return this.localJson.optInt("duration", 0);
    }

    /**
     * 广告logo
     */
    public final void setLogo(String logo){
        putField("logo", logo);
        localizeImage(this.localJson, "logo");
    }

    /**
     * 广告素材宽度，-1 时不设置。
     */
    public final void setWidth(int width){
        // A value of -1 leaves any earlier width in place; getWidth returns 0 when no width was
        // ever set.
        if(width != -1)
            putField("w", width);
    }

    public final int getWidth() {
        return this.localJson.optInt("w");
    }

    /**
     * 广告素材高度，-1 时不设置。
     */
    public final void setHeight(int height){
        if(height != -1)
            putField("h", height);
    }

    public final int getHeight() {
        return this.localJson.optInt("h");
    }

    public final void setPlid(int plid){ putField("plid", plid); }

    /**
     * 视频地址
     */
    public final void setVideo(String video) { putField("video", video); localizeImage(this.localJson, "video");}

    /**
     * 扩展文案
     */
    public final void setExtText(String extText) { putField("ext_text", extText); }

    /**
     * 图标
     */
    public final void setIcon(String icon) {
        // Unlike setLogo or setVideo, this stores the icon as given in both objects, with no
        // localization.
        putField("icon", icon);
    }
    private void putField(String key, Object value){
        // Writing both objects keeps them in step. For a media key, the local value is then
        // overwritten by the localizeImage call that follows putField in the setter.
        JsonUtils.put(originJson, key, value);
        JsonUtils.put(localJson, key, value);
    }

    @NonNull
    public final JSONObject getJson(boolean origin) {
        // Returns the live object, not a copy, so edits made by callers change this material.
        if (origin)
            return originJson;
        else
            return this.localJson;
    }

    // 若图片已缓存到本地，则替换为本地文件地址
    private static void localizeImage(JSONObject json, String key) {
        try {
            String value = json.optString(key, "");
            if (!TextUtils.isEmpty(value)) {
                if (value.startsWith("file://"))
                    return;
                File[] files = new File(StoragePaths.getPicDir()).listFiles();
                String localUrl = "";
                if (files != null) {
                    for (File file : files) {
                        if (FileNameMatcher.matches(file.getName(), value)) {
                            localUrl = "file://" + file.getAbsolutePath();
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(localUrl))
                    json.put(key, localUrl);
            }
        } catch (JSONException e) {
            AppLog.logException(e);
        }
    }
}
