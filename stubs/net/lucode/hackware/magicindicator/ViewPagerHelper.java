/*
 * Stand-in for MagicIndicator's ViewPagerHelper (see MagicIndicator): keeps an indicator on the
 * pager's selected page.
 */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /**
     * This stub forwards only page selection; MagicIndicator's helper also forwards scroll offsets
     * and scroll state.
     */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
