/*
 * Gathers candidate target entities from the source's combat city into arrays taken from
 * ScratchPools, filtered by up to four caller predicates. The enemy path (collectBuildingTargets)
 * and the allied path (collectAlliedBuildingTargets) hand sources with positive priority to
 * collectTargetsFull, adding the opposite-side or same-side filter. Otherwise they pick which city
 * collections to scan by source kind and by whether PathfindingHelper reports the source as
 * ranged. Every returned array belongs to the caller and must go back through releaseTargets; the
 * first* methods do this themselves and return only the first match or null.
 */
package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.behavior.PathfindingHelper;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;

public class TargetFinder {
    /**
     * Stateless predicates created once in the static block and reused by every call:
     * oppositeSideFilter backs the enemy path, sameSideFilter the allied path, and waterFilter the
     * near-water queries.
     */
    private static final PairPredicate oppositeSideFilter;
    private static final PairPredicate sameSideFilter;
    private static final PairPredicate waterFilter;
    /**
     * Package-wide RangeCheck pool; CandidatePool builds a new RangeCheck whenever the pool is
     * empty.
     */
    static final Pool<RangeCheck> candidatePool = new CandidatePool();
    public static final PairPredicate relationFilter = new RelationFilter();

    static {
        sameSideFilter = new SameSideFilter();
        oppositeSideFilter = new OppositeSideFilter();
        waterFilter = new WaterTileFilter();
    }

    /**
     * Enemy-side lookup that stops at the first match. The source's kind picks the overload. A
     * source that is neither a Unit nor an ArmyUnit leaves targets null, which takeFirstAndRelease
     * turns into a null result.
     */
    public static GameEntity firstTarget(GameEntity source, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        Array targets = null;
        if (source instanceof Unit) {
            targets = collectBuildingTargets((Unit) source, true, filter1, filter2, filter3, filter4);
        } else if (source instanceof ArmyUnit) {
            targets = collectBuildingTargets((ArmyUnit) source, true, filter1, filter2, filter3, filter4);
        }
        return takeFirstAndRelease(targets);
    }

    /**
     * Convenience forms of collectTargetsOrEmpty that fill the unused filter slots with null,
     * which passesFilters treats as a pass.
     */
    public static Array<GameEntity> collectTargets(GameEntity source) {
        return collectTargetsOrEmpty(source, null, null, null, null);
    }

    public static Array<GameEntity> collectTargets(GameEntity source, PairPredicate filter1) {
        return collectTargetsOrEmpty(source, filter1, null, null, null);
    }

    public static Array<GameEntity> collectTargets(GameEntity source, PairPredicate filter1, PairPredicate filter2) {
        return collectTargetsOrEmpty(source, filter1, filter2, null, null);
    }

    public static Array<GameEntity> collectTargets(GameEntity source, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3) {
        return collectTargetsOrEmpty(source, filter1, filter2, filter3, null);
    }

    /**
     * Enemy-side collection of all matches. For a source of any other kind the result is still a
     * fresh pooled array, empty, and the caller must release it like any other.
     */
    public static Array<GameEntity> collectTargetsOrEmpty(GameEntity source, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        if (source instanceof Unit) {
            return collectBuildingTargets((Unit) source, false, filter1, filter2, filter3, filter4);
        }
        if (source instanceof ArmyUnit) {
            return collectBuildingTargets((ArmyUnit) source, false, filter1, filter2, filter3, filter4);
        }
        return ScratchPools.obtainEntityArray();
    }

    /**
     * Enemy search for an ArmyUnit source. The array is taken up front, so a source with no combat
     * city gets an empty array that must still be released. With priority above 0 the array just
     * taken goes back to the pool before collectTargetsFull supplies a new one filtered by
     * oppositeSideFilter, so only one pooled array is held. With priority 0 or below no side
     * filter applies and only the caller's filters decide. In a CombatCity only getUnitArray is
     * scanned; in any other city, getUnits.
     */
    private static <T extends ArmyUnit> Array<GameEntity> collectBuildingTargets(T source, boolean firstOnly, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        Array targets = ScratchPools.obtainEntityArray();
        City city = source.getCombatCity();
        if (city != null) {
            if (source.getPriority() > 0) {
                releaseTargets(targets);
                // Example: a source of priority 2 drops targets of priority 2 and keeps those of
                // priority 0 or 1.
                targets = collectTargetsFull(source, firstOnly, false, oppositeSideFilter, filter1, filter2, filter3, filter4);
            } else if (city instanceof CombatCity) {
                Array units = ((CombatCity) city).getUnitArray();
                for (int i = 0; i < units.size; i++) {
                    Unit unit = (Unit) units.get(i);
                    if (passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                        targets.add(unit);
                        // With firstOnly the array is returned as soon as it holds one entry.
                        if (firstOnly) {
                            return targets;
                        }
                    }
                }
            } else {
                boolean found = false;
                Iterator iterator = city.getUnits().iterator();
                while (iterator.hasNext()) {
                    try {
                        Unit unit = (Unit) iterator.next();
                        // The loop never breaks. Once firstOnly has a match, the remaining
                        // elements are walked without calling the filters, so the result holds at
                        // most one entry and markFinished runs after the iterator is exhausted.
                        if ((!firstOnly || !found) && passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                            targets.add(unit);
                            found = true;
                        }
                    } catch (Throwable e) {
                        // On any throw the iterator is marked finished before rethrowing, matching
                        // the normal exit after the loop.
                        IteratorHelper.markFinished(iterator);
                        throw e;
                    }
                }
                IteratorHelper.markFinished(iterator);
            }
        }
        return targets;
    }

    /**
     * Enemy search for a Unit source; positive priority again switches to collectTargetsFull with
     * oppositeSideFilter. Otherwise a ranged source looks at armies first and then units, while
     * any other source looks only at units. In a CombatCity these are getBuildingList then
     * getUnitList, against getUnitArray. Elsewhere they are getEvents then getUnitArray, against
     * getUnits.
     */
    private static <T extends Unit> Array<GameEntity> collectBuildingTargets(T source, boolean firstOnly, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        Array targets = ScratchPools.obtainEntityArray();
        City city = source.getCombatCity();
        if (city != null) {
            if (source.getPriority() > 0) {
                releaseTargets(targets);
                targets = collectTargetsFull(source, firstOnly, false, oppositeSideFilter, filter1, filter2, filter3, filter4);
            } else if (city instanceof CombatCity) {
                CombatCity combatCity = (CombatCity) city;
                // Armies are scanned before units, so with firstOnly an army that passes is
                // returned ahead of any unit.
                if (PathfindingHelper.isRangedUnit(source)) {
                    Array armies = combatCity.getBuildingList();
                    for (int i = 0; i < armies.size; i++) {
                        ArmyUnit army = (ArmyUnit) armies.get(i);
                        if (passesFilters(source, army, null, filter1, filter2, filter3, filter4)) {
                            targets.add(army);
                            if (firstOnly) {
                                return targets;
                            }
                        }
                    }
                    Array garrisoned = combatCity.getUnitList();
                    for (int i = 0; i < garrisoned.size; i++) {
                        Unit unit = (Unit) garrisoned.get(i);
                        if (passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                            targets.add(unit);
                            if (firstOnly) {
                                return targets;
                            }
                        }
                    }
                } else {
                    Array units = combatCity.getUnitArray();
                    for (int i = 0; i < units.size; i++) {
                        Unit unit = (Unit) units.get(i);
                        if (passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                            targets.add(unit);
                            if (firstOnly) {
                                return targets;
                            }
                        }
                    }
                }
            } else if (PathfindingHelper.isRangedUnit(source)) {
                boolean found = false;
                // Outside a CombatCity a ranged source walks getEvents, with each element cast to
                // ArmyUnit.
                Iterator iterator = city.getEvents().iterator();
                while (iterator.hasNext()) {
                    try {
                        ArmyUnit army = (ArmyUnit) iterator.next();
                        if ((!firstOnly || !found) && passesFilters(source, army, null, filter1, filter2, filter3, filter4)) {
                            targets.add(army);
                            found = true;
                        }
                    } catch (Throwable e) {
                        IteratorHelper.markFinished(iterator);
                        throw e;
                    }
                }
                IteratorHelper.markFinished(iterator);
                // The unit collection is walked only when firstOnly is off or no army matched;
                // with firstOnly and a match the array already holds its single entry.
                if (!firstOnly || !found) {
                    Iterator garrisonIterator = city.getUnitArray().iterator();
                    while (garrisonIterator.hasNext()) {
                        try {
                            Unit unit = (Unit) garrisonIterator.next();
                            if ((!firstOnly || !found) && passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                                targets.add(unit);
                                found = true;
                            }
                        } catch (Throwable e) {
                            IteratorHelper.markFinished(garrisonIterator);
                            throw e;
                        }
                    }
                    IteratorHelper.markFinished(garrisonIterator);
                }
            } else {
                boolean found = false;
                Iterator iterator = city.getUnits().iterator();
                while (iterator.hasNext()) {
                    try {
                        Unit unit = (Unit) iterator.next();
                        if ((!firstOnly || !found) && passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                            targets.add(unit);
                            found = true;
                        }
                    } catch (Throwable e) {
                        IteratorHelper.markFinished(iterator);
                        throw e;
                    }
                }
                IteratorHelper.markFinished(iterator);
            }
        }
        return targets;
    }

    /**
     * Reads entry 0 before releasing, because after releaseTargets the array is back in the pool
     * and the caller no longer owns it. Null or empty input yields null. releaseTargets ignores
     * null, so the case where firstTarget had no matching source kind makes no pool call.
     */
    private static GameEntity takeFirstAndRelease(Array<GameEntity> targets) {
        GameEntity first;
        if (targets == null || targets.size <= 0) {
            first = null;
        } else {
            first = targets.get(0);
        }
        releaseTargets(targets);
        return first;
    }

    /**
     * Allied-side counterpart of firstTarget: the first match from collectAlliedBuildingTargets,
     * or null when nothing matches or the source is neither a Unit nor an ArmyUnit.
     */
    public static GameEntity firstTargetPrioritized(GameEntity source, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        Array targets = null;
        if (source instanceof Unit) {
            targets = collectAlliedBuildingTargets((Unit) source, true, filter1, filter2, filter3, filter4);
        }
        if (source instanceof ArmyUnit) {
            targets = collectAlliedBuildingTargets((ArmyUnit) source, true, filter1, filter2, filter3, filter4);
        }
        return takeFirstAndRelease(targets);
    }

    /**
     * Allied-side convenience forms; unused filter slots are null and passesFilters skips them.
     */
    public static Array<GameEntity> collectTargetsFor(GameEntity source, PairPredicate filter1) {
        return collectTargetsByType(source, filter1, null, null, null);
    }

    public static Array<GameEntity> collectTargetsFor(GameEntity source, PairPredicate filter1, PairPredicate filter2) {
        return collectTargetsByType(source, filter1, filter2, null, null);
    }

    /**
     * Allied-side collection of all matches; any other source kind gets an empty pooled array that
     * still has to be released.
     */
    public static Array<GameEntity> collectTargetsByType(GameEntity source, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        if (source instanceof Unit) {
            return collectAlliedBuildingTargets((Unit) source, false, filter1, filter2, filter3, filter4);
        }
        if (source instanceof ArmyUnit) {
            return collectAlliedBuildingTargets((ArmyUnit) source, false, filter1, filter2, filter3, filter4);
        }
        return ScratchPools.obtainEntityArray();
    }

    /**
     * Allied search for an ArmyUnit source. Positive priority delegates to collectTargetsFull with
     * sameSideFilter, keeping only entities whose priority equals the source's. Otherwise armies
     * are scanned first and units second. An army counts only when BuildingStats.getDamage for its
     * building type and level, with false as the third argument, is above 0. In a CombatCity these
     * collections are getBuildingList and getUnitList; elsewhere they are getEvents and
     * getUnitArray.
     */
    private static <T extends ArmyUnit> Array<GameEntity> collectAlliedBuildingTargets(T source, boolean firstOnly, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        Array targets = ScratchPools.obtainEntityArray();
        City city = source.getCombatCity();
        if (city != null) {
            if (source.getPriority() > 0) {
                releaseTargets(targets);
                targets = collectTargetsFull(source, firstOnly, false, sameSideFilter, filter1, filter2, filter3, filter4);
            } else if (city instanceof CombatCity) {
                CombatCity combatCity = (CombatCity) city;
                Array armies = combatCity.getBuildingList();
                for (int i = 0; i < armies.size; i++) {
                    ArmyUnit army = (ArmyUnit) armies.get(i);
                    // The damage check is evaluated before the filters, so the caller's predicates
                    // are never called for armies with no damage.
                    if (BuildingStats.getDamage(army.getBuildingType(), army.getLevel(), false) > 0 && passesFilters(source, army, null, filter1, filter2, filter3, filter4)) {
                        targets.add(army);
                        if (firstOnly) {
                            return targets;
                        }
                    }
                }
                Array garrisoned = combatCity.getUnitList();
                for (int i = 0; i < garrisoned.size; i++) {
                    Unit unit = (Unit) garrisoned.get(i);
                    if (passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                        targets.add(unit);
                        if (firstOnly) {
                            return targets;
                        }
                    }
                }
            } else {
                boolean found = false;
                Iterator iterator = city.getEvents().iterator();
                while (iterator.hasNext()) {
                    try {
                        ArmyUnit army = (ArmyUnit) iterator.next();
                        // The firstOnly guard comes first, so after a match neither the damage
                        // lookup nor the filters run for the remaining armies.
                        if ((!firstOnly || !found) && BuildingStats.getDamage(army.getBuildingType(), army.getLevel(), false) > 0 && passesFilters(source, army, null, filter1, filter2, filter3, filter4)) {
                            targets.add(army);
                            found = true;
                        }
                    } catch (Throwable e) {
                        IteratorHelper.markFinished(iterator);
                        throw e;
                    }
                }
                IteratorHelper.markFinished(iterator);
                if (!firstOnly || !found) {
                    Iterator garrisonIterator = city.getUnitArray().iterator();
                    while (garrisonIterator.hasNext()) {
                        try {
                            Unit unit = (Unit) garrisonIterator.next();
                            if ((!firstOnly || !found) && passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                                targets.add(unit);
                                found = true;
                            }
                        } catch (Throwable e) {
                            IteratorHelper.markFinished(garrisonIterator);
                            throw e;
                        }
                    }
                    IteratorHelper.markFinished(garrisonIterator);
                }
            }
        }
        return targets;
    }

    /**
     * Allied search for a Unit source; the ranged split is the reverse of the enemy path. A ranged
     * source looks only at units: getUnitArray in a CombatCity, getUnits elsewhere. Any other
     * source looks at damage-dealing armies and then units, in the same collections the ArmyUnit
     * overload uses. Positive priority again delegates to collectTargetsFull with sameSideFilter.
     */
    private static <T extends Unit> Array<GameEntity> collectAlliedBuildingTargets(T source, boolean firstOnly, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        Array targets = ScratchPools.obtainEntityArray();
        City city = source.getCombatCity();
        if (city != null) {
            if (source.getPriority() > 0) {
                releaseTargets(targets);
                targets = collectTargetsFull(source, firstOnly, false, sameSideFilter, filter1, filter2, filter3, filter4);
            } else if (city instanceof CombatCity) {
                CombatCity combatCity = (CombatCity) city;
                if (PathfindingHelper.isRangedUnit(source)) {
                    Array units = combatCity.getUnitArray();
                    for (int i = 0; i < units.size; i++) {
                        Unit unit = (Unit) units.get(i);
                        if (passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                            targets.add(unit);
                            if (firstOnly) {
                                return targets;
                            }
                        }
                    }
                } else {
                    Array armies = combatCity.getBuildingList();
                    for (int i = 0; i < armies.size; i++) {
                        ArmyUnit army = (ArmyUnit) armies.get(i);
                        if (BuildingStats.getDamage(army.getBuildingType(), army.getLevel(), false) > 0 && passesFilters(source, army, null, filter1, filter2, filter3, filter4)) {
                            targets.add(army);
                            if (firstOnly) {
                                return targets;
                            }
                        }
                    }
                    Array garrisoned = combatCity.getUnitList();
                    for (int i = 0; i < garrisoned.size; i++) {
                        Unit unit = (Unit) garrisoned.get(i);
                        if (passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                            targets.add(unit);
                            if (firstOnly) {
                                return targets;
                            }
                        }
                    }
                }
            } else if (PathfindingHelper.isRangedUnit(source)) {
                boolean found = false;
                Iterator iterator = city.getUnits().iterator();
                while (iterator.hasNext()) {
                    try {
                        Unit unit = (Unit) iterator.next();
                        if ((!firstOnly || !found) && passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                            targets.add(unit);
                            found = true;
                        }
                    } catch (Throwable e) {
                        IteratorHelper.markFinished(iterator);
                        throw e;
                    }
                }
                IteratorHelper.markFinished(iterator);
            } else {
                boolean found = false;
                Iterator iterator = city.getEvents().iterator();
                while (iterator.hasNext()) {
                    try {
                        ArmyUnit army = (ArmyUnit) iterator.next();
                        if ((!firstOnly || !found) && BuildingStats.getDamage(army.getBuildingType(), army.getLevel(), false) > 0 && passesFilters(source, army, null, filter1, filter2, filter3, filter4)) {
                            targets.add(army);
                            found = true;
                        }
                    } catch (Throwable e) {
                        IteratorHelper.markFinished(iterator);
                        throw e;
                    }
                }
                IteratorHelper.markFinished(iterator);
                if (!firstOnly || !found) {
                    Iterator garrisonIterator = city.getUnitArray().iterator();
                    while (garrisonIterator.hasNext()) {
                        try {
                            Unit unit = (Unit) garrisonIterator.next();
                            if ((!firstOnly || !found) && passesFilters(source, unit, null, filter1, filter2, filter3, filter4)) {
                                targets.add(unit);
                                found = true;
                            }
                        } catch (Throwable e) {
                            IteratorHelper.markFinished(garrisonIterator);
                            throw e;
                        }
                    }
                    IteratorHelper.markFinished(garrisonIterator);
                }
            }
        }
        return targets;
    }

    /**
     * Collects across both sides, since baseFilter is null. waterFilter sits in the first caller
     * slot, so only ArmyUnit entries of building type WATER or WATER2 pass. includeAll is true, so
     * in a CombatCity such armies are kept even with zero damage; in other cities the damage check
     * in collectTargetsFull still applies.
     */
    public static Array<GameEntity> collectTargetsNearWater(GameEntity source, PairPredicate filter1) {
        return collectTargetsFull(source, false, true, null, waterFilter, filter1, null, null);
    }

    public static Array<GameEntity> collectTargetsNearWater(GameEntity source, PairPredicate filter1, PairPredicate filter2) {
        return collectTargetsFull(source, false, true, null, waterFilter, filter1, filter2, null);
    }

    public static <T extends GameEntity> GameEntity firstTargetOf(T source, boolean allied, boolean enemy, PairPredicate filter1) {
        return firstTargetMatching(source, allied, enemy, filter1, null, null, null);
    }

    /**
     * The two flags choose the side. Both set searches every side with no base filter, allied only
     * uses the allied path, and enemy only uses the enemy path. With neither set the result is
     * null and the pool is never touched. Example: allied=true, enemy=false routes to
     * firstTargetPrioritized.
     */
    public static <T extends GameEntity> GameEntity firstTargetMatching(T source, boolean allied, boolean enemy, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        if (allied && enemy) {
            return firstTargetWithoutFlags(source, filter1, filter2, filter3, filter4);
        }
        if (allied) {
            return firstTargetPrioritized(source, filter1, filter2, filter3, filter4);
        }
        if (enemy) {
            return firstTarget(source, filter1, filter2, filter3, filter4);
        }
        return null;
    }

    public static <T extends GameEntity> Array<GameEntity> collectTargetsMatching(T source, boolean allied, boolean enemy, PairPredicate filter1, PairPredicate filter2) {
        return collectTargetsMatchingAll(source, allied, enemy, filter1, filter2, null, null);
    }

    /**
     * Same flag routing as firstTargetMatching, for whole lists; with neither flag set the result
     * is an empty pooled array that the caller must still release.
     */
    public static <T extends GameEntity> Array<GameEntity> collectTargetsMatchingAll(T source, boolean allied, boolean enemy, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        if (allied && enemy) {
            return collectTargetsWithoutFlags(source, filter1, filter2, filter3, filter4);
        }
        if (allied) {
            return collectTargetsByType(source, filter1, filter2, filter3, filter4);
        }
        if (enemy) {
            return collectTargetsOrEmpty(source, filter1, filter2, filter3, filter4);
        }
        return ScratchPools.obtainEntityArray();
    }

    /**
     * Both sides, every collection, no base filter, and the damage check kept on for armies; the
     * caller releases the result.
     */
    public static <T extends GameEntity> Array<GameEntity> collectTargetsWithoutFlags(T source, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        return collectTargetsFull(source, false, false, null, filter1, filter2, filter3, filter4);
    }

    /**
     * collectTargetsFull always returns an array, so size can be read without a null check; the
     * entry is read before the array is released.
     */
    public static <T extends GameEntity> GameEntity firstTargetWithoutFlags(T source, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        Array targets = collectTargetsFull(source, true, false, null, filter1, filter2, filter3, filter4);
        GameEntity first = targets.size > 0 ? (GameEntity) targets.get(0) : null;
        releaseTargets(targets);
        return first;
    }

    // includeAll skips the build value check for armies of a combat city.
    private static <T extends GameEntity> Array<GameEntity> collectTargetsFull(T source, boolean firstOnly, boolean includeAll, PairPredicate baseFilter, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4) {
        // Shared scan for every source kind, and results keep scan order. In a CombatCity the
        // order is getBuildingList armies, then getUnitList, then getUnitArray. In other cities it
        // is getEvents armies, then getUnitArray, then getUnits, with each later collection
        // skipped once firstOnly has a match. baseFilter is tested ahead of the caller's four
        // predicates.
        Array<GameEntity> targets = ScratchPools.obtainEntityArray();
        City city = source.getCombatCity();
        if (city != null) {
            if (city instanceof CombatCity) {
                CombatCity combatCity = (CombatCity) city;
                Array armies = combatCity.getBuildingList();
                for (int i = 0; i < armies.size; i++) {
                    ArmyUnit army = (ArmyUnit) armies.get(i);
                    if ((includeAll || BuildingStats.getDamage(army.getBuildingType(), army.getLevel(), false) > 0) && passesFilters(source, army, baseFilter, filter1, filter2, filter3, filter4)) {
                        targets.add(army);
                        if (firstOnly) {
                            return targets;
                        }
                    }
                }
                Array garrisoned = combatCity.getUnitList();
                for (int i = 0; i < garrisoned.size; i++) {
                    Unit unit = (Unit) garrisoned.get(i);
                    if (passesFilters(source, unit, baseFilter, filter1, filter2, filter3, filter4)) {
                        targets.add(unit);
                        if (firstOnly) {
                            return targets;
                        }
                    }
                }
                Array units = combatCity.getUnitArray();
                for (int i = 0; i < units.size; i++) {
                    Unit unit = (Unit) units.get(i);
                    if (passesFilters(source, unit, baseFilter, filter1, filter2, filter3, filter4)) {
                        targets.add(unit);
                        if (firstOnly) {
                            return targets;
                        }
                    }
                }
            } else {
                boolean found = false;
                Iterator armyIterator = city.getEvents().iterator();
                while (armyIterator.hasNext()) {
                    try {
                        ArmyUnit army = (ArmyUnit) armyIterator.next();
                        // Outside a CombatCity the damage check applies whatever includeAll says.
                        if ((!firstOnly || !found) && BuildingStats.getDamage(army.getBuildingType(), army.getLevel(), false) > 0
                                && passesFilters(source, army, baseFilter, filter1, filter2, filter3, filter4)) {
                            targets.add(army);
                            found = true;
                        }
                    } catch (Throwable e) {
                        IteratorHelper.markFinished(armyIterator);
                        throw e;
                    }
                }
                IteratorHelper.markFinished(armyIterator);
                // Later collections are skipped entirely once firstOnly has its match; otherwise
                // they are walked in full.
                if (!firstOnly || !found) {
                    Iterator garrisonIterator = city.getUnitArray().iterator();
                    while (garrisonIterator.hasNext()) {
                        try {
                            Unit unit = (Unit) garrisonIterator.next();
                            if ((!firstOnly || !found) && passesFilters(source, unit, baseFilter, filter1, filter2, filter3, filter4)) {
                                targets.add(unit);
                                found = true;
                            }
                        } catch (Throwable e) {
                            IteratorHelper.markFinished(garrisonIterator);
                            throw e;
                        }
                    }
                    IteratorHelper.markFinished(garrisonIterator);
                    if (!firstOnly || !found) {
                        Iterator unitIterator = city.getUnits().iterator();
                        while (unitIterator.hasNext()) {
                            try {
                                Unit unit = (Unit) unitIterator.next();
                                if ((!firstOnly || !found) && passesFilters(source, unit, baseFilter, filter1, filter2, filter3, filter4)) {
                                    targets.add(unit);
                                    found = true;
                                }
                            } catch (Throwable e) {
                                IteratorHelper.markFinished(unitIterator);
                                throw e;
                            }
                        }
                        IteratorHelper.markFinished(unitIterator);
                    }
                }
            }
        }
        return targets;
    }

    /**
     * Returns an array to ScratchPools. Null is ignored, so callers holding an array that may be
     * null can call this unconditionally. After release the caller no longer owns the array.
     */
    public static void releaseTargets(Array<GameEntity> targets) {
        if (targets != null) {
            ScratchPools.freeEntityArray(targets);
        }
    }

    /**
     * Any null slot counts as a pass. Non-null predicates are tested in slot order, and the first
     * false ends the check, so later predicates are not called. The first slot takes
     * collectTargetsFull's baseFilter, and null in the other scans, so side is settled before
     * caller predicates run. With all five null every target passes.
     */
    private static <T extends GameEntity> boolean passesFilters(T source, GameEntity target, PairPredicate filter1, PairPredicate filter2, PairPredicate filter3, PairPredicate filter4, PairPredicate filter5) {
        if (filter1 != null && !filter1.test(source, target)) {
            return false;
        }
        if (filter2 != null && !filter2.test(source, target)) {
            return false;
        }
        if (filter3 != null && !filter3.test(source, target)) {
            return false;
        }
        if ((filter4 == null || filter4.test(source, target)) && (filter5 == null || filter5.test(source, target))) {
            return true;
        }
        return false;
    }

    // Owned entities only match the same owner; unowned ones are compared by unit kind.
    public static boolean isCompatibleTarget(GameEntity first, GameEntity second) {
        // Example: priorities 3 and 3 are compatible, while 3 and 0 are not. Priorities 0 and -1
        // both count as unowned and go to matchesUnitKind. When neither entity is a Unit, the
        // unowned case stays false.
        boolean compatible = false;
        if (first.getPriority() <= 0 && second.getPriority() <= 0) {
            if (first instanceof Unit) {
                compatible = matchesUnitKind((Unit) first, second);
            } else if (second instanceof Unit) {
                compatible = matchesUnitKind((Unit) second, first);
            }
        } else if (first.getPriority() == second.getPriority()) {
            compatible = true;
        }
        return compatible;
    }

    /**
     * Two Units match when PathfindingHelper gives both the same ranged answer. A Unit paired with
     * a non-Unit matches only when the Unit is not ranged, so a ranged Unit against any non-Unit
     * entity gives false.
     */
    private static boolean matchesUnitKind(Unit unit, GameEntity other) {
        if (other instanceof Unit) {
            if (PathfindingHelper.isRangedUnit((Unit) other) != PathfindingHelper.isRangedUnit(unit)) {
                return false;
            }
            return true;
        } else if (PathfindingHelper.isRangedUnit(unit)) {
            return false;
        } else {
            return true;
        }
    }
}
