/*
 * Moves currencies into and out of a player's balances, and handles the purchases and claims built
 * on those moves. spendCurrency is the checked path: it rejects negative costs, and any shortfall
 * throws a ClientErrorException that carries the missing amount before the balance is touched.
 * addCurrency is the unchecked path; it can cap plains resources at storage capacity and hero
 * shards at free hero slots, and it returns what it actually added. Purchases such as unit slots
 * and name changes call spendCurrency before they change any other state, so a failed charge
 * leaves that state as it was. Reward claims route through addCurrency.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.math.MathUtils;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.error.ServerError;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class RewardGranter {

    private static final Log LOG = LogFactory.getLog(RewardGranter.class);

    /**
     * Each branch checks the balance and throws before any setter runs, and the exception carries
     * the shortfall: asking 80 gold of a player holding 50 fails with NOT_ENOUGH_GOLD and 30.
     * Types without a branch are accepted and nothing is deducted.
     */
    public static void spendCurrency(Player player, ResourceType type, int amount, String... reason) throws ClientErrorException {
        int before;
        // A negative cost would add currency through the subtraction below, so it is logged and
        // rejected with -1 as the amount.
        if (amount < 0) {
            LOG.error("costs should be positive", new ClientErrorException(ServerError.ERROR));
            throw new ClientErrorException(ServerError.ERROR, -1);
        }

        // Hero shard types are handled before the switch, so they never reach its per-type
        // branches.
        if (ShardHeroMap.isHeroShard(type)) {
            before = player.getResource(type);
            if (amount > before) {
                throw new ClientErrorException(ServerError.NEED_HERO_SHARDS, amount - before);
            }
            player.setResource(type, before - amount, reason);
        }
        else {
            switch (type) {
                case ESSENCE:
                    before = player.getEssence();
                    if (amount > before) {
                        throw new ClientErrorException(ServerError.NOT_ENOUGH_ESSENCE, amount - before);
                    }
                    player.setEssence(before - amount, reason);
                    // Of all the branches, only essence spending reports an achievement, and it
                    // passes the amount spent.
                    player.getGameState().onFinish(player, AchievementType.SPEND_ESSENCE, amount);
                    break;
                case DIAMONDS:
                    before = player.getDiamonds();
                    if (amount > before) {
                        throw new ClientErrorException(ServerError.NOT_ENOUGH_DIAMONDS, amount - before);
                    }
                    player.setDiamonds(before - amount, reason);
                    break;
                case GOLD:
                    before = player.getGold();
                    if (amount > before) {
                        throw new ClientErrorException(ServerError.NOT_ENOUGH_GOLD, amount - before);
                    }
                    player.setGold(before - amount, reason);
                    break;
                case STONE:
                    before = player.getStone();
                    if (amount > before) {
                        throw new ClientErrorException(ServerError.NOT_ENOUGH_STONE, amount - before);
                    }
                    player.setStone(before - amount, reason);
                    break;
                case TITANITE:
                    before = player.getTitanite();
                    if (amount > before) {
                        throw new ClientErrorException(ServerError.NOT_ENOUGH_DUST, amount - before);
                    }
                    player.setTitanite(before - amount, reason);
                    break;
                case ITEM_SHARD:
                    before = player.getResource(type);
                    if (amount > before) {
                        throw new ClientErrorException(ServerError.NOT_ENOUGH_ITEM_SHARDS, amount - before);
                    }
                    player.setResource(type, before - amount, reason);
                    break;
                case QUESTS:
                    before = player.getQuestProgress();
                    if (amount > before) {
                        throw new ClientErrorException(ServerError.NOT_ENOUGH_QUESTS, amount - before);
                    }
                    player.setQuestProgress(before - amount, true);
                    break;
                case SUPERIOR_TREASURE:
                    before = player.getSuperiorTreasures();
                    if (amount > before) {
                        throw new ClientErrorException(ServerError.NOT_ENOUGH_TREASURES, amount - before);
                    }
                    player.setSuperiorTreasures(before - amount);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the amount actually added, which can be lower than requested when capping applies.
     * NONE adds nothing and returns 0, while QUESTS adds nothing but still returns the requested
     * amount.
     */
    public static int addCurrency(Player player, ResourceType type, int amount, boolean withCap, String... reason) {
        if (type == ResourceType.NONE) {
            amount = 0;
        } else {
            switch (type) {
                case GOLD:
                case ESSENCE:
                case STONE:
                case TITANITE:
                    // Capping clamps the amount to the free room below the plains capacity. With a
                    // cap of 1000, a balance of 900 and an amount of 250, only 100 is added. A
                    // balance already over the cap leaves 0 room, and a negative amount clamps to
                    // 0.
                    if (withCap) {
                        int max = BuildingProduction.getPlainsCapacity(type, player);
                        int remaining = Math.max(0, max - player.getResource(type));
                        amount = MathUtils.clamp(amount, 0, remaining);
                    }
                    player.setResource(type, player.getResource(type) + amount, reason);
                    break;
                case QUESTS:
                    // Quests are not added here.
                    break;
                default:

                    // Hero shards are capped separately.
                    if (withCap && ShardHeroMap.isHeroShard(type)) {
                        // HeroSlotPicker decides how many shards fit; without capping, the full
                        // amount is added.
                        amount = HeroSlotPicker.getAvailableSlots(player, type, amount);
                    }
                    player.setResource(type, player.getResource(type) + amount, reason);
                    break;
            }
        }

        return amount;
    }

    /**
     * Prefers essence whenever it covers the amount, including an exact match, and otherwise
     * returns diamonds without checking that the diamond balance suffices.
     */
    public static ResourceType getEssenceOrDiamonds(Player player, int amount) {
        return player.getEssence() >= amount ?
                ResourceType.ESSENCE :
                ResourceType.DIAMONDS;
    }

    /**
     * Passes every entry to addCurrency with capping on and discards the amount each call returns.
     */
    public static void spendCurrencies(Player player, Map<ResourceType, Integer> costs, String... reason) {
        for (Map.Entry<ResourceType, Integer> entry : costs.entrySet()) {
            addCurrency(player, entry.getKey(), entry.getValue(), true, reason);
        }
    }

    /**
     * Charges a fixed 500 diamonds; a lower balance makes spendCurrency throw NOT_ENOUGH_DIAMONDS
     * with the shortfall.
     */
    public static void buyAccount(Player player) throws ClientErrorException {
        spendCurrency(player, ResourceType.DIAMONDS, 500, "buy account");
    }

    /**
     * The player's revision value serves as the unit slot counter. At 7 or more this throws before
     * charging anything. Otherwise the cost comes from the value before the increment, so a player
     * at 3 pays 3000 gold and moves to 4.
     */
    public static void unlockUnitSlot(Player player) throws ClientErrorException {
        int unitSlot = player.getRevision();
        if (unitSlot > 6) {
            throw new ClientErrorException(ServerError.ALL_ARMY_UNIT_SLOTS_UNLOCKED);
        }
        // Charging before the increment means a failed charge leaves the slot counter unchanged.
        spendCurrency(player, ResourceType.GOLD, getUnitSlotCost(player), "unlock unit slot");
        unitSlot++;
        player.setRevision(unitSlot);
    }

    /**
     * The cost is 1000 gold per current slot value, so a value of 0 costs nothing.
     */
    public static int getUnitSlotCost(Player player) {
        int unitSlot = player.getRevision();
        return 1000 * unitSlot;
    }

    /**
     * Grants the social friend diamond reward once per platform id, using a player tag as the
     * record. Null, empty and already-tagged ids are rejected before anything changes.
     */
    public static void addSocialFriendReward(Player player, String platformId) throws ClientErrorException {
        if (platformId == null || platformId.length() == 0) {
            throw new ClientErrorException(ServerError.ERROR);
        }

        if(player.hasTag(platformId)){
            throw new ClientErrorException(ServerError.ERROR);
        }

        // The tag is written before the reward is paid, so the same id is refused on every later
        // call.
        player.addTag(platformId);

        addCurrency(player, ResourceType.DIAMONDS, GameConstants.getIntValue(GameConstant.SOCIAL_FRIEND_REWARD), true, "social friend reward");
    }

    public static void changeName(Player player, String newName) throws ClientErrorException {
        // An unchanged name returns early with no charge.
        if (player.getName().equals(newName)) {
            return;
        }

        // The price comes from ObstacleLimits.getObstacleCostBonus. It is charged before the name
        // is set, so a failed charge keeps the old name.
        int cost = ObstacleLimits.getObstacleCostBonus(player);
        spendCurrency(player, ResourceType.DIAMONDS, cost, "name change");

        // The retired flag is cleared only when the player already had a non-empty name.
        if (player.getName() != null && player.getName().length() > 0) {
            player.setRetired(false);
        }
        player.setName(newName);
    }

    /**
     * Once the player's last update time is at or after the season end, pays out the stored slot
     * count as diamonds and zeroes it, so a second claim pays 0. The return value is the slot
     * count that was read, not the amount addCurrency reports.
     */
    public static int claimLeagueReward(Player player, long seasonEndTime) {
        int earnedDiamonds = 0;
        long localEnd = seasonEndTime;

        if (player.getLastUpdateTime() >= localEnd) {
            earnedDiamonds = player.getSlotCount();
            if (earnedDiamonds > 0) {
                addCurrency(player, ResourceType.DIAMONDS, earnedDiamonds, true, "league reward");
                player.setSlotCount(0);
            }
        }

        return earnedDiamonds;
    }

    /**
     * The resource keys are first copied into an EnumSet, so the payout loop walks a separate set
     * in enum order while the reward counts are reset. Each type gets its stored count through
     * capped addCurrency, and then the count is zeroed, so any part cut off by the cap is not
     * kept.
     */
    public static void claimWarRewards(Player player) {
        Set<ResourceType> rewardTypes = EnumSet.noneOf(ResourceType.class);
        Iterator<ResourceType> iterator = player.getResourceKeys().iterator();
        try {
            while (iterator.hasNext()) {
                rewardTypes.add(iterator.next());
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        for (ResourceType reward : rewardTypes) {
            addCurrency(player, reward, player.getRewardCount(reward), true/* always capped */, "war reward");
            player.setRewardCount(reward, 0);
        }
    }

    /**
     * Sums the warcamp totals of every world and adds the extra army stat, capped at 15. For
     * example, worlds with 10 and 20 and a stat of 40 give 30 + 15 = 45.
     */
    public static int getMaxArmy(Player player) {
        int attackIntensity = 0;
        Iterator<CityWorld> iterator = player.getWorlds().iterator();
        try {
            while (iterator.hasNext()) {
                attackIntensity += iterator.next().getWarcampTotal();
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        int additionalArmySize = Math.min(15, player.getStat(PlayerFlag.ADDITIONAL_MAX_ARMY));
        return attackIntensity + additionalArmySize;
    }

    /**
     * Builds a queued gold option priced at the current unit slot cost. It returns null when
     * createResourceOption yields no item, and it sets the localized title only on an action it
     * created.
     */
    public static QueuedAction createUnlockSlotReward(PlayerData playerData) {
        QueuedAction action = null;
        QueueItem revisionItem = QueueActions.createResourceOption(playerData, ResourceType.GOLD, getUnitSlotCost(playerData), "unlock unit slot", "");

        if (revisionItem != null) {
            action = new QueuedAction();
            action.items.add(revisionItem);
        }

        if (action != null) {
            action.key = Localizer.getGenericText("UNLOCK_SLOT_TITLE");
        }

        return action;
    }

    /**
     * Returns the text after the last dot: a.b.Name gives Name, a string without a dot comes back
     * unchanged, and a trailing dot gives an empty string.
     */
    public static String getSimpleName(String className) {
        if (className.contains(".")) {
            int start = className.lastIndexOf(".") + 1;
            return className.substring(start, className.length());
        }
        return className;
    }

    /**
     * A player flag makes this claim one-time: if the flag is already set, it throws
     * REWARDS_ALREADY_CLAIMED. Otherwise the player's resource totals go through spendCurrencies,
     * and then the flag is set.
     */
    public static void claimReward(Player player, PlayerFlag claimFlag, String... reason) throws ClientErrorException {
        if (player.hasFlag(claimFlag)) {
            throw new ClientErrorException(ServerError.REWARDS_ALREADY_CLAIMED);
        }

        spendCurrencies(player, player.getResourceTotals(), reason);
        player.setFlag(claimFlag, true);
    }
}
