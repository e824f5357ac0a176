/*
 * Builds one vertical tile of an app list, an icon over a one-line name over a bordered button,
 * and fills it from an ad controller. The constructor creates and tags the three children once.
 * bind reads a logo URL and a display name from the controller's JSON, sets the button's fixed
 * label, starts the image load and gives each child a fresh touch listener built around this tile.
 * getDownPoint and getUpPoint expose two package-visible point fields that other code in the
 * package can set.
 */
package com.ak.torch.plak.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.ak.base.util.DensityUtils;
import com.ak.base.utils.IdUtils;
import com.ak.torch.core.ad.AdController;

import org.json.JSONObject;

public final class AppItemView extends LinearLayout {

  /**
   * Public so callers can reach the children directly; each is created once in the constructor and
   * refilled by every bind call.
   */
  public ImageView iconView;
  public TextView nameView;
  public TextView downloadButton;

  /**
   * downPoint and upPoint are never set here, so their getters return null unless another class
   * assigns them.
   */
  Point downPoint;
  Point upPoint;

  public AppItemView(Context context) {
    super(context);
    // Padding is converted from dp so spacing stays the same physical size across screen
    // densities; no bottom padding is set.
    this.setPadding(DensityUtils.dp(8f), DensityUtils.dp(10f), DensityUtils.dp(8f), 0);

    iconView = new ImageView(getContext());
    // Each child gets a generated id and a string tag, so it can be found by either.
    iconView.setId(IdUtils.generateId());
    iconView.setTag("item_icon");
    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    addView(iconView, new LinearLayout.LayoutParams(DensityUtils.dp(60f), DensityUtils.dp(60f)));

    nameView = new TextView(getContext());
    nameView.setId(IdUtils.generateId());
    nameView.setTag("item_name");
    nameView.setTextColor(-14013910);
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    nameView.setPadding(0, DensityUtils.dp(4f), 0, DensityUtils.dp(4f));
    nameView.setSingleLine();
    nameView.setGravity(Gravity.CENTER);
    nameView.setEllipsize(TextUtils.TruncateAt.END);
    // The name column is 10dp wider than the 60dp icon; because it is single-line with an end
    // ellipsis, a long name is cut short instead of widening the tile.
    addView(nameView, new LinearLayout.LayoutParams(DensityUtils.dp(70f), LayoutParams.WRAP_CONTENT));

    downloadButton = new TextView(getContext());
    downloadButton.setId(IdUtils.generateId());
    downloadButton.setTag("item_dlbtn");
    downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    downloadButton.setGravity(Gravity.CENTER);
    downloadButton.setTextColor(-9782794);

    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setCornerRadius(DensityUtils.dp(5f));
    // The stroke width is in raw pixels, unlike the dp-converted corner radius, and uses the same
    // colour as the button text.
    gradientDrawable.setStroke(1, -9782794);
    downloadButton.setBackgroundDrawable(gradientDrawable);

    addView(downloadButton, new LinearLayout.LayoutParams(DensityUtils.dp(48f), DensityUtils.dp(24f)));

    this.setOrientation(LinearLayout.VERTICAL);
    this.setGravity(Gravity.CENTER);
  }

  public void bind(AdController adController) {
    JSONObject json = adController.getJson();
    String logoUrl = json.optString("logo");
    String adTitle = adController.getExtraJson().optString("app_name");
    // app_name from the extra JSON wins; only when it is missing or empty is the main JSON's title
    // used, so app_name "" with title "X" shows "X".
    String appName = TextUtils.isEmpty(adTitle) ? json.optString("title") : adTitle;
    nameView.setText(appName);
    downloadButton.setText("下载");

    ImageLoader.displayImage(logoUrl, iconView);

    // Each call builds a separate listener, so the children never share one instance; a second
    // bind replaces the earlier listeners.
    iconView.setOnTouchListener(createTouchListener());
    nameView.setOnTouchListener(createTouchListener());
    downloadButton.setOnTouchListener(createTouchListener());
  }

  private View.OnTouchListener createTouchListener() {
    return new ItemTouchListener(this);
  }

  public Point getDownPoint() {
    return downPoint;
  }

  public Point getUpPoint() {
    return upPoint;
  }
}
