/*
 * Contract for a view that can be asked to refresh itself.
 */
package com.prirevik.titanempires.ui;

public interface RefreshableView {
    public void refresh();
}
