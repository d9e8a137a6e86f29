package com.prirevik.titanempires.game.logic;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Builder bundle offers, open for 3 days after account creation.
 */
public abstract class BuilderEventUtils {
    public static final long EVENT_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(3);

    /**
     * Time remaining to purchase a builder bundle.
     * @param player The player in question
     * @param bundle The bundle id to check for
     * @param currentTime The current time
     * @return The remaining time to purchase in milliseconds, 0 if none.
     */
    public static long getBuilderEventRemaining(Player player, String bundle, long currentTime) {
        // A log entry for this bundle means it was already bought, so it has no time left.
        if (player.hasLogEntry(bundle)) {
            return 0;
        }

        // A creation time of 0 or less means no offer window.
        if (player.getCreationTime() > 0) {
            // If the player purchased another bundle, hide everything else by reporting no time left.
            boolean hasPurchased = false;
            Iterator<String> iterator = player.getLogs().values().iterator();
            try {
                while (iterator.hasNext()) {
                    // This is a substring match, so any log value containing "builder" hides every
                    // bundle.
                    if (iterator.next().contains("builder")) {
                        hasPurchased = true;
                        break;
                    }
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }
            if (hasPurchased) {
                return 0;
            }
            // This can be negative once the window has passed. Callers test for a value greater
            // than 0.
            return player.getCreationTime() + EVENT_WINDOW_MILLIS - currentTime;
        }
        return 0;
    }

    public static boolean shouldShowBuilderPrompt(Player player, String bundle) {
        // Show prompt if:
        // The events prompt isn't hidden
        // You have fewer than 5 builders
        // Time remains to purchase the bundle, and the bundle matches the player's "BuilderBundle1" value.
        return (!TutorialManager.isFlagActive(player, TutorialFlag.HIDE_EVENTS_PROMPT) &&
                player.getBuilderCount() < 5 &&
                getBuilderEventRemaining(player, bundle, ServerTime.currentServerTime()) > 0 &&
                (switch (player.getCityIndex("BuilderBundle1")) {
                // City index 1 offers only bundles ending in "10". Any other index offers only
                // bundles that do not end in "10".
                case 1: {
                    yield bundle.endsWith("10");
                }

                default: {
                    yield !bundle.endsWith("10");
                }
            }));
    }
}
