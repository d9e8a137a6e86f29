/*
 * Chooses what a combat unit attacks or walks toward and reacts when the unit is hit. initialize
 * and update both run findTarget. findTarget first collects candidates and attacks the nearest one
 * already in range. Failing that, it maps the tiles around every candidate from which an attack is
 * possible, asks PathfindingHelper for a goal tile, and queues a path ending in an attack, or an
 * attack on a blocking wall. onAttack and onCombat reuse the same tile tables to send the unit
 * after whoever hit it, unless the unit is already chasing a unit or a building of its category
 * still stands. Each search borrows two maps from a shared static pool and clears and returns them
 * before finishing; the static initializing flag is true only while initialize runs.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.FlagSettings;
import com.prirevik.titanempires.behavior.ActionQueue;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.ChaseBehavior;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.behavior.JumpBehavior;
import com.prirevik.titanempires.behavior.BattleTraceLog;
import com.prirevik.titanempires.behavior.PathfindingHelper;
import com.prirevik.titanempires.behavior.WalkBehavior;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.unit.BuildingCategory;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.replay.EventScheduler;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;
import java.util.Random;

public class UnitCombatAI extends DefaultListener {
    private String tag = "";
    /**
     * Read from unit.getSpeedMultiplier() in initialize. It is compared with edge distances, used
     * as a cell count when building attack rings, and used as a step count when trimming paths.
     */
    protected float range;
    /**
     * Square of range, compared against squared distances so no square root is needed; for
     * example, range 3.0 gives 9.0.
     */
    protected float rangeSquared;
    /**
     * Footprint of the attacking unit, passed to addTiles, getWaypoint and findBlockingWall;
     * PathfindingHelper.isZeroSize on it picks which tile-ring and wall-handling branch runs.
     */
    protected int unitSize;
    protected UnitKind owner;
    /**
     * Static, so it is shared by every instance; it is appended to perf timer labels so initial
     * searches and per-tick searches are timed under separate keys.
     */
    public static boolean initializing = false;
    /**
     * Shared filter applied to every candidate search in findTarget.
     */
    private static final PairPredicate targetFilter = new NotWallFilter();
    /**
     * Extra filter used only in the first, category-restricted search for units whose role is not
     * BuildingCategory.NONE.
     */
    private static final PairPredicate secondaryFilter = new CanAttackBuildingFilter();
    /**
     * Pool of tile-to-entity maps; every search takes two and must clear and free both, so the
     * next obtain starts from empty maps.
     */
    private static final Pool<ObjectMap<PathNode, GameEntity>> mapPool = new ObjectMapPool();

    public UnitCombatAI(UnitKind owner) {
        this.owner = owner;
    }

    @Override
    public void initialize(Unit unit) {
        // Set before findTarget so the nested logStart and logEnd calls are labelled with true,
        // and reset once the initial search is done.
        initializing = true;
        logStart("UnitCombatAI init");
        // The same value serves as attack range, so rangeSquared below is range times range.
        this.range = unit.getSpeedMultiplier();
        this.rangeSquared = this.range * 1.0F;
        this.rangeSquared *= this.rangeSquared;
        // The initial search runs with initial true and retrying false. Its result is either a
        // GameEntity, a PathNode waypoint, or null when nothing could be chosen.
        Object target = this.findTarget(unit, true, false);
        if (target != null) {
            if (target instanceof GameEntity) {
                // Entity targets get a timed Target effect attached directly to the entity.
                EventBus.post(EventFactory.createTimedItem((GameEntity) target, EffectType.Target, true));
            } else if (target instanceof PathNode) {
                PathNode node = (PathNode) target;
                // A tile target has no entity, so a pooled vector at the node's x and y carries
                // the marker position and is returned to the pool after posting.
                Vector3 position = ScratchPools.obtainVector3().set(node.x, node.y, 0.0F);
                EventBus.post(EventFactory.createMovement(position, EffectType.Target, true));
                ScratchPools.freeVector3(position);
            }

            // Once a target exists, the unit is turned to the facing angle of its walk behavior,
            // if the unit has one.
            WalkBehavior walk = WalkBehavior.findWalkBehavior(unit);
            if (walk != null) {
                unit.setFacingAngle(walk.getFacingAngle());
            }
        }

        this.logEnd("UnitCombatAI init");
        initializing = false;
    }

    @Override
    public void update(Unit unit) {
        // Each tick reruns the full search with initial false. The result is ignored here because
        // findTarget itself queues the actions and updates the unit's tile.
        this.findTarget(unit, false, false);
    }

    private void logStart(String label) {
        // Timing is skipped unless CombatUtil.perfEnabled; every start label must be stopped with
        // the identical label, flag suffix included.
        if (CombatUtil.perfEnabled) {
            PerfStats.startTimer(label + "," + String.valueOf(initializing));
        }

    }

    private void logEnd(String label) {
        if (CombatUtil.perfEnabled) {
            PerfStats.stopTimer(label + "," + String.valueOf(initializing));
        }

    }

    /**
     * Returns the chosen target, which is an entity, a PathNode, or null. It also queues the
     * unit's actions and updates its tile. retrying marks the second pass, which drops the
     * category restriction. At most one retry happens, because the second pass always leaves retry
     * false.
     */
    protected Object findTarget(Unit unit, boolean initial, boolean retrying) {
        this.logStart("UnitCombatAI findTarget");
        this.logStart("UnitCombatAI findTarget1");
        boolean retry = false;
        GameEntity pathTarget = null;
        Object target = null;
        Array candidates;
        // Units with no building category, and retry passes, search every candidate. Other units
        // first search with secondaryFilter and fall back to the full search if that yields
        // nothing.
        if (unit.getUnitRole() == BuildingCategory.NONE || retrying) {
            candidates = TargetFinder.collectTargets(unit, CombatUtil.neighborRuleB, targetFilter, TargetFinder.relationFilter);
        } else {
            candidates = TargetFinder.collectTargetsOrEmpty(unit, CombatUtil.neighborRuleB, targetFilter, secondaryFilter, TargetFinder.relationFilter);
            if (candidates.size == 0) {
                candidates = TargetFinder.collectTargets(unit, CombatUtil.neighborRuleB, targetFilter, TargetFinder.relationFilter);
            }
        }

        this.logEnd("UnitCombatAI findTarget1");
        this.logStart("UnitCombatAI findTarget2");
        if (candidates.size == 0) {
            // With no candidates the unit only gets an idle-state beam effect queued, and the
            // result is null.
            unit.addAction(EffectFactory.createBeamEffect(unit, AnimationState.IDLE, 1.0F, 2));
            target = null;
        } else {
            GameEntity nearest = null;
            // Starts at Float.MAX_VALUE so the first candidate within range always replaces it.
            float nearestDistance = 3.4028235E38F;
            MapGrid grid = unit.getBattleState().getGame();
            Iterator candidateIterator = candidates.iterator();

            try {
                while (candidateIterator.hasNext()) {
                    GameEntity candidate = (GameEntity) candidateIterator.next();
                    float distance = CombatUtil.getEdgeDistance(unit, candidate);
                    // Because of the <= test, the later candidate in iteration order wins a tie.
                    // Candidates beyond range are never picked here: with range 1.5 and distances
                    // 2.0 and 1.2, the 1.2 candidate is chosen.
                    if (distance <= nearestDistance && distance <= this.range) {
                        nearest = candidate;
                        nearestDistance = distance;
                    }
                }
            } finally {
                // Done in finally so the pooled iterator is released even if the loop throws.
                IteratorHelper.markFinished(candidateIterator);
            }

            if (nearest != null) {
                CombatUtil.faceUnit(unit, nearest);
                // An in-range target needs no path: onDisengage queues an attack on it with burst
                // count -1.
                this.onDisengage(unit, nearest);
                target = nearest;
            } else {
                this.logStart("UnitCombatAI findTarget addTiles");
                // attackTiles maps each tile from which a candidate can be hit to that candidate.
                // entityTiles maps the cell under each candidate's center to it.
                ObjectMap attackTiles = mapPool.obtain();
                ObjectMap entityTiles = mapPool.obtain();
                Iterator tileIterator = candidates.iterator();

                try {
                    while (tileIterator.hasNext()) {
                        GameEntity candidate = (GameEntity) tileIterator.next();
                        // Where rings of two candidates overlap, the later candidate overwrites
                        // the earlier one, because put replaces the stored value.
                        addTiles(candidate, grid, this.range, entityTiles, attackTiles, this.unitSize);
                    }
                } finally {
                    IteratorHelper.markFinished(tileIterator);
                }

                this.logEnd("UnitCombatAI findTarget addTiles");
                this.logStart("UnitCombatAI findTarget getMoveGoal");
                PathNode goal = null;
                PathfindingHelper pathfinder = PathfindingHelper.getInstance();
                // Defending units search for a goal without a move target. Otherwise the current
                // move target is passed in, and a found goal is refined to a move tile near its x
                // and y, unless the move target is the very same object as the unit's position.
                if (CombatUtil.isDefending) {
                    goal = pathfinder.findNearestGoal(unit.getBattleState(), unit, attackTiles, entityTiles);
                } else {
                    PathNode nearestGoal = pathfinder.findNearestGoal(unit.getBattleState(), unit, unit.getMoveTarget(), attackTiles, entityTiles);
                    if (nearestGoal != null && unit.getMoveTarget() != unit.getPosition()) {
                        goal = pathfinder.findMoveTile(unit.getBattleState(), unit, nearestGoal.x, nearestGoal.y);
                    } else {
                        goal = nearestGoal;
                    }
                }

                this.logEnd("UnitCombatAI findTarget getMoveGoal");
                this.logStart("UnitCombatAI findTarget createPath");
                if (goal != null) {
                    // The entity recorded for the goal tile becomes the target, so a tile shared
                    // by two candidates resolves to the last one added.
                    GameEntity entity = (GameEntity) attackTiles.get(goal);
                    target = entity;
                    PathNode waypoint = pathfinder.getWaypoint(goal, this.unitSize);
                    // Three branches follow. If there is no waypoint, or the unit is flying or
                    // ranged, the unit approaches directly. A zero-size footprint gets single-tile
                    // wall handling. Any other footprint handles walls using the node after the
                    // waypoint.
                    if (waypoint == null || PathfindingHelper.isFlying(unit) || PathfindingHelper.isRangedUnit(unit)) {
                        // ArmyUnit targets get the full path plus a final attack. Other targets go
                        // through pursue, which keeps only the first path step.
                        if (target instanceof ArmyUnit) {
                            ActionQueue path = PathfindingHelper.buildPath(unit, goal);
                            Array actions = path.getActions();
                            // Heroes, and paths with no actions, skip the destination adjustments
                            // below.
                            if (!HeroStats.isHero(unit.getUnitType()) && actions.size > 0) {
                                Random random = unit.getBattleState().getRandom();
                                EntityBehavior last = (EntityBehavior) actions.get(actions.size - 1);
                                if (last instanceof WalkBehavior) {
                                    Vector3 destination = ((WalkBehavior) last).getDestination();
                                    // The move target is set from the last walk destination before
                                    // that destination is nudged, so it keeps the unadjusted
                                    // coordinates.
                                    unit.setMoveTargetXY(destination.x, destination.y);
                                    // When range exceeds 1 the unit is spread around the target's
                                    // side. Otherwise the final point is clamped onto the
                                    // building's footprint.
                                    if (this.range > 1.0F) {
                                        if (this.unitSize == 0) {
                                            // Spread small ranged units out around the building they attack
                                            Vector3 direction = CombatUtil.pickExitDirection(unit, entity, random);
                                            // The destination is converted to a grid cell and
                                            // stepped by the chosen direction to reach the
                                            // neighbouring corner node.
                                            int column = grid.toColumn(destination.x);
                                            int row = grid.toRow(destination.y);
                                            PathNode corner = unit.getBattleState().getGame().getCorner((int) (column + direction.x),
                                                    (int) (row + direction.y));
                                            // The spread happens only if that corner exists and
                                            // has no upperTile, the unit can move there from the
                                            // goal, and the diagonal is clear.
                                            if (corner != null && corner.upperTile == null) {
                                                boolean canMove = PathfindingHelper.canMoveTo(unit, true, grid, goal, corner);
                                                if (canMove && PathfindingHelper.isDiagonalClear(grid, goal, corner)) {
                                                    float roll = random.nextFloat();
                                                    // The shift is a random fraction of one cell along
                                                    // the direction. For example, cell size 1.0, roll
                                                    // 0.4 and direction (1,0,0) move the destination 0.4
                                                    // along x.
                                                    float offset = grid.getCellSize() * roll;
                                                    destination.add(direction.x * offset, direction.y * offset, direction.z * offset);
                                                }
                                            }
                                        }
                                    } else {
                                        // Works on a pooled copy, so the walk destination is
                                        // changed only after the blocking check below.
                                        Vector3 adjusted = ScratchPools.obtainVector3().set(destination);
                                        this.clampToBuilding((ArmyUnit) target, random, adjusted);
                                        Vector3 previous;
                                        // The previous point is the end of the step before the
                                        // last one, or the unit's own position when the path has a
                                        // single step.
                                        if (actions.size >= 2) {
                                            previous = positionOf((EntityBehavior) actions.get(actions.size - 2));
                                        } else {
                                            previous = unit.getPosition();
                                        }

                                        // If the area from the previous point to the clamped point
                                        // is open, the last step is moved there. Otherwise the
                                        // last step is kept and an extra walk to the clamped point
                                        // is appended.
                                        if (previous == null || !pathfinder.isAreaBlocked(grid, previous, adjusted)) {
                                            destination.set(adjusted);
                                        } else {
                                            actions.add(EffectFactory.createPositionEffect(unit, adjusted.x, adjusted.y,
                                                    PathfindingHelper.getCostModifier(unit.getUnitType())));
                                        }

                                        ScratchPools.freeVector3(adjusted);
                                    }
                                }
                            }

                            // Every ArmyUnit path ends with an attack on the target entity with
                            // burst count -1.
                            path.getActions().add(EffectFactory.createProjectileEffect(unit, entity, null, -1));
                            unit.addAction(path);
                        } else {
                            pursue(unit, goal, (Unit) target);
                        }

                        retry = false;
                    } else if (PathfindingHelper.isZeroSize(this.unitSize)) {
                        // Once the unit is within range of the waypoint, it attacks the wall found
                        // there instead of walking further.
                        if (CombatUtil.getSquaredDistanceTo(unit.getPosition(), waypoint) <= this.rangeSquared) {
                            // The target becomes the wall, which may be null; in that case no
                            // action is queued.
                            GameEntity wall = pathfinder.findBlockingWall(waypoint, unit.getBattleState(), this.unitSize, entity.getPosition());
                            target = wall;
                            if (wall != null) {
                                // Wall attacks use burst count 3, while ordinary target attacks
                                // use -1.
                                this.assignMove(unit, wall, 3);
                            }

                            retry = false;
                        } else {
                            ActionQueue path = PathfindingHelper.buildPath(unit, waypoint);
                            Array actions = path.getActions();
                            // Removes one trailing step for each whole number below range, but
                            // always keeps at least one step. With range 3.0 and four steps, two
                            // are removed and two remain; with range 1.0 nothing is removed.
                            for (int step = 1; step < this.range; ++step) {
                                if (actions.size > 1) {
                                    actions.removeIndex(actions.size - 1);
                                }
                            }

                            if (actions.size > 0) {
                                EntityBehavior last = (EntityBehavior) actions.get(actions.size - 1);
                                if (last instanceof WalkBehavior) {
                                    Vector3 destination = ((WalkBehavior) last).getDestination();
                                    unit.setMoveTargetXY(destination.x, destination.y);
                                }
                            }

                            unit.addAction(path);
                            if (CombatUtil.isDefending) {
                                // Defending units also get a pending status effect after the path.
                                unit.addPendingAction(EffectFactory.createStatusEffect(unit, -1));
                            }

                            // The target is the PathNode itself, not an entity, so the tile update
                            // at the end of the method leaves the unit's tile unchanged.
                            target = waypoint;
                            retry = false;
                        }
                    } else {
                        // Larger footprints test the node after the waypoint rather than the
                        // waypoint itself.
                        PathNode next = waypoint.next;
                        if (CombatUtil.isInCellRange(grid, unit, next)) {
                            ArmyUnit wall = pathfinder.findBlockingWall(next, unit.getBattleState(), this.unitSize, entity.getPosition());
                            if (wall != null) {
                                this.assignMove(unit, wall, 3);
                                pathTarget = wall;
                            }
                        } else {
                            ActionQueue path = PathfindingHelper.buildPath(unit, waypoint);
                            Array actions = path.getActions();

                            // Unlike the zero-size branch, this trim checks size > 0, so it can
                            // empty the path entirely.
                            for (int step = 1; step < this.range; ++step) {
                                if (actions.size > 0) {
                                    actions.removeIndex(actions.size - 1);
                                }
                            }

                            unit.addAction(path);
                            if (CombatUtil.isDefending) {
                                unit.addPendingAction(EffectFactory.createStatusEffect(unit, -1));
                            }

                            // The target becomes the entity above the waypoint, which may be null.
                            pathTarget = waypoint.upperTile;
                        }

                        target = pathTarget;
                        retry = false;
                    }

                    this.logEnd("UnitCombatAI findTarget createPath");
                } else {
                    // No reachable goal: search once more without the category restriction
                    retry = !retrying;
                    this.logEnd("UnitCombatAI findTarget createPath");
                }

                // Maps are cleared before being freed so that pooled maps hold no stale tiles or
                // entities.
                attackTiles.clear();
                entityTiles.clear();
                mapPool.free(attackTiles);
                mapPool.free(entityTiles);
            }
        }

        // Candidates go back to TargetFinder only after every use of the array above.
        TargetFinder.releaseTargets(candidates);
        if (FlagSettings.getInstance().debugEnabled && target != null) {
            BattleTraceLog.info(
                    String.format("TICK %d: Unit %s aquired Target %s", EventScheduler.getCurrentTurn(), unit, target));
        }

        this.logEnd("UnitCombatAI findTarget2");
        this.logEnd("UnitCombatAI findTarget");
        // The recursive pass runs with retrying true, which uses the unrestricted search and
        // cannot request another retry, so recursion is at most one level deep.
        if (retry) {
            target = this.findTarget(unit, initial, true);
        } else {
            GameEntity current = unit.getTile();
            // Any change of target, including to null, clears the unit's move target.
            if (current != null && current != target) {
                unit.clearMoveTarget();
            }

            // Only entity targets are stored as the unit's tile.
            if (target instanceof GameEntity) {
                unit.setTile((GameEntity) target);
            }
        }

        return target;
    }

    /**
     * Returns the end point of a walk or jump behavior and null for any other behavior; the caller
     * treats null as an open area.
     */
    private static Vector3 positionOf(EntityBehavior<?> behavior) {
        return behavior instanceof WalkBehavior ? ((WalkBehavior) behavior).getDestination() :
                (behavior instanceof JumpBehavior ? ((JumpBehavior) behavior).getTargetPosition() : null);
    }

    private void clampToBuilding(ArmyUnit building, Random random, Vector3 point) {
        Vector3 center = building.getPosition();
        float cellSize = building.getBattleState().getGame().getCellSize();
        // The box is the building footprint shrunk by 0.1 on each side. For example, center x 10,
        // size 2 and cell size 1 give minX 9.1 and maxX 10.9, so a point at x 12 has outsideX 1.1.
        float minX = center.x + 0.1F - building.getSize() * cellSize / 2.0F;
        float innerX = center.x - 0.1F;
        float maxX = innerX + building.getSize() * cellSize / 2.0F;
        float minY = center.y + 0.1F - building.getSize() * cellSize / 2.0F;
        float innerY = center.y - 0.1F;
        float maxY = innerY + building.getSize() * cellSize / 2.0F;
        float outsideX;
        if (point.x < minX) {
            outsideX = point.x - minX;
        } else if (point.x > maxX) {
            outsideX = point.x - maxX;
        } else {
            outsideX = 0.0F;
        }

        float outsideY;
        if (point.y < minY) {
            outsideY = point.y - minY;
        } else if (point.y > maxY) {
            outsideY = point.y - maxY;
        } else {
            outsideY = 0.0F;
        }

        // If the point lies within the box's x span, only x is randomised inside the box.
        // Otherwise, if it lies within the y span, only y is randomised.
        if (outsideX == 0.0F) {
            point.x = random.nextFloat() * (maxX - minX) + minX;
        } else if (outsideY == 0.0F) {
            point.y = random.nextFloat() * (maxY - minY) + minY;
        } else if (random.nextBoolean()) {
            if (outsideX > 0.0F) {
                point.x -= random.nextFloat() * cellSize * 2.0F;
            } else {
                point.x += random.nextFloat() * cellSize * 2.0F;
            }
        } else if (outsideY > 0.0F) {
            point.y -= random.nextFloat() * cellSize * 2.0F;
        } else {
            point.y += random.nextFloat() * cellSize * 2.0F;
        }

    }

    // Collects the tiles around an entity from which an attacker of the given size can reach it
    static <T extends GameEntity> void addTiles(T entity, MapGrid grid, float range, ObjectMap<PathNode, T> entityTiles,
            ObjectMap<PathNode, T> attackTiles, int attackerSize) {
        int size = entity.getSize();
        // column and row are the lower-left cell of the target's footprint, and entityTiles
        // receives the target's center cell.
        if (PathfindingHelper.isZeroSize(attackerSize)) {
            int column = grid.toColumn(entity.getPosition().x - grid.getCellSize() * size / 2.0F);
            int row = grid.toRow(entity.getPosition().y - grid.getCellSize() * size / 2.0F);
            addTile(entity, grid, entityTiles, grid.toColumn(entity.getPosition().x), grid.toRow(entity.getPosition().y));

            int dx;
            int dy;
            // Builds four edge strips, one per side, along every footprint cell. dy runs from -1
            // to below range, so range 2 gives offsets -1, 0 and 1 from each side's starting row
            // or column.
            for (dx = 0; dx < size; ++dx) {
                for (dy = -1; dy < range; ++dy) {
                    addTile(entity, grid, attackTiles, column + dx, row - dy);
                    addTile(entity, grid, attackTiles, column + dx, row + size + dy);
                    addTile(entity, grid, attackTiles, column - dy, row + dx);
                    addTile(entity, grid, attackTiles, column + size + dy, row + dx);
                }
            }

            float rangeSquared = range * range;

            // Fills a quarter disc at each corner, keeping offsets with dx² + dy² ≤ range². For
            // range 2, the offset (1,1) gives 2 ≤ 4 and is kept.
            for (dx = 0; dx < range; ++dx) {
                for (dy = 0; dy < range; ++dy) {
                    if (!(dx * dx + dy * dy > rangeSquared)) {
                        addTile(entity, grid, attackTiles, column - dx, row - dy);
                        addTile(entity, grid, attackTiles, column + size + dx, row - dy);
                        addTile(entity, grid, attackTiles, column - dx, row + size + dy);
                        addTile(entity, grid, attackTiles, column + size + dx, row + size + dy);
                    }
                }
            }
        } else {
            int column = grid.toColumn(entity.getPosition().x - grid.getCellSize() * size / 2.0F);
            int row = grid.toRow(entity.getPosition().y - grid.getCellSize() * size / 2.0F);
            // offset widens the ring so a larger attacker still fits, and span is the widened side
            // length. For attackerSize 2, size 3 and range 2, this gives halfSize 1, offset 1,
            // span 4, and distances 0 and 1.
            int halfSize = attackerSize / 2;
            int offset = attackerSize - 1;
            int span = size + offset;

            for (int along = 0; along < span; ++along) {
                for (int distance = 0; distance <= range - halfSize; ++distance) {
                    addTile(entity, grid, attackTiles, column + along - offset, row - distance - offset - 1);
                    addTile(entity, grid, attackTiles, column + along - offset, row + span + distance - 1);
                    addTile(entity, grid, attackTiles, column - distance - offset - 1, row + along - offset);
                    addTile(entity, grid, attackTiles, column + span + distance - 1, row + along - offset);
                }
            }
        }

    }

    private static <T extends GameEntity> void addTile(T entity, MapGrid grid, ObjectMap<PathNode, T> tiles, int column,
            int row) {
        // Cells for which getAlternateTile returns null are skipped, and a repeated tile just
        // takes the new entity.
        PathNode tile = PathfindingHelper.getAlternateTile(grid, column, row);
        if (tile != null) {
            tiles.put(tile, entity);
        }

    }

    @Override
    public void onEngagedBuilding(Unit unit, ArmyUnit building) {
        // Looks at the current action, or at the first entry when the current action is a
        // non-empty queue.
        EntityBehavior behavior = unit.getCurrentAction();
        if (behavior != null) {
            if (behavior instanceof ActionQueue) {
                Array actions = ((ActionQueue) behavior).getActions();
                if (actions.size > 0) {
                    behavior = (EntityBehavior) actions.get(0);
                }
            }

            if (behavior instanceof WalkBehavior) {
                // A walking unit reprocesses its actions with false.
                unit.processActions(false);
            } else if (behavior instanceof AttackBehavior) {
                AttackBehavior attack = (AttackBehavior) behavior;
                GameEntity current = attack.getCurrentTarget();
                // A unit attacking a wall has its burst count cut to 1 and its move target
                // cleared.
                if (current != null && current instanceof ArmyUnit && ((ArmyUnit) current).getBuildingType() == BuildingType.WALL) {
                    attack.setBurstCount(1);
                    unit.clearMoveTarget();
                }
            }
        }

    }

    /**
     * True only for an attack or chase whose target is a Unit.
     */
    public static boolean isMovingToUnit(EntityBehavior<?> behavior) {
        if (behavior instanceof AttackBehavior) {
            return ((AttackBehavior) behavior).getCurrentTarget() instanceof Unit;
        } else {
            return behavior instanceof ChaseBehavior ? ((ChaseBehavior) behavior).getTarget() instanceof Unit : false;
        }
    }

    @Override
    public void onAttack(Unit unit, GameEntity attacker, DamageFlags flags, float damage) {
        // Only attackers that are in the unit's neighbor list (living units within 10 cells)
        // trigger retaliation.
        Array<GameEntity> neighbors = TargetFinder.collectTargets(unit, CombatUtil.neighborRuleA, CombatUtil.neighborRuleB, CombatUtil.neighborRuleC);
        // contains with true compares by identity, not equals.
        boolean isNeighbor = neighbors.contains(attacker, true);
        TargetFinder.releaseTargets(neighbors);
        if (attacker instanceof Unit && isNeighbor) {
            boolean movingToUnit = false;
            int otherCount = 0;
            // Scans queued actions, including those nested in queues. otherCount counts the
            // actions met before the first one aimed at a unit.
            Iterator behaviors = unit.getActions().iterator();

            try {
                search: while (behaviors.hasNext()) {
                    EntityBehavior behavior = (EntityBehavior) behaviors.next();
                    if (behavior instanceof ActionQueue) {
                        Iterator actions = ((ActionQueue) behavior).getActions().iterator();

                        while (actions.hasNext()) {
                            EntityBehavior action = (EntityBehavior) actions.next();
                            if (isMovingToUnit(action)) {
                                IteratorHelper.markFinished(actions);
                                movingToUnit = true;
                                break search;
                            }

                            ++otherCount;
                        }

                        IteratorHelper.markFinished(actions);
                    } else if (isMovingToUnit(behavior)) {
                        movingToUnit = true;
                        break;
                    } else {
                        ++otherCount;
                    }
                }
            } finally {
                IteratorHelper.markFinished(behaviors);
            }

            // A unit whose first queued action already targets a unit keeps its plan.
            if (movingToUnit && otherCount == 0) {
                return;
            }

            boolean buildingAvailable = false;
            BattleState battle = unit.getBattleState();
            // Units with a building category ignore the attacker while any living building of
            // their category remains.
            if (unit.getUnitRole() != BuildingCategory.NONE) {
                Iterator buildings = battle.getUnits().iterator();

                try {
                    while (buildings.hasNext()) {
                        ArmyUnit building = (ArmyUnit) buildings.next();
                        if (building.getHealthValue() > 0.0F && unit.getUnitRole().isInCategory(building.getBuildingType())) {
                            buildingAvailable = true;
                            break;
                        }
                    }
                } finally {
                    IteratorHelper.markFinished(buildings);
                }

                if (buildingAvailable) {
                    return;
                }
            }

            unit.clearMoveTarget();
            PathfindingHelper pathfinder = PathfindingHelper.getInstance();
            ObjectMap attackTiles = mapPool.obtain();
            ObjectMap entityTiles = mapPool.obtain();
            MapGrid grid = unit.getBattleState().getGame();
            // Tile tables are built around the attacker only, with this unit's range and
            // footprint.
            addTiles(attacker, grid, this.range, entityTiles, attackTiles, this.unitSize);
            PathNode goal;
            if (CombatUtil.isDefending) {
                goal = pathfinder.findNearestGoal(unit.getBattleState(), unit, attackTiles, entityTiles);
            } else {
                // The non-defending search passes the unit's own position where findTarget passes
                // the move target.
                goal = pathfinder.findNearestGoal(unit.getBattleState(), unit, unit.getPosition(), attackTiles, entityTiles);
            }

            attackTiles.clear();
            entityTiles.clear();
            mapPool.free(attackTiles);
            mapPool.free(entityTiles);
            if (goal == null) {
                return;
            }

            ActionQueue path = buildPath(unit, goal, (Unit) attacker);
            PathNode waypoint = pathfinder.getWaypoint(goal, this.unitSize);
            // Same three-way split as in findTarget, but ArmyUnit and other targets are not
            // treated differently here.
            if (waypoint == null || PathfindingHelper.isFlying(unit) || PathfindingHelper.isRangedUnit(unit)) {
                path = buildPath(unit, goal, (Unit) attacker);
            } else if (PathfindingHelper.isZeroSize(this.unitSize)) {
                if (CombatUtil.getSquaredDistanceTo(unit.getPosition(), waypoint) < this.rangeSquared) {
                    ArmyUnit wall = pathfinder.findBlockingWall(waypoint, unit.getBattleState(), this.unitSize, attacker.getPosition());
                    if (wall != null) {
                        AttackBehavior attack = EffectFactory.createProjectileEffect(unit, wall, null, 3);
                        // When a blocking wall is found, the plan becomes the queue from
                        // createDeathEffect with a burst-3 attack on the wall added.
                        path = EffectFactory.createDeathEffect(unit);
                        path.add(attack);
                    }
                } else {
                    path = PathfindingHelper.buildPath(unit, waypoint);

                    for (int step = 1; step < this.range; ++step) {
                        if (path.getActions().size > 0) {
                            path.getActions().removeIndex(path.getActions().size - 1);
                        }
                    }
                }
            } else {
                PathNode next = waypoint.next;
                if (CombatUtil.isInCellRange(grid, unit, next)) {
                    ArmyUnit wall = pathfinder.findBlockingWall(next, unit.getBattleState(), this.unitSize, attacker.getPosition());
                    if (wall != null) {
                        AttackBehavior attack = EffectFactory.createProjectileEffect(unit, wall, null, 3);
                        path = EffectFactory.createDeathEffect(unit);
                        path.add(attack);
                    }
                } else {
                    path = PathfindingHelper.buildPath(unit, waypoint);

                    for (int step = 1; step < this.range; ++step) {
                        if (path.getActions().size > 0) {
                            path.getActions().removeIndex(path.getActions().size - 1);
                        }
                    }
                }
            }

            // The attack on the attacker is appended unless the unit was already moving to a unit
            // and the attacker is farther than range. For example, with range 2 an attacker 1.5
            // away gives 2.25 ≤ 4, so the attack is added.
            if (path != null && (!movingToUnit || distanceSquared(unit.getPosition(), attacker.getPosition()) <= this.rangeSquared)) {
                AttackBehavior attack = EffectFactory.createProjectileEffect(unit, attacker, null, -1);
                path.getActions().add(attack);
                // The new plan is added only when processActions(false) returns true.
                if (unit.processActions(false)) {
                    unit.addAction(path);
                }
            }
        }

    }

    @Override
    public void onDisengage(Unit unit, GameEntity target) {
        // Queues an attack with burst count -1; findTarget relies on this for targets already in
        // range.
        this.assignMove(unit, target, -1);
    }

    protected void assignMove(Unit unit, GameEntity target, int burstCount) {
        // Queues an attack built by createProjectileEffect. Callers pass 3 for walls and -1 for
        // ordinary targets.
        unit.addAction(EffectFactory.createProjectileEffect(unit, target, null, burstCount));
    }

    private static float distanceSquared(Vector3 first, Vector3 second) {
        // Only x and y count; z is ignored.
        float dx = first.x - second.x;
        float dy = first.y - second.y;
        return dx * dx + dy * dy;
    }

    @Override
    public void onCombat(Unit unit, Unit damaged, GameEntity attacker, DamageFlags flags, float damage) {
        // Forwards to onAttack using the attacker; the damaged unit is not used.
        this.onAttack(unit, attacker, flags, damage);
    }

    @Override
    public void onDisengageUnit(Unit unit, Unit died) {
        EntityBehavior behavior = unit.getCurrentAction();
        if (behavior != null && behavior instanceof AttackBehavior) {
            AttackBehavior attack = (AttackBehavior) behavior;
            // Setting burst count 0 on an attack whose target is the unit that died.
            if (attack.getCurrentTarget() == died) {
                attack.setBurstCount(0);
            }
        }

    }

    @Override
    public void onEngagedUnit(Unit unit, Unit other) {
        // Acts only when both arguments are the same unit, processing its actions and then its
        // pending actions with true.
        if (unit == other) {
            unit.processActions(true);
            unit.processPending(true);
        }

    }

    /**
     * Cuts the pathfinder's route down to its first action. If the route had at most one action
     * and the unit's speed multiplier is below 1, a walk is appended to a point at that distance
     * from the target, on the line toward the unit. For example, unit at (5,0), target at (3,0)
     * and multiplier 0.5 give the point (3.5,0).
     */
    static ActionQueue<Unit> buildPath(Unit unit, PathNode goal, Unit target) {
        ActionQueue path = PathfindingHelper.buildPath(unit, goal);
        Array actions = path.getActions();
        // Measured before trimming, so a long route never gets the approach step.
        boolean shortPath = actions.size <= 1;
        if (actions.size > 0) {
            while (actions.size > 1) {
                actions.removeIndex(actions.size - 1);
            }
        }

        if (shortPath) {
            float attackRange = unit.getSpeedMultiplier();
            if (attackRange < 1.0F) {
                // Stand just within attack range on the line towards the target
                Vector3 position = unit.getPosition();
                Vector3 targetPosition = target.getPosition();
                Vector2 offset = ScratchPools.obtainVector2();
                offset.x = position.x - targetPosition.x;
                offset.y = position.y - targetPosition.y;
                offset.nor().scl(attackRange * 1.0F);
                offset.add(targetPosition.x, targetPosition.y);
                WalkBehavior approach = EffectFactory.createPositionEffect(unit, offset.x, offset.y, PathfindingHelper.getCostModifier(unit.getUnitType()));
                ScratchPools.freeVector2(offset);
                actions.add(approach);
            }
        }

        return path;
    }

    static void pursue(Unit unit, PathNode goal, Unit target) {
        // Queues the trimmed path from buildPath; no attack is appended here.
        unit.addAction(buildPath(unit, goal, target));
    }
}
