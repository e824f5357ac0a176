/*
 * Builds the whole page in code inside a scroll view. One vertical, centered column holds the
 * close button, the app's icon, name and info line, the open button, and two titled horizontal
 * rows of app cells. bind() fills the app part from an AppInfo, and the getters hand out the
 * buttons and rows so the activity can wire them. Each row's title and list are shown or hidden
 * together.
 */
package com.ak.torch.plak.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ak.base.util.DensityUtils;
import com.ak.torch.plak.model.AppInfo;

/**
 * The installed-app page: the app (icon, name, version, size) with its open and close buttons,
 * then the "recommend" and "more" rows of apps.
 */
final class InstalledView extends ScrollView {
    private final ImageView icon;
    private final TextView name;
    private final TextView info;
    private final TextView installButton;
    private final TextView closeButton;
    private final TextView recommendTitle;
    /**
     * The rows are plain LinearLayouts, not list views, so every ad cell is laid out at once with
     * no recycling.
     */
    private final AppList recommendList;
    private final TextView moreTitle;
    private final AppList moreList;

    InstalledView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.WHITE);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setPadding(DensityUtils.dp(16f), DensityUtils.dp(16f), DensityUtils.dp(16f), DensityUtils.dp(16f));
        addView(page);

        // The close button is added first and spans the width, so it sits at the top of the page.
        closeButton = text(activity, "关闭", 16, 0xFF999999);
        page.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        icon = new ImageView(activity);
        page.addView(icon, new LinearLayout.LayoutParams(DensityUtils.dp(72f), DensityUtils.dp(72f)));
        name = text(activity, "", 18, 0xFF222222);
        page.addView(name);
        info = text(activity, "", 13, 0xFF888888);
        page.addView(info);
        installButton = text(activity, "打开", 16, Color.WHITE);
        installButton.setBackgroundColor(0xFF158DFE);
        installButton.setPadding(DensityUtils.dp(40f), DensityUtils.dp(8f), DensityUtils.dp(40f), DensityUtils.dp(8f));
        page.addView(installButton);

        recommendTitle = text(activity, "为你推荐", 15, 0xFF222222);
        page.addView(recommendTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recommendList = new AppList(activity);
        page.addView(recommendList);
        moreTitle = text(activity, "更多应用", 15, 0xFF222222);
        page.addView(moreTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        moreList = new AppList(activity);
        page.addView(moreList);
    }

    /**
     * Every text on the page shares this style: the given size in sp and the given color,
     * centered, with dp(6f) of padding above and below.
     */
    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, DensityUtils.dp(6f), 0, DensityUtils.dp(6f));
        return view;
    }

    void bind(AppInfo app) {
        icon.setImageDrawable(app.getIcon());
        name.setText(app.getName());
        // Version and size are joined with two spaces, e.g. "2.1  15MB"; a null part shows as the
        // text null.
        info.setText(app.getVersion() + "  " + app.getSize());
    }

    View getInstallButton() {
        return installButton;
    }

    View getCloseButton() {
        return closeButton;
    }

    AppList getRecommendList() {
        return recommendList;
    }

    AppList getMoreList() {
        return moreList;
    }

    /**
     * Title and row toggle together, and GONE frees their space so the next section moves up.
     */
    void setRecommendVisible(boolean visible) {
        recommendTitle.setVisibility(visible ? VISIBLE : GONE);
        recommendList.setVisibility(visible ? VISIBLE : GONE);
    }

    void setMoreVisible(boolean visible) {
        moreTitle.setVisibility(visible ? VISIBLE : GONE);
        moreList.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A row of app cells filled from an adapter. */
    static final class AppList extends LinearLayout {
        /**
         * Set through setAdapter; refresh reads it, so setAdapter must come first.
         */
        private AppListAdapter adapter;

        AppList(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        void setAdapter(AppListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Rebuilds the row from scratch: all old cells are removed and getView gets no view to
         * reuse, so each call makes a new AppItemView per ad.
         */
        void refresh() {
            removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
    }
}
