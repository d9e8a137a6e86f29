/*
 * Game server stand-in (the game's server is not part of the program): the player's
 * achievements. The client's AchievementManager reports each step (UpdateAchievement: score and claim
 * state); the stand-in keeps the latest of each and hands them back at login as Achievements
 * (MessageBoardListener), one entry per achievement type (AchievementManager updates only those listed),
 * each with the target and diamond reward of its type (achievements.tab beside this class). The client
 * has no claim button: its report that an achievement is complete is the claim, which grants the reward
 * once and keeps the achievement CLAIMED. The client reports no instant achievement (AchievementRules): the
 * stand-in counts those where they happen (JOIN_EMPIRE when the player joins a kingdom).
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.messages.Achievement;
import com.prirevik.titanempires.messages.AchievementRewardMessage;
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
            step(p, update.type, update.currentScore, update.status);
        });
    }

    /** Keeps a step of an achievement (the client reports those not instant, the stand-in counts the instant ones: AchievementRules). */
    static void step(PlayerStore.Player p, AchievementType type, Integer score, ClaimState status) {
        Achievement kept = p.achievements.get(type);
        if (kept == null) {
            kept = new Achievement();
            kept.type = type;
            p.achievements.put(type, kept);
        }
        if (score != null) kept.currentScore = score;
        if (status == ClaimState.COMPLETE && kept.status == ClaimState.NONE && kept.currentScore >= reward(type).requirement) {
            kept.completionTime = System.currentTimeMillis();
            kept.status = ClaimState.CLAIMED;
            synchronized (p) {
                p.profile.diamonds += reward(type).reward;
            }
        }
    }

    /** The target (requirement) and diamond reward of each type, as achievements.tab gives them. */
    private static final java.util.Map<AchievementType, AchievementRewardMessage> REWARDS = new java.util.EnumMap<>(AchievementType.class);

    static AchievementRewardMessage reward(AchievementType type) {
        synchronized (REWARDS) {
            if (REWARDS.isEmpty()) {
                try (java.util.Scanner rows = new java.util.Scanner(AchievementHandlers.class.getResourceAsStream("achievements.tab"), "UTF-8")) {
                    rows.nextLine();
                    while (rows.hasNextLine()) {
                        String[] row = rows.nextLine().split("\t");
                        AchievementRewardMessage reward = new AchievementRewardMessage();
                        reward.requirement = Integer.valueOf(row[1]);
                        reward.reward = Integer.valueOf(row[2]);
                        REWARDS.put(AchievementType.valueOf(row[0]), reward);
                    }
                }
            }
            return REWARDS.getOrDefault(type, new AchievementRewardMessage());
        }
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
                entry.reward = reward(type);
                message.entries.add(entry);
            }
        }
        return message;
    }
}
