/*
 * Density-scaled 20-by-20 badge for the treasure chest. On every act it updates its count from the
 * chest grace period and shows or hides a linked sale button.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.ChestOpener;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.Badge;
import com.prirevik.titanempires.ui.widgets.BadgeCounter;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class TreasureChestButton extends BadgeCounter {
    final CityScreen screen;
    final Badge button;

    TreasureChestButton(final CityScreen cityScreen, final TextStyle textStyle, final Badge button) {
        super(textStyle);
        this.screen = cityScreen;
        this.button = button;
    }

    @Override
    public float getPrefWidth() {
        return UIHelper.scaleForDensity(20.0f);
    }

    @Override
    public float getPrefHeight() {
        return UIHelper.scaleForDensity(20.0f);
    }

    @Override
    public void act(final float delta) {
        // The parent's act runs first, so its actions apply before the count and visibility are
        // changed.
        super.act(delta);
        final boolean graceExpired;
        // The count is 1 once the grace period has expired at the current server time, and 0
        // otherwise.
        this.setCount(((graceExpired = ChestOpener.isGraceExpired(this.screen.app.getWorld(), ServerTime.currentServerTime())) ? 1 : 0));
        // The sale button is visible only while the grace period has not expired and the treasure
        // chest sale window is active, so an expired grace hides it even during a sale.
        this.button.setVisible(!graceExpired && EventWindows.isActive(BonusType.TREASURE_CHEST_SALE, this.screen.app.getWorld()));
    }
}
