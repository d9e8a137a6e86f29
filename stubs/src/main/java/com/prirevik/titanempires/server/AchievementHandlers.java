/*
 * Game server stand-in (PLAN.md §5; the game's server is not part of the program): the player's
 * achievements. The client's AchievementManager reports each step (UpdateAchievement: score and claim
 * state); the stand-in keeps the latest of each and hands them back at login as Achievements
 * (MessageBoardListener), one entry per achievement type (AchievementManager updates only those listed).
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.messages.Achievement;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.Achievements;
import com.prirevik.titanempires.messages.ClaimState;
import com.prirevik.titanempires.messages.UpdateAchievement;

public final class AchievementHandlers {

    private AchievementHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, UpdateAchievement.class, (s, p, update) -> {
            if (update.type == null) return;
            Achievement kept = p.achievements.get(update.type);
            if (kept == null) {
                kept = new Achievement();
                kept.type = update.type;
                p.achievements.put(update.type, kept);
            }
            if (update.currentScore != null) kept.currentScore = update.currentScore;
            if (update.status != null) {
                if (update.status == ClaimState.COMPLETE && kept.status != ClaimState.COMPLETE) kept.completionTime = System.currentTimeMillis();
                kept.status = update.status;
            }
        });
    }

    /** One entry per achievement type, with its kept progress (none yet: a new one), as the client takes them at login. */
    static Achievements achievements(PlayerStore.Player p) {
        Achievements message = new Achievements();
        synchronized (p) {
            for (AchievementType type : AchievementType.values()) {
                Achievement entry = p.achievements.get(type);
                if (entry == null) {
                    entry = new Achievement();
                    entry.type = type;
                }
                message.entries.add(entry);
            }
        }
        return message;
    }
}
