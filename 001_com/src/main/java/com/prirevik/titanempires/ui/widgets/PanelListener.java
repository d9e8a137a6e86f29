/*
 * Notified by SleepingHeroPanel when an attack or a wake starts and when the panel closes.
 */
package com.prirevik.titanempires.ui.widgets;

public interface PanelListener {
    void onStart();
    void onClose();
}
