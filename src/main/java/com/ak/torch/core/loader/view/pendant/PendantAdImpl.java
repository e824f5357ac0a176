/*
 * One load gives one ad. On success, the ad's picture goes into a 72 dp square with an 18 dp close
 * mark, is added to the activity's content frame, and the ad is then shown on it. Taps on the
 * picture pass the recorded touch-down point to the ad's click. Taps on the mark remove the view
 * and close the ad. destroy() stops the loader, removes the view and silences the listener.
 */
package com.ak.torch.core.loader.view.pendant;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.ak.base.util.DensityUtils;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.nativead.MultiAdLoader;
import com.ak.torch.shell.adspace.AdSpace;

import java.util.List;

/**
 * Loads one ad of the pendant's type and hangs its picture (with a close mark) at the bottom right
 * of the activity's content; the listener hears load, show, click and close.
 */
public final class PendantAdImpl implements PendantAd, LoadListener<List<AdController>>, View.OnClickListener, View.OnTouchListener {
    private final Activity activity;
    private final AdSpace adSpace;
    private final int adType;
    private AdViewListener listener;
    private MultiAdLoader loader;
    private AdController ad;
    private FrameLayout view;
    private View closeView;
    /**
     * Last ACTION_DOWN point on the picture, in view coordinates; null until the first touch.
     */
    private Point down;

    public PendantAdImpl(Activity activity, AdSpace adSpace, int adType, AdViewListener listener) {
        this.activity = activity;
        // Asks the ad space for one ad, since onSuccess uses only the first.
        this.adSpace = adSpace.setAdNum(1);
        this.adType = adType;
        this.listener = listener;
    }

    @Override
    public void load() {
        loader = new MultiAdLoader(activity, this, adSpace).setType(adType);
        loader.start();
    }

    @Override
    public void onSuccess(List<AdController> ads) {
        // A null listener means destroy() ran, so a late result builds no view.
        if (listener == null) return;
        ad = ads.get(0);
        listener.onAdLoaded(ad.getSubtitle());
        int size = DensityUtils.dpToPx(72);
        view = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The logo wins; optString gives an empty string for a missing key, so an ad without a
        // logo shows its contentimg.
        String logo = ad.getJson().optString("logo");
        ImageLoader.displayImage(TextUtils.isEmpty(logo) ? ad.getJson().optString("contentimg") : logo, image);
        view.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(0xFFFFFFFF);
        close.setBackgroundColor(0x99000000);
        close.setGravity(Gravity.CENTER);
        int closeSize = DensityUtils.dpToPx(18);
        view.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
        closeView = close;
        close.setOnClickListener(this);
        image.setOnClickListener(this);
        image.setOnTouchListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        // Places the square 16 dp from the right and 64 dp from the bottom of the content frame.
        lp.setMargins(0, 0, DensityUtils.dpToPx(16), DensityUtils.dpToPx(64));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, lp);
        // The ad is shown only after its view is in the activity's layout.
        ad.show(view);
        listener.onAdShow();
    }

    @Override
    public void onFailure(int code, String message) {
        if (listener != null) listener.onAdFailed(code, message);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) down = new Point((int) event.getX(), (int) event.getY());
        // Returning false lets the same touch still reach the click listener.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            remove();
            if (listener != null) listener.onAdClose();
        } else {
            // The touch-down point serves as both points of the click.
            ad.performClick(activity, v, down, down);
            if (listener != null) listener.onAdClick();
        }
    }

    private void remove() {
        // Detaching the view, closing the ad and nulling the view mean a second call finds no view
        // to detach and only closes the ad again.
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        if (ad != null) ad.close();
        view = null;
    }

    @Override
    public void destroy() {
        if (loader != null) loader.destroy();
        remove();
        listener = null;
    }
}
