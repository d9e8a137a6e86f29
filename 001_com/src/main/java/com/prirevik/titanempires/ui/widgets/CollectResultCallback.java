/*
 * Reacts to the server reply for collecting all gifts. On success it shows a diamonds popup with
 * the panel's gift total and animates every gift card away, one after another. It then schedules
 * RefreshGiftsRunnable to switch the panel to its empty state.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.util.Localizer;

/**
 * Handles the collect reply: the button is re-enabled whether or not the request succeeded, and
 * the notification is shown only on success.
 */
class CollectResultCallback implements LoadResultListener {
    final CollectAllListener listener;

    CollectResultCallback(CollectAllListener argListener)
    {
        this.listener = argListener;
    }

    @Override
    public void onResult(boolean success)
    {
        if (success)
            this.listener.panel.game.getInputHandler().showPopupOfType(Localizer.formatText("OPEN_GIFT_REWARD_INFO", new Object[] { Integer.valueOf(this.listener.panel.giftTotal) }), 4.0F, BadgeType.DIAMONDS);
        this.listener.panel.openButton.setDisabled(false);

        if (!success)
            return;
        SnapshotArray<Actor> children = this.listener.giftGroup.getChildren();
        // Cards start 0.75 s apart, and each one fades for 0.5 s and then shrinks to zero width
        // for another 0.5 s.
        float invDelay = 0.75F;
        float invFade = 0.5F;
        float delay = 0.0F;
        // fade out and collapse the gift cards one after another
        for (Actor child : children.begin()) {
            if (child != null) {
                child.addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.fadeOut(invFade),
                    Actions.sizeTo(0.0F, child.getHeight(), invFade)));
                delay += invDelay;
            }
        }
        children.end();

        // With three cards the delays are 0, 0.75 and 1.5, so delay ends at 2.25 and the refresh
        // runs at 2.75 s, after the last card has shrunk at 2.5 s; with no cards it runs after 0.5
        // s.
        this.listener.panel.addAction(Actions.sequence(
            Actions.delay(delay + invFade),
            Actions.run(new RefreshGiftsRunnable(this))));
    }
}
