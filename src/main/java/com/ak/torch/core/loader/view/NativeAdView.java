/*
 * Base class for native ad views built from an ad's JSON. parseAd fills image, title and text
 * fields and, when the subclass's isValid agrees, calls bindViews. Attaching shows the ad if
 * present, posts a visible notice and enables the orientation listener unless orientation is
 * locked. Detaching disables it and reports close once. Subclasses route touches and clicks
 * through bindTouchAndClick, and release drops the ad and listener.
 */
package com.ak.torch.core.loader.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.base.app.AppContext;
import com.ak.base.util.DeviceUtils;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.core.ad.AdController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAdView extends FrameLayout {

    /**
     * Set by TouchPointListener from the last down and up events, in coordinates local to the
     * touched view.
     */
    public Point downPoint;
    public Point upPoint;
    protected boolean attached = false;
    /**
     * Guards reportClosed so detaching after an explicit close does not report twice.
     */
    private boolean closeReported = false;

    protected boolean released = false;
    public AdController ad;
    public AdViewListener adListener;
    public WeakReference<Activity> activityRef;
    private OrientationEventListener orientationListener;
    protected View.OnClickListener clickListener;
    private View.OnClickListener innerClickListener;

    protected String imageUrl;//单图地址
    protected ArrayList<String> imageUrls;//多图地址
    protected ImageSize imageSize;//图片尺寸
    protected FrameLayout contentFrame;
    protected String title;//标题
    protected String description;//描述

    private String extText;//附加文本

    protected NativeAdView(Context context, WeakReference<Activity> activityRef, AdController ad,
                           AdViewListener listener) {
        super(context);
        orientationListener = new OrientationListener(this, getContext());
        clickListener = new ViewClickListener(this);
        // innerClickListener goes to views wired by bindTouchAndClick; clickListener is kept for
        // subclasses.
        innerClickListener = new AdClickListener(this);
        this.ad = ad;
        this.adListener = listener;
        this.activityRef = activityRef;
    }

    /**
     * Returns contentimg alone when present, else the first three distinct imgs urls; e.g. three
     * entries with urls a, a, b give [a, b]. Fewer than three entries, or any missing key, gives
     * an empty or partial list instead of an error.
     */
    public static ArrayList<String> parseImageUrls(AdController ad) {
        JSONObject json = ad.getJson();
        ArrayList<String> imageUrls = new ArrayList<String>();

        try {
            // getString throws when contentimg is absent, so an ad without that key yields an
            // empty list even if imgs exist.
            String contentImg = json.getString("contentimg");
            if (TextUtils.isEmpty(contentImg)) {
                try {
                    JSONArray imgs = json.getJSONArray("imgs");
                    if (imgs.length() < 3) return imageUrls;
                    for (int i = 0; i < 3; ++i) {
                        JSONObject image = imgs.getJSONObject(i);
                        String url = image.getString("url");
                        if (!imageUrls.contains(url)) {
                            imageUrls.add(url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return imageUrls;
                }
            } else {
                imageUrls.add(contentImg);//图片广告
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return imageUrls;
        }
        return imageUrls;
    }

    /**
     * Returns false on any missing key, on fewer than three imgs, or when isValid rejects the
     * data; bindViews runs only on success.
     */
    protected final boolean parseAd() {
        JSONObject json = ad.getJson();

        try {
            imageUrl = json.getString("contentimg");
            title = json.getString("title");
            description = json.getString("desc");
            // The ext text is stored with the fixed suffix appended, e.g. X becomes X-推广.
            extText = json.getString("ext_text") + "-推广";

            if (!TextUtils.isEmpty(imageUrl)) {
                int w = json.getInt("w");
                int h = json.getInt("h");

                // A single image of exactly 324 by 210 makes parsing fail; any other size is kept
                // as the image size.
                if (w != 324 || h != 210) {
                    imageSize = new ImageSize(w, h);
                } else {
                    return false;
                }
            } else {
                try {
                    JSONArray arr = ad.getJson().getJSONArray("imgs");
                    if (arr.length() < 3) return false;
                    imageUrls = new ArrayList<String>();
                    for (int i = 0; i < 3; ++i) {
                        JSONObject img = arr.getJSONObject(i);
                        imageUrls.add(img.getString("url"));
                    }
                    // The three-image layout always uses 324 by 210 and, unlike parseImageUrls,
                    // keeps duplicates.
                    imageSize = new ImageSize(324, 210);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        if (isValid()) {
            bindViews();
            return true;
        } else {
            return false;
        }
    }

    protected abstract boolean isOrientationLocked();

    protected abstract void renderContent();

    protected abstract boolean isValid();

    protected abstract void bindViews();

    /**
     * Records touch points for the ad and routes clicks to the inner click listener.
     */
    protected final void bindTouchAndClick(View view) {
        view.setOnTouchListener(new TouchPointListener(this));
        view.setOnClickListener(getInnerClickListener());
    }

    /**
     * Overridable, so a subclass can swap the listener bindTouchAndClick installs.
     */
    protected View.OnClickListener getInnerClickListener() {
        return innerClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) {
            // ad is null after release, so a reattached released view skips show.
            ad.show(this);
        }
        AppContext.post(new VisibleNotifier(this));

        // Must give the same answer on detach, or enable and disable would not pair up.
        if (!isOrientationLocked()) {
            orientationListener.enable();
        }
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isOrientationLocked()) {
            orientationListener.disable();
        }

        if (!closeReported) {
            reportClosed();
        }

        attached = false;
    }

    /**
     * After release() the ad is gone, so only the close notice is posted.
     */
    protected final void reportClosed() {
        if (ad != null) ad.close();
        AppContext.post(new ClosedNotifier(this));
        closeReported = true;
    }

    protected abstract void dismiss();

    public final synchronized boolean isAttached() {
        return attached;
    }

    protected final View createExtTextView() {
        TextView extTextView = new TextView(getContext());
        extTextView.setTextColor(0xFFFFFFFF);
        extTextView.setBackgroundColor(0x33000000);
        // 8 times the scale in raw pixels, while getExtTextSize reports 11 times the scale.
        extTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (DeviceUtils.getScale() * 8.0));
        extTextView.setGravity(Gravity.CENTER_VERTICAL);
        extTextView.setText(extText);
        extTextView.setPadding(
                (int) (DeviceUtils.getScale() * 2.0),
                0,
                (int) (DeviceUtils.getScale() * 2.0),
                0);
        return extTextView;
    }

    protected static int getExtTextSize() {
        return (int) (DeviceUtils.getScale() * 11.0);
    }

    /**
     * Only clears references and marks released; it does not detach the view.
     */
    public void release() {
        released = true;
        ad = null;
        adListener = null;
        if (null != imageUrls) {
            imageUrls.clear();
            imageUrls = null;
        }
        this.destroyDrawingCache();
    }

    // 屏幕方向变化后按需重新渲染
    void handleOrientationChange() {
        // Re-renders only when the orientation is not portrait; returning to portrait leaves the
        // current content.
        if (DeviceUtils.getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            renderContent();
        }
    }
}
