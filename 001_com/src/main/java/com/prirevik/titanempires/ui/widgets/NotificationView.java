/*
 * Contract the panel uses to drive, query and animate its shown card.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;

interface NotificationView {
    void animateOut();
    void update(PendingEntry e);
    Stack getStack();
    BadgeType getType();
}
