/*
 * Orders entries by their thread summaries through CardList's shared request order, so sorting
 * agrees with insertion.
 */
package com.prirevik.titanempires.ui.widgets;

import java.util.Comparator;

final class EntryComparator implements Comparator<FriendEntry> {
    @Override
    public int compare(FriendEntry a, FriendEntry b) {
        return CardList.requestOrder.compare(a.refreshVisuals(), b.refreshVisuals());
    }
}
