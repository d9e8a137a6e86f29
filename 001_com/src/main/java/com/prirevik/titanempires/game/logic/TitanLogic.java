/*
 * Holds the static game rules for heroes and titans. Heroes sleep for a fixed period after their
 * last update and can be woken for a currency price. Items are equipped and unequipped by setting
 * a Garrison's timestamp and count fields. Titans and their skills are leveled in two phases: a
 * start call charges titanite and stores an end time (the building's shield time or the skill's
 * levelingEndTime), and a finish, complete or apply call later raises the level and clears that
 * time. Most mutating calls charge through RewardGranter.spendCurrency before changing state, and
 * the build*Reward methods price the same actions as QueuedAction confirm options. The static
 * pendingLevelUps buffer is shared state reused by every non-immediate collectSkillLevelUps call.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.collect.Pair;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.FormationPosition;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.hero.TrainerCostStats;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.UnitStatProvider;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class TitanLogic {
    
    // How long a hero sleeps, in ms
    private static final long SLEEP_DURATION_MS = TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES);

    // Reused buffer for the level-ups collected by collectSkillLevelUps() when they are not applied immediately
    private static Collection<Pair<Building, Skill>> pendingLevelUps = new ArrayList<Pair<Building, Skill>>();
    
    /**
     * Shared comparator instance for sorting buildings; getSortedHeroes does not use it and builds
     * its own PreferredHeroComparator for each call.
     */
    public static Comparator<Building> heroComparator = new HeroRestrictionComparator();
    
    /**
     * Scans every SkillType and keeps those whose faction matches and whose tier is declared no
     * later than the given rarity, so a higher rarity returns a superset of a lower one for the
     * same faction. Each skill is returned as a new Skill at level 1, and the list capacity is
     * only an initial size hint.
     */
    public static List<Skill> getUnlockedSkills(UnitKind faction, Rarity rarity) {
        List<Skill> skills = new ArrayList(rarity.ordinal() + 1);
        for (SkillType skillType : SkillType.getValues()) {
            if (SkillStats.getFaction(skillType) == faction) {
                if (rarity.ordinal() >= SkillStats.getTier(skillType).ordinal()) {
                    addSkill(skillType, skills);
                }
            }
            
        }
        return skills;
    }

    /**
     * Builds a fresh level-1 Skill of the given type, so skills in the returned list share no
     * state with one another.
     */
    private static void addSkill(SkillType skillType, List<Skill> skills) {
        Skill s = new Skill();
        s.level = 1;
        s.type = skillType;
        skills.add(s);
    }

    /**
     * A hero counts as sleeping while lastUpdate plus the sleep duration is still after time. For
     * example, lastUpdate 1,000,000 and time 2,000,000 give 2,800,000 > 2,000,000, so the hero is
     * asleep. After wakeHero sets lastUpdate to 0, any time past 1,800,000 counts as awake.
     */
    public static boolean isSleeping(Building building, long time) {
        return building.getLastUpdate() + getSleepDuration(building) > time;
    }

    /**
     * The duration is the same for every building; the parameter does not affect the result.
     */
    public static long getSleepDuration(Building building) {
        return SLEEP_DURATION_MS;
    }

    /**
     * Returns a currency price, not a duration. The remaining sleep in milliseconds, which may be
     * zero or negative, is passed to BuildingTiming.getHalfTimeDiamondCost and the result is
     * floored at 1, so waking always costs at least 1.
     */
    public static int getRemainingSleepTime(Building building, long time) {
        return Math.max(1, BuildingTiming.getHalfTimeDiamondCost(building.getLastUpdate() + getSleepDuration(building) - time));
    }

    /**
     * Rejects heroes that are already awake before any charge. When free is true, the call only
     * resets lastUpdate; wakeHeroesAndFinishUnits uses this after it has charged one combined fee.
     */
    public static void wakeHero(Building building, Player player, long time, boolean free) throws ClientErrorException {
        if (!isSleeping(building, time)) {
            throw new ClientErrorException(ServerError.NOT_SLEEPING);
        }
        
        if (!free) {
            int remainingSleepTime = getRemainingSleepTime(building, time);
            // RewardGranter.getEssenceOrDiamonds chooses which resource pays for the wake. The
            // spend runs before lastUpdate is reset, so if spendCurrency throws, the hero stays
            // asleep.
            RewardGranter.spendCurrency(player, RewardGranter.getEssenceOrDiamonds(player, remainingSleepTime), remainingSleepTime, new String[]{"wake up hero"});
        }
        // Setting lastUpdate to 0 puts the sleep end at 1,800,000 ms, which is in the past for any
        // real clock time.
        building.setLastUpdate(0L);
    }
    
    /**
     * Treats each notifier-view key as a building id and wakes, with a separate charge, every
     * building that resolves and is asleep. If a charge throws partway through, heroes woken
     * earlier stay awake and stay charged. The iterator is passed to IteratorHelper.markFinished
     * in the finally block even when a wake throws.
     */
    public static void wakeAllHeroes(Player player, long time) throws ClientErrorException {
        Iterator iter$ = player.getNotifierView().getKeys().iterator();
        try {
            while (iter$.hasNext()) {
                    long id = (Long) iter$.next();
                    Building b = player.getCity(id);
                    if (b != null && isSleeping(b, time)) {
                        wakeHero(b, player, time, false);
                    }
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
    }

    /**
     * Charges one fee up front, computed by UnitTraining.getFinishEssenceCost, then wakes sleeping
     * heroes for free and finishes the barracks training queue. Because the fee is spent first, a
     * failed spend leaves both heroes and units untouched.
     */
    public static void wakeHeroesAndFinishUnits(Player player, long time) throws ClientErrorException {
        // The barracks is looked up on the player's plains tile; without that tile, barracks stays
        // null and the training queue is not finished.
        BattleState plains = player.getTile(ZoneType.PLAINS);
        ArmyUnit barracks = null;
        if (plains != null) {
            barracks = plains.findUnit(BuildingType.BARRACKS);
        }
        
        int fee = UnitTraining.getFinishEssenceCost(barracks, player, time);
        RewardGranter.spendCurrency(player,	RewardGranter.getEssenceOrDiamonds(player, fee), fee, new String[]{"wake up heroes and finish units"});
        
        Iterator iter$ = player.getNotifierView().getKeys().iterator();
        try {
            while (iter$.hasNext()) {
                    long id = (Long) iter$.next();
                    Building b = player.getCity(id);
                    if (b != null && isSleeping(b, time)) {
                        wakeHero(b, player, time, true);
                    }
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        
        if (barracks != null) {
            UnitTraining.finishTrainingQueue(barracks, player, time, true);
        }
    }
    
    /**
     * Prices waking a single hero as a confirm option. The result is null when
     * QueueActions.createResourceOption returns null, and only a non-null action gets the
     * HERO_WAKE_UP title.
     */
    public static QueuedAction buildWakeHeroReward(Building sleepingHero, PlayerData player, long time) {
        QueuedAction action = null;
        int remainingSleepTime = getRemainingSleepTime(sleepingHero, time);
        QueueItem confirmOption = QueueActions.createResourceOption(player,
                RewardGranter.getEssenceOrDiamonds(player, remainingSleepTime), remainingSleepTime, "wake hero", sleepingHero.getUnitType().name());
        if (confirmOption != null) {
            action = new QueuedAction();
            action.items.add(confirmOption);
        }
        if (action != null) {
            action.key = Localizer.getGenericText("HERO_WAKE_UP");
        }
        return action;
    }
    
    /**
     * Sums the per-hero wake price over every sleeping hero. Because each price is floored at 1,
     * two sleeping heroes priced at 3 and 5 give a total of 8. Every city element must be a
     * HeroUnit, or the cast throws ClassCastException.
     */
    public static QueuedAction buildWakeAllHeroesReward(PlayerData player, long time) {
        int cost = 0;
        
        Iterator iter$ = player.getCityIterable().iterator();
        try {
            while (iter$.hasNext()) {
                HeroUnit h = (HeroUnit) iter$.next();
                if (isSleeping(h, time)) {
                    cost += getRemainingSleepTime(h, time);
                }
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        
        QueuedAction action = null;
        QueueItem confirmOption = QueueActions.createResourceOption(player,
                RewardGranter.getEssenceOrDiamonds(player, cost), cost, "wake all heroes", "");
        if (confirmOption != null) {
            action = new QueuedAction();
            action.items.add(confirmOption);
        }
        if (action != null) {
            action.key = Localizer.getGenericText("HERO_WAKE_UP");
        }
        return action;
    }
    
    /**
     * Adds the barracks queue-finish cost from UnitTraining.getQueueFinishCost to the summed hero
     * wake prices. For example, heroes priced at 3 and 5 with a queue cost of 10 give 18. The
     * barracks cost is added only when the player has a plains tile holding a barracks.
     */
    public static QueuedAction buildWakeAllHeroesAndBarracksReward(PlayerData player, long time) {
        int cost = 0;
        
        Iterator iter$ = player.getCityIterable().iterator();
        try {
            while (iter$.hasNext()) {
                HeroUnit h = (HeroUnit) iter$.next();
                if (isSleeping(h, time)) {
                    cost += getRemainingSleepTime(h, time);
                }
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        
        BattleState plains = player.getTile(ZoneType.PLAINS);
        ArmyUnit barracks = null;
        if (plains != null) {
            barracks = plains.findUnit(BuildingType.BARRACKS);
        }
        
        if (barracks != null) {
            cost += UnitTraining.getQueueFinishCost(barracks, player, time);
        }
        
        QueuedAction action = null;
        QueueItem confirmOption = QueueActions.createResourceOption(player,
                RewardGranter.getEssenceOrDiamonds(player, cost), cost, "wake all heroes", "");
        if (confirmOption != null) {
            action = new QueuedAction();
            action.items.add(confirmOption);
        }
        if (action != null) {
            action.key = Localizer.getGenericText("HERO_WAKE_UP");
        }
        return action;
    }
    
    /**
     * Reads TYPE, LEVEL and POSITION from the hash; a missing or malformed value makes valueOf or
     * parseInt throw before anything changes. Equips the first owned Garrison of that kind and
     * level whose timestamp is 0, the value that marks an item as unequipped. The result pairs the
     * displaced item, or null, with the newly equipped item.
     */
    public static Pair<Garrison, Garrison> equipItem(Building Building, Player player, Map<ActionExtraKey, String> hash) throws ClientErrorException {
        ItemType itemType = ItemType.valueOf(hash.get(ActionExtraKey.TYPE));
        int itemLevel = Integer.parseInt(hash.get(ActionExtraKey.LEVEL));
        Garrison item = null;
        Iterator itemIter$ = player.getArmies().iterator();
        try {
            while (itemIter$.hasNext()) {
                Garrison g = (Garrison) itemIter$.next();
                // Only the first match is taken; other unequipped copies of the same kind and
                // level are left alone.
                if (g.getKind() == itemType && g.getLevel() == itemLevel && g.getTimestamp() == 0L) {
                    item = g;
                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(itemIter$);
        }
        
        if (item == null) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        
        Garrison itemReplaced = null;
        
        // POSITION is matched against the iteration order of getItems, not against the count
        // values stored on the items.
        int position = Integer.parseInt(hash.get(ActionExtraKey.POSITION));
        int indx = 0;
        Iterator iter$ = Building.getItems().iterator();
        try {
            while (iter$.hasNext()) {
                Garrison g = (Garrison) iter$.next();
                if (indx++ == position) {
                    itemReplaced = g;
                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        
        if (itemReplaced != null) {
            // This unequips the hero's item found at that position, looked up by its type.
            // Positions are kept so that the new item's slot stays valid.
            getHeroItem(Building, itemReplaced.getKind(), true);
        }
        
        // The timestamp holds the id of the hero that owns the item, and count holds its slot.
        // getHeroItem resets both fields to 0 when it unequips the item.
        item.setTimestamp(Building.getId());
        item.setCount(position);
        Building.addEffect(item);
        
        return new Pair<Garrison, Garrison>(itemReplaced, item);
    }
    
    /**
     * Unequips the hero's item of the TYPE given in the hash. keepPositions controls whether the
     * remaining items are renumbered.
     */
    public static Garrison getItemForHero(Building Building, Player player, Map<ActionExtraKey, String> hash, boolean keepPositions) throws ClientErrorException {
        ItemType itemType = ItemType.valueOf(hash.get(ActionExtraKey.TYPE));
        return getHeroItem(Building, itemType, keepPositions);
    }
    
    /**
     * Finds the equipped item by kind and throws ERROR if the hero has none. It then marks the
     * item unequipped by zeroing its timestamp and count. The old slot is read first because count
     * is overwritten on the next lines.
     */
    private static Garrison getHeroItem(Building Building, ItemType itemType, boolean keepPositions) throws ClientErrorException {
        Garrison item = Building.findEffect(itemType);
        
        if (item == null) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        
        int slot = item.getCount();
        
        item.setTimestamp(0L);
        item.setCount(0);
        // Renumbering happens only when keepPositions is false and the old slot is 0 or 1. It
        // writes 0, 1, 2 and so on into count in getItems order, while an item taken from slot 2
        // or higher leaves the other counts as they are.
        if (!keepPositions && slot < 2) {
            int pos = 0;
            Iterator iter$ = Building.getItems().iterator();
            try {
                while (iter$.hasNext()) {
                    ((Garrison) iter$.next()).setCount(pos++);
                }
            } finally {
                IteratorHelper.markFinished(iter$);
            }
        }
        
        return item;
    }
    
    /**
     * Unequips every item on the hero and returns the items in their original order. Kinds are
     * collected first because getHeroItem iterates getItems again to renumber slots, so
     * unequipping happens outside the first loop. convertTitan uses this to strip a titan before
     * removing it.
     */
    public static List<Garrison> getHeroItems(Building Building) throws ClientErrorException {
        List<ItemType> gear = new ArrayList(3);
        Iterator iter$ = Building.getItems().iterator();
        try {
            while (iter$.hasNext()) {
                Garrison g = (Garrison) iter$.next();
                gear.add(g.getKind());
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        
        List<Garrison> gearItems = new ArrayList(gear.size());
        for (ItemType it : gear) {
            gearItems.add(getHeroItem(Building, it, false));
        }
        
        return gearItems;
    }
    
    /**
     * Raises an equipped item by one level, paid in item shards. The item must stay below both the
     * global item cap and the hero's own level. For example, an item at level 4 on a level-5 hero
     * costs getShardCost(4) and becomes level 5; a further attempt then fails with
     * ITEM_HERO_MAX_LEVEL until the hero levels up.
     */
    public static Garrison levelUpItem(Building Building, Player player, Map<ActionExtraKey, String> hash) throws ClientErrorException {
        Garrison item = Building.findEffect(ItemType.valueOf(hash.get(ActionExtraKey.TYPE)));
        
        if (item == null) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        
        int itemLevel = item.getLevel();
        
        if (itemLevel >= ItemStats.getMaxHeroLevel()) {
            throw new ClientErrorException(ServerError.ITEM_MAX_LEVEL);
        }
        
        if (itemLevel >= Building.getLevel()) {
            throw new ClientErrorException(ServerError.ITEM_HERO_MAX_LEVEL);
        }
        
        int shardCost = ItemStats.getShardCost(itemLevel);
        // The log entry records the level being bought, which is one more than the current level.
        // The shards are spent before the level changes, so if the spend throws, the item keeps
        // its level.
        RewardGranter.spendCurrency(player, ResourceType.ITEM_SHARD, shardCost, new String[]{"level up item", Integer.toString(itemLevel + 1)});
        
        itemLevel++;
        item.setLevel(itemLevel);
        
        // Squad power depends on item levels, so it is recomputed after the change.
        HeroPowerCalculator.refreshSquadPower(player);
        return item;
    }
    
    /**
     * Copies every hero into a new list and collects the positive notifier-view keys in iteration
     * order. It then sorts with a PreferredHeroComparator built from restrict and that order.
     * Collections.sort is stable, so heroes the comparator treats as equal keep their city order.
     */
    public static List<Building> getSortedHeroes(Player player, boolean restrict) {
        List<Building> sortedHeroes = new ArrayList();
        Iterator iter$ = player.getCityIterable().iterator();
        try {
            while (iter$.hasNext()) {
                Building Building = (Building) iter$.next();
                sortedHeroes.add(Building);
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        
        List<Long> orderList = new LinkedList();
        Iterator iter$2 = player.getNotifierView().getKeys().iterator();
        try {
            while (iter$2.hasNext()) {
                long slot = (Long) iter$2.next();
                if (slot > 0) {
                    orderList.add(slot);
                }
            }
        } finally {
            IteratorHelper.markFinished(iter$2);
        }
        Collections.sort(sortedHeroes, new PreferredHeroComparator(restrict, orderList));
        return sortedHeroes;
    }
    
    /**
     * On the client, the value comes from the running GameApplication's getBuildingCount, not from
     * the fixed table. On the server the table applies, so RARE costs 5000, and any rarity not
     * listed gives -1, which craftTitan rejects.
     */
    public static int getCraftCost(UnitKind faction, Rarity rarity) {
        if (Platform.isClient()) {
            return((GameApplication) Gdx.app.getApplicationListener()).getBuildingCount(faction, rarity);
        }
        
        int cost = -1;
        switch (rarity) {
            case COMMON:
                cost = 1000;
                break;
            case RARE:
                cost = 5000;
                break;
            case EPIC:
                cost = 25000;
                break;
            case LEGENDARY:
                cost = 100000;
        }
        return cost;
    }
    
    /**
     * Returns the value HeroStats.getNextLevelTime gives for the hero's current level;
     * levelUpTitan reads the same table as the level-up duration.
     */
    public static long getLevelUpXp(Building Building) {
        return getHeroXpForLevel(Building.getLevel());
    }
    
    private static long getHeroXpForLevel(int level) {
        return HeroStats.getNextLevelTime(level);
    }
    
    /**
     * Shard price of the next titan level from HeroStats.getNextLevelCost; levelUpTitan treats -1
     * as the maximum level.
     */
    public static int getLevelUpCostAmount(Building Building) {
        return getHeroShardsForLevel(Building.getLevel());
    }
    
    private static int getHeroShardsForLevel(int level) {
        return HeroStats.getNextLevelCost(level);
    }
    
    /**
     * Counts heroes with an active shield, meaning titans whose level-up was started by
     * levelUpTitan. Sleep based on lastUpdate is not counted here. levelUpTitan compares this
     * count with the number of trainers.
     */
    public static int countSleepingHeroes(Player player) {
        int total = 0;
        Iterator iter$ = player.getCityIterable().iterator();
        try {
            while (iter$.hasNext()) {
                Building h = (Building) iter$.next();
                if (h.hasShield()) {
                    total++;
                }
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        return total;
    }
    
    /**
     * Starts a timed level-up: each titan in training occupies one trainer, so with 2 trainers and
     * 2 shielded heroes this call throws NO_FREE_TRAINERS. It charges titanite and stores the end
     * time as the shield time. The level itself rises later, in finishLevelUpTitan,
     * completeLevelUpTitan or applyLevelUp.
     */
    public static void levelUpTitan(Building titan, Player player, long time) throws ClientErrorException {
        int sleeping = countSleepingHeroes(player);
        if (sleeping >= player.getTrainerCount()) {
            throw new ClientErrorException(ServerError.NO_FREE_TRAINERS);
        }
        
        int cost = getLevelUpCostAmount(titan);
        long timeCost = HeroStats.getNextLevelTime(titan.getLevel());
        
        // A cost of -1 is the table's marker for the maximum level. The check runs before any
        // spend, so no titanite is taken.
        if (cost == -1) {
            throw new ClientErrorException(ServerError.TITAN_AT_MAX_LEVEL);
        }
        RewardGranter.spendCurrency(player, ResourceType.TITANITE, cost, new String[]{"level up titan"});
        
        titan.setShieldTime(time + timeCost);
        EventBus.post(EventFactory.createTutorial(player, TutorialEvent.TITAN_LEVELED));
    }
    
    /**
     * Pays diamonds for whatever time is left until the shield time and then applies the level. If
     * the time has already passed and the price is 0, nothing is charged and the level still
     * rises.
     */
    public static void finishLevelUpTitan(Building titan, Player player, long time, boolean canApplyServerSide) throws ClientErrorException {
        int diamondCost = BuildingTiming.getDiamondCostForTime(player, titan,
            BuildingTiming.diffTime(titan.getShieldTime(), time));
        ResourceType diamonds = ResourceType.DIAMONDS;
        
        if (diamondCost > 0) {
            RewardGranter.spendCurrency(player, diamonds, diamondCost,
                new String[]{"finish titan level up", titan.getUnitType().name(), Integer.toString(titan.getLevel() + 1)});
        }
        incrementTitanLevel(player, titan);
    }
    
    /**
     * On the server the level is applied directly. Otherwise the completion is sent as a
     * COMPLETE_LEVEL_UP_TITAN hero action, which requires the titan to be a HeroUnit and the
     * player to be a PlayerData.
     */
    public static void completeLevelUpTitan(Building titan, Player player, long time, boolean canApplyServerSide) {
        if (canApplyServerSide) {
            incrementTitanLevel(player, titan);
        } else {
            GameActions.heroAction((HeroUnit) titan, ClientActionType.COMPLETE_LEVEL_UP_TITAN, (PlayerData)player, null, null);
        }
    }
    
    /**
     * Applies a finished level-up without any charge or time check.
     */
    public static void applyLevelUp(Player player, Building titan) {
        incrementTitanLevel(player, titan);
    }

    /**
     * Raises the level by one and clears the shield time set by levelUpTitan, then recomputes
     * squad power because the level feeds it.
     */
    private static void incrementTitanLevel(Player player, Building titan) {
        titan.setLevel(titan.getLevel() + 1);
        titan.setShieldTime(0L);
        HeroPowerCalculator.refreshSquadPower(player);
    }

    public static Collection<Pair<Building, Skill>> collectSkillLevelUps(Player player, long time, boolean applyImmediately) {
        Collection<Pair<Building, Skill>> completed = pendingLevelUps;
        // When applying immediately a fresh list is returned instead of the shared buffer
        if (applyImmediately) {
            completed = new ArrayList(0);
        } else {
            completed.clear();
        }
        
        Iterator iter$ = player.getCityIterable().iterator();
        try {
            while (iter$.hasNext()) {
                Building Building = (Building) iter$.next();
                Iterator iter$2 = Building.getEquipment().iterator();
                while (iter$2.hasNext()) {
                    Skill skill = (Skill) iter$2.next();
                    // A skill is finished only when it has an end time and that time is strictly
                    // earlier than time. For example, with an end time of 5000, time 5000 does not
                    // count and time 5001 does. Applying resets the end time to 0, so an applied
                    // skill is not collected again.
                    if ((skill.levelingEndTime > 0L) && (skill.levelingEndTime < time)) {
                        completed.add(new Pair(Building, skill));
                        // Apply immediately if requested
                        if (applyImmediately) {
                            applySkillLevelUp(player, skill);
                        }
                    }
                }
                // Each hero's skill iterator is marked finished before moving on to the next hero.
                IteratorHelper.markFinished(iter$2);
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }

        // Otherwise queue a completion action for each finished skill
        if (!applyImmediately) {
            // Completion actions are queued only after the scan has finished, so
            // heroSkillAction runs on the collected pairs and not while the building and
            // skill iterators are open.
            Iterator iter$2 = completed.iterator();
            try {
                while (iter$2.hasNext()) {
                    Pair<Building, Skill> skillPair = (Pair) iter$2.next();
                    // Each owning building must be a HeroUnit and the player a PlayerData, or the
                    // casts throw.
                    GameActions.heroSkillAction((HeroUnit) skillPair.getFirst(), skillPair.getSecond(),
                            ClientActionType.COMPLETE_LEVEL_UP_TITAN_SKILL, (PlayerData)player, null, null);
                }
            } finally {
                IteratorHelper.markFinished(iter$2);
            }
        }
        return completed;
    }
    
    /**
     * Moves a titan up one rarity step for hero shards of its own unit type. A LEGENDARY titan
     * throws ERROR before anything is spent. The method returns the number of shards spent.
     */
    public static int upgradeTitanRarity(Player player, Building titan) throws ClientErrorException {
        Rarity nextRarity = titan.getRarity();
        switch (titan.getRarity()) {
            case COMMON:
                nextRarity = Rarity.RARE;
                break;
            case RARE:
                nextRarity = Rarity.EPIC;
                break;
            case EPIC:
                nextRarity = Rarity.LEGENDARY;
                break;
            case LEGENDARY:
                throw new ClientErrorException(ServerError.ERROR);
        }
        
        // The shard resource is chosen per unit type by ShardHeroMap, and the balance is checked
        // here so the client gets NEED_HERO_SHARDS instead of a generic spend failure.
        ResourceType required = ShardHeroMap.getShardForHero (titan.getUnitType());
        int shardsHeld = player.getResource(required);
        int cost = HeroStats.getRarityCost(nextRarity);
        if (shardsHeld < cost) {
            throw new ClientErrorException(ServerError.NEED_HERO_SHARDS);
        }
        
        RewardGranter.spendCurrency(player, required, cost, new String[]{"upgrade titan rarity", titan.getUnitType().name(), nextRarity.toString()});
        
        // Skills are looked up with the new rarity before setRarity runs. Only skills whose tier
        // equals that rarity are added, so skills of lower tiers are not given a second time.
        List<Skill> newSkills = getUnlockedSkills(titan.getUnitType(), nextRarity);
        
        for (Skill skill : newSkills) {
            if (SkillStats.getTier(skill.type) == nextRarity) {
                titan.addEquipment(skill);
            }
        }
        titan.setRarity(nextRarity);
        HeroPowerCalculator.refreshSquadPower(player);
        return cost;
    }
    
    /**
     * Starts a timed skill level-up, priced in titanite and time from SkillStats according to the
     * skill's current level. A skill may not reach or pass the titan's level: a level-3 skill on a
     * level-3 titan throws SKILL_HERO_LEVEL. On a level-4 titan it costs getCost(3) and ends at
     * time plus getTime(3).
     */
    public static void levelUpTitanSkill(Player player, Building titan, Skill skill, long time) throws ClientErrorException {
        long timeCost = SkillStats.getTime(skill.level.intValue());
        int costInTitanite = SkillStats.getCost(skill.level.intValue());
        
        if (skill.level.intValue() >= titan.getLevel()) {
            throw new ClientErrorException(ServerError.SKILL_HERO_LEVEL);
        }
        
        // A negative time from SkillStats is rejected as ERROR before any spend.
        if (timeCost < 0L) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        
        // The end time is set after spending. If spendCurrency throws, the skill keeps its old
        // end time.
        RewardGranter.spendCurrency(player, ResourceType.TITANITE, costInTitanite, new String[]{"level up titan skill"});
        skill.levelingEndTime = (time + timeCost);
    }
   
    /**
     * Pays diamonds for the time left until the skill's end time, and nothing if the time is
     * already up, then applies the level.
     */
    public static void finishLevelUpTitanSkill(Player player, Building titan, Skill skill, long time, boolean canApplyServerSide) throws ClientErrorException{
        int diamondCost = BuildingTiming.getDiamondCostForTime(player, titan,
            BuildingTiming.diffTime(skill.levelingEndTime.longValue(), time));
        ResourceType diamonds = ResourceType.DIAMONDS;
        
        if (diamondCost > 0) {
            RewardGranter.spendCurrency(player, diamonds, diamondCost,
                new String[]{"finish level up titan skill", skill.type.name(), Integer.toString(skill.level.intValue() + 1)});
        }
        
        incrementSkillLevel(player, skill);
    }
    
    /**
     * Applies a finished skill level-up without a charge; collectSkillLevelUps calls this when
     * applyImmediately is true.
     */
    public static void applySkillLevelUp(Player player, Skill skill) {
        incrementSkillLevel(player, skill);
    }
    
    /**
     * Raises the level by one and resets levelingEndTime to 0, which the end-time check in
     * collectSkillLevelUps skips. Squad power is then recomputed.
     */
    private static void incrementSkillLevel(Player player, Skill skill) {
        Integer i = skill.level;
        skill.level = Integer.valueOf(skill.level.intValue() + 1);
        skill.levelingEndTime = 0L;
        HeroPowerCalculator.refreshSquadPower(player);
    }

    /**
     * Charges the craft price in titanite and posts the TITAN_CRAFTED tutorial event. A -1 price,
     * which getCraftCost gives for an unlisted rarity, is rejected before any spend.
     */
    public static void craftTitan(Player player, UnitKind faction, Rarity rarity) throws ClientErrorException {
        int cost = getCraftCost(faction, rarity);
        if (cost == -1) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        RewardGranter.spendCurrency(player, ResourceType.TITANITE, cost, new String[]{"craft titan", faction.name(), rarity.name()});
        EventBus.post(EventFactory.createTutorial(player, TutorialEvent.TITAN_CRAFTED));
    }
    
    /**
     * Twenty percent of the craft price, rounded: an EPIC titan gives 5000 and a RARE one gives
     * 1000.
     */
    public static int getConversionShards(Building titan) {
        return Math.round(0.2F * getCraftCost(titan.getUnitType(), titan.getRarity()));
    }
    
    /**
     * Sums the next-level cost for levels 1 through level minus 1, the total paid to reach the
     * current level. A level-1 titan gives 0, and a level-3 titan gives getNextLevelCost(1) plus
     * getNextLevelCost(2).
     */
    public static int getTotalLevelUpCost(Building titan) {
        int currentTotalCost = 0;
        for (int i = 1; i < titan.getLevel(); i++) {
            currentTotalCost += getHeroShardsForLevel(i);
        }
        
        return currentTotalCost;
    }

    /**
     * For a RARE level-3 titan whose two level costs are 100 and 200, the total is 1000 + 300 =
     * 1300.
     */
    public static int getTotalConversionCost(Building titan) {
        return getConversionShards(titan) + getTotalLevelUpCost(titan);
    }
    
    /**
     * Returns a new empty list on each call.
     */
    public static List<Integer> getConvertRewards(Building titan) {
        return new LinkedList();
    }

    /**
     * Turns a titan back into titanite: the craft share plus every level-up cost is credited to
     * the player. The titan's items are unequipped and the titan is removed from the player's
     * cities. The refund goes back in the level field of the returned HeroGroup and the items in
     * subGroups.
     */
    public static HeroGroup convertTitan(Building titan, Player player) throws ClientErrorException {
        HeroGroup heroInfo = new HeroGroup();
        
        int tieredUnits = 0;
        Iterator iter$ = player.getCityIterable().iterator();
        try {
            while (iter$.hasNext()) {
                Building t = (Building) iter$.next();
                tieredUnits++;
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        
        // The count covers every building in the player's cities, so a player with one or no titan
        // cannot convert.
        if (tieredUnits <= 1) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        
        heroInfo.level = (getTotalConversionCost(titan));
        RewardGranter.addCurrency(player, ResourceType.TITANITE, heroInfo.level, true, new String[]{"convert titan"});
        
        heroInfo.heroIds = (getConvertRewards(titan));
        
        // Any notifier entry and session-time entry keyed by this titan's id are updated or
        // dropped before the titan is removed.
        if (player.getNotifierView().isReady(titan.getId())) {
            player.getNotifierView().setTimestamp(titan.getId());
        }
        
        if (player.getSessionTimes().containsKey(titan.getId())) {
            player.getSessionTimes().remove(Long.valueOf(titan.getId()));
        }
        
        // Items are unequipped while the titan is still in the city list, and removeCity runs
        // after that.
        heroInfo.subGroups = (getHeroItems(titan));
        
        player.removeCity(titan);
        EventBus.post(EventFactory.createTutorial(player, TutorialEvent.TITAN_CONVERTED));
        return heroInfo;
    }
    
    /**
     * Prices crafting as a titanite confirm option, using the same getCraftCost as craftTitan. It
     * returns null when no option can be made.
     */
    public static QueuedAction buildCraftTitanReward(PlayerData player, UnitKind faction, Rarity rarity, long endTime) {
        QueuedAction action = null;
        int cost = getCraftCost(faction, rarity);
        
        QueueItem confirmOption = QueueActions.createResourceOption(player, ResourceType.TITANITE, cost, "craft titan", faction.name());
        if (confirmOption != null) {
            action = new QueuedAction();
            action.items.add(confirmOption);
        }
        
        if (action != null) {
            action.key = Localizer.getGenericText("CRAFT");
        }
        
        return action;
    }
    
    /**
     * Follows the trainer check in levelUpTitan. When every trainer is busy, the action starts
     * with the trainer options and the titanite confirm is added to each of them. Otherwise the
     * confirm is the only item.
     */
    public static QueuedAction buildLevelUpTitanReward(Building titan, PlayerData player, long endTime) {
        QueuedAction action = null;
        int sleeping = countSleepingHeroes(player);
        if (sleeping >= player.getTrainerCount()) {
            action = new QueuedAction();
            action.items.addAll(QueueActions.getTrainerOptions(player, endTime));
        }
        
        int cost = getLevelUpCostAmount(titan);
        QueueItem confirmOption = QueueActions.createResourceOption(player,	ResourceType.TITANITE, cost, "level up titan", titan.getUnitType().name());
        if (confirmOption != null) {
            if (action == null) {
                action = new QueuedAction();
                action.items.add(confirmOption);
            } else {
                QueueActions.addOptionToAll(action, confirmOption);
            }
        }
        
        if (action != null) {
            action.key = Localizer.formatText("LEVEL_UP_TITAN", new Object[]{Localizer.getUnitName(titan.getUnitType())});
        }
        
        return action;
    }
    
    /**
     * Uses the same SkillStats.getCost for the current level as levelUpTitanSkill, so the quoted
     * price matches the charge.
     */
    public static QueuedAction buildLevelUpSkillReward(Building Building, Skill skill, PlayerData player, long endTime) {
        QueuedAction action = null;
        
        int cost = SkillStats.getCost(skill.level.intValue());
        QueueItem confirmOption = QueueActions.createResourceOption(player, ResourceType.TITANITE, cost, "level up titan", Building.getUnitType().name());
        
        if (confirmOption != null) {
            action = new QueuedAction();
            action.items.add(confirmOption);
        }
        
        if (action != null) {
            action.key = Localizer.getGenericText("LEVEL_UP_BUTTON");
        }
        
        return action;
    }

    /**
     * Counts heroes that could still be placed. Positive notifier-view keys count as placed
     * heroes, while the tavern level caps both placed heroes and squad positions. For example,
     * tavern level 2, one key and two filled positions give 1 + (6 - 2) = 5. If four heroes appear
     * in neither list, the result is min(4, 5) = 4.
     */
    public static int countOpenHeroSlots(Player player) {
        UnitStatProvider provider = player.getNotifierView();
        List citySkip = new ArrayList();
        int totalHeroes = 0;
        Iterator iter$ = provider.getKeys().iterator();
        try {
            while (iter$.hasNext()) {
                long id = (Long) iter$.next();
                if (id > 0L) {
                    totalHeroes++;
                    // Both ids and formation counters are stored boxed as Long, so contains
                    // compares them by value. A zero counter is also added, but that only matters
                    // if a building has id 0.
                    citySkip.add(id);
                }
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }

        int squadSlotsOpen = HeroRestrictionStats.getTavernMaxLevel(player) - totalHeroes;
        int activeSquadSize = 0;
        for(FormationPosition pos : FormationPosition.getValues()) {
            if (provider.getCounter(pos) > 0L) {
                activeSquadSize++;
            }
        }

        int maxTotalHeroes = squadSlotsOpen + (HeroRestrictionStats.getTavernMaxLevel(player) * 3 - activeSquadSize);

        for (FormationPosition pos : FormationPosition.getValues()) {
            citySkip.add(Long.valueOf(provider.getCounter(pos)));
        }
        Iterator iter$2 = player.getCityIterable().iterator();
        int openCitySlots = 0;
        try {
            while (iter$2.hasNext()) {
                Building u = (Building) iter$2.next();
                if (!citySkip.contains(Long.valueOf(u.getId()))) {
                    openCitySlots++;
                }
            }
        } finally {
            IteratorHelper.markFinished(iter$2);
        }

        return Math.min(openCitySlots, maxTotalHeroes);
    }

    /**
     * The price depends on the current trainer count, and -1 from TrainerCostStats marks the cap.
     * The log records the trainer number being bought, one above the current count. The count
     * rises only after the diamonds have been spent.
     */
    public static void addTrainer(Player player) throws ClientErrorException {
        int cost = TrainerCostStats.costAt(player.getTrainerCount());
        if (cost == -1) {
            throw new ClientErrorException(ServerError.MAX_TRAINERS);
        }
        RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, cost, new String[]{"titan trainer", Integer.toString(player.getTrainerCount() + 1)});
        player.incrementTrainer();
    }
    
    /**
     * Returns the shielded hero with the earliest shield time, or null if no hero is shielded.
     * Because the comparison is strict, the first of several tied heroes is kept.
     */
    public static Building getNextWakingHero(Player player) {
        Building heroningAwakeEarliest = null;
        
        Iterator iter$ = player.getCityIterable().iterator();
        try {
            while (iter$.hasNext()) {
                Building h = (Building) iter$.next();
                
                if (h.hasShield()) {
                    if (heroningAwakeEarliest == null ||h.getShieldTime() < heroningAwakeEarliest.getShieldTime()) {
                        heroningAwakeEarliest = h;
                    }
                }
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        
        return heroningAwakeEarliest;
    }
    
    /**
     * Completes every titan level-up whose shield time is strictly before now. On the server the
     * titans are leveled directly and returned in a list. Otherwise a completion action is sent
     * for each titan and null is returned.
     */
    public static Collection<Building> wakeReadyHeroes(Player player, long now, boolean serverSide) {
        
        Collection woke = (serverSide ? new ArrayList(0) : null);
        
        Iterator iter$ = player.getCityIterable().iterator();
        try {
            while (iter$.hasNext()) {
                Building h = (Building) iter$.next();
                if (h.hasShield() && now > h.getShieldTime()) {
                    if (woke != null) {
                        woke.add(h);
                    }
                    completeLevelUpTitan(h, player, now, serverSide);
                }
            }
        } finally {
            IteratorHelper.markFinished(iter$);
        }
        
        return woke;
    }
}
