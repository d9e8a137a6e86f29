/*
 * Runs the quest slot cycle for a player: it picks new quests from the catalogue by priority and
 * weight, starts them, tests their completion requirements, grants rewards on claim and refills
 * empty slots. Requirement names come from QuestStats and resolve through the shared
 * RequirementStats, and every iterator is passed to IteratorHelper.markFinished in a finally
 * block. Claim counts and times are stored as quest state and item time under the quest id, and
 * negative ids hold per-type totals. On the client a single static timer task re-requests quests
 * at the next noon refresh window while slots are free.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.common.logging.LogProvider;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.data.misc.QuestKind;
import com.prirevik.titanempires.game.data.misc.QuestRequirement;
import com.prirevik.titanempires.game.data.misc.QuestStats;
import com.prirevik.titanempires.game.data.misc.QuestStats.RequirementStats;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.ReportPlatform;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.PushNotifications;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.error.ServerError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

/**
 * Functions for interacting with quests.
 */
public abstract class QuestHelper {

    private static final Log log = LogProvider.getCallerLog();

    /**
     * Shared by all callers on this client; a non-null value means a refresh timer and push
     * notification are already pending.
     */
    private static Timer.Task refreshTask = null;

    /**
     * Sends to the server a message that a quest has been completed.
     */
    public static void sendQuestCompleted(int questId, PlayerData player) {
        Map<ActionExtraKey,String> messageInfo = new HashMap<>();
        messageInfo.put(ActionExtraKey.ID, Integer.toString(questId));

        GameActions.userAction(ClientActionType.COMPLETE_QUEST, player, messageInfo, null);
    }

    /**
     * Schedule a time in the (possibly near) future for a player's quest list to generate
     * new quests, unless one is already scheduled.  If we are already at the limit, then
     * cancel the scheduled refresh.
     */
    public static void scheduleQuestRefresh(PlayerData player) {
        // Below the slot limit a refresh is scheduled only once; at or above the limit any pending
        // timer and notification are cancelled.
        if (countSelectedQuests(player) < maxSelectedQuests(player)) {
            if (refreshTask == null) {
                long now = ServerTime.currentServerTime();
                // The extra 5000 ms puts the request five seconds after the window opens instead
                // of exactly on it.
                long nextRefreshPlusEpsilon = nextRefreshWindow() + 5000;

                PushNotifications.scheduleNewQuest(nextRefreshPlusEpsilon);

                refreshTask = new QuestRefreshTask(player);

                // Timer delays are given in seconds
                Timer.schedule(refreshTask, (nextRefreshPlusEpsilon - now) / 1000f);
            }
        } else if (refreshTask != null) {
            PushNotifications.cancelNewQuest();

            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Rounds down to the start of the day as ServerTime.millisIntoDay measures it, then adds
     * twelve hours, which gives noon of that day.
     */
    private static long toRefreshWindow(long localTime) {
        long millisIntoDay = ServerTime.millisIntoDay(localTime);
        return localTime - millisIntoDay + TimeUnit.MILLISECONDS.convert(12, TimeUnit.HOURS);
    }

    private static long nextRefreshWindow() {
        // Adding twelve hours before rounding gives the next noon: at 09:00 today's, from 12:00 on
        // the following day's (previousRefreshWindow subtracts the same twelve hours).
        return toRefreshWindow(ServerTime.currentServerTime() + TimeUnit.MILLISECONDS.convert(12, TimeUnit.HOURS));
    }

    private static long previousRefreshWindow() {
        // Subtracting twelve hours gives the latest noon at or before now: at 09:00 that is
        // yesterday's noon, at 15:00 today's.
        return toRefreshWindow(ServerTime.currentServerTime() - TimeUnit.MILLISECONDS.convert(12, TimeUnit.HOURS));
    }

    public static void sendUpdateQuests(PlayerData player) {
        GameActions.userAction(ClientActionType.UPDATE_QUESTS, player, null, null);
    }

    public static void claimQuest(int questId, Player player) throws ClientErrorException {
        // Checking first leaves the player unchanged when the quest cannot be claimed.
        if (!isQuestClaimable(questId, player)) {
            throw new ClientErrorException(ServerError.QUEST_REQUIREMENTS_NOT_SATISFIED);
        }

        RequirementStats stats = QuestStats.getRequirementStats();
        Iterator<String> requirementNames = QuestStats.getCompleteRequirements(questId).iterator();
        try {
            while (requirementNames.hasNext()) {
                QuestRequirement req = stats.getRequirement(requirementNames.next());
                if (req != null) {
                    req.reset(player, questId);
                }
            }
        } finally {
            IteratorHelper.markFinished(requirementNames);
        }

        // The forced-claimable counter is used up one claim at a time: a value of 2 becomes 1, and
        // a value of 1 removes the counter.
        int force = player.getCounter("FORCE_CLAIMABLE_" + questId);
        if (force > 0) {
            force--;
            if (force > 0) {
                player.setCounter("FORCE_CLAIMABLE_" + questId, force );
            } else {
                player.removeCounter("FORCE_CLAIMABLE_" + questId);
            }
        }

        ResourceType gold = QuestStats.getRewardType(questId);
        int goldReward = QuestStats.getRewardQty(questId);
        // A negative reward quantity means the resource is topped up to capacity: with capacity
        // 500 and 320 held, the grant is 180.
        if (goldReward < 0) {
            goldReward = BuildingProduction.getPlainsCapacity(
                gold,
                player) - player.getResource(gold);
        } else if ((player.getServerConfig() == com.prirevik.titanempires.messages.Platform.IPHONE ||
            player.getServerConfig() == com.prirevik.titanempires.messages.Platform.IPAD) &&
            (ServerTime.currentServerTime() < 1426870800000L +
            TimeUnit.MILLISECONDS.convert(
                GameConstants.getIntValue(GameConstant.IOS_DOUBLE_QUEST_REWARD_HOURS),
            TimeUnit.HOURS))) {
            // iPhone and iPad players get double the listed reward until a configured number of
            // hours after a fixed server-time start.
            goldReward *= 2;
        }

        RewardGranter.addCurrency(player, gold, goldReward, true, "quest reward");

        // Update completion times and counts
        final long timeNow = ServerTime.currentServerTime();
        // The per-quest count is incremented here; the type total below is kept under its own
        // key.
        int oldVal = player.getQuestState(questId);
        player.setQuestState(questId, oldVal + 1);

        player.setItemTime(questId, timeNow);

        // per-type totals are kept under negative quest ids
        int key;
        // Daily quests are totalled under -2, which lastDailyQuestTime reads, and all other kinds
        // under -1; sumRefreshCounters adds the two.
        if (QuestStats.getQuestType(questId) == QuestKind.DAILY_QUEST) {
            key = -2;
        }
        else {
            key = -1;
        }

        int quests = player.getQuestState(key);
        player.setQuestState(key, quests + 1);

        player.setItemTime(key, timeNow);

        // Untracking frees the slot, and the loop below refills slots until claimRandomQuest
        // returns a negative id.
        player.untrackId(questId);

        // fill in remaining quest slots
        while (claimRandomQuest(player) >= 0);

        // Only a client-side PlayerData drives the refresh timer; in any other case the claim only
        // changes the player.
        if (Platform.isClient() && player instanceof PlayerData) {
            scheduleQuestRefresh((PlayerData) player);
        }
    }

    public static int claimRandomQuest(Player player) {
        int selectedQuest = -1;
        // Returns -1 without picking when every slot is full, and passes on -1 from
        // pickRandomQuest when nothing is eligible.
        if (countSelectedQuests(player) < maxSelectedQuests(player)) {
            selectedQuest = pickRandomQuest(player);
            if (selectedQuest > 0) {
                startQuest(selectedQuest, player);
            }
        }
        return selectedQuest;
    }

    /**
     * Start a quest.  This means adding the quest ID to the player's selected list, and updating
     * the quest's completion requirements.
     */
    public static void startQuest(int questId, Player player) {
        player.trackId(questId);

        RequirementStats stats = QuestStats.getRequirementStats();

        // Unlike the claim and unlock checks, a requirement name with no definition is skipped
        // here without a warning.
        Iterator<String> requirementNames = QuestStats.getCompleteRequirements(questId).iterator();
        try {
            while (requirementNames.hasNext()) {
                QuestRequirement req = stats.getRequirement(requirementNames.next());
                if (req != null) {
                    req.update(player, questId);
                }
            }
        } finally {
            IteratorHelper.markFinished(requirementNames);
        }
    }

    public static int countSelectedQuests(Player player) {
        int count = 0;
        // Counts by walking the tracked ids once.
        for (@SuppressWarnings("unused") Integer selected : player.getTrackedIds()) {
            count++;
        }
        return count;
    }

    public static int maxSelectedQuests(Player player) {
        // having completed quest 100 opens a third slot
        return (player.getQuestState(100) > 0 ? 3 : 2);
    }

    public static long lastDailyQuestTime(Player player) {
        // Zero means no daily quest has been claimed yet, and in that case the tracked quests are
        // not consulted.
        long lastDailyQuestTimeFromCountersGamedata = player.getItemTime(-2);
        long lastDailyQuestTime;

        if (lastDailyQuestTimeFromCountersGamedata == 0L) {
            lastDailyQuestTime = 0L;
        } else {
            lastDailyQuestTime = lastDailyQuestTimeFromCountersGamedata;
            Iterator<Integer> selected = player.getTrackedIds().iterator();
            try {
                while (selected.hasNext()) {
                    int questId = selected.next();
                    final QuestKind questType = QuestStats.getQuestType(questId);
                    // Quests of kind QUEST are skipped; the tracked time of any other selected
                    // quest can push the result later.
                    if (questType == QuestKind.QUEST) {
                        continue;
                    }

                    lastDailyQuestTime = Math.max(lastDailyQuestTime, player.getTrackedTime(questId));
                }
            } finally {
                IteratorHelper.markFinished(selected);
            }
        }

        return lastDailyQuestTime;
    }

    /**
     * Pick out a random quest.  Only eligible quests with the best priority are considered, and
     * among them one is selected randomly by weight.
     */
    public static int pickRandomQuest(Player player) {
        List<int[]> selectedQuests = new ArrayList<int[]>();
        int bestPriority = Integer.MAX_VALUE;
        int totalWeight = 0;

        // When a daily quest was claimed or tracked after the latest noon window, daily quests are
        // not offered again until the next window.
        boolean onlyDaily = lastDailyQuestTime(player) > previousRefreshWindow();
        // Players created before a fixed server-time cutoff are not offered quests of kind QUEST.
        boolean onlyQuests = player.getCreationTime() < 1426723200000L;

        Iterator<Integer> questIds = QuestStats.getQuestIds().iterator();
        try {
            while (questIds.hasNext()) {
                int questId = questIds.next();
                int priorityVal = QuestStats.getPriority(questId);
                // A lower priority value is better, and anything worse than the best seen so far
                // is dropped before the costlier checks.
                if (priorityVal > bestPriority) {
                    continue;
                }

                if (onlyQuests && QuestStats.getQuestType(questId) == QuestKind.QUEST) {
                    continue;
                }

                if (onlyDaily && QuestStats.getQuestType(questId) == QuestKind.DAILY_QUEST) {
                    continue;
                }

                if (!requirementsMet(questId, player)) {
                    continue;
                }

                // A nonzero tracked time excludes the quest from selection.
                if (player.getTrackedTime(questId) > 0) {
                    continue;
                }

                // A strictly better priority discards the candidates gathered so far and restarts
                // the total at this quest's weight.
                if (priorityVal < bestPriority) {
                    bestPriority = QuestStats.getPriority(questId);
                    totalWeight = QuestStats.getWeight(questId);

                    selectedQuests.clear();
                    selectedQuests.add(new int[] {
                        questId, totalWeight
                    });
                } else {
                	int weight = QuestStats.getWeight(questId);
                    selectedQuests.add(new int[] {
                        questId, weight
                    });
                    totalWeight += weight;
                }
            }
        } finally {
            IteratorHelper.markFinished(questIds);
        }

        int idxInTotal = -1;
        // Sorting by id fixes the candidate order, so with the deterministic seed below the same
        // player state always picks the same quest.
        Collections.sort(selectedQuests, new QuestIdComparator());

        if (totalWeight > 0) {
            // random based on weights
            long baseSeed = player.getPlayerId() +
                (sumRefreshCounters(player) * 47) +
                countSelectedQuests(player);
            idxInTotal = new Random(baseSeed).nextInt(totalWeight);
            // Subtracts weights until the roll goes negative: weights 2 and 5 give a total of 7,
            // and a roll of 4 becomes 2 and then -3, which chooses the second quest.
            for (int[] idInfo : selectedQuests) {
                idxInTotal -= idInfo[1];
                if (idxInTotal < 0) {
                    return idInfo[0];
                }
            }
        }

        // Reached when the weights sum to zero or less, in which case the lowest candidate id is
        // used.
        if (!selectedQuests.isEmpty()) {
            log.warn("No quest selected randomly! (algorithm is broken!)  Using first quest in selectedQuests...");
            return selectedQuests.get(0)[0];
        }

        // no quest available
        return -1;
    }

    public static int sumRefreshCounters(Player player) {
        // Sum of the two per-type claim totals that claimQuest keeps.
        return player.getQuestState(-1) +
            player.getQuestState(-2);
    }

    /** Returns true if all of the quest's unlock requirements are satisfied. */
    public static boolean requirementsMet(int questId, Player player) {
        RequirementStats stats = QuestStats.getRequirementStats();

        Iterator<String> requirementNames = QuestStats.getUnlockRequirements(questId).iterator();
        try {
            while (requirementNames.hasNext()) {
                String requirementName = requirementNames.next();
                QuestRequirement req = stats.getRequirement(requirementName);
                // An unknown requirement name keeps the quest locked instead of being ignored,
                // while an empty requirement list unlocks it.
                if (req == null) {
                    log.warn("Quest requirement not found: " + requirementName);
                    return false;
                }

                if (!req.isSatisfied(player, questId)) {
                    return false;
                }
            }
        } finally {
            IteratorHelper.markFinished(requirementNames);
        }

        return true;
    }

    /** Returns true if the requirements to claim a quest reward are met. */
    public static boolean isQuestClaimable(int questId, Player player) {
        boolean found = false;
        Iterator<Integer> selected = player.getTrackedIds().iterator();
        try {
            while (selected.hasNext()) {
                // Each tracked id is unboxed before the comparison, so equal values match even
                // when the Integer objects differ.
                if (selected.next() == questId) {
                    found = true;
                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(selected);
        }

        if (!found) {
            return false;
        }

        // A positive forced counter makes the quest claimable without checking its requirements;
        // claimQuest uses up one per claim.
        int fakeClaimable = player.getCounter("FORCE_CLAIMABLE_" + questId);
        if (fakeClaimable > 0) {
            return true;
        }

        RequirementStats stats = QuestStats.getRequirementStats();

        Iterator<String> reqNames = QuestStats.getCompleteRequirements(questId).iterator();
        try {
            while (reqNames.hasNext()) {
                String reqName = reqNames.next();
                QuestRequirement req = stats.getRequirement(reqName);
                if (req == null) {
                    log.warn("Quest requirement not found: " + reqName);
                    return false;
                }

                if (!req.isSatisfied(player, questId)) {
                    return false;
                }
            }
        } finally {
            IteratorHelper.markFinished(reqNames);
        }

        return true;
    }

    /** Return a ratio informing how close a particular quest is to completion (useful for display) */
    public static float completionRatio(int questId, Player player) {
        // Stays 0 when there is no target, and the ratio is not clamped here; for example, 3 of 4
        // gives 0.75.
        float ret = 0.0f;

        int currentProgress;
        int targetProgress;

        targetProgress = targetProgress(questId, player);
        if (targetProgress > 0) {
            currentProgress = currentProgress(questId, player);
            ret = (float) currentProgress / targetProgress;
        }

        return ret;
    }

    public static int currentProgress(int questId, Player player) {
        int total = 0;
        RequirementStats stats = QuestStats.getRequirementStats();
        Iterator<String> reqNames = QuestStats.getCompleteRequirements(questId).iterator();
        try {
            while (reqNames.hasNext()) {
                String reqName = reqNames.next();
                // Names starting with an underscore count toward claimability but not toward
                // displayed progress, and unknown names are skipped here instead of failing.
                if(reqName.startsWith("_")) {
                    continue;
                }

                QuestRequirement req = stats.getRequirement(reqName);
                if (req == null) {
                    log.warn("Quest requirement not found: " + reqName);
                    continue;
                }

                total += req.getProgressNum(player, questId);
            }
        } finally {
            IteratorHelper.markFinished(reqNames);
        }

        return total;
    }

    public static int targetProgress(int questId, Player player) {
        int total = 0;
        RequirementStats stats = QuestStats.getRequirementStats();

        Iterator<String> reqNames = QuestStats.getCompleteRequirements(questId).iterator();
        try {
            while (reqNames.hasNext()) {
                String reqName = reqNames.next();
                // Skips the same names as currentProgress, so both sums cover the same
                // requirements.
                if(reqName.startsWith("_")) {
                    continue;
                }

                QuestRequirement req = stats.getRequirement(reqName);
                if (req == null) {
                    log.warn("Quest requirement not found: " + reqName);
                    continue;
                }

                total += req.getProgressDenom(player, questId);
            }
        } finally {
            IteratorHelper.markFinished(reqNames);
        }

        return total;
    }

    public static int bonusSlotLimit(Player player) {
        // Returns 100 for players created before the same cutoff that pickRandomQuest uses, and -1
        // for everyone else.
        return player.getCreationTime() < 1426723200000L ? 100 : -1;
    }
}
