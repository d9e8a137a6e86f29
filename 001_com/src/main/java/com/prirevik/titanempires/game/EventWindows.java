package com.prirevik.titanempires.game;

import com.prirevik.common.collect.Pair;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.messages.Event;
import com.prirevik.titanempires.messages.EventList;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.util.ServerTime;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keep track of event-based time locks like sales and additional bonus.
 */
public class EventWindows {
    public static double ratio = 0.3;

    public static long oneDayMillis = TimeUnit.DAYS.toMillis(1);

    private static Map<BonusType, Pair<Long, Long>> windows = new EnumMap<>(BonusType.class);
    private static Map<BonusType, Long> versions = new EnumMap<>(BonusType.class);

    /**
     * The important set of numbers that describe event promotions.
     */
    public static final EventConstants constants = new EventConstants();

    /**
     * Returns -1 when the key has no stored value, the same marker storeCell uses for an
     * unparseable cell, so callers cannot tell a missing key from a bad cell.
     */
    public static int getConstant(final EventConstantKey key) {
        Integer c = EventWindows.constants.constants.get(key);
        if (c == null) {
            return -1;
        }
        return c;
    }

    /**
     * Check if an event is active at a given time.
     */
    public static boolean isActiveAt(BonusType type, long serverTime, Player player) {
        // Special case. Can't have events during tutorial.
        if (player == null || TutorialManager.isRailIntroComplete(player)) {
            Pair<Long, Long> t = windows.get(type);
            // Both bounds are exclusive, so the event is inactive at exactly its start and end
            // millisecond.
            return t != null && t.getFirst() < serverTime && serverTime < t.getSecond();
        }
        return false;
    }

    public static boolean isActive(BonusType type, Player player) {
        // Special case. Can't have events during tutorial.
        if (player == null || TutorialManager.isRailIntroComplete(player)) {
            return isActiveAt(type, System.currentTimeMillis(), player);
        }
        return false;
    }

    public static long getStart(BonusType type) {
        Pair<Long, Long> window = windows.get(type);
        return window == null ? 0 : window.getFirst();
    }

    public static long getEnd(BonusType type) {
        Pair<Long, Long> window = windows.get(type);
        return window == null ? 0 : window.getSecond();
    }

    /**
     * Returns the number of milliseconds that something in the given time frame overlaps with an event.
     */
    public static long getOverlapMillis(BonusType type, long start, long end) {
        Pair<Long, Long> window = windows.get(type);
        if (window == null) {
            return 0;
        }
        // start in the later time, e.g. more recent
        start = Math.max(start, getStart(type));
        // end in the earlier time, e.g. less recent
        end = Math.min(end, getEnd(type));
        // Negative spans become 0. Example: window 10..20 and frame 25..30 give max(0, 20-25) = 0.
        end = Math.max(0, end - start);
        return end;
    }

    public static void updateWindows(EventList events) {
        // Off the server, event times are moved onto server time, so stored windows always compare
        // against server time.
        boolean spoofName = !Platform.isServer();
        long now = System.currentTimeMillis();
        for (Event ev : events.events) {
            if (ev.type == BonusType.NONE) {
                continue;
            }
            Long version = versions.get(ev.type);
            // New or unchanged event: store it directly.
            if (version == null || version.longValue() == ev.sequenceId.longValue()) {
                windows.put(ev.type, toWindow(ev, spoofName));
                versions.put(ev.type, ev.sequenceId);
                continue;
            }
            // A changed version is not applied while the current window is still running, which
            // keeps a live event from being cut short or moved.
            if (isActiveAt(ev.type, now, (Player) null)) {
                continue;
            }
            long oldEnd = getEnd(ev.type);
            long newStart = ev.startTime.getTime();
            if (spoofName) {
                newStart = ServerTime.toLocalTime(newStart);
            }
            // If the new one is closer, replace. Otherwise, discard.
            if (Math.abs(newStart - now) < Math.abs(now - oldEnd)) {
                windows.put(ev.type, toWindow(ev, spoofName));
                versions.put(ev.type, ev.sequenceId);
            }
        }
    }

    /**
     * Both ends get the same conversion, so a window keeps its length on the client.
     */
    private static Pair<Long, Long> toWindow(Event ev, boolean spoofName) {
        return spoofName ? new Pair<>(ServerTime.toLocalTime(ev.startTime.getTime()), ServerTime.toLocalTime(ev.endTime.getTime())) : new Pair<>(ev.startTime.getTime(), ev.endTime.getTime());
    }
}
