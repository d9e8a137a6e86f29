package com.norratia.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Finds the page of each tab and gives the selected page the back key first.
 */
public final class TabFragmentManager implements TabListener {
    private final FragmentManager fragmentManager;
    private final int tabCount;
    private int selected;

    public TabFragmentManager(FragmentManager fragmentManager, int tabCount) {
        this.fragmentManager = fragmentManager;
        this.tabCount = tabCount;
    }

    /** The page of the tab at this position, or null while it does not exist. */
    public Fragment getFragment(int position) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || position < 0 || position >= tabCount) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.getArguments() != null
                    && fragment.getArguments().getInt(TabPagerAdapter.ARG_POSITION, -1) == position) {
                return fragment;
            }
        }
        return null;
    }

    /** True when the selected page used the back key, as a web page going back. */
    public boolean handleBackPressed() {
        Fragment fragment = getFragment(selected);
        return fragment instanceof WebFragment && ((WebFragment) fragment).goBack();
    }

    @Override
    public void onTabSelected(Tab tab) {
        selected = tab.getPosition();
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}
