/*
 * A callback that receives the newly chosen sort type for a list.
 */
package com.prirevik.titanempires.ui.widgets;

public interface SortListener {
   void onSortChanged(SortType type);
}
