/*
 * Full-screen overlay that shows a dialog card over an activity: a message, one native ad, and
 * exit and continue buttons. create copies the texts and controller into a new view and returns it
 * only if parseAd succeeds. isValid picks one of seven card layouts from the ad's image size and
 * builds the whole view tree. show and dismiss post window add and remove tasks through AppContext
 * instead of calling the WindowManager directly. Taps on the ad area go to AdClickListener, the
 * exit button to ConfirmClickListener and the continue button to ContinueClickListener, and each
 * of these calls back into the controller.
 */
package com.ak.torch.core.loader.view.exit;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ak.base.app.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.util.DeviceUtils;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.view.AdImageView;
import com.ak.torch.core.loader.view.AdTextView;
import com.ak.torch.core.loader.view.DescriptionTextView;
import com.ak.torch.core.loader.view.ImageSize;
import com.ak.torch.core.loader.view.LoaderViews;
import com.ak.torch.core.loader.view.NativeAdView;
import com.ak.torch.core.loader.view.RoundedLayout;
import com.ak.torch.core.loader.view.layout.LayoutStyle;

import java.lang.ref.WeakReference;

public final class ExitAdView extends NativeAdView {
    /**
     * Cleared by release; the click listeners check it for null before calling back.
     */
    ExitAdController controller;

    private String message;

    private String exitText;

    private String continueText;

    /**
     * Set by isValid. It is null when the ad's image size matches none of the seven known sizes.
     */
    private LayoutStyle layout;

    /**
     * Each listener holds this view. They are created once per view and reused by isValid and
     * getInnerClickListener.
     */
    private OnClickListener exitClickListener = new ConfirmClickListener(this);

    private OnClickListener continueClickListener = new ContinueClickListener(this);

    private OnClickListener adClickListener = new AdClickListener(this);

    private ExitAdView(Context context, AdController adController, AdViewListener listener) {
        super(context, null, adController, listener);
    }

    @Override
    protected void dismiss() {
        // Does nothing if the view was never shown (activityRef is still null) or is not attached.
        if (activityRef == null || !isAttached())
            return;

        // The close is reported even when the activity has already been collected and no removal
        // can be posted.
        reportClosed();
        if (activityRef.get() != null) {
            WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(
                    Context.WINDOW_SERVICE);

            AppContext.post(new RemoveViewTask(this, windowManager));
        }
    }

    /**
     * The texts are copied at creation, so changes made on the controller afterwards do not affect
     * this view.
     */
    public static ExitAdView create(Context context, AdController adController, String message,
                                    String exitText, String continueText, ExitAdController controller,
                                    AdViewListener listener) {
        ExitAdView exitView = new ExitAdView(context, adController, listener);
        exitView.message = message;
        exitView.exitText = exitText;
        exitView.continueText = continueText;
        exitView.controller = controller;
        // Returns null when parseAd fails, and AdViewLoadListener turns that into a LoadFailTask.
        if (exitView.parseAd())
            return exitView;
        return null;
    }

    /**
     * Returns false once released, when the activity is gone or when no WindowManager is available.
     * Otherwise it returns true before the view is actually added, since the add is posted and may
     * still be skipped if the activity is finishing.
     */
    public boolean show(WeakReference<Activity> activityRef) {
        if (released || activityRef.get() == null)
            return false;

        // The reference and the attached flag are set before the add is posted. A second show in
        // the meantime therefore sees an attached view, and the controller's show returns false.
        this.activityRef = activityRef;
        attached = true;

        WindowManager windowManager = (WindowManager) this.activityRef.get()
                .getSystemService(Context.WINDOW_SERVICE);

        // Full-screen window placed over the activity
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION makes an ordinary application window. FLAG_NOT_TOUCH_MODAL lets touches
        // outside the window's bounds go to the windows behind it.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // RGBA_8888 gives the window an alpha channel, so the activity shows through the
        // translucent backdrop and card.
        params.format = PixelFormat.RGBA_8888;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        if (windowManager != null) {
            AppContext.post(new AddViewTask(this, windowManager, params));
            return true;
        }

        return false;
    }

    @Override
    protected boolean isValid() {
        // A new content frame is built on each call. It holds only the ad's image, texts and ext
        // view; the header and buttons go on the card built later.
        contentFrame = new FrameLayout(getContext());
        // ARGB color with alpha 0x99 over black, which dims the activity behind the card.
        setBackgroundColor(0x99000000);

        // Choose the card layout that fits the ad's image size
        ImageSize size = imageSize;
        // Sizes are dp values multiplied by DeviceUtils.getDensity() and truncated to int. For
        // example, at density 2.0 the SMALL_IMAGE frame is (int)(267.0 * 2.0) = 534 px wide and
        // 182 px tall. In type 0 the image sits on the left with text beside it, type 1 has three
        // images in a row, and type 2 stacks a title, a description and one wide image.
        LayoutStyle style = new LayoutStyle();
        if (size.equals(ImageSizes.SMALL_IMAGE)) {
            style.type = 0;
            style.width = (int) (267.0 * DeviceUtils.getDensity());
            style.height = (int) (91.0 * DeviceUtils.getDensity());
            style.imageWidth = (int) (DeviceUtils.getDensity() * 50.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 66.0);
            style.padding = (int) (DeviceUtils.getDensity() * 20.0);
            style.maxLines = 2;
            style.buttonMarginSide = (int) (DeviceUtils.getDensity() * 1.0);
            // Margins of 1 dp on the side and bottom put the ext view almost in the bottom-right
            // corner of the content frame.
            style.buttonMarginBottom = (int) (DeviceUtils.getDensity() * 1.0);
        } else if (size.equals(ImageSizes.MEDIUM_IMAGE)) {
            style.type = 0;
            style.width = (int) (DeviceUtils.getDensity() * 267.0);
            style.height = (int) (DeviceUtils.getDensity() * 117.0);
            style.imageWidth = (int) (DeviceUtils.getDensity() * 100.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 83.0);
            style.padding = (int) (DeviceUtils.getDensity() * 12.0);
            style.maxLines = 2;
            style.buttonMarginSide = style.padding;
            // Lines the ext view's bottom up with the image's bottom. At density 2.0 the frame is
            // 234 px and the image 166 px tall, so the margin is (234 - 166) / 2 = 34 px.
            style.buttonMarginBottom = (style.height - style.imageHeight) / 2;
        } else if (size.equals(ImageSizes.WIDE_IMAGE)) {
            // The wide, large and tall sizes share type 2 and differ only in card and image
            // height; textMarginTop keeps the LayoutStyle default.
            style.type = 2;
            style.width = (int) (DeviceUtils.getDensity() * 267.0);
            style.height = (int) (DeviceUtils.getDensity() * 181.0);
            style.imageWidth = (int) (DeviceUtils.getDensity() * 240.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 120.0);
            style.topOffset = (int) (DeviceUtils.getDensity() * 10.0);
            style.padding = (int) (DeviceUtils.getDensity() * 14.0);
        } else if (size.equals(ImageSizes.LARGE_IMAGE)) {
            style.type = 2;
            style.width = (int) (DeviceUtils.getDensity() * 267.0);
            style.height = (int) (DeviceUtils.getDensity() * 193.0);
            style.imageWidth = (int) (DeviceUtils.getDensity() * 240.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 135.0);
            style.topOffset = (int) (DeviceUtils.getDensity() * 10.0);
            style.padding = (int) (DeviceUtils.getDensity() * 14.0);
        } else if (size.equals(ImageSizes.TALL_IMAGE)) {
            style.type = 2;
            style.width = (int) (DeviceUtils.getDensity() * 267.0);
            style.height = (int) (DeviceUtils.getDensity() * 217.0);
            style.imageWidth = (int) (DeviceUtils.getDensity() * 240.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 160.0);
            style.topOffset = (int) (DeviceUtils.getDensity() * 10.0);
            style.padding = (int) (DeviceUtils.getDensity() * 14.0);
        } else if (size.equals(ImageSizes.ICON)) {
            style.type = 0;
            style.width = (int) (267.0 * DeviceUtils.getDensity());
            style.height = (int) (76.0 * DeviceUtils.getDensity());
            style.imageWidth = (int) (67.0 * DeviceUtils.getDensity());
            style.imageHeight = (int) (DeviceUtils.getDensity() * 50.0);
            style.padding = (int) (DeviceUtils.getDensity() * 10.0);
            style.maxLines = 1;
            // For icons the ext view runs along the bottom edge from the left, instead of sitting
            // at the bottom-right.
            style.buttonAtBottom = true;
        } else if (size.equals(ImageSizes.THREE_IMAGES)) {
            // Only the three-image style is wider. Three 108 dp images plus 8 dp padding on each
            // side use 340 of its 345 dp.
            style.type = 1;
            style.maxLines = 1;
            style.textMarginTop = (int) (DeviceUtils.getDensity() * 4.0);
            style.width = (int) (DeviceUtils.getDensity() * 345.0);
            style.height = (int) (DeviceUtils.getDensity() * 137.0);
            style.imageWidth = (int) (DeviceUtils.getDensity() * 108.0);
            style.imageHeight = (int) (DeviceUtils.getDensity() * 70.0);
            style.topOffset = (int) (DeviceUtils.getDensity() * 17.0);
            style.padding = (int) (DeviceUtils.getDensity() * 8.0);
        } else {
            // Any other size leaves layout null, and isValid returns false before it builds any
            // views.
            style = null;
        }
        layout = style;
        if (layout == null)
            return false;

        switch (layout.type) {
            case 0:
                // Type 0: the image is on the left, centered vertically in the content frame, with
                // a text column to its right and the ext view in a corner.
                AdImageView adImageView = new AdImageView(getContext());

                ImageLoader.displayImage(imageUrl, adImageView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        layout.imageWidth, layout.imageHeight);
                params.leftMargin = layout.padding;
                // Centers the image vertically; for SMALL_IMAGE at density 2.0 this is (182 - 132)
                // / 2 = 25 px.
                params.topMargin = (layout.height - layout.imageHeight) / 2;
                contentFrame.addView(adImageView, params);

                LinearLayout textLayout = new LinearLayout(getContext());
                textLayout.setOrientation(LinearLayout.VERTICAL);

                AdTextView titleTextView = new AdTextView(getContext());
                // The title always allows two lines; only the description uses layout.maxLines.
                titleTextView.setMaxLines(2);
                titleTextView.setText(title);
                textLayout.addView(titleTextView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                DescriptionTextView descriptionTextView = new DescriptionTextView(getContext());
                descriptionTextView.setMaxLines(layout.maxLines);
                descriptionTextView.setText(description);
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = layout.textMarginTop;
                textLayout.addView(descriptionTextView, params);

                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // The column gets the same top and bottom margins as the image, so it spans
                // exactly the image's height.
                params.topMargin = (layout.height - layout.imageHeight) / 2;
                params.bottomMargin = (layout.height - layout.imageHeight) / 2;
                // Starts the text column after the left padding, the image and another padding;
                // for SMALL_IMAGE at density 2.0 this is 40 * 2 + 100 = 180 px.
                params.leftMargin = layout.padding * 2 + layout.imageWidth;
                params.rightMargin = layout.padding;
                contentFrame.addView(textLayout, params);

                FrameLayout.LayoutParams extParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, getExtTextSize());
                if (layout.buttonAtBottom) {
                    extParams.gravity = Gravity.BOTTOM;
                    extParams.leftMargin = layout.padding;
                    extParams.rightMargin = layout.padding;
                    extParams.bottomMargin = (layout.height - layout.imageHeight) / 2;
                } else {
                    extParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    extParams.leftMargin = layout.buttonMarginSide;
                    extParams.rightMargin = layout.buttonMarginSide;
                    extParams.bottomMargin = layout.buttonMarginBottom;
                }

                contentFrame.addView(createExtTextView(), extParams);

                break;
            case 1:
                // Type 1: the title and description run across the top, three images sit along the
                // bottom at left, center and right, and the ext view is at the bottom-right.
                AdTextView titleView = new AdTextView(getContext());
                titleView.setText(title);
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // The title starts 3 dp above topOffset.
                params.topMargin = layout.topOffset - (int) (DeviceUtils.getDensity() * 3.0);
                params.leftMargin = layout.padding;
                params.rightMargin = layout.padding;
                contentFrame.addView(titleView, params);

                descriptionTextView = new DescriptionTextView(getContext());
                descriptionTextView.setMaxLines(layout.maxLines);
                descriptionTextView.setText(description);
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // The description sits below the title. Its margin adds the title's text size in
                // pixels, a float truncated together with the sum, and textMarginTop.
                params.topMargin = (int) (layout.topOffset + titleView.getTextSize() + layout.textMarginTop);
                params.leftMargin = layout.padding;
                params.rightMargin = layout.padding;
                contentFrame.addView(descriptionTextView, params);

                adImageView = new AdImageView(getContext());
                params = new FrameLayout.LayoutParams(layout.imageWidth,
                        layout.imageHeight);
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = layout.topOffset;
                params.leftMargin = layout.padding;
                contentFrame.addView(adImageView, params);
                // imageUrls must hold at least three URLs; entries 0, 1 and 2 fill the left,
                // center and right images.
                ImageLoader.displayImage(imageUrls.get(0), adImageView);

                adImageView = new AdImageView(getContext());
                params = new FrameLayout.LayoutParams(layout.imageWidth,
                        layout.imageHeight);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = layout.topOffset;
                contentFrame.addView(adImageView, params);
                ImageLoader.displayImage(imageUrls.get(1), adImageView);

                adImageView = new AdImageView(getContext());
                params = new FrameLayout.LayoutParams(layout.imageWidth,
                        layout.imageHeight);
                params.rightMargin = layout.padding;
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = layout.topOffset;
                contentFrame.addView(adImageView, params);
                ImageLoader.displayImage(imageUrls.get(2), adImageView);

                extParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, getExtTextSize());

                extParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                extParams.leftMargin = layout.padding;
                extParams.rightMargin = layout.padding;
                // The ext view shares the images' bottomMargin, so its bottom lines up with
                // theirs.
                extParams.bottomMargin = layout.topOffset;

                contentFrame.addView(createExtTextView(), extParams);

                break;
            case 2:
                // Type 2: the title, a single-line description and the image are stacked from the
                // top, each imageWidth wide, and the ext view is right-aligned at the image's top
                // edge.
                titleView = new AdTextView(getContext());
                titleView.setText(title);
                params = new FrameLayout.LayoutParams(layout.imageWidth,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = layout.topOffset;
                params.leftMargin = layout.padding;
                params.rightMargin = layout.padding;
                contentFrame.addView(titleView, params);

                descriptionTextView = new DescriptionTextView(getContext());
                descriptionTextView.setMaxLines(1);
                descriptionTextView.setGravity(Gravity.CENTER_VERTICAL);
                descriptionTextView.setText(description);
                params = new FrameLayout.LayoutParams(layout.imageWidth,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // Vertical positions use fixed text heights from LoaderViews.TextDimens, not
                // measured views. The image starts after both text heights plus two textMarginTop
                // gaps.
                params.topMargin = layout.topOffset + layout.textMarginTop + LoaderViews.TextDimens.titleHeight;
                params.leftMargin = layout.padding;
                params.rightMargin = layout.padding;
                contentFrame.addView(descriptionTextView, params);

                adImageView = new AdImageView(getContext());
                params = new FrameLayout.LayoutParams(layout.imageWidth,
                        layout.imageHeight);
                params.topMargin = layout.topOffset + layout.textMarginTop * 2 + LoaderViews.TextDimens.titleHeight
                        + LoaderViews.TextDimens.descriptionHeight;
                params.leftMargin = layout.padding;
                params.rightMargin = layout.padding;
                ImageLoader.displayImage(imageUrl, adImageView);
                contentFrame.addView(adImageView, params);

                extParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        getExtTextSize());
                extParams.gravity = Gravity.RIGHT;
                extParams.rightMargin = layout.padding;
                extParams.leftMargin = layout.padding;
                // Same top offset as the image, so the ext view sits over the image's upper right
                // area.
                extParams.topMargin = layout.topOffset + layout.textMarginTop * 2 + LoaderViews.TextDimens.titleHeight
                        + LoaderViews.TextDimens.descriptionHeight;

                contentFrame.addView(createExtTextView(), extParams);

                break;
        }


        // Only the content frame gets the ad's touch and click binding; the header and buttons
        // keep their own listeners.
        bindTouchAndClick(contentFrame);

        // From top to bottom the card holds the message header, a divider, the content frame at
        // layout.width by layout.height, a second divider and the button row.
        RoundedLayout card = new RoundedLayout(getContext());
        card.setRadius((int) (DeviceUtils.getDensity() * 4.0));
        card.setOrientation(LinearLayout.VERTICAL);
        // Corner radius of 4 dp. The background is white at alpha 0xA6.
        card.setBackgroundColor(0xA6FFFFFF);

        AdTextView messageTextView = new AdTextView(getContext());
        messageTextView.setGravity(Gravity.CENTER);
        messageTextView.setText(message);
        card.addView(messageTextView, this.layout.width, LoaderViews.ButtonDimens.headerHeight);

        card.addView(LoaderViews.createDivider(getContext()), LoaderViews.createDividerParams());

        card.addView(contentFrame, this.layout.width, this.layout.height);

        AdTextView exitTextView = new AdTextView(getContext());
        exitTextView.setGravity(Gravity.CENTER);
        exitTextView.setTextColor(0xFF999999);
        exitTextView.setText(exitText);
        exitTextView.setOnClickListener(exitClickListener);

        AdTextView continueTextView = new AdTextView(getContext());
        continueTextView.setGravity(Gravity.CENTER);
        continueTextView.setTextColor(0xFF158DFE);
        continueTextView.setText(continueText);
        continueTextView.setOnClickListener(continueClickListener);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        // Zero width with weight 1 on both buttons splits the row equally, with a 1 dp separator
        // line between them.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0,
                LoaderViews.ButtonDimens.buttonHeight);
        linearParams.weight = 1;
        buttonLayout.addView(exitTextView, linearParams);

        View line = new View(getContext());
        line.setBackgroundColor(0xFFDDDDDD);
        buttonLayout.addView(line, new LinearLayout.LayoutParams((int) (DeviceUtils.getDensity() * 1.0),
                LoaderViews.ButtonDimens.buttonHeight));

        linearParams = new LinearLayout.LayoutParams(0,
                LoaderViews.ButtonDimens.buttonHeight);
        linearParams.weight = 1;
        buttonLayout.addView(continueTextView, linearParams);

        card.addView(LoaderViews.createDivider(getContext()), LoaderViews.createDividerParams());


        card.addView(buttonLayout);

        // The card is as wide as the chosen style and centered in the full-screen overlay; its
        // height wraps its children.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(this.layout.width,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        addView(card, frameParams);

        return true;
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected View.OnClickListener getInnerClickListener() {
        // Hands AdClickListener out as the listener for taps on the ad content.
        return adClickListener;
    }

    @Override
    public void release() {
        // After the base release, activityRef and controller are cleared. A later dismiss then
        // returns at once, and the click listeners skip their controller calls.
        super.release();
        activityRef = null;
        controller = null;
    }

    @Override
    protected void renderContent() {
        // Rendering content here means closing the overlay; AdClickListener relies on this to hide
        // the dialog after a tap.
        dismiss();
    }

    @Override
    protected boolean isOrientationLocked() {
        return true;
    }
}
