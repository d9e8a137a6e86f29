/*
 * Moves a unit around the map without fighting. Each update, unless the unit is a sleeping hero,
 * it picks a destination uniformly among non-water, non-wall buildings and all obstacles. A
 * building whose hero has the unit's type can override that pick. The unit then queues a path plus
 * a cheer or idle animation, or walks to a random map cell when nothing was picked. initialize and
 * update do not call the BarracksBehavior versions, so no warcamp logic runs.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.ActionQueue;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.PathfindingHelper;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Iterator;
import java.util.Random;

/**
 * Idle behavior: starts with a random idle animation, then walks the unit to a building,
 * an obstacle or a random tile and plays an idle or cheer animation there.
 */
public class IdleBehavior extends BarracksBehavior {
    @Override
    public void initialize(Unit unit) {
        Random r = unit.getBattleState().getRandom();
        // There is no warcamp lookup here. The last argument ranges from 1 to 6, and the start
        // offset is randomized the same way as in BarracksBehavior.
        unit.addAction(EffectFactory.createBeamEffect(unit, AnimationState.IDLE, 1.0f, r.nextInt(6) + 1));
        unit.setActionTime(r.nextFloat() * unit.getAnimationLength(AnimationState.IDLE) / 1000.0f);
    }

    @Override
    public void update(Unit unit) {
        // The cast to Building happens only for hero types, because the && short-circuits for
        // non-hero units.
        if (HeroStats.isHero(unit.getUnitType())
                && TitanLogic.isSleeping((Building)unit, ServerTime.currentServerTime())) {
            // A sleeping hero does nothing
            return;
        }

        BattleState state = unit.getBattleState();
        MapGrid game = state.getGame();
        Random r = state.getRandom();

        // total counts obstacles and targetable buildings with the same predicates that the
        // picking passes below use, so one random index addresses both lists.
        int total = 0;
        Iterator<Obstacle> obstacleIterator = state.getListeners().iterator();
        try {
            while (obstacleIterator.hasNext()) {
                if (isValidUnit(obstacleIterator.next())) {
                    total++;
                }
            }
        } finally {
            IteratorHelper.markFinished(obstacleIterator);
        }

        Iterator<ArmyUnit> buildingIterator = state.getUnits().iterator();
        try {
            while (buildingIterator.hasNext()) {
                if (isTargetableBuilding(buildingIterator.next())) {
                    total++;
                }
            }
        } finally {
            IteratorHelper.markFinished(buildingIterator);
        }
        ArmyUnit targetUnit = null;
        Obstacle targetObs = null;
        if (total > 0) {
            // Buildings are walked first, then obstacles with the leftover index. Example: with 3
            // buildings, 2 obstacles and target 4, the buildings reduce the index to 1, the first
            // obstacle reduces it to 0, and the second obstacle is chosen.
            int target = r.nextInt(total);
            Iterator<ArmyUnit> pickIterator = state.getUnits().iterator();
            try {
                while (pickIterator.hasNext()) {
                    ArmyUnit unit2 = pickIterator.next();
                    if (isTargetableBuilding(unit2)) {
                        if (target > 0) {
                            target--;
                        } else {
                            targetUnit = unit2;
                            break;
                        }
                    }
                }
            } finally {
                IteratorHelper.markFinished(pickIterator);
            }
            if (targetUnit == null) {
                Iterator<Obstacle> obstaclePickIterator = state.getListeners().iterator();
                try {
                    while (obstaclePickIterator.hasNext()) {
                        Obstacle obstacle = obstaclePickIterator.next();
                        if (isValidUnit(obstacle)) {
                            if (target > 0) {
                                target--;
                            } else {
                                targetObs = obstacle;
                                break;
                            }
                        }
                    }
                } finally {
                    IteratorHelper.markFinished(obstaclePickIterator);
                }
            }
        }

        // Prefer a building with zero health and mana whose target has this unit's type.
        Iterator<ArmyUnit> matchIterator = state.getUnits().iterator();
        try {
            while (matchIterator.hasNext()) {
                ArmyUnit unit2 = matchIterator.next();
                // The first building with upgrade time and build end time both 0 whose hero has
                // this unit's type replaces the random building pick. This holds even when an
                // obstacle was picked, because the building branch is checked first.
                if (unit2.getUpgradeTime() == 0
                        && unit2.getBuildEndTime() == 0
                        && unit2.getHero() != null
                        && unit2.getHero().getUnitType() == unit.getUnitType()) {
                    targetUnit = unit2;
                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(matchIterator);
        }

        ActionQueue<Unit> queue = null;
        if (targetUnit != null) {
            // If no adjacent path is found, nothing is queued this update.
            queue = PathfindingHelper.findAdjacentPath(state, unit, targetUnit);
            if (queue != null) {
                unit.addAction(queue);
                // With a 35% chance the unit cheers with a last argument of 2 to 4; otherwise it
                // idles with 4 or 5.
                if (r.nextFloat() < 0.35f) {
                    unit.addAction(EffectFactory.createBeamEffect(unit, AnimationState.CHEER, 1.0f, r.nextInt(3) + 2));
                } else {
                    unit.addAction(EffectFactory.createBeamEffect(unit, AnimationState.IDLE, 1.0f, r.nextInt(2) + 4));
                }
            }
        } else if (targetObs != null) {
            queue = PathfindingHelper.findAdjacentPath(state, unit, targetObs);
            if (queue != null) {
                unit.addAction(queue);
                if (r.nextFloat() < 0.35f) {
                    unit.addAction(EffectFactory.createBeamEffect(unit, AnimationState.CHEER, 1.0f, r.nextInt(3) + 2));
                } else {
                    unit.addAction(EffectFactory.createBeamEffect(unit, AnimationState.IDLE, 1.0f, r.nextInt(2) + 4));
                }
            }
        } else {
            // Fallback when nothing was picked: a uniformly random cell is converted to world
            // coordinates. A move is queued only if findPath returns a path, followed by an idle
            // with the fixed value 4.
            int tile_x = r.nextInt(game.getWidthCells());
            int tile_y = r.nextInt(game.getHeightCells());
            queue = PathfindingHelper.getInstance().findPath(state, unit, game
                    .columnToX(tile_x), game.rowToY(tile_y));
            if (queue != null) {
                unit.addAction(queue);
                unit.addAction(EffectFactory.createBeamEffect(unit, AnimationState.IDLE, 1.0f, 4));
            }
        }
    }

    /**
     * Accepts every obstacle, so all listeners count as candidates.
     */
    private boolean isValidUnit(Obstacle obstacle) {
        return true;
    }

    /**
     * Water and wall buildings are never chosen as destinations.
     */
    private boolean isTargetableBuilding(ArmyUnit unit) {
        return !BuildingStats.isWaterOrWall(unit.getBuildingType());
    }

    /**
     * This and the following event callbacks have empty bodies, so the unit ignores engagement,
     * attack, combat, damage and heal events.
     */
    @Override
    public void onEngagedBuilding(Unit unit, ArmyUnit building) {
    }

    @Override
    public void onAttack(Unit unit, GameEntity target, DamageFlags flags, float scaleFactor) {
    }

    @Override
    public void onCombat(Unit unit, Unit self, GameEntity target, DamageFlags flags, float combatFraction) {
    }

    @Override
    public void onEngagedUnit(Unit unit, Unit other) {
    }

    @Override
    public void onDisengageUnit(Unit unit, Unit other) {
    }

    @Override
    public void onDamageDealt(Unit unit, GameEntity target, DamageFlags flags, float damage) {
    }

    /**
     * Both adjustDamage overloads return 0 whatever the incoming damage is.
     */
    @Override
    public float adjustDamage(Unit unit, GameEntity target, DamageFlags flags, float damage, boolean forceCrit, Vector3 damageEffectLocation) {
        return 0;
    }

    @Override
    public float adjustDamage(Unit unit, GameEntity target, float damage) {
        return 0;
    }

    @Override
    public void applyHealingEffects(Unit unit, GameEntity target, float heal) {
    }

    @Override
    public void onHeal(Unit unit, GameEntity target, float heal) {
    }

    /**
     * Returns false for every entity, so this behavior accepts no target.
     */
    @Override
    public boolean canTarget(Unit unit, GameEntity other) {
        return false;
    }
}
