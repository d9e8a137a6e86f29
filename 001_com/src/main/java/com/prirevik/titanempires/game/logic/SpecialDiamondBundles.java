/*
 * Gates the special diamond bundle sections by the player's campaign variant. The variant is read
 * as an index into BundleKind from the "SpecialDiamondsBundle1" entry, falling back to CONTROL.
 * getBundleEndTime returns -1 when no variant applies, 0 for a closed section, or otherwise a
 * limited-event timer. isBundleEnabled hides the timed variants whose end time is 0.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public abstract class SpecialDiamondBundles {
    /**
     * 7 days is 604,800,000 ms and 3 days is 259,200,000 ms.
     */
    private static final long sevenDayMillis = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);
    private static final long threeDayMillis = TimeUnit.MILLISECONDS.convert(3, TimeUnit.DAYS);

    /**
     * No variant and CONTROL are enabled, and NONE is disabled. SEVEN_DAY and SERIES_UNLOCK are
     * enabled unless their end time at the current server time is 0, so an end time of -1 still
     * counts as enabled.
     */
    public static boolean isBundleEnabled(Player player, String section) {
        boolean b = true;
        int campaignType = player.getCityIndex("SpecialDiamondsBundle1");
        if (campaignType == -1) {
            return true;
        }
        switch (EnumUtil.enumAt(BundleKind.class, campaignType, BundleKind.CONTROL)) {
            case SEVEN_DAY:
            case SERIES_UNLOCK:
                if (getBundleEndTime(player, section, ServerTime.currentServerTime()) == 0) {
                    b = false;
                }
                return b;
            case NONE:
                return false;
            default:
                return true;
        }
    }

    public static long getBundleEndTime(Player player, String section, long now) {
        // A section already present in the player's log is closed, whatever the variant.
        if (player.hasLogEntry(section)) {
            return 0;
        }
        int campaignType = player.getCityIndex("SpecialDiamondsBundle1");
        if (campaignType == -1) {
            return -1;
        }
        switch (EnumUtil.enumAt(BundleKind.class, campaignType, BundleKind.CONTROL)) {
            case SEVEN_DAY:
                return player.getTimer(LimitedEventType.SPECIAL_DIAMOND_ALL_END);
            case SERIES_UNLOCK:
                // Section 2 waits on the builder event. It opens once any log value contains
                // "builder" or no builder event time remains; until then it returns 0 and stays
                // hidden.
                if (section.endsWith("2")) {
                    boolean builderEnabled = false;
                    Iterator<String> it = player.getLogs().values().iterator();
                    try {
                        while (true) {
                            if (it.hasNext()) {
                                if (it.next().contains("builder")) {
                                    builderEnabled = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } finally {
                        IteratorHelper.markFinished(it);
                    }
                    if (builderEnabled || BuilderEventUtils.getBuilderEventRemaining(player, "", now) <= 0) {
                        return player.getTimer(LimitedEventType.SPECIAL_DIAMOND_2_END);
                    }
                    return 0;
                } else if (section.endsWith("3")) {
                    return player.getTimer(LimitedEventType.SPECIAL_DIAMOND_3_END);
                } else {
                    if (section.endsWith("4")) {
                        return player.getTimer(LimitedEventType.SPECIAL_DIAMOND_4_END);
                    }
                    // Any other suffix, section 5 included, uses the section-5 timer.
                    return player.getTimer(LimitedEventType.SPECIAL_DIAMOND_5_END);
                }
            case NONE:
                return 0;
            default:
                return -1;
        }
    }
}
