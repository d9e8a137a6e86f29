/*
 * Builds a random army and hands it to an AutoSkillCaster. generateArmy rolls one of nine
 * compositions, and each builder returns a list of RewardEntry placements that addUnitsToArmy
 * applies in list order. Troop builders spend a random housing budget capped by maxCost, and hero
 * builders create fully randomized HeroUnit objects. Every entry takes its position from a shared
 * stack of jittered spawn points, which fillSpawnPoints refills from a cached set of map tiles.
 * setOwner must be called before generateArmy, because hero creation and the spawn-tile scan both
 * read the owner.
 */
package com.prirevik.titanempires.ai;

import com.prirevik.common.random.WeightedRandom;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CombatStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.arena.AutoSkillCaster;
import com.prirevik.titanempires.arena.RewardEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ArmyGenerator {
    /**
     * Largest army budget: warcamp limit at the town centre's top level times the warcamp
     * capacity at its top level, plus 15.
     */
    private static final int maxCost = BuildingStats
            .getMaxCount(null, BuildingType.WARCAMP, BuildingStats.getLevelCount(BuildingType.TOWN_CENTER), ZoneType.PLAINS)
            * BuildingStats.getProductionRate(BuildingType.WARCAMP, BuildingStats.getLevelCount(BuildingType.WARCAMP)) + 15;
    /**
     * Trainable unit kinds, filled once in the static block; every troop type is picked from this
     * set.
     */
    private static final Set<UnitKind> unitTypes = EnumSet.noneOf(UnitKind.class);
    /**
     * Cheapest housing cost among trainable kinds and the lower bound of a mixed-squad budget; it
     * stays Integer.MAX_VALUE if no kind is trainable.
     */
    private static final int minUnitCost;
    private static final Set<ItemType> itemTypes;
    private CityWorld owner;
    /**
     * Tiles usable for spawning, collected on the first fillSpawnPoints call and reused
     * afterwards, even if the owner changes.
     */
    private ArrayList<PathNode> spawnUnits;
    /**
     * Positions not yet handed out; builders pop one per entry and refill the stack when it is
     * empty.
     */
    private Stack<Position> spawnPoints = new Stack<>();
    private WeightedRandom random;

    static {
        for (UnitKind unitType : UnitKind.values()) {
            if (UnitStats.isTrainable(unitType)) {
                unitTypes.add(unitType);
            }
        }

        int min = Integer.MAX_VALUE;
        for (UnitKind type : unitTypes) {
            int cost = UnitStats.getHousingCost(type);
            if (cost < min) {
                min = cost;
            }
        }
        minUnitCost = min;

        itemTypes = EnumSet.allOf(ItemType.class);
    }

    public ArmyGenerator(WeightedRandom random) {
        this.random = random;
    }

    public void generateArmy(AutoSkillCaster caster) {
        // Values 0 to 8 pick one of nine compositions. Cases 0, 1, 3 and 4 pass true, so every
        // entry gets item level 0. Cases 5 to 8 call the same builders with false, and case 2
        // places a lone hero with no flag.
        int type = random.nextInt(9);
        List<RewardEntry> actions = null;
        switch (type) {
        case 0:
            actions = buildSingleTypeSquad(caster, true);
            break;
        case 1:
            actions = buildMixedSquad(caster, true);
            break;
        case 2:
            actions = buildHeroSquad(caster);
            break;
        case 3:
            actions = buildThreeHeroSquad(caster, true);
            break;
        case 4:
            actions = buildHeroTroopSquad(caster, true);
            break;
        case 5:
            actions = buildSingleTypeSquad(caster, false);
            break;
        case 6:
            actions = buildMixedSquad(caster, false);
            break;
        case 7:
            actions = buildThreeHeroSquad(caster, false);
            break;
        case 8:
            actions = buildHeroTroopSquad(caster, false);
            break;
        default:
            break;
        }
        if (actions != null) {
            addUnitsToArmy(caster, actions);
        }
    }

    private void addUnitsToArmy(AutoSkillCaster caster, List<RewardEntry> actions) {
        for (RewardEntry details : actions) {
            // Hero entries go to applyHeroAction and troop entries go to applyBuildingAction; a
            // null unit field tells them apart.
            if (details.unit == null) {
                caster.applyHeroAction(details);
            } else {
                caster.applyBuildingAction(details);
            }
        }
    }

    private List<RewardEntry> buildSingleTypeSquad(AutoSkillCaster caster, boolean trainMode) {
        List<RewardEntry> actions = new LinkedList<>();
        UnitKind unitType = random.pick(unitTypes);

        // Healers are rerolled, so a single-type squad is never all healers.
        while (unitType == UnitKind.HEALER) {
            unitType = random.pick(unitTypes);
        }
        int unitCost = UnitStats.getHousingCost(unitType);
        // The budget lands in unitCost + 1 to maxCost. With maxCost 100 and unitCost 5,
        // nextInt(95) gives 0 to 94, and adding 6 gives 6 to 100.
        int army = random.nextInt(maxCost - unitCost);
        army += unitCost + 1; // make sure army is large enough
        int maxLevel = random.nextInt(UnitStats.getMaxLevel(unitType)) + 1;
        // Up to army / unitCost units may carry an item level; a one-unit budget or train mode
        // gives none.
        int maxItems = random.nextInt(army / unitCost) + 1;
        if (trainMode || (army / unitCost) == 1) {
            maxItems = 0;
        }
        // Each pass spends one unit cost while more than one cost remains, so the unit count is
        // ceil(army / unitCost) - 1. With cost 5, army 11 goes 11 to 6 to 1 and yields two units,
        // while army 10 yields one.
        while (army > unitCost) {
            if (spawnPoints.size() <= 0) {
                fillSpawnPoints(10);
            }

            army -= unitCost;
            if (army >= 0) {
                Position point = spawnPoints.pop();
                // Item levels go to the first maxItems units in order, and every unit shares the
                // single level rolled above.
                int itemLevel = maxItems > 0 ? randomBonus() : 0;
                if (maxItems > 0) {
                    maxItems--;
                }
                actions.add(new RewardEntry(point, unitType, maxLevel, itemLevel));
            }
        }
        return actions;
    }

    private List<RewardEntry> buildMixedSquad(AutoSkillCaster caster, boolean trainMode) {
        List<RewardEntry> actions = new LinkedList<>();
        // The budget is between minUnitCost + 1 and maxCost, so the cheapest trainable kind always
        // fits.
        int army = random.nextInt(maxCost - minUnitCost);
        army += minUnitCost + 1; // make sure army is large enough

        Set<UnitKind> validTypes = EnumSet.noneOf(UnitKind.class);
        Map<UnitKind, Integer> levels = new EnumMap<>(UnitKind.class);
        // Only kinds affordable with the whole budget become candidates. Each one gets a single
        // level from 1 to its max, shared by every unit of that kind.
        for (UnitKind unitType : unitTypes) {
            if (UnitStats.getHousingCost(unitType) <= army) {
                validTypes.add(unitType);
                levels.put(unitType, random.nextInt(UnitStats.getMaxLevel(unitType)) + 1);
            }
        }
        // A budget that affords only healers is thrown away and rolled again by recursion, with a
        // fresh budget and fresh levels.
        if (validTypes.size() == 1 && validTypes.contains(UnitKind.HEALER)) {
            // Try again
            actions = buildMixedSquad(caster, trainMode);
        } else {
            boolean usedItem = false;
            boolean usedFirst = false;
            // Runs until the budget goes negative or no type is left, so the last unit can
            // overspend by up to its cost.
            while (army >= 0 && !validTypes.isEmpty()) {
                if (spawnPoints.size() <= 0) {
                    fillSpawnPoints(10);
                }
                UnitKind unitType = random.pick(validTypes);
                int cost = UnitStats.getHousingCost(unitType);
                army -= cost;
                if (army < cost) { // Stop picking a type once the remaining budget is below its cost
                    validTypes.remove(unitType);
                }
                Position point = spawnPoints.pop();
                int itemLevel = 0;
                // Outside train mode the first unit gets no item, the second always gets one, and
                // each later unit has an even chance.
                if (!trainMode) {
                    if (!usedFirst) {
                        usedFirst = true;
                    } else if (!usedItem) {
                        itemLevel = randomBonus();
                        usedItem = true;
                    } else {
                        itemLevel = random.nextBoolean() ? randomBonus() : 0;
                    }
                }
                actions.add(new RewardEntry(point, unitType, levels.get(unitType).intValue(), itemLevel));
            }
        }
        return actions;
    }

    private List<RewardEntry> buildHeroSquad(AutoSkillCaster caster) {
        List<RewardEntry> actions = new LinkedList<>();
        // One hero drawn from every hero type, placed with item level 0.
        HeroUnit hero = createHero(HeroStats.heroTypes);
        if (spawnPoints.size() <= 0) {
            fillSpawnPoints(10);
        }
        Position point = spawnPoints.pop();
        actions.add(new RewardEntry(point, hero, 0));
        return actions;
    }

    private List<RewardEntry> buildThreeHeroSquad(AutoSkillCaster caster, boolean noItems) {
        List<RewardEntry> actions = new LinkedList<>();
        // Rolls 1 or 2 item levels, which go to the first heroes placed; noItems forces the count
        // to 0.
        int itemRoll = 1 + random.nextInt(2);
        int numItems = (noItems ? 0 : itemRoll);
        Collection<UnitKind> availableHeroes = EnumUtil.enumSetOf(UnitKind.class, HeroStats.heroTypes);

        for (int x = 0; x < 3; x++) {
            HeroUnit hero = createHero(availableHeroes);
            // Removing the picked type keeps the three heroes of distinct types.
            availableHeroes.remove(hero.getUnitType());

            if (spawnPoints.size() <= 0) {
                fillSpawnPoints(10);
            }
            Position point = spawnPoints.pop();
            int itemLevel = numItems > 0 ? randomBonus() : 0;
            if (numItems > 0) {
                numItems--;
            }
            actions.add(new RewardEntry(point, hero, itemLevel));
        }
        return actions;
    }

    private List<RewardEntry> buildHeroTroopSquad(AutoSkillCaster caster, boolean trainMode) {
        List<RewardEntry> actions = new LinkedList<>();
        actions.addAll(buildMixedSquad(caster, trainMode));
        Collection<UnitKind> availableHeroes = EnumUtil.enumSetOf(UnitKind.class, HeroStats.heroTypes);

        // Places 1 to 3 heroes. Outside train mode, 1 to numHeroes of them, the first ones placed,
        // get an item level.
        int numHeroes = random.nextInt(3) + 1;
        int numItems = random.nextInt(numHeroes) + 1;
        int toEquip = trainMode ? 0 : numItems;
        for (int x = 0; x < numHeroes; x++) {
            HeroUnit hero = createHero(availableHeroes);
            availableHeroes.remove(hero.getUnitType());
            if (spawnPoints.size() <= 0) {
                fillSpawnPoints(10);
            }
            Position point = spawnPoints.pop();
            int itemLevel = toEquip > 0 ? randomBonus() : 0;
            if (toEquip > 0) {
                toEquip--;
            }
            actions.add(new RewardEntry(point, hero, itemLevel));
        }
        // Shuffling with the same generator mixes the heroes among the troops, so the caster does
        // not always apply them last.
        Collections.shuffle(actions, random);
        return actions;
    }

    private HeroUnit createHero(Collection<UnitKind> validHeroTypes) {
        UnitKind unitType = random.pick(validHeroTypes);
        // Rarity, level (1 to HeroStats.maxLevel) and base HP (1000 to 1999) are rolled
        // independently.
        Rarity type = random.pick(Arrays.asList(Rarity.getValues()));
        int level = random.nextInt(HeroStats.maxLevel) + 1;

        HeroUnit hero = new HeroUnit(owner);
        hero.setBaseHp(1000 + random.nextInt(1000));
        hero.setLevel(level);
        hero.setUnitType(unitType);
        hero.setRarity(type);

        // Each skill unlocked for this type and rarity gets a level from 1 to SkillStats.maxLevel
        // before it is attached.
        for (Skill skill : TitanLogic.getUnlockedSkills(unitType, type)) {
            skill.level = random.nextInt(SkillStats.maxLevel) + 1;
            hero.addEquipment(skill);
        }

        // Adds 0 to 3 random item effects, and each item's level is its index: 0, 1 or 2.
        for (int i = 0, numItems = random.nextInt(4); i < numItems; i++) {
            CombatStats item = new CombatStats();
            item.setKind(random.pick(itemTypes));
            item.setTimestamp(random.nextInt(ItemStats.getMaxHeroLevel()) + 1);
            item.setTimestamp(hero.getCurrentTick());
            item.setLevel(i);
            hero.addEffect(item);
        }

        // Power 0 to 3 is stored as XP. Only a positive power rolls a shield time, which is below
        // power times HeroPowerCalculator.maxPower(); power 0 leaves the shield time unset.
        int power = random.nextInt(4);
        hero.setXp(power);
        if (power > 0) {
            hero.setShieldTime(random.nextInt(power * HeroPowerCalculator.maxPower()));
        }

        return hero;
    }

    /**
     * Makes sure at least aboveAmount points are stacked. The tile scan runs only once and keeps
     * tiles with reached false and movesLeft of 2. Each round then picks a random cached tile and
     * pushes four points, each offset by -0.5 to 0.5 on both axes, so a request for 10 on an empty
     * stack stops at 12.
     */
    private void fillSpawnPoints(int aboveAmount) {
        if (spawnUnits == null) {
            spawnUnits = new ArrayList<>();
            Iterator<PathNode> iterator = owner.getGame().getTiles().iterator();
            try {
                while (iterator.hasNext()) {
                    PathNode node = iterator.next();
                    if (!node.reached) {
                        if (node.movesLeft == 2) {
                            spawnUnits.add(node);
                        }
                    }
                }
            } finally {
                // Called in finally, so the iterator is marked finished even if the scan throws.
                IteratorHelper.markFinished(iterator);
            }
        }
        while (spawnPoints.size() < aboveAmount) {
            PathNode node = random.pick(spawnUnits);
            for (int i = 0; i < 4; i++) { // Add 4 jittered points around the node
                Position point = new Position();
                point.x = node.x + random.nextFloat() - 0.5f;
                point.y = node.y + random.nextFloat() - 0.5f;
                spawnPoints.push(point);
            }
        }
    }

    /**
     * Returns an item level from 0 up to, but not including, a fifth of
     * MatchRecords.THREE_MINUTES_TICKS.
     */
    private int randomBonus() {
        return random.nextInt(MatchRecords.THREE_MINUTES_TICKS / 5);
    }

    public void setOwner(CityWorld owner) {
        this.owner = owner;
    }
}
