/*
 * Drives the exit dialog ad. loadAd fetches ads through MultiAdLoader, AdLoadCallback keeps the
 * first ad and preloads its images, AdViewLoadListener builds an ExitAdView from them, and show
 * places that view over a given activity. The package-private fields are state shared with those
 * callback classes and the click listeners, which read and replace adView, adData and imageUrls.
 * destroyed is checked by each load callback, so results that arrive after destroy are dropped.
 */
package com.ak.torch.core.loader.view.exit;

import android.app.Activity;
import android.content.Context;

import com.ak.base.app.AppContext;
import com.ak.base.image.LoadCallback;
import com.ak.torch.base.listener.AdActionListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.nativead.MultiAdLoader;
import com.ak.torch.shell.adspace.AdSpace;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ExitAdController implements ExitDialogApi {
    /**
     * Holds the application context, so the controller does not keep an activity alive; show
     * receives the activity on each call.
     */
    Context context;
    ExitAdView adView;
    AdActionListener listener;
    AdController adData;

    /**
     * Default header and button texts. They are copied into each view when it is created, so
     * changes take effect from the next loaded view.
     */
    String message = "确定要退出吗？";
    String exitText = "确定退出";
    String continueText = "继续观看";

    boolean destroyed;

    /**
     * Set to null at each loadAd and replaced by AdLoadCallback. AdViewLoadListener accepts only a
     * preload result that carries this exact list.
     */
    ArrayList<String> imageUrls;
    LoadCallback adLoadListener;

    private AdSpace adSpace;

    public ExitAdController(Context context, AdSpace adSpace, AdActionListener listener) {
        adLoadListener = new AdViewLoadListener(this);
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.adSpace = adSpace;

        // Registers all seven card sizes that ExitAdView.isValid can lay out; isValid returns
        // false for any other size.
        this.adSpace.addSize(ImageSizes.SMALL_IMAGE.width, ImageSizes.SMALL_IMAGE.height);
        this.adSpace.addSize(ImageSizes.MEDIUM_IMAGE.width, ImageSizes.MEDIUM_IMAGE.height);
        this.adSpace.addSize(ImageSizes.WIDE_IMAGE.width, ImageSizes.WIDE_IMAGE.height);
        this.adSpace.addSize(ImageSizes.LARGE_IMAGE.width, ImageSizes.LARGE_IMAGE.height);
        this.adSpace.addSize(ImageSizes.TALL_IMAGE.width, ImageSizes.TALL_IMAGE.height);
        this.adSpace.addSize(ImageSizes.ICON.width, ImageSizes.ICON.height);
        this.adSpace.addSize(ImageSizes.THREE_IMAGES.width, ImageSizes.THREE_IMAGES.height);
        this.adSpace.addAdInfoTypes(AdSpace.TYPE_1);
        this.adSpace.addAdInfoTypes(AdSpace.TYPE_3);
        this.adSpace.setAdNum(1);
    }

    @Override
    public boolean show(Activity activity) {
        // Returns false when no view has been built yet or when the current one is already
        // attached.
        if (adView != null && !adView.isAttached())
            return adView.show(new WeakReference<>(activity));

        return false;
    }

    @Override
    public void setMessage(String text) {
        this.message = text;
    }

    @Override
    public void setExitText(String text) {
        this.exitText = text;
    }

    @Override
    public void setContinueText(String text) {
        this.continueText = text;
    }

    @Override
    public void loadAd() {
        if (destroyed) {
            AppContext.post(new LoadCancelTask(this));
            return;
        }

        // Clearing the list first makes a preload still running for an earlier request fail the
        // identity check.
        imageUrls = null;
        // setAdNum(8) is passed to the loader, while AdLoadCallback uses only the first returned
        // entry.
        new MultiAdLoader(context, new AdLoadCallback(this),
                adSpace).setAdNum(8).start();
    }

    /**
     * Called by ConfirmClickListener before dismissing, so show returns false until another load
     * builds a new view.
     */
    public void clearView() {
        adView = null;
    }

    @Override
    public void destroy() {
        // Set first so that load callbacks arriving later return without touching the fields
        // cleared below.
        destroyed = true;

        if (adView != null) {
            adView.dismiss();
            adView.release();
            adView = null;
        }

        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
        adSpace = null;
        listener = null;
        adData = null;
    }
}
