/*
 * Shows a popup naming a resource that has hit its cap, with a resource-specific badge and a hard
 * or soft message picked from the event's enabled flag.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.FlagEvent;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;

class ResourceCapListener implements GameEventListener<FlagEvent> {
    final TreasureScreen screen;

    ResourceCapListener(TreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(FlagEvent event) {
        // GOLD, STONE and TITANITE map to their own badges; any other value keeps DEFAULT.
        BadgeType badgeType = BadgeType.DEFAULT;
        switch (event.getData()) {
            case GOLD: {
                badgeType = BadgeType.GOLD;
                break;
            }
            case STONE: {
                badgeType = BadgeType.STONE;
                break;
            }
            case TITANITE: {
                badgeType = BadgeType.TITANITE;
                break;
            }
        }

        // Enabled events show the hard-cap text with -1f as the duration argument; disabled events
        // show the soft-cap text for 10 seconds.
        if (event.isEnabled()) {
            this.screen.app.getInputHandler()
                    .showPopupOfType(Localizer.formatText("TREASURE_RESOURCE_CAP_HARD",
                            new Object[]{Localizer.getGenericText(event.getData().name())}), -1f,
                            badgeType);
        }
        else {
            this.screen.app.getInputHandler()
                    .showPopupOfType(Localizer.formatText("TREASURE_RESOURCE_CAP_SOFT",
                            new Object[]{Localizer.getGenericText(event.getData().name())}), 10f,
                            badgeType);
        }
    }
}
