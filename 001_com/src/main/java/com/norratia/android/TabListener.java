package com.norratia.android;

import a.a.a.c.a_2;

/**
 * Told when the user picks a tab of the TabBar.
 */
public interface TabListener {
    void onTabSelected(a_2 tab);

    void onTabUnselected(a_2 tab);

    void onTabReselected(a_2 tab);
}
