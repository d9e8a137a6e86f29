/*
 * Unread-count badge for an entry. Its preferred size is a fixed 20 by 20 density-scaled square,
 * and it hides itself whenever its text is empty.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class EntryLabel extends StyledLabel {
    final FriendEntry owner;

    EntryLabel(FriendEntry entry, CharSequence text, TextStyle style) {
        super(text, style);
        owner = entry;
    }
    
    @Override
    public float getPrefWidth() {
        return UIHelper.scaleForDensity(20);
    }
    
    @Override
    public float getPrefHeight() {
        return UIHelper.scaleForDensity(20);
    }
    
    @Override
    public void setText(CharSequence text) {
        super.setText(text);
        // An empty string hides the badge. FriendEntry passes "" whenever the unread count is
        // zero.
        setVisible(text.length() > 0);
    }
    
}
