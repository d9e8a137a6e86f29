/*
 * Badge counter for the city screen whose on-screen check also depends on whether any builder is
 * free.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.BadgeCounter;
import com.prirevik.titanempires.util.ServerTime;

class ConditionalButton extends BadgeCounter {
    final CityScreen screen;

    ConditionalButton(final CityScreen cityScreen, final TextStyle textStyle) {
        super(textStyle);
        this.screen = cityScreen;
    }

    @Override
    protected boolean allChildrenOnScreen() {
        boolean allChildrenOnScreen = super.allChildrenOnScreen();
        // The parent's answer is forced to false when there are at least two builders and none are
        // free at the current server time. For example, 3 builders with 0 free gives false, and 1
        // builder keeps the parent's answer.
        if (this.screen.app.getWorld().getBuilderCount() >= 2 && BuilderUtils.countFreeBuilders(this.screen.app.getWorld(), ServerTime.currentServerTime()) == 0) {
            allChildrenOnScreen = false;
        }
        return allChildrenOnScreen;
    }
}
