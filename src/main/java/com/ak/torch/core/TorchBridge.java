/*
 * Builds a full-size ad view, hidden at first, with a cropped picture, a title strip along the
 * bottom and a 20dp close box at the top right. Loading starts either in the constructor or on the
 * first show request. onSuccess stores the ads and shows them if a show was asked for, while
 * onFailure only reports the error. The touch-down point is recorded in onTouch and handed to the
 * ad on click, and the close box closes the ad instead of clicking it.
 */
package com.ak.torch.core;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.ak.base.util.DensityUtils;
import com.ak.torch.api.bridge.Dispatcher;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.nativead.MultiAdLoader;
import com.ak.torch.shell.adspace.AdSpace;

import java.util.List;

/**
 * The core side of a {@code TorchAd}: loads native ads of one ad space, shows the first in its
 * view, and answers the bridge codes 77001-77017. It tells the host's listeners through their
 * dispatchers: 77501 error, 77502 shown, 77506 clicked (ad listener), 77601 action (action
 * listener), 77602 closed (close listener).
 */
final class TorchBridge implements Dispatcher, LoadListener<List<AdController>>, View.OnClickListener, View.OnTouchListener {
    private final Activity activity;
    private final String adSpaceId;
    private final FrameLayout view;
    private final ImageView image;
    private final TextView title;
    private final ImageView closeButton;
    private MultiAdLoader loader;
    private List<AdController> ads;
    private Dispatcher adListener;
    private Dispatcher actionListener;
    private Dispatcher closeListener;
    private boolean showWhenLoaded;
    private Point down;

    TorchBridge(Activity activity, String adSpaceId, boolean asyncInit) {
        this.activity = activity;
        this.adSpaceId = adSpaceId;
        view = new FrameLayout(activity);
        image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x66000000);
        view.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        closeButton = new ImageView(activity);
        closeButton.setBackgroundColor(0x99000000);
        int size = DensityUtils.dpToPx(20);
        view.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        view.setOnTouchListener(this);
        view.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        view.setVisibility(View.GONE);
        // With asyncInit the ads are fetched at once; otherwise the first show() fetches them.
        if (asyncInit) load();
    }

    /**
     * loader is never set back to null, so this runs at most once in the bridge's life, with the
     * bridge itself as the loader's listener.
     */
    private void load() {
        if (loader != null) return;
        loader = new MultiAdLoader(activity, this, new AdSpace(adSpaceId));
        loader.start();
    }

    @Override
    public Object dispatch(int code, Object... args) {
        // Arguments are not checked: a case that reads args[0] or args[1] throws when fewer
        // arguments or other types are passed, and an unknown code returns null.
        switch (code) {
            case 77001:
                return view;
            case 77002:
                return ads == null ? 0 : ads.size();
            case 77003:
            // The loader is destroyed first, which drops its listener, so a late onSuccess cannot
            // bring ads back after they are cleared here.
            case 77008:
                if (loader != null) loader.destroy();
                if (ads != null && !ads.isEmpty()) ads.get(0).close();
                ads = null;
                view.setVisibility(View.GONE);
                return null;
            case 77004:
                // false gives INVISIBLE, which keeps the view's layout space, unlike the GONE used
                // by the other cases.
                view.setVisibility((Boolean) args[0] ? View.VISIBLE : View.INVISIBLE);
                return null;
            case 77005:
                view.setClickable((Boolean) args[0]);
                return null;
            case 77009:
                // The flag is set before loading so that an onSuccess arriving later knows to
                // show; if ads are already there, they are shown at once.
                showWhenLoaded = true;
                if (ads != null) show();
                else load();
                return null;
            case 77010:
                showWhenLoaded = false;
                view.setVisibility(View.GONE);
                return null;
            case 77011:
                adListener = args.length > 0 ? (Dispatcher) args[0] : null;
                return null;
            case 77012:
            // Both codes report whether at least one ad is loaded; a missing or empty list gives
            // false.
            case 77017:
                return ads != null && !ads.isEmpty();
            case 77013:
                closeButton.setImageDrawable((Drawable) args[1]);
                return null;
            case 77014:
                actionListener = args.length > 0 ? (Dispatcher) args[0] : null;
                return null;
            case 77015:
                closeListener = args.length > 0 ? (Dispatcher) args[0] : null;
                return null;
            case 77016:
                SdkConfig.downloadEnabled = (Boolean) args[0];
                return null;
            default:
                return null;
        }
    }

    /**
     * ads is non-empty here, because MultiAdLoader calls onSuccess only with a non-empty list. The
     * title and picture come from the JSON keys "title" and "contentimg"; the ad then records its
     * show against the view, and the ad listener hears 77502.
     */
    private void show() {
        AdController ad = ads.get(0);
        title.setText(ad.getJson().optString("title"));
        ImageLoader.displayImage(ad.getJson().optString("contentimg"), image);
        view.setVisibility(View.VISIBLE);
        ad.show(view);
        if (adListener != null) adListener.dispatch(77502);
    }

    @Override
    public void onSuccess(List<AdController> result) {
        ads = result;
        if (showWhenLoaded) show();
    }

    @Override
    public void onFailure(int code, String message) {
        if (adListener != null) adListener.dispatch(77501, code);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch go on to the click listener; down stays null until a
        // touch-down reaches the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) down = new Point((int) event.getX(), (int) event.getY());
        return false;
    }

    @Override
    public void onClick(View v) {
        // A click before the ads load, or after 77003 clears them, does nothing.
        if (ads == null || ads.isEmpty()) return;
        AdController ad = ads.get(0);
        if (v == closeButton) {
            ad.close();
            view.setVisibility(View.GONE);
            if (closeListener != null) closeListener.dispatch(77602);
            return;
        }
        ad.performClick(activity, view, down, down);
        if (adListener != null) adListener.dispatch(77506);
        if (actionListener != null) {
            // The same down point was passed above as both points of the click; the action
            // listener also gets the landing URL and the view's size as a Point.
            actionListener.dispatch(77601, ad.getAdSource().getBaseAd().getConfig().getLandingUrl(), activity, view,
                    down, new Point(view.getWidth(), view.getHeight()));
        }
    }
}
