/*
 * Answers war questions for the local player by fetching the running GameApplication from the Gdx
 * application listener and reading its world, profile data, kingdom info, active battle and server
 * config, together with server time and game constants. The occupation checks build on one
 * another: getOccupyEndTime feeds isOccupied, which in turn gates isRecentlyConquered,
 * isOwnedByOtherEmpire and the point totals. The profile's warAttacks map and joinedAfterWar flag
 * are the shared state behind the attack-limit checks; startWar clears that map. Server war diffs
 * and states are merged into the cached response in place, and reward previews combine constants,
 * rolls and shard slot limits.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.messages.WarBattleInfo;
import com.prirevik.titanempires.messages.WarDiff;
import com.prirevik.titanempires.messages.WarInfo;
import com.prirevik.titanempires.messages.WarInfoResponse;
import com.prirevik.titanempires.messages.WarKingdomInfo;
import com.prirevik.titanempires.messages.WarPlayerInfo;
import com.prirevik.titanempires.messages.WarState;
import com.prirevik.titanempires.arena.WarMapScreen;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** This class handles all logic relating to wars. */
public abstract class WarLogic {

    /**
     * Returns true if the zone is not occupied and its conquest bonus is still running.
     */
    public static boolean isRecentlyConquered(WarPlayerInfo playerInfo) {
        // All three conditions must hold: occupation has ended, the bonus is positive and its
        // expiry is still in the future. For example, a bonus of 50 that expires later than now,
        // on an unoccupied zone, gives true.
        return !isOccupied(playerInfo) && playerInfo.matchSummary.conquestBonus.intValue() > 0 && playerInfo.matchSummary.expiresAt > ServerTime.currentServerTime();
    }

    public static String getFormattedPoints(WarPlayerInfo playerInfo) {
        return UIHelper.formatNumber(getTotalPoints(playerInfo));
    }

    public static int getTotalPoints(WarPlayerInfo playerInfo) {
        // The conquest bonus is added only while isRecentlyConquered holds. For example, 200
        // points with a bonus of 50 give 250 during that window and 200 otherwise.
        return isRecentlyConquered(playerInfo) ? playerInfo.matchSummary.points.intValue() + playerInfo.matchSummary.conquestBonus.intValue() : playerInfo.matchSummary.points.intValue();
    }

    public static int getConquestBonusPercent() {
        // The cast truncates toward zero, so a multiplier of 0.25 becomes 25.
        return (int) (GameConstants.getFloatValue(GameConstant.WAR_BONUS_CONQUEST_MULT) * 100.0f);
    }

    public static String getAttacksLeftText() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        String graphText;
        // Players who joined after the war began see a fixed text instead of an attack count.
        if (game.getWorld().getProfileData().joinedAfterWar) {
            graphText = Localizer.getGenericText("JOINED_AFTER_WAR");
        } else {
            int attacksUsed = game.getWorld().getProfileData().warAttacks.size();
            int maxAttacks = GameConstants.getIntValue(GameConstant.MAX_ATTACKS_PER_WAR);
            // The first argument is the number remaining and the second the maximum. For example,
            // with a maximum of 2 and 1 used, the arguments are 1 and 2.
            graphText = Localizer.formatText("WAR_ATTACKS_LEFT", maxAttacks - attacksUsed, maxAttacks);
        }
        return graphText;
    }

    public static boolean hasAttacksLeft() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        int attacksUsed = game.getWorld().getProfileData().warAttacks.size();
        // Attacks used is the size of warAttacks, so each target id is counted once, however often
        // it was attacked.
        return attacksUsed < GameConstants.getIntValue(GameConstant.MAX_ATTACKS_PER_WAR);
    }

    public static int getMaxAttacksPerWar() {
        return GameConstants.getIntValue(GameConstant.MAX_ATTACKS_PER_WAR);
    }

    /** Returns true if the player has/had an attack on the target. */
    public static boolean hasAttackOn(WarPlayerInfo target) {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        // warAttacks is keyed by the target's user id, which is the same key that getAttackOn
        // reads.
        return game.getWorld().getProfileData().warAttacks.containsKey(target.data.userID);
    }

    public static VictoryStatus getAttackOn(WarPlayerInfo target) {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        // Use hasAttackOn first to tell a target with no recorded attack apart from one that has a
        // stored status.
        return game.getWorld().getProfileData().warAttacks.get(target.data.userID);
    }

    /**
     * Returns true if the player did not join after the war began and the player's side is one of the two sides of the war.
     */
    public static boolean isInvolvedInWar(WarInfo war) {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        // Joining after the war began always excludes the player.
        return !game.getWorld().getProfileData().joinedAfterWar && (war.attacker.kingdomID.longValue() == game.getKingdomInfo().info.kingdomID.longValue() || (war.defender.kingdomID.longValue() == game.getKingdomInfo().info.kingdomID.longValue()));
    }

    /** Returns time that an occupied zone is no longer occupied. */
    public static long getOccupyEndTime(WarPlayerInfo playerInfo) {
        // The occupation duration constant is added directly to the occupation timestamp (the base's last attack), so both
        // are in the same time unit.
        return playerInfo.data.baseLastAttackedTime + GameConstants.getIntValue(GameConstant.WAR_OCCUPY_DURATION);
    }

    /** Returns true if the zone is occupied. */
    public static boolean isOccupied(WarPlayerInfo playerInfo) {
        // The comparison is strict, so at exactly the end time the zone already counts as
        // unoccupied.
        return ServerTime.currentServerTime() < getOccupyEndTime(playerInfo);
    }

    /** Returns true if the zone is owned by someone other than the player. */
    public static boolean isOwnedByOtherEmpire(WarPlayerInfo playerInfo) {
        // Ownership counts only once occupation has ended and up to and including its attackLockExpiration
        // time.
        if (!isOccupied(playerInfo) && playerInfo.data.attackLockExpiration >= ServerTime.currentServerTime()) {
            GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
            // A lock held by the player's own id gives false; any other holder gives true.
            return playerInfo.data.attackLockUserID.longValue() != game.getWorld().getPlayerId();
        }
        return false;
    }

    /**
     * @return true if the player is the ruler or an elder
     */
    public static boolean isRulerOrElder() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        // Any role other than these two gives false.
        return game.getWorld().getPlayerRole() == MemberRole.RULER || game.getWorld().getPlayerRole() == MemberRole.ELDER;
    }

    public static Color getOrangeColor() {
        return Colors.get("orange");
    }

    /** Copies the scores and updated players of a war diff into the warInfo. */
    public static void applyWarSnapshot(WarInfoResponse warInfo, WarDiff snapshot) {
        // Only scores, the last attack end time and the recommended target are taken from the
        // diff. Participant lists are updated entry by entry below rather than replaced.
        warInfo.kingdomA.conquestEarned = snapshot.kingdomA.conquestEarned;
        warInfo.kingdomA.attacksWon = snapshot.kingdomA.attacksWon;
        warInfo.kingdomB.conquestEarned = snapshot.kingdomB.conquestEarned;
        warInfo.kingdomB.attacksWon = snapshot.kingdomB.attacksWon;
        warInfo.info.lastAttackEndTime = snapshot.lastAttackEndTime;
        warInfo.recommendedTarget = snapshot.recommendedTarget;
        // Index the updated players of both sides by player id.
        Map<Long, WarPlayerInfo> infoMap = new HashMap<Long, WarPlayerInfo>();
        // kingdomB changes are inserted after kingdomA's, so if an id appears in both, kingdomB's
        // entry is the one kept.
        for (WarPlayerInfo playerInfo : snapshot.kingdomA.changes) {
            infoMap.put(playerInfo.data.userID.longValue(), playerInfo);
        }
        for (WarPlayerInfo playerInfo : snapshot.kingdomB.changes) {
            infoMap.put(playerInfo.data.userID.longValue(), playerInfo);
        }
        // Only players already listed as participants are updated; changed players missing from
        // the lists are ignored. Both data and matchSummary are reassigned on the existing
        // objects, so other holders of those objects see the new values.
        for (WarPlayerInfo playerInfo : warInfo.kingdomA.participants) {
            if (infoMap.containsKey(Long.valueOf(playerInfo.data.userID.longValue()))) {
                playerInfo.data = infoMap.get(Long.valueOf(playerInfo.data.userID.longValue())).data;
                // This lookup uses the id from the newly assigned data. That data was indexed
                // under the same id, so it resolves to the same entry.
                playerInfo.matchSummary = infoMap.get(Long.valueOf(playerInfo.data.userID.longValue())).matchSummary;
            }
        }
        for (WarPlayerInfo playerInfo : warInfo.kingdomB.participants) {
            if (infoMap.containsKey(Long.valueOf(playerInfo.data.userID.longValue()))) {
                playerInfo.data = infoMap.get(Long.valueOf(playerInfo.data.userID.longValue())).data;
                playerInfo.matchSummary = infoMap.get(Long.valueOf(playerInfo.data.userID.longValue())).matchSummary;
            }
        }
    }

    /** Copies the scores and last attack end time of a war diff into the war state. */
    public static void applySnapshotState(WarState state, WarDiff snapshot) {
        // kingdomA is treated as the attacker and kingdomB as the defender.
        state.info.attackerScore = snapshot.kingdomA.conquestEarned;
        state.info.defenderScore = snapshot.kingdomB.conquestEarned;
        state.info.lastAttackEndTime = snapshot.lastAttackEndTime;
    }

    public static void setWarState(WarInfoResponse warInfo, WarState state) {
        // The response now shares the state's info object instead of holding a copy of it.
        warInfo.info = state.info;
    }

    /**
     * Copies the player's own part of the {@link WarState} into the player data.
     */
    public static void applySessionState(PlayerData world, WarState state) {
        world.getProfileData().joinedAfterWar = state.joinedAfterWar;
        world.getProfileData().unclaimedRewards = state.unclaimedRewards;
        world.getProfileData().personalRewards = state.personalRewards;
        // unviewedResults is unboxed here, so it must be non-null.
        world.setFlag(PlayerFlag.HAS_UNVIEWED_WAR_RESULTS, state.unviewedResults.booleanValue());
    }

    public static Color getRecommendedColor() {
        return Colors.get("empire_war_recommended");
    }

    /** Returns the side the player's kingdom is fighting, or null if the player's kingdom is on neither side. */
    public static BasicKingdomInfo getOpponentSide(PlayerData world, WarInfo inf) {
        BasicKingdomInfo opponentSide = null;
        long kingdomId = world.getKingdomId();
        // A kingdom id of zero or less means the player has no kingdom, and the method returns
        // null.
        if (kingdomId > 0) {
            // The attacker side is checked first; a player on the attacker side gets the defender
            // back.
            if (inf.attacker.kingdomID.longValue() == kingdomId) {
                opponentSide = inf.defender;
            } else if (inf.defender.kingdomID.longValue() == kingdomId) {
                opponentSide = inf.attacker;
            }
        }
        return opponentSide;
    }

    public static boolean isWarCooldownActive() {
        // Strict comparison: the cooldown counts as over at its end time.
        return ServerTime.currentServerTime() < getWarCooldownEnd();
    }

    public static long getWarCooldownEnd() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        return WarRewards.getWarAttackCooldownEnd(game.getWorld());
    }

    /** Returns the length of the war attack cooldown. */
    public static long getAttackCooldownMillis() {
        // The int constant is widened to long unchanged, so the unit is whatever the constant
        // stores.
        return GameConstants.getIntValue(GameConstant.WAR_ATTACK_COOLDOWN);
    }

    /** Returns the current number of diamonds to finish the timer. */
    public static int getCooldownRemaining() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        // The cost is evaluated at the current server time, whereas createCooldownUpsell takes its
        // time from the caller.
        return WarRewards.getWarFinishCost(game.getWorld(), ServerTime.currentServerTime());
    }

    /** Returns a {@link QueuedAction} to finish the war timer. Returns null if no diamond option is available. */
    public static QueuedAction createCooldownUpsell(PlayerData world, long warEndTime) {
        QueuedAction action = null;
        int cost = WarRewards.getWarFinishCost(world, warEndTime);
        // When createResourceOption returns null, no action is built and the method returns null.
        QueueItem option = QueueActions.createResourceOption(world, ResourceType.DIAMONDS, cost, "finish war attack cooldown", "");
        if (option != null) {
            action = new QueuedAction();
            action.items.add(option);
        }
        if (action != null) {
            action.key = Localizer.getGenericText("WAR_FINISH_ATTACK_COOLDOWN_UPSELL_TITLE");
        }
        return action;
    }

    public static Map<ResourceType, Integer> getWarResourceRewards() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        // Without an active battle, the end time stays 0 and is passed to rollRewards as is.
        long warEndTime = 0;
        if (game.getActiveBattle() != null) {
            warEndTime = game.getActiveBattle().info.endTime;
        }
        long myID = game.getKingdomInfo().info.kingdomID.longValue();
        int attacksWon = 0;
        if (game.getActiveBattle() != null) {
            if (game.getActiveBattle().kingdomA.info.kingdomID.longValue() == myID) {
                // The count passed as attacksWon is the number of participants on the player's
                // side. It is 0 with no active battle or when the player's kingdom is on neither
                // side; if it somehow matched both, kingdomB would win.
                attacksWon = game.getActiveBattle().kingdomA.participants.size();
            }
            if (game.getActiveBattle().kingdomB.info.kingdomID.longValue() == myID) {
                attacksWon = game.getActiveBattle().kingdomB.participants.size();
            }
        }
        Map<ResourceType, Integer> earnings = WarRewards.rollRewards(warEndTime, attacksWon, game.getWorld());
        // Personal rewards are added on top of the rolled earnings. For example, a rolled 100 plus
        // a personal 20 of the same type give 120, and a type found only in personal rewards is
        // added as is.
        for (Map.Entry<ResourceType, Integer> entry : game.getWorld().getProfileData().personalRewards.entrySet()) {
            Integer amount = earnings.get(entry.getKey());
            if (amount == null) {
                amount = entry.getValue();
            } else {
                amount = Integer.valueOf(amount.intValue() + entry.getValue().intValue());
            }
            earnings.put(entry.getKey(), amount);
        }
        return earnings;
    }

    /** Returns a map of what will be rewarded if the player attacked the specified opponent. */
    public static Map<ResourceType, Integer> getOccupationRewards(long oppId) {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        WarKingdomInfo side = null;

        if (game.getActiveBattle() != null) {
            if (game.getActiveBattle().kingdomA.info.kingdomID.longValue() == game.getKingdomInfo().info.kingdomID.longValue()) {
                side = game.getActiveBattle().kingdomA;
            }
            if (game.getActiveBattle().kingdomB.info.kingdomID.longValue() == game.getKingdomInfo().info.kingdomID.longValue()) {
                side = game.getActiveBattle().kingdomB;
            }
        }
        Map<ResourceType, Integer> rewards = new EnumMap<ResourceType, Integer>(ResourceType.class);
        // The war start comes from the server config rather than from the active battle, and it
        // seeds the multiplier and the type roll below.
        long warStart = game.getServerConfig().info.startTime;
        if (side != null) {
            int heroCaptainCount = 0;
            for (WarBattleInfo battle : side.attacksWon) {
                // A battle is skipped if it was against another defender or its occupation window
                // has elapsed. Skipped battles still advance heroCaptainCount, so each
                // HERO_CAPTAIN battle's roll sees how many came before it.
                if (battle.defender.longValue() != oppId || ServerTime.currentServerTime() - battle.endTime > GameConstants.getIntValue(GameConstant.WAR_OCCUPY_DURATION)) {
                    heroCaptainCount += battle.bonusRewardType == ResourceType.HERO_CAPTAIN ? 1 : 0;
                    continue;
                }
                if (battle.attacker.longValue() == game.getWorld().getPlayerId()) {
                    // putAll overwrites earlier amounts of the same type instead of summing them.
                    rewards.putAll(battle.attackerRewards);
                }
                ResourceType bonusRewardType = battle.bonusRewardType;
                // The multiplier is computed from the stored bonus type, before any HERO_CAPTAIN
                // substitution.
                int amount = WarRewards.getRewardMultiplier(warStart, game.getWorld(), bonusRewardType);
                if (bonusRewardType == ResourceType.HERO_CAPTAIN) {
                    // A HERO_CAPTAIN bonus is replaced by a rolled type; if the roll gives null,
                    // no bonus is added for this battle.
                    bonusRewardType = WarRewards.rollRewardType(warStart, game.getWorld(), heroCaptainCount);
                }
                if (bonusRewardType != null) {
                    Integer currentAmount = rewards.get(bonusRewardType);
                    // Bonuses of a type already present are summed. For example, an existing 3
                    // plus an amount of 2 give 5.
                    rewards.put(bonusRewardType, currentAmount == null ? amount : currentAmount.intValue() + amount);
                }
                heroCaptainCount += battle.bonusRewardType == ResourceType.HERO_CAPTAIN ? 1 : 0;
            }
        }

        // Shard rewards are recomputed for the player
        for (ResourceType rewardType : new ArrayList<ResourceType>(rewards.keySet())) {
            if (ShardHeroMap.getHeroForShard(rewardType) != null) {
                // For each shard type tied to a hero, the amount is replaced by what
                // HeroSlotPicker allows for the player.
                rewards.put(rewardType, HeroSlotPicker.getAvailableSlots(game.getWorld(), rewardType, rewards.get(rewardType)));
            }
        }

        return rewards;
    }

    /** Returns the war loss reward multiplier as a percentage. */
    public static int getWarLossRewardPercent() {
        // The cast truncates toward zero, as in getConquestBonusPercent.
        return (int) (100.0f * GameConstants.getFloatValue(GameConstant.WAR_LOSS_REWARD_MULT));
    }

    public static void startWar() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        PlayerData world = game.getWorld();
        // Clearing the map resets the attack count, so hasAttacksLeft holds again afterwards.
        world.getProfileData().warAttacks.clear();
        world.setTimer(LimitedEventType.LAST_WAR_ATTACK, 0);
        BasicKingdomInfo opponent = getOpponentSide(world, game.getServerConfig().info);
        // The reset above runs in every case, but the popup and sound appear only when the
        // player's kingdom is one side of the war.
        if (opponent != null) {
            game.getInputHandler().showPopupOfType(Localizer.formatText("WAR_STARTED_INFO", opponent.name), 4, BadgeType.DEFAULT);
            game.getSettings().playSound(SoundEffect.WAR_STARTED);
        }
    }

    public static void showWarEndedNotice() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        // No popup is shown while the war map screen is open.
        if (!(game.getInputHandler().getCurrentScreen() instanceof WarMapScreen)) {
            game.getInputHandler().showPopupOfType(Localizer.getGenericText("WAR_ENDED_INFO"), 4, BadgeType.DEFAULT);
        }
    }

    public static boolean isAttackDisallowed(WarInfo expectedOpp) {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        // Any one of these conditions forbids the attack: no attacks left, joined after the war
        // began, or not a side of the given war.
        return !hasAttacksLeft() || game.getWorld().getProfileData().joinedAfterWar || !isInvolvedInWar(expectedOpp);
    }
}
