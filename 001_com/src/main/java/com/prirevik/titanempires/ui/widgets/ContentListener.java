/*
 * Forwards each chat tab added to the panel's content to SocialPanel.onTabAdded along with the
 * owning panel, and ignores removals.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Callback;

class ContentListener implements Callback<ChatTab> {
    final SocialPanel owner;

    ContentListener(SocialPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAdded(ChatTab tab) {
        SocialPanel.onTabAdded(this.owner, tab);
    }

    @Override
    public void onRemoved(ChatTab tab) {
    }
}
