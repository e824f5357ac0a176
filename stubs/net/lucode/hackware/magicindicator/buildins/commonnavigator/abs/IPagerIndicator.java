/*
 * Stand-in for MagicIndicator's IPagerIndicator (see MagicIndicator): a view drawn over the titles,
 * told which title is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
