/*
 * Orders thread summaries so that sticky ones come before non-sticky ones. Within the same
 * stickiness, a later latest-message timestamp comes first, and equal timestamps compare as 0.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.MessageThreadSummary;

import java.util.Comparator;

final class RequestComparator implements Comparator<MessageThreadSummary> {
    @Override
    public int compare(MessageThreadSummary a, MessageThreadSummary b) {
        //MessageThreadSummary stickies are always on top
        if (a.isSticky && !b.isSticky) {
            return -1;
        } else if (b.isSticky && !a.isSticky) {
            return 1;
        } else {
            // Example: a at 100 and b at 200 returns 1, so b, the newer thread, sorts ahead.
            if (a.mostRecentMessage.timestamp < b.mostRecentMessage.timestamp) {
                return 1;
            } else if (a.mostRecentMessage.timestamp > b.mostRecentMessage.timestamp) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
