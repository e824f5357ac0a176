/*
 * Shared factories and dimension holders for loader views. Every size is the device scale times a
 * fixed number, cast to int, so fractions are truncated; e.g. 13 at scale 1.5 is 19.5 and becomes
 * 19.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ak.base.util.DeviceUtils;

public final class LoaderViews {

    public static View createDivider(Context context) {
        View divider = new View(context);
        // Opaque light grey, as ARGB.
        divider.setBackgroundColor(0xFFDDDDDD);
        return divider;
    }

    public static LinearLayout.LayoutParams createDividerParams() {
        // The divider spans the full width and is 1 dp tall.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtils.getScale() * 1.0));
    }

    /**
     * 按钮尺寸
     */
    public static final class ButtonDimens {
        /**
         * 按钮宽度
         */
        public static final int width = (int) (DeviceUtils.getScale() * 40.0);

        /**
         * 按钮高度
         */
        public static final int height = (int) (DeviceUtils.getScale() * 47.0);

        /**
         * The static finals here are computed once at class initialization, so a later change in
         * the device scale is not reflected.
         */
        public static final int headerHeight = (int) (DeviceUtils.getScale() * 47.0);

        /**
         * Equals ButtonDimens.width, both 40 times the scale.
         */
        public static final int buttonHeight = (int) (DeviceUtils.getScale() * 40.0);
    }

    public static final class TextDimens {
        /**
         * 文本字号
         */
        public static final int textSize = (int) (DeviceUtils.getScale() * 13.0);

        /**
         * 文本内边距
         */
        public static final int textPadding = (int) (DeviceUtils.getScale() * 8.0);

        /**
         * At scale 2.0 this is 40 px and descriptionHeight is 36 px.
         */
        public static final int titleHeight = (int) (DeviceUtils.getScale() * 20.0);

        public static final int descriptionHeight = (int) (DeviceUtils.getScale() * 18.0);
    }

    /**
     * Class-initialized like the others; totalWidth adds the two already truncated values, e.g. at
     * scale 1.5 it is 99 plus 27, 126.
     */
    public static final class LogoDimens {
        /**
         * Logo 宽度
         */
        public static final int width = (int) (DeviceUtils.getScale() * 66.0);

        /**
         * Logo 与文本间距
         */
        public static final int gap = (int) (DeviceUtils.getScale() * 18.0);

        /**
         * Logo+间距总宽度
         */
        public static final int totalWidth = width + gap;

        /**
         * Logo 顶部边距
         */
        public static final int topMargin = (int) (DeviceUtils.getScale() * 7.0);

        /**
         * Logo 高度
         */
        public static final int height = (int) (DeviceUtils.getScale() * 27.0);

        /**
         * Logo 边框宽度
         */
        public static final int borderWidth = (int) (DeviceUtils.getScale() * 1.0);

        /**
         * Logo 文本宽度
         */
        public static final int textWidth = (int) (DeviceUtils.getScale() * 55.0);
    }

    /**
     * Mutable style holder; only spacing, 6 times the scale, and hasBorder are set, so every size,
     * margin and padding starts at 0 until the caller assigns it.
     */
    public static final class LayoutStyle {
        public int spacing;
        public int width;
        public int height;
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public boolean hasBorder;

        public LayoutStyle() {
            this.spacing = (int) (DeviceUtils.getScale() * 6.0);
            this.hasBorder = false;
        }
    }

    /**
     * Same defaults as LayoutStyle but without height or a border flag: spacing is 6 times the
     * scale and the rest start at 0.
     */
    public static final class ImageLayoutStyle {
        public int spacing;
        public int width;
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;

        public ImageLayoutStyle() {
            this.spacing = (int) (DeviceUtils.getScale() * 6.0);
        }
    }
}
