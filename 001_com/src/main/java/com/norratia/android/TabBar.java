package com.norratia.android;

import android.app.Activity;
import android.view.View;

import a.a.a.c.a_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The tab buttons of the Norratia screen. Mode 0 opens it on a fresh recording: it has the video
 * tab, and sharing on the web tab needs the user's confirmation. Other modes show the web tab only.
 * A tab's button is the view with id "tab_" plus the tab's name in lower case.
 */
public final class TabBar implements Iterable<a_2> {
    private final List<a_2> tabs = new ArrayList<a_2>();
    private final List<TabListener> listeners = new ArrayList<TabListener>();
    private a_2 selected;

    public TabBar(Activity activity, int mode, int tabIndex) {
        if (mode == 0) {
            tabs.add(new a_2(TabId.VIDEO, 0, false));
        }
        tabs.add(new a_2(TabId.WEB, tabs.size(), mode == 0));
        for (final a_2 tab : tabs) {
            View button = activity.findViewById(NorratiaUtils.getResourceId("id",
                    "tab_" + tab.d().name().toLowerCase(Locale.ENGLISH)));
            if (button != null) {
                button.setOnClickListener(v -> select(tab.g()));
            }
        }
        selected = tabs.get(Math.min(Math.max(tabIndex, 0), tabs.size() - 1));
    }

    public int size() {
        return tabs.size();
    }

    public a_2 get(int position) {
        return tabs.get(position);
    }

    @Override
    public Iterator<a_2> iterator() {
        return tabs.iterator();
    }

    public a_2 getSelectedTab() {
        return selected;
    }

    public void addTabListener(TabListener listener) {
        listeners.add(listener);
    }

    public void select(int position) {
        a_2 tab = tabs.get(position);
        if (tab == selected) {
            for (TabListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        a_2 previous = selected;
        selected = tab;
        for (TabListener listener : listeners) {
            listener.onTabUnselected(previous);
        }
        for (TabListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }
}
