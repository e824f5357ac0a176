/*
 * Adapts a list of ad controllers to AppItemView cells and reuses a passed-in view only when it is
 * already an AppItemView. Each getView binds the ad, wires the icon, the name and the download
 * button to one click handler, and calls the ad's show on the cell.
 */
package com.ak.torch.plak.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ak.torch.core.ad.AdController;

import java.util.List;

/** One {@link AppItemView} per app ad; a tap on a cell clicks its ad, a new cell shows it. */
final class AppListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<AdController> ads;

    AppListAdapter(Activity activity, List<AdController> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public AdController getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppItemView item = convertView instanceof AppItemView ? (AppItemView) convertView : new AppItemView(activity);
        final AdController ad = getItem(position);
        item.bind(ad);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click hands the cell's recorded touch-down and touch-up points to the ad, so
                // its click carries where the finger went.
                ad.performClick(activity, item, item.getDownPoint(), item.getUpPoint());
            }
        };
        item.iconView.setOnClickListener(click);
        item.nameView.setOnClickListener(click);
        item.downloadButton.setOnClickListener(click);
        // Called on every getView, including each AppList.refresh, so show(item) runs again for
        // every rebuilt cell.
        ad.show(item);
        return item;
    }
}
