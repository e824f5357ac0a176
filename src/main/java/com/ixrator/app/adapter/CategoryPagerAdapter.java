package com.ixrator.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * The category tab's pages. The pages can be replaced with setData; each fragment keeps an id of
 * its own, so a new page is never taken for the old one at its position.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private int currentPosition;

    public CategoryPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setData(List<Fragment> fragments, List<String> titles) {
        // The lists are held as given, not copied. titles needs an entry for every fragment.
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /** The page at the pager's current position. */
    public Fragment getCurrentFragment() {
        // This is 0 until the pager first calls setPrimaryItem.
        return fragments.get(currentPosition);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments by this id, so a new fragment at an old position
        // gets a tag of its own.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        // POSITION_NONE makes the pager drop a fragment no longer in the list when
        // notifyDataSetChanged runs.
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }
}
