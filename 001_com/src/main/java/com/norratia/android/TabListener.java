package com.norratia.android;

/**
 * Told when the user picks a tab of the TabBar.
 */
public interface TabListener {
    void onTabSelected(Tab tab);

    void onTabUnselected(Tab tab);

    void onTabReselected(Tab tab);
}
