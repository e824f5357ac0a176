/*
 * Builds a float ad view for one ad and shows it as a full-width window pinned to the top of the
 * activity. It picks one of five style settings from the ad's image size. The LayoutStyle built in
 * isValid is stored and later read by bindViews for the extra text's margins, so isValid has to
 * run first. Once the window is attached, the content slides down and a 10 second timer on the
 * main looper calls dismiss, which slides it back up. removeFromWindow instead posts a
 * RemoveViewRunnable without animating, and detaching cancels the timer and calls the inherited
 * release.
 */
package com.ak.torch.core.loader.view.floatad;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.ak.base.app.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.util.DeviceUtils;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.view.AdImageView;
import com.ak.torch.core.loader.view.AdLogoView;
import com.ak.torch.core.loader.view.AdTextView;
import com.ak.torch.core.loader.view.DescriptionTextView;
import com.ak.torch.core.loader.view.ImageSize;
import com.ak.torch.core.loader.view.NativeAdView;
import com.ak.torch.core.loader.view.layout.LayoutStyle;

import java.lang.ref.WeakReference;

/**
 * <p>
 * Title: FloatAdContentView
 * </p>
 * <p>
 * Description: 创建窗口的广告View
 * </p>
 */
public final class FloatAdContentView extends NativeAdView {
    /**
     * Sizes in pixels for the chosen style; it is null only when the image size matched none of
     * the five known sizes.
     */
    private LayoutStyle layout;
    /**
     * Drives the auto-collapse timer with message 0. It keeps only a weak reference, so a pending
     * message does not hold the view in memory.
     */
    private DismissHandler handler = new DismissHandler(this);
    /**
     * Set once the collapse animation starts, so a second timer tick or a repeated dismiss call
     * cannot start it again.
     */
    private boolean exiting = false;

    private FloatAdContentView(final Context context, final WeakReference<Activity> activityRef, final AdController ad, final AdViewListener loadCallback) {
        super(context, activityRef, ad, loadCallback);
    }

    /**
     * Returns null instead of a view when parseAd reports false, and ImageLoadCallback treats that
     * as a creation failure.
     */
    public static FloatAdContentView create(final Context context, final WeakReference<Activity> activityRef, final AdController ad, final AdViewListener loadCallback) {
        FloatAdContentView adView = new FloatAdContentView(context, activityRef, ad, loadCallback);
        return adView.parseAd() ? adView : null;
    }

    /**
     * Despite its name, this builds the whole view tree. It maps imageSize to a LayoutStyle, adds
     * the child views for that style plus the logo and click binding, and posts the window
     * addition. It returns false, with no child added, only when the size matches none of the five
     * FloatAdSizes.
     */
    @Override
    protected final boolean isValid() {
        contentFrame = new FrameLayout(getContext());
        // Translucent light grey background: alpha 0xb3 out of 0xff is about 70% opaque.
        contentFrame.setBackgroundColor(0xb3f0f0f0);

        ImageSize size = imageSize;
        LayoutStyle style = new LayoutStyle();
        if (size.equals(FloatAdSizes.LARGE_IMAGE)) {
            style.type = 0;
            // Large image: the image is on top with a one-line description strip below. At density
            // 2.0, height is 276, imageHeight 240, extMargin 12 and extBottomMargin 276 - 240 + 12
            // = 48, so the bottom of the extra text sits extMargin above the image's bottom edge.
            style.height = (int) (DeviceUtils.getDensity() * 138.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 120.0);
            style.extMargin = (int) (DeviceUtils.getDensity() * 6.0);
            style.extBottomMargin = style.height - style.imageHeight + style.extMargin;
        } else if (size.equals(FloatAdSizes.SQUARE_IMAGE)) {
            style.type = 1;
            // The (int) cast truncates each product. At density 1.5, height is 139 (from 139.5),
            // the image is 99 x 99, and both ext margins are (139 - 99) / 2 = 20, the same gap
            // that centers the image vertically.
            style.height = (int) (DeviceUtils.getDensity() * 93.0);
            style.imageWidth = (int) (DeviceUtils.getDensity() * 66.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 66.0);
            style.extMargin = (style.height - style.imageHeight) / 2;
            style.extBottomMargin = (style.height - style.imageHeight) / 2;
            style.maxLines = 2;
        } else if (size.equals(FloatAdSizes.WIDE_IMAGE)) {
            style.type = 1;
            // The wide image uses fixed 1 dp and 2 dp ext margins instead of the centering gap
            // used by the square and tall sizes.
            style.height = (int) (DeviceUtils.getDensity() * 77.0);
            style.imageWidth = (int) (DeviceUtils.getDensity() * 66.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 50.0);
            style.extMargin = (int) (DeviceUtils.getDensity() * 1.0);
            style.extBottomMargin = (int) (DeviceUtils.getDensity() * 2.0);
            style.maxLines = 2;
        } else if (size.equals(FloatAdSizes.TALL_IMAGE)) {
            style.type = 1;
            style.height = (int) (DeviceUtils.getDensity() * 93.0);
            style.imageWidth = (int) (DeviceUtils.getDensity() * 50.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 66.0);
            style.extMargin = (style.height - style.imageHeight) / 2;
            style.extBottomMargin = (style.height - style.imageHeight) / 2;
            style.maxLines = 2;
        } else if (size.equals(FloatAdSizes.THREE_IMAGES)) {
            style.type = 2;
            // Three images is the only style with padding, and its ext margins of 12 dp and 10 dp
            // equal paddingHorizontal and paddingVertical.
            style.height = (int) (DeviceUtils.getDensity() * 122.0);
            style.imageWidth = (int) (DeviceUtils.getDensity() * 108.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 70.0);
            style.paddingHorizontal = (int) (DeviceUtils.getDensity() * 12.0);
            style.paddingVertical = (int) (DeviceUtils.getDensity() * 10.0);
            style.extMargin = (int) (DeviceUtils.getDensity() * 12.0);
            style.extBottomMargin = (int) (DeviceUtils.getDensity() * 10.0);
            style.maxLines = 1;
        } else {
            // An unknown size leaves layout null, so the method returns false before any child
            // view is added.
            style = null;
        }
        layout = style;
        if (layout == null) {
            return false;
        }

        FrameLayout.LayoutParams layoutParams;
        AdImageView imageView;
        DescriptionTextView descriptionView;
        AdTextView titleView;

        // Type 0 stacks the image over the description. Type 1 puts the image at the left, with
        // the title and description to its right. Type 2 puts the title and description above a
        // row of three images.
        switch (layout.type) {
            case 0:
                imageView = new AdImageView(getContext());
                ImageLoader.displayImage(imageUrl, imageView);
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layout.imageHeight);
                contentFrame.addView(imageView, layoutParams);

                descriptionView = new DescriptionTextView(getContext());
                descriptionView.setMaxLines(1);
                descriptionView.setGravity(Gravity.CENTER_VERTICAL);
                descriptionView.setText(description);
                // The description fills the strip left under the image, height - imageHeight tall,
                // starting right at the image's bottom.
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layout.height - layout.imageHeight);
                layoutParams.topMargin = layout.imageHeight;
                layoutParams.leftMargin = layout.spacing;
                layoutParams.rightMargin = layout.spacing;
                contentFrame.addView(descriptionView, layoutParams);
                break;
            case 1:
                imageView = new AdImageView(getContext());
                ImageLoader.displayImage(imageUrl, imageView);
                layoutParams = new FrameLayout.LayoutParams(layout.imageWidth, layout.imageHeight);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                // The left margin equals the vertical gap around the centered image. For the
                // square size at density 2.0, the gap is (186 - 132) / 2 = 27.
                layoutParams.leftMargin = (layout.height - layout.imageHeight) / 2;
                contentFrame.addView(imageView, layoutParams);

                titleView = new AdTextView(getContext());
                titleView.setText(title);
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (layout.height - layout.imageHeight) / 2;
                // Text starts after gap + image + gap, because height - imageHeight is twice the
                // gap. For the square size at density 2.0, the left margin is 54 + 132 = 186.
                layoutParams.leftMargin = layout.height - layout.imageHeight + layout.imageWidth;
                layoutParams.rightMargin = layout.spacing;
                contentFrame.addView(titleView, layoutParams);

                descriptionView = new DescriptionTextView(getContext());
                descriptionView.setMaxLines(layout.maxLines);
                descriptionView.setText(description);
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Puts the description one title text size plus spacing below the title's top,
                // under its first line. getTextSize is in pixels, and the sum is truncated to int.
                layoutParams.topMargin = (int) ((layout.height - layout.imageHeight) / 2 + titleView.getTextSize() + layout.spacing);
                layoutParams.leftMargin = layout.height - layout.imageHeight + layout.imageWidth;
                layoutParams.rightMargin = layout.spacing;
                contentFrame.addView(descriptionView, layoutParams);
                break;
            case 2:
                titleView = new AdTextView(getContext());
                titleView.setText(title);
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = layout.paddingVertical;
                layoutParams.leftMargin = layout.paddingHorizontal;
                layoutParams.rightMargin = layout.paddingHorizontal;
                contentFrame.addView(titleView, layoutParams);

                descriptionView = new DescriptionTextView(getContext());
                descriptionView.setMaxLines(layout.maxLines);
                descriptionView.setText(description);
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Uses the same offset rule as type 1, measured from the top padding instead of
                // from the centering gap.
                layoutParams.topMargin = (int) (layout.paddingVertical + titleView.getTextSize() + layout.spacing);
                layoutParams.leftMargin = layout.paddingHorizontal;
                layoutParams.rightMargin = layout.paddingHorizontal;
                contentFrame.addView(descriptionView, layoutParams);

                imageView = new AdImageView(getContext());
                // This style reads imageUrls indexes 0 to 2, so it needs at least three URLs; the
                // other styles use the single inherited imageUrl.
                ImageLoader.displayImage(imageUrls.get(0), imageView);
                layoutParams = new FrameLayout.LayoutParams(layout.imageWidth, layout.imageHeight);
                // The three images share one bottom margin and are pinned left, center and right
                // by gravity. Only the two outer images get horizontal padding.
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.bottomMargin = layout.paddingVertical;
                layoutParams.leftMargin = layout.paddingHorizontal;
                contentFrame.addView(imageView, layoutParams);

                imageView = new AdImageView(getContext());
                ImageLoader.displayImage(imageUrls.get(1), imageView);
                layoutParams = new FrameLayout.LayoutParams(layout.imageWidth, layout.imageHeight);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.bottomMargin = layout.paddingVertical;
                contentFrame.addView(imageView, layoutParams);

                imageView = new AdImageView(getContext());
                ImageLoader.displayImage(imageUrls.get(2), imageView);
                layoutParams = new FrameLayout.LayoutParams(layout.imageWidth, layout.imageHeight);
                layoutParams.rightMargin = layout.paddingHorizontal;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.bottomMargin = layout.paddingVertical;
                contentFrame.addView(imageView, layoutParams);
                break;
        }

        bindTouchAndClick(this);

        // The logo is added after the content children, so the FrameLayout draws it above them in
        // the top-right corner.
        AdLogoView logoView = new AdLogoView(getContext());
        logoView.setOnClickListener(clickListener);
        layoutParams = new FrameLayout.LayoutParams(AdLogoView.getLogoWidth(), AdLogoView.getLogoHeight());
        layoutParams.gravity = Gravity.RIGHT;
        contentFrame.addView(logoView, layoutParams);
        // The content stays hidden until onAttachedToWindow starts the slide-in, so it never
        // appears at its final position before the animation.
        contentFrame.setVisibility(GONE);
        addView(contentFrame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Without a live activity no window is added, yet the method still returns true.
        if (activityRef.get() != null) {
            WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // This is an application window above the activity. FLAG_NOT_TOUCH_MODAL sends touches
            // outside its bounds to the window behind, and FLAG_NOT_FOCUSABLE leaves key input
            // with the activity. The window spans the full width at the top and is exactly
            // layout.height tall.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.TRANSPARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP;
            params.height = layout.height;
            // The addition is posted rather than done here. onAttachedToWindow, which starts the
            // animation and the timer, can only run after it.
            AppContext.post(new AddViewRunnable(this, windowManager, params));
        }

        return true;
    }

    @Override
    protected final void bindViews() {
        // Relies on layout and contentFrame from isValid. The extra text goes at the bottom right,
        // getExtTextSize tall, with margins from the chosen style.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getExtTextSize());
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.leftMargin = layout.extMargin;
        layoutParams.rightMargin = layout.extMargin;
        layoutParams.bottomMargin = layout.extBottomMargin;
        contentFrame.addView(createExtTextView(), layoutParams);
    }

    @Override
    protected final boolean isOrientationLocked() {
        return false;
    }

    /**
     * Only forwards to dismiss, so it starts the collapse and is ignored before attachment or once
     * exiting.
     */
    @Override
    protected final void renderContent() {
        dismiss();
    }

    /**
     * Slides the content up out of view and removes it after 500 ms through the animation
     * listener.
     */
    @Override
    protected final void dismiss() {
        // The collapse runs at most once per view, because exiting is never cleared. An unattached
        // view has nothing to animate.
        if (exiting || !attached) {
            return;
        }

        reportClosed();
        // Cancels the pending 10 second tick so it cannot fire during or after the collapse.
        handler.removeMessages(0);
        // Moves from 0 to -1 of its own height on the Y axis, straight up out of the window.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(500);
        animation.setAnimationListener(new DismissAnimationListener(this));
        contentFrame.startAnimation(animation);
        exiting = true;
    }

    /**
     * Called by FloatAdManager.destroy. Unlike dismiss, it is not blocked by exiting, so it also
     * runs while the collapse animation is playing.
     */
    protected final void removeFromWindow() {
        if (!attached) {
            return;
        }

        reportClosed();
        handler.removeMessages(0);
        // Gets the window service from the view's own context, while isValid used the activity's.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        AppContext.post(new RemoveViewRunnable(this, windowManager));
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts at -1 of its own height, just above the top edge, and slides down into place over
        // 500 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        contentFrame.startAnimation(animation);
        contentFrame.setVisibility(VISIBLE);
        // 10 秒后自动收起
        handler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick so the handler cannot call dismiss on a view that is no longer in
        // a window.
        handler.removeMessages(0);
        release();
    }

    /**
     * Timer handler: message 0 means auto-dismiss, and any other code is ignored.
     */
    private static class DismissHandler extends Handler {
        private WeakReference<FloatAdContentView> view;

        private DismissHandler(FloatAdContentView view) {
            // Bound to the main looper, so dismiss always runs on the UI thread.
            super(Looper.getMainLooper());
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference may already be cleared if the view was collected before the 10
            // seconds passed.
            if (msg.what == 0 && view.get() != null) {
                view.get().dismiss();
            }
        }
    }
}
