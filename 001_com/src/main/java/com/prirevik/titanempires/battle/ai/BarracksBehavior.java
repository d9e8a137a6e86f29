/*
 * Keeps a unit tied to a warcamp. Setup either joins a random warcamp or starts a staggered idle.
 * Each update resolves the stored building id, sometimes switches camps, then either walks toward
 * a spawn point beside the camp or idles. The chosen camp persists between updates as the
 * BUILDING_ID stat.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.ActionQueue;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.PathfindingHelper;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.StatKey;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.common.ui.util.IteratorHelper;

import java.util.Iterator;
import java.util.Random;

public class BarracksBehavior extends NoOpListener {

    /**
     * Scratch list reused by findWarcamp. It is cleared before filling and after picking, so no
     * entity references stay in it between calls.
     */
    private Array<ArmyUnit> candidates = new Array<>(true, 16);

    @Override
    public void initialize(Unit unit) {
        Random r = unit.getBattleState().getRandom();

        UnitImpl spawn = (UnitImpl) unit;
        long managerId = spawn.getStatLong(StatKey.BUILDING_ID);
        ArmyUnit warcamp = unit.getBattleState().getUnitById(managerId);
        // The unit joins a random warcamp and skips the idle setup below only when the stored
        // building exists and is a barracks.
        if (warcamp != null && warcamp.getBuildingType() == BuildingType.BARRACKS) {
            ArmyUnit manager = findWarcamp(unit, null);
            if (manager != null) {
                assignBuilding(spawn, manager);

                return;
            }
        }
        
        unit.setFacingAngle(r.nextInt(360));
        unit.addAction(EffectFactory.createBeamEffect(unit, AnimationState.IDLE, 1.0f, r.nextInt(6) + 2));
        // The start offset is a random fraction of the idle animation length divided by 1000, so
        // units set up together begin the animation at different points.
        unit.setActionTime(r.nextFloat() * unit.getAnimationLength(AnimationState.IDLE) / 1000.0f);
    }

    @Override
    public void update(Unit unit) {
        BattleState state = unit.getBattleState();
        Random r = state.getRandom();

        float unitMod = PathfindingHelper.getCostModifier(unit.getUnitType());
        unit.getPosition().z = unitMod;

        UnitImpl spawn = (UnitImpl) unit;
        long managerId = spawn.getStatLong(StatKey.BUILDING_ID);
        // An id of 0 means no building. When the id is 0 or no longer resolves, a random warcamp
        // is taken, and that is null if no warcamp qualifies.
        ArmyUnit warcamp = managerId != 0 ? state.getUnitById(managerId) : null;
        if (warcamp == null) {
            warcamp = findWarcamp(unit, null);
        }
        
        // With a 5% chance per update the unit tries a different warcamp, and it keeps the current
        // one if no other qualifies.
        if (r.nextFloat() < 0.05f) {
            ArmyUnit other = findWarcamp(unit, warcamp);
            if (other != null) {
                warcamp = other;
            }
        }
        
        // The chance is capped at 0.5 and falls as the index grows. Index 100 gives min(0.5, 1.0)
        // = 0.5 and index 400 gives 0.25. Index 0 gives infinity, which the cap turns into 0.5.
        float moveChance = Math.min(0.5f, 100f / state.getIndex());
        if (r.nextFloat() < moveChance) {
            assignBuilding(spawn, warcamp);
        } else {
            playIdle(unit);
        }
    }

    /**
     * A null warcamp only leads to the idle step. Otherwise the camp id is stored and a spawn
     * point near the camp is written into a pooled vector. A path is queued only if a move tile is
     * found, and the vector is returned to the pool either way.
     */
    private void assignBuilding(UnitImpl spawn, ArmyUnit warcamp) {
        if (warcamp != null) {
            spawn.setStatLong(StatKey.BUILDING_ID, warcamp.getId());
            CityWorld owner = spawn.getOwner();
            Vector2 spawnLoc = ScratchPools.obtainVector2();
            CombatUtil.pickSpawnPoint(owner, warcamp, spawn, spawnLoc);
            PathNode dest = PathfindingHelper.getInstance().findMoveTile(owner, spawn, spawnLoc.x, spawnLoc.y);
            if (dest != null) {
                ActionQueue<Unit> queue = PathfindingHelper.buildPathTo(spawn, dest, spawnLoc.x, spawnLoc.y);
                spawn.addAction(queue);
            }
            ScratchPools.freeVector2(spawnLoc);
        }
        playIdle(spawn);
    }

    /**
     * Picks uniformly among warcamps other than currentWarcamp whose upgrade time and build end
     * time are both 0. Returns null when none qualifies.
     */
    private ArmyUnit findWarcamp(Unit unit, ArmyUnit currentWarcamp) {
        BattleState state = unit.getBattleState();
        candidates.clear();
        Iterator<ArmyUnit> iterator = state.getUnits().iterator();
        try {
            while (iterator.hasNext()) {
                ArmyUnit aUnit = iterator.next();
                if (aUnit != currentWarcamp &&
                        aUnit.getBuildingType() == BuildingType.WARCAMP &&
                        aUnit.getUpgradeTime() == 0 &&
                        aUnit.getBuildEndTime() == 0) {
                    candidates.add(aUnit);
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        if (candidates.size == 0) {
            return null;
        } else {
            ArmyUnit result = candidates.get(state.getRandom().nextInt(candidates.size));
            candidates.clear();
            return result;
        }
    }
}
