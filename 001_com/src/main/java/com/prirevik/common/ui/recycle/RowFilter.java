/*
 * Row widgets that implement this are skipped by the scroll pane when matches returns false.
 */
package com.prirevik.common.ui.recycle;

public interface RowFilter {
    public boolean matches(String filterText);
}
