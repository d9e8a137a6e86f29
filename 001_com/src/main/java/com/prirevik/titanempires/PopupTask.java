/*
 * Shows one queued popup on the render thread, where ScreenManager.enqueuePopup posts it. It then
 * passes the new notification id to the optional callback, where the shield callbacks store it.
 */
package com.prirevik.titanempires;

import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.TimeListener;
import com.prirevik.titanempires.ui.widgets.BadgeType;

/**
 * Pushes a popup message to the HUD
 */
class PopupTask implements Runnable {

    private final TimeListener callback;
    private final String message;
    private final float delay;
    private final BadgeType type;
    private final ResourceType placement;
    private final int index;
    final ScreenManager owner;

    PopupTask(ScreenManager manager, TimeListener callback, String message, float delay, BadgeType type, ResourceType placement, int index) {
        owner = manager;
        this.callback = callback;
        this.message = message;
        this.delay = delay;
        this.type = type;
        this.placement = placement;
        this.index = index;
    }

    @Override
    public void run() {
        // With no HUD, nothing is shown, but the callback still fires with id 0.
        if (owner.hud == null) {
            if (callback != null) {
                callback.onTime(0);
            }
            return;
        }
        // A HUD removed from the scene graph is reattached to the stage root first, so the added
        // notification is drawn.
        if (!owner.hud.hasParent()) {
            owner.stage.getRoot().addActor(owner.hud);
        }
        long id = owner.hud.addNotification(message, delay, type, placement, index);
        if (callback != null) {
            callback.onTime(id);
        }
    }
}
