/*
 * Callback run when an entry is clicked; it receives the entry and its thread summary.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.MessageThreadSummary;

public interface EntryListener {
    void onEntryClicked(FriendEntry sender, MessageThreadSummary request);
}
