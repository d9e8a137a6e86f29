/*
 * Tower behavior that, on each heartbeat, shoots a projectile at the closest living enemy whose
 * center distance lies strictly between the inner and outer range and that its target zone allows.
 * It copies the zone, range and line-of-sight settings from TowerBehavior into its own fields and
 * reads only those. With no candidate it queues a countdown of 100 before the next try.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.BuildingType;

import java.util.Iterator;

public class NearestTargetTower extends TowerBehavior {

    protected TargetZone candidateZone;
    protected float outerRange;
    protected float innerRange;
    protected boolean checkBlocked;
    protected float blockRange;

    public NearestTargetTower(BuildingType type) {
        super(type);
        candidateZone = targetZone;
        outerRange = maxRange;
        innerRange = minRange;
        checkBlocked = requiresClearLine;
        blockRange = clearRange;
    }

    /**
     * This is overridden as empty, so the fortified countdown buff from TowerBehavior.onInit is
     * never applied here.
     */
    @Override
    public void onInit(ArmyUnit tower) {
    }

    @Override
    public void onHeartbeat(ArmyUnit tower) {
        City capital = tower.getCombatCity();
        
        // if capital no longer exists or we are dead, quit
        if (capital == null || tower.getHealthValue() <= 0) { return; }

        float minRangeSquared = outerRange;

        // use closest enemy within range
        GameEntity targetEnemy = null;
        Array<GameEntity> targets = TargetFinder.collectTargets(tower, TargetFinder.relationFilter);
        Iterator<GameEntity> iterator = targets.iterator();
        try {
            while (iterator.hasNext()) {
                GameEntity enemy = iterator.next();
                // skip dead units
                if (enemy.getHealthValue() <= 0) { continue; }
                // Check for nearest unit within targetZone
                if (enemy instanceof Unit && !candidateZone.canTargetUnit((Unit) enemy)) { continue; }
                // Try to aim at closer enemy
                float distanceSquared = CombatUtil.getCenterDistance(tower, enemy);
                // Check for within min and max range
                if (!(distanceSquared < minRangeSquared && distanceSquared > innerRange)) { continue; }

                minRangeSquared = distanceSquared;
                targetEnemy = enemy;
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        TargetFinder.releaseTargets(targets);
        if (targetEnemy != null) {
            // A blocked target gets no shot and no countdown for this heartbeat.
            if (!checkBlocked || CombatUtil.findBlocker(tower, targetEnemy, blockRange) == null) {
                tower.addAction(EffectFactory.createBuildingProjectileEffect(tower, targetEnemy, null, -1));
            }
        } else {
            tower.addAction(EffectFactory.createCountdownEffect(tower, 100));
        }
    }

    @Override
    public void onUnitRemoved(ArmyUnit tower, ArmyUnit unit) {
        // The tower is marked destroyed only when the removed unit is the tower itself.
        if (tower == unit) {
            tower.setDestroyed(true);
        }
    }

}
