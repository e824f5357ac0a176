/*
 * Holds one ad entry from the DSP reply and builds it from JSON. parseList walks a JSON array and
 * calls parse for each element, keeping only the elements that are JSON objects. parse copies the
 * string fields through JsonUtils.optString and reads the ad type as an int.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response3;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRow {
  private String sourceId;
  private String detailUrl;
  private String iconUrl;
  private String coverImage;
  private String adId;
  private String downloadUrl;
  private String bannerImage;
  private String packageName;
  private String title;
  private String description;
  /**
   * adType is -1 when the entry has no adtype or it cannot be read as a number. AdResponse turns
   * 1, 2 and 3 into action types and treats every other value as 0.
   */
  private int adType;

  public AdRow() {
  }

  public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public String getDetailUrl() {
    return detailUrl;
  }

  public void setDetailUrl(String detailUrl) {
    this.detailUrl = detailUrl;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getCoverImage() {
    return coverImage;
  }

  public void setCoverImage(String coverImage) {
    this.coverImage = coverImage;
  }

  public String getAdId() {
    return adId;
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getBannerImage() {
    return bannerImage;
  }

  public void setBannerImage(String bannerImage) {
    this.bannerImage = bannerImage;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getAdType() {
    return adType;
  }

  public void setAdType(int adType) {
    this.adType = adType;
  }

  /**
   * A null or empty array gives null rather than an empty list, which AdResponse then treats as no
   * ads. Elements that are not objects are dropped: an array of three where one element is a plain
   * string gives a list of two.
   */
  public static List<AdRow> parseList(JSONArray array) {
    if (null == array || array.length() <= 0) {
      return null;
    }

    List<AdRow> list = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      AdRow adRow = parse(array.optJSONObject(i));
      if (null != adRow) {
        list.add(adRow);
      }
    }
    return list;
  }

  public static AdRow parse(JSONObject jsonObj) {
    if (null == jsonObj) {
      return null;
    }

    AdRow adRow = new AdRow();
    adRow.setSourceId(JsonUtils.optString(jsonObj, ""));
    // The reply's keys differ from the field names: linkurl feeds the detail url, cimage the
    // cover, bimage the banner, apkpackname the package name and apkname the title.
    adRow.setDetailUrl(JsonUtils.optString(jsonObj, "linkurl"));
    adRow.setIconUrl(JsonUtils.optString(jsonObj, "iconurl"));
    adRow.setCoverImage(JsonUtils.optString(jsonObj, "cimage"));
    adRow.setAdId(JsonUtils.optString(jsonObj, ""));
    adRow.setDownloadUrl(JsonUtils.optString(jsonObj, ""));
    adRow.setBannerImage(JsonUtils.optString(jsonObj, "bimage"));
    adRow.setPackageName(JsonUtils.optString(jsonObj, "apkpackname"));
    adRow.setTitle(JsonUtils.optString(jsonObj, "apkname"));
    adRow.setDescription(JsonUtils.optString(jsonObj, "message"));
    adRow.setAdType(jsonObj.optInt("adtype", -1));

    return adRow;
  }

}
