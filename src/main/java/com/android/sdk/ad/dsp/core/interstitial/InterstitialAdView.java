/*
 * Renders an interstitial ad entity inside the centred ad area that BaseAdView provides, picking
 * one of three paths from the entity's flags: pure image, image-and-text, or HTML. The image paths
 * load the bitmap on a background thread, then return to the UI thread to size the area, build the
 * child view and attach it. setAdSize, setFullScreenSize and scaleAdSize write the inherited
 * adWidth and adHeight fields. Those values are then passed to setAdZoomScale and setClickInfo, so
 * sizing must come before those calls. destroy releases the child views created during rendering.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.BaseAdView;
import com.android.sdk.ad.dsp.core.banner.BannerAdManager;
import com.android.sdk.ad.dsp.core.common.dsp.support.DspSupport;
import com.android.sdk.ad.dsp.framework.thread.TaskExecutor;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.android.sdk.ad.dsp.framework.util.ImageLoader;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.NumberUtils;

/**
 * <pre>
 *  desc : 插屏广告View
 *</pre>
 */
public class InterstitialAdView extends BaseAdView {

    public InterstitialAdView() {
        super(Gravity.CENTER);
    }

    /**
     * The layout given here is cleared at the start of renderAd and passed to addToLayout. The
     * no-argument constructor leaves it null.
     */
    public InterstitialAdView(RelativeLayout layout) {
        super(Gravity.CENTER);
        this.layout = layout;
    }

    /**
     * These hold the child view built by the latest render, so destroy can release the image,
     * image-and-text and HTML views.
     */
    private InterstitialImageView imageView;
    private InterstitialImageAndTextView imageAndTextView;
    private InterstitialHtmlView htmlView;
    private SplashImageView splashImageView;

    @Override
    protected void renderAd() {
        // Without an entity or an item layout there is nothing to render into, so the ad is
        // dropped with a log entry.
        if (entity == null || itemLayout == null) {
            Logger.error("DSP", "<广告展示>展示插屏广告失败, " + (entity == null ? "ZZAdEntity" : "ItemLayout") + "为空!");
            return;
        }
        // Clearing both layouts first stops views from an earlier render from stacking under the
        // new one.
        itemLayout.removeAllViews();
        if (layout != null) {
            layout.removeAllViews();
        }
        if (entity.isShowInterstitialImage()) {//Banner/开屏纯图
            // The bitmap is fetched off the UI thread, and only the view work is posted back with
            // runOnUiThread.
            TaskExecutor.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (entity == null) {
                        return;
                    }
                    String path = ImageLoader.getCachePath(getContext(), entity.getImgUrl());
                    final Bitmap image = ImageLoader.loadBitmap(getContext(), entity.getImgUrl(), path);//获取图片
                    // A failed load ends the render silently, and nothing is added to either
                    // layout.
                    if (image == null) {
                        return;
                    }
                    final String localPath = path;//真实展示的图片路径
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fields are checked again because they are read later, after the
                            // hop between threads.
                            if (entity == null || itemLayout == null) {
                                Logger.error("DSP", "<广告展示>展示插屏纯图广告失败, " + (entity == null ? "ZZAdEntity" : "ItemLayout") + "为空!");
                                return;
                            }
                            int width = image.getWidth();
                            int height = image.getHeight();
                            // View type 61 fills the screen with a SplashImageView. Any other type
                            // gets the dialog-sized area and an InterstitialImageView.
                            if (entity.getViewType() == 61) {//开屏纯图
                                setFullScreenSize(width, height);//设置广告区域大小
                                // The zoom scale compares the bitmap size with the adWidth and
                                // adHeight just computed by setFullScreenSize, so the sizing call
                                // has to run first.
                                entity.setAdZoomScale(width, height, adWidth, adHeight);//计算缩放比例
                                //更新点击信息
                                entity.setClickInfo(2, width, height, adWidth, adHeight, entity.getImgUrl(), localPath);
                                splashImageView = new SplashImageView(InterstitialAdView.this);//构建
                                itemLayout.addView(splashImageView);//添加视图
                                splashImageView.bindData(localPath, entity);//配置数据
                            } else {//Banner纯图
                                setAdSize(width, height);//设置广告区域大小
                                entity.setAdZoomScale(width, height, adWidth, adHeight);//计算缩放比例
                                //更新点击信息
                                entity.setClickInfo(2, width, height, adWidth, adHeight, entity.getImgUrl(), localPath);
                                imageView = new InterstitialImageView(InterstitialAdView.this);//构建
                                itemLayout.addView(imageView);//添加视图
                                imageView.bindData(localPath, entity);//配置数据
                            }
                            addToLayout(layout);
                        }
                    });
                }
            });
        } else if (entity.isShowInterstitialImageAndText()) {//开屏/Banner图文
            if (itemLayout != null) {
                TaskExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (entity == null) {
                            Logger.error("DSP", "<广告展示>展示插屏纯图广告失败, 广告信息对象为空!");
                            return;
                        }
                        // This path loads the icon URL rather than the image URL, and the icon's
                        // size decides how the ad is shown.
                        String path = ImageLoader.getCachePath(getContext(), entity.getIconUrl());
                        final Bitmap image = ImageLoader.loadBitmap(getContext(), entity.getIconUrl(), path);//获取图片
                        if (image == null) {
                            Logger.error("DSP", "<广告展示>展示插屏图文广告失败, 加载图片[" + entity.getImgUrl() + "]失败!");
                            return;
                        }
                        final String localPath = path;//真实展示的图片路径
                        TaskExecutor.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (entity == null || itemLayout == null) {
                                    Logger.error("DSP", "<广告展示>展示插屏图文广告失败, " + (entity == null ? "ZZAdEntity" : "ItemLayout") + "为空!");
                                    return;
                                }
                                int width = image == null ? -1 : image.getWidth();
                                int height = image == null ? -1 : image.getHeight();
                                boolean isLargeImage = false;
                                // For DSPs that use real sizes, an icon counts as large only if it
                                // is not square and is wider than 100. For example, 100x100 fails.
                                // The entity is then switched to view type 2 and passed to
                                // BannerAdManager, and this view adds nothing and skips
                                // addToLayout.
                                if (DspSupport.usesRealSize(entity.getDspId())) {
                                    isLargeImage = width != height && width > 100;
                                    if (!isLargeImage) {//图片大小不符合，转为Banner展示
                                        entity.setViewType(2);
                                        BannerAdManager.getInstance().show(entity);//显示Banner广告
                                        return;
                                    }
                                } else {//其它Dsp图文
                                    // For other DSPs, both sides must exceed 240. A 200x300 icon
                                    // fails and falls through to the small image-and-text layout.
                                    isLargeImage = width > 240 && height > 240;
                                }
                                if (isLargeImage) {//校验图片大小是否符合，判定为纯图
                                    // View type 62 selects the full-screen splash view. Otherwise
                                    // the icon is shown as a dialog-sized pure image.
                                    if (entity.getViewType() == 62) {//开屏纯图
                                        setFullScreenSize(width, height);//设置广告区域大小
                                        entity.setAdZoomScale(width, height, adWidth, adHeight);//计算缩放比例
                                        //更新点击信息
                                        entity.setClickInfo(2, width, height, adWidth, adHeight, entity.getIconUrl(), localPath);
                                        splashImageView = new SplashImageView(InterstitialAdView.this);//构建
                                        itemLayout.addView(splashImageView);//添加视图
                                        splashImageView.bindData(localPath, entity);//配置数据
                                    } else {//Banner图文
                                        setAdSize(width, height);//设置广告区域大小
                                        entity.setAdZoomScale(width, height, adWidth, adHeight);//计算缩放比例
                                        //更新点击信息
                                        entity.setClickInfo(2, width, height, adWidth, adHeight, entity.getIconUrl(), localPath);
                                        imageView = new InterstitialImageView(InterstitialAdView.this);//构建
                                        itemLayout.addView(imageView);//添加视图
                                        imageView.bindData(localPath, entity);//配置数据
                                    }
                                } else {
                                    // The small image-and-text fallback passes 0x0 to setAdSize,
                                    // which switches to the 330x220 default ratio. The click info
                                    // also gets 0 for the ad size instead of adWidth and adHeight.
                                    entity.setViewType(42);//Banner小图文
                                    setAdSize(0, 0);//设置广告区域大小
                                    entity.setClickInfo(3, width, height, 0, 0, entity.getIconUrl(), localPath);
                                    imageAndTextView = new InterstitialImageAndTextView(InterstitialAdView.this);//构建
                                    itemLayout.addView(imageAndTextView);//添加视图
                                    if (imageAndTextView != null) {//加载数据
                                        imageAndTextView.bindData(image, entity);//配置数据
                                    }
                                }
                                addToLayout(layout);
                            }
                        });
                    }
                });
            }
        } else if (entity.isShowInterstitialHtml()) {
            //更新信息类型、大小
            setAdSize(entity.getWidth(), entity.getHeight());//设置广告区域大小
            // The HTML path runs synchronously with the entity's own width and height. If either
            // is 0 or less, setAdSize falls back to 330x220.
            entity.setClickInfo(6, entity.getWidth(), entity.getHeight(), adWidth, adHeight, null, null);
            htmlView = new InterstitialHtmlView(this);
            htmlView.bindData(entity);
            if (itemLayout != null) {
                itemLayout.addView(htmlView);
                addToLayout(layout);
            } else {
                Logger.error("DSP", "<广告展示>展示插屏Html广告失败, mItemLayout为空!");
            }
        } else {
            // No flag matched, so nothing is attached and the entity is logged for diagnosis.
            Logger.error("DSP", "<广告展示>显示插屏广告View失败, 不支持的广告样式[" + entity.getViewType() + "], 广告信息::->" + entity.toString());
        }
    }

    /**
     * 设置默认广告尺寸
     */
    public void setAdSize(int expectedWidth, int expectedHeight) {
        //广告区域期望大小为0，则为默认广告大小
        if (expectedWidth <= 0 || expectedHeight <= 0) {
            // A non-positive side in the expected size would make the ratio meaningless, so the
            // default ratio is used instead.
            expectedWidth = 330;//默认广告图大小
            expectedHeight = 220;
        }
        int[] size = ScreenUtils.getScreenSize(getContext());//取屏幕短边为基准
        // Example on a 1080x1920 screen with the 330x220 default: adWidth = 1080*0.9 = 972, and
        // adHeight = 972*220/330 = 648. That is under 0.8*1920 = 1536, so it is kept.
        adWidth = (int) (Math.min(size[0], size[1]) * 0.9);//宽度为屏幕短边*0.9
        adHeight = adWidth * expectedHeight / expectedWidth;//高度根据比例得出
        //判断广告是否超出屏幕存在范围
        if (adHeight > size[1] * 0.8) {
            // Example with an expected size of 100x300: the first pass gives 972x2916, which
            // exceeds 1536. The height is capped at 1536 and the width recomputed as 1536*100/300
            // = 512. The integer division truncates.
            adHeight = (int) (size[1] * 0.8);//取屏幕高度重新计算（高度不能超过屏幕高度的80%）
            adWidth = adHeight * expectedWidth / expectedHeight;//宽度根据比例得出
        }
        Logger.debug("DSP_INTERSTITIAL", "<广告展示>展示插屏广告区域期望大小[" + expectedWidth + "x" + expectedHeight + "], 真实大小[" + adWidth + "x" + adHeight + "]");
    }

    /**
     * 设置全屏广告尺寸
     */
    public void setFullScreenSize(int expectedWidth, int expectedHeight) {
        //广告区域期望大小为0，则为默认广告大小
        if (expectedWidth <= 0 || expectedHeight <= 0) {
            // The full-screen default ratio is 330x285, taller than the dialog default of 330x220.
            expectedWidth = 330;//默认广告图大小
            expectedHeight = 285;
        }
        int[] size = ScreenUtils.getScreenSize(getContext());//取屏幕短边为基准
        // Unlike setAdSize, no 0.9 margin is applied. On 1080x1920 with the default, this gives
        // 1080 x (1080*285/330) = 1080x932.
        adWidth = Math.min(size[0], size[1]);//宽度为屏幕短边
        adHeight = adWidth * expectedHeight / expectedWidth;//高度根据比例得出
        //判断广告是否超出屏幕存在范围
        if (adHeight > size[1]) {
            // Example with a 1080x2400 image on a 1080x1920 screen: the height is capped at 1920,
            // and the width becomes 1920*1080/2400 = 864.
            adHeight = size[1];//取屏幕高度重新计算
            adWidth = adHeight * expectedWidth / expectedHeight;//宽度根据比例得出
        }
        Logger.debug("DSP_INTERSTITIAL", "<广告展示>展示插屏[全屏]广告区域期望大小[" + expectedWidth + "x" + expectedHeight + "], 真实大小[" + adWidth + "x" + adHeight + "]");
    }

    /**
     * 缩放视图大小
     */
    public void scaleAdSize(int adWidth, int adHeight) {
        // Any non-positive size, a missing entity, or a DSP that does not use real sizes falls
        // back to the ratio-based setAdSize.
        if (adWidth <= 0 || adHeight <= 0 || entity == null || !DspSupport.usesRealSize(entity.getDspId())) {
            setAdSize(adWidth, adHeight);
            return;
        }
        int[] size = ScreenUtils.getScreenSize(getContext());
        // If the screen size array has fewer than two entries, both bounds become 0 and the
        // fallback below is taken.
        int short_w = size.length > 1 ? Math.min(size[0], size[1]) : 0;
        int long_w = size.length > 1 ? Math.max(size[0], size[1]) : 0;
        if (short_w <= 0 || long_w <= 0) {
            setAdSize(adWidth, adHeight);//设置广告区域大小
            return;
        }
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        // The width is fitted to the short screen side first, keeping the aspect ratio. For
        // example, 1200x600 on 1080x1920 becomes 1080x540. NumberUtils.toInt receives the unscaled
        // height as its second argument.
        if (this.adWidth > short_w) {
            this.adHeight = NumberUtils.toInt(this.adHeight * ((float) short_w / this.adWidth), this.adHeight);
            this.adWidth = short_w;
        }
        // The height is then fitted to the long screen side, scaling the width by the same factor.
        if (this.adHeight > long_w) {
            this.adWidth = NumberUtils.toInt(this.adWidth * ((float) long_w / this.adHeight), this.adWidth);
            this.adHeight = long_w;
        }
        Logger.debug("DSP_INTERSTITIAL", "<广告展示>展示插屏[广告真实大小]广告区域期望大小[" + adWidth + "x" + adHeight + "], 真实大小[" + this.adWidth + "x" + this.adHeight + "]");
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then the child views built by renderAd are released,
        // skipping those that were never created.
        super.destroy();
        if (imageView != null) {
            imageView.destroy();
        }
        if (imageAndTextView != null) {
            imageAndTextView.destroy();
        }
        if (htmlView != null) {
            htmlView.destroy();
        }
    }

}
