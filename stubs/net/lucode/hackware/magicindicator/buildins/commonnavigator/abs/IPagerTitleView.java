/*
 * Stand-in for MagicIndicator's IPagerTitleView (see MagicIndicator): a page title told when its
 * page is selected or not.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
