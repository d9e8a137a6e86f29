/*
 * Each update, the unit either attacks the nearest damaged entity within range or moves toward one
 * group of candidates. Groups are tried in the order near damaged, near healthy, far damaged, far
 * healthy. Tiles around each candidate in the chosen group are mapped to that candidate, and the
 * pathfinder picks the nearest such tile. The last walk step is nudged a random fraction of a cell
 * to one side so units spread out. With no candidates, the unit sometimes wanders 3 units in a
 * random direction, then waits on a 250 countdown.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.ActionQueue;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.behavior.PathfindingHelper;
import com.prirevik.titanempires.behavior.WalkBehavior;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.TargetFinder;

import java.util.Iterator;
import java.util.Random;

/**
 * Goes for the closest damaged entity in range; otherwise walks toward the
 * preferred group of candidates.
 */
public class SplashTargetAbility extends DefaultListener
{
	
	/**
	 * Taken from unit.getSpeedMultiplier() in initialize; used both as the attack reach and as the
	 * tile radius around candidates.
	 */
	protected float range;
    protected float rangeSquared;
    
    /**
     * The four candidate lists are reused, and every assignTargets call clears and refills them,
     * so they hold only the latest scan.
     */
    private Array<GameEntity> nearDamaged = new Array<GameEntity>(true, 16);
    private Array<GameEntity> nearHealthy = new Array<GameEntity>(true, 16);
    private Array<GameEntity> farDamaged = new Array<GameEntity>(true, 16);
    private Array<GameEntity> farHealthy = new Array<GameEntity>(true, 16);
	
	protected SplashTargetAbility() {
		// can only be created by derived classes
	}
	
	@Override
	public void initialize(Unit unit) {
		// range is set here before assignTargets reads it, so initialize must run before update.
		range = unit.getSpeedMultiplier();
        rangeSquared = (range * 1.0f);
        rangeSquared *= rangeSquared;
        // Targeting runs once at initialization as well as on every update.
        assignTargets(unit, true);        
	}
	
	@Override
	public void update(Unit unit) {
		assignTargets(unit, false);
	}
	
	/**
	 * Combat callbacks here do nothing; all behavior comes from initialize and update.
	 */
	@Override
    public void onAttack(Unit self, GameEntity target, DamageFlags flags, float damage) {
    }
	
	@Override
    public void onCombat(Unit self, Unit secondTarget, GameEntity firstTarget, DamageFlags flags, float damage) {
    }
	
	@Override
    public void onDisengageUnit(Unit self, Unit visible) {
    }

	@Override
    public void onEngagedUnit(Unit self, Unit visible) {
    }
	
	@Override
    public void onDisengage(Unit self, GameEntity died) {
    }
	
	@Override
    public void onEngagedBuilding(Unit self, ArmyUnit killer) {
    }
	
	/**
	 * Rebuilds the candidate lists from scratch, then queues exactly one outcome: an attack, a
	 * path toward candidates, or an idle countdown with an optional wander move.
	 */
	protected void assignTargets(Unit self, boolean assign) {
        
        // neighborRuleB and relationFilter choose which entities are collected; the array is
        // handed back through releaseTargets after the scan.
        Array<GameEntity> targets = TargetFinder.collectTargetsFor(
        		self, CombatUtil.neighborRuleB, TargetFinder.relationFilter);
        nearDamaged.clear();
        nearHealthy.clear();
        farDamaged.clear();
        farHealthy.clear();
        // bestDistance starts at range, so the first accepted target must have dist < range, not
        // just dist <= range.
        float bestDistance = range;
        GameEntity bestTarget = null;

        Iterator<GameEntity> iterator = targets.iterator();
        try {
            while (iterator.hasNext()) {
                GameEntity target = iterator.next();
                // Entities under a HEALER_HEAL effect are skipped for both attacking and moving.
                if (target.getEffect(BuffType.HEALER_HEAL) != null)
                    continue;
                
                boolean damaged = (target.getHealthValue() < target.getMaxHealth());
                float dist = CombatUtil.getEdgeDistance(self, target);
                
                if (dist <= range && damaged && dist < bestDistance) {
                    bestDistance = dist;
                    bestTarget = target;
                }
                
                // Once a best target exists, later entities are only checked as closer attack
                // candidates and no longer sorted into lists, so in that case the lists are
                // incomplete and go unused.
                if (bestTarget != null) {
                    continue;
                }
                
                if (damaged) {
                	// An edge distance of 10 splits near from far; damaged means health below max
                	// health.
                	if (dist <= 10f) {
                		nearDamaged.add(target);
                	} else {
                		farDamaged.add(target);
                	}
                } else {
                	if (dist <= 10f) {
                		nearHealthy.add(target);
                	} else {
                		farHealthy.add(target);
                	}
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        TargetFinder.releaseTargets(targets);

        Array<GameEntity> nearest = null;
        if (bestTarget != null) {
            CombatUtil.faceUnit(self, bestTarget);
            // The final 1 is passed straight through to the attack effect; returning here skips
            // all movement this cycle.
            self.addAction(EffectFactory.createAttackEffect(self, bestTarget, 1));

            return;
        } else {
        	// Only the first non-empty list is used, and farHealthy is taken as the fallback even
        	// when it is empty.
        	if (nearDamaged.size > 0) {
        		nearest = nearDamaged;
        	} else if (nearHealthy.size > 0) {
        		nearest = nearHealthy;
        	} else if (farDamaged.size > 0) {
        		nearest = farDamaged;
        	} else {
        		nearest = farHealthy;
        	}
        }

        if (nearest.size <= 0) {
            // With nothing to pursue, a 10% roll per call picks a random angle and tries to path 3
            // units away; a null path is simply dropped.
            if (self.getBattleState().getRandom().nextFloat() < 0.1f) {
                float angle = self.getBattleState().getRandom().nextFloat() * 360;
                
                // The angle is in degrees and degRad converts it, so 90 gives a point 3 units
                // along +y.
                float targetX = (float) (self.getPosition().x + 3.0f * Math.cos(angle * MathUtils.degRad));
                float targetY = (float) (self.getPosition().y + 3.0f * Math.sin(angle * MathUtils.degRad));
                ActionQueue<Unit> move = PathfindingHelper.getInstance().findPath(self.getBattleState(),
                        self, targetX, targetY);
                if (move != null) {
                    self.addAction(move);
                }
            }
            // The 250 countdown is queued whether or not a wander move was added, so an idle unit
            // waits before trying again.
            self.addAction(EffectFactory.createCountdownEffect(self, 250));
            return;
        }
        
        // goals maps tiles around each candidate to that candidate; currentSolution receives each
        // candidate's center tile.
        ObjectMap<PathNode, GameEntity> goals = new ObjectMap<PathNode, GameEntity>();
        ObjectMap<PathNode, GameEntity> currentSolution = new ObjectMap<PathNode, GameEntity>();
        MapGrid map = self.getBattleState().getGame();
        Iterator<GameEntity> nearestIterator = nearest.iterator();
        try {
            while (nearestIterator.hasNext()) {
                // range doubles as the tile radius around each candidate.
                collectTargetsInRadius(nearestIterator.next(), map, range, currentSolution, goals);
            }
        } finally {
            IteratorHelper.markFinished(nearestIterator);
        }

        // The pathfinder picks a goal tile from the unit's position; on null, nothing is queued
        // this cycle.
        PathNode nearestNeighbor = PathfindingHelper.getInstance().findNearestGoal(
                self.getBattleState(), self, self.getPosition(), goals, currentSolution);

        if (nearestNeighbor != null) {
            
            ActionQueue<Unit> path = PathfindingHelper.buildPath(self, nearestNeighbor);
            
            /* Try to add some variance as to where within a tile we eventually move to, so units don't all clump */
            
            Array<EntityBehavior<Unit>> children = path.getActions();
            // Only the last action is adjusted, and only when it is a WalkBehavior; its
            // destination vector is changed in place.
            if (children.size > 0) {
                
                Random rand = self.getBattleState().getRandom();
                GameEntity target = goals.get(nearestNeighbor);
                EntityBehavior lastChild = children.get(children.size - 1);
                
                if (lastChild instanceof WalkBehavior) {
                
                    WalkBehavior walkBehavior = (WalkBehavior) lastChild;
                    Vector3 destination = walkBehavior.getDestination();
                    // exit comes from pickExitDirection using the unit, the target and the shared
                    // random source; its x and y are added to the destination's column and row to
                    // find the neighbouring corner.
                    Vector3 exit = CombatUtil.pickExitDirection(self, target, rand);
                    
                    PathNode adjacent = self.getBattleState().getGame().getCorner(
                            (int) (map.toColumn(destination.x) + exit.x), (int) (map.toRow(destination.y) + exit.y));
                    // The nudge applies only if that neighbouring corner exists, has no upperTile,
                    // and the diagonal between it and the goal is clear.
                    if (adjacent != null && adjacent.upperTile == null
                            && PathfindingHelper.isDiagonalClear(map, nearestNeighbor, adjacent)) {
                        // The offset is a random fraction of one cell: with cell size 1 and exit
                        // (1,0,0), destination.x grows by less than 1.
                        float adj = rand.nextFloat() * map.getCellSize();
                        destination.add(exit.x * adj, exit.y * adj, exit.z * adj);
                    }
                }
            }
            
            // The path is queued even when no nudge was applied.
            self.addAction(path);
        }
    }
	
	/**
     * Add targets to fill out the radius by going in a Chebyshev distance from x, y
     * Add all in the distance of radius from entities that are used in this path 
     */
    static void collectTargetsInRadius(GameEntity entity, MapGrid map, float range, 
            ObjectMap<PathNode, GameEntity> witnessMap, ObjectMap<PathNode, GameEntity> targetMap) {
        
        // x and y are the column and row of the footprint's minimum corner: the position minus
        // half of size cells; for size 2, cell size 1 and x 5, that is toColumn(4).
        int x = map.toColumn(entity.getPosition().x - ((map.getCellSize() * entity.getSize()) / 2.0f));
        int y = map.toRow(entity.getPosition().y - ((map.getCellSize() * entity.getSize()) / 2.0f));
        
        // center tile
        addTileTarget(entity, map, witnessMap, map.toColumn(entity.getPosition().x), map.toRow(entity.getPosition().y));
        
        // For each cell along a side, j starts at -1, so tiles just inside the footprint's edge
        // are included as well as tiles reaching out about range beyond it.
        for (int i = 0; i < entity.getSize(); i++) {
            for (int j = -1; j < range; j++) {
                
                // top side
                addTileTarget(entity, map, targetMap, x + i, y - j);
                
                // bottom side
                addTileTarget(entity, map, targetMap, x + i, y + entity.getSize() + j);
                
                // left side
                addTileTarget(entity, map, targetMap, x - j, y + i);
                
                // right side
                addTileTarget(entity, map, targetMap, x + entity.getSize() + j, y + i);
                
            }
        }
        
        // fill in corners with some sly Pythagorean theorem
        
        float rangeSquared = range * range;
        // Corners keep only offsets (i, j) with i² + j² within range², giving rounded corners:
        // with range 2.5, (2,1) gives 5 ≤ 6.25 and is kept while (2,2) gives 8 and is skipped.
        for (int i = 0; i < range; i++) {
            for (int j = 0; j < range; j++) {
                int val = (i * i) + (j * j);
                if (val > rangeSquared) {
                    continue;
                }
                
                // top left
                addTileTarget(entity, map, targetMap, x - i, y - j);
                
                // top right                
                addTileTarget(entity, map, targetMap, x + entity.getSize() + i, y - j);
                
                // bottom left
                addTileTarget(entity, map, targetMap, x - i, y + entity.getSize() + j);
                
                // bottom right
                addTileTarget(entity, map, targetMap, x + entity.getSize() + i, y + entity.getSize() + j);
                
            }
        }
    }

    private static void addTileTarget(GameEntity entity, MapGrid map, ObjectMap<PathNode, GameEntity> data, int x, int y) {
        PathNode corner = PathfindingHelper.getAlternateTile(map, x, y);
        // A null tile is skipped; a tile reached from several candidates keeps whichever entity
        // was put last.
        if (corner != null) {
            data.put(corner, entity);
        }
    }
	
}
