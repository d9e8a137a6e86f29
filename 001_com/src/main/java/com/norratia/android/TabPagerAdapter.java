package com.norratia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Makes the page of each tab; each page's arguments carry its tab position and the screen's mode.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    static final String ARG_POSITION = "tab_position";

    private final TabBar tabBar;
    private final int mode;

    public TabPagerAdapter(FragmentManager fm, TabBar tabBar, int mode) {
        super(fm);
        this.tabBar = tabBar;
        this.mode = mode;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = tabBar.get(position).getId() == TabId.VIDEO ? new VideoFragment() : new WebFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt("mode", mode);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return tabBar.size();
    }
}
