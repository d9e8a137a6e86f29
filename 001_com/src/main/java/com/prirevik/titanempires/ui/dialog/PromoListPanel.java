/*
 * Builds the promo list as two half-width columns. On the left is the page for the currently
 * active event, from the host's createEventPage. On the right is a vertically scrolling column of
 * EventCards for the other events running now. An event shows a card only if it has started and
 * not ended, is not a bundle type, targets everyone or this player, and does not exclude the
 * player. Each card opens its event through PromoListListener. With animateOnShow, the cards and
 * page scale in through staggered tweens.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.Event;
import com.prirevik.titanempires.messages.PromoType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class PromoListPanel extends Table {

    final EventPromptDialog host;

    public PromoListPanel(EventPromptDialog host, DependencySkin skin) {
        this.host = host;

        // Counts only the cards actually added; it sets the first card's top padding and each
        // card's animation delay.
        int cardIndex = 0;

        // A single timestamp is used for both the active-event lookup and the filter, so both
        // judge against the same moment.
        long currentTime = ServerTime.currentServerTime();
        Event activeEvent = host.findActiveEvent(currentTime);

        Table eventTable = new Table();
        for (Event event : host.game.getEventList().events) {
            // Running events other than the featured one and the bundles, for this target and not excluded
            if (currentTime < event.activeUntil.getTime() && event.activeFrom.getTime() <= currentTime && event != activeEvent && event.promoType != PromoType.STARTER_BUNDLE && event.promoType != PromoType.TITAN_BUNDLE && (event.targetId <= 0 || host.game.getWorld().getPlayerId() == event.targetId) && !event.excludedIds.contains(host.game.getPlayer().getPlayerId())) {
                EventCard cCard = new EventCard(host, skin, event);
                cCard.addListener(new PromoListListener(this, host, event));
                // Only the first card gets top padding; every card gets a small bottom gap.
                eventTable.add(cCard).padTop(cardIndex == 0 ? UIHelper.scaleForDensity(5.0f) : 0.0f).padBottom(UIHelper.scaleForDensity(2.0f)).expandX().fillX();
                eventTable.row();

                // Each card starts at zero horizontal scale and tweens to 1.0 over 0.3 s, delayed
                // by 0.1 s per index, so the third card (index 2) starts at 0.2 s.
                if (host.animateOnShow) {
                    cCard.setTransform(true);
                    cCard.setOrigin(host.panelWidth * 0.25f, cCard.getPrefHeight() / 2);
                    cCard.setScaleX(0.0f);
                    (aurelienribon.tweenengine.Tween.to(cCard, 9, 0.3f).target(1.0f).delay(cardIndex * 0.1f)).start(host.game.getActionCallback());
                }

                cardIndex++;
            }
        }
        eventTable.row();
        // A filler cell that grows vertically keeps the cards packed at the top when they are
        // shorter than the pane.
        eventTable.add().expandY();

        ScrollPane scroller = new ScrollPane(eventTable);
        // Only vertical scrolling is allowed.
        scroller.setScrollingDisabled(true, false);

        Table activeEventTable = host.createEventPage(activeEvent);
        if (host.animateOnShow) {
            activeEventTable.setTransform(true);
            // The page scales from its centre, with a height of rowHeight less 30. Its tween
            // starts after 0.45 s, when the first several cards have begun.
            activeEventTable.setOrigin(host.panelWidth * 0.25f, (host.rowHeight - UIHelper.scaleForDensity(30.0f)) / 2);
            activeEventTable.setScale(0.0f);
            (aurelienribon.tweenengine.Tween.to(activeEventTable, 2, 0.3f).target(1.0f).delay(0.45f)).start(host.game.getActionCallback());
        }

        Table activeHolder = new Table();
        activeHolder.add(activeEventTable);

        // Each column takes half the panel width. The scroller is 10 units taller than the row,
        // and the negative bottom padding lets both columns extend past the bottom of their cells.
        add(activeHolder).height(host.rowHeight).width(host.panelWidth * 0.500f).padBottom(UIHelper.scaleForDensity(-10.0f)).padRight(UIHelper.scaleForDensity(10.0f));
        add(scroller).height(host.rowHeight + UIHelper.scaleForDensity(10.0f)).width(host.panelWidth * 0.500f).padBottom(UIHelper.scaleForDensity(-10.0f)).expandY().top();
    }
}
