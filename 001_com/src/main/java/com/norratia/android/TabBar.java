package com.norratia.android;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The tab buttons of the Norratia screen. Mode 0 opens it on a fresh recording: it has the video
 * tab, and sharing on the web tab needs the user's confirmation. Other modes show the web tab only.
 * A tab's button is the view with id "tab_" plus the tab's name in lower case.
 */
public final class TabBar implements Iterable<Tab> {
    private final List<Tab> tabs = new ArrayList<Tab>();
    private final List<TabListener> listeners = new ArrayList<TabListener>();
    private Tab selected;

    public TabBar(Activity activity, int mode, int tabIndex) {
        if (mode == 0) {
            tabs.add(new Tab(TabId.VIDEO, 0, false));
        }
        tabs.add(new Tab(TabId.WEB, tabs.size(), mode == 0));
        for (final Tab tab : tabs) {
            View button = activity.findViewById(NorratiaUtils.getResourceId("id",
                    "tab_" + tab.getId().name().toLowerCase(Locale.ENGLISH)));
            if (button != null) {
                button.setOnClickListener(v -> select(tab.getPosition()));
            }
        }
        selected = tabs.get(Math.min(Math.max(tabIndex, 0), tabs.size() - 1));
    }

    public int size() {
        return tabs.size();
    }

    public Tab get(int position) {
        return tabs.get(position);
    }

    @Override
    public Iterator<Tab> iterator() {
        return tabs.iterator();
    }

    public Tab getSelectedTab() {
        return selected;
    }

    public void addTabListener(TabListener listener) {
        listeners.add(listener);
    }

    public void select(int position) {
        Tab tab = tabs.get(position);
        if (tab == selected) {
            for (TabListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selected;
        selected = tab;
        for (TabListener listener : listeners) {
            listener.onTabUnselected(previous);
        }
        for (TabListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }
}
