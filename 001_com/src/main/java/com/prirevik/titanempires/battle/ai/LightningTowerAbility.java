/*
 * Lightning tower behavior. findTarget scans candidates from TargetFinder and returns the nearest
 * special unit when any qualifies, otherwise the nearest other enemy. attack queues a chain effect
 * on the chosen target. Both searches accept only distances strictly between minRange and
 * maxRange, and dead or untargetable entities are skipped.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.BuildingType;

import java.util.Iterator;

public class LightningTowerAbility extends TowerBehavior
{
    public LightningTowerAbility()
    {
        super(BuildingType.LIGHTNING_TOWER);
    }
    
    @Override
    protected GameEntity findTarget(ArmyUnit self, City city)
    {
        
        GameEntity closestEnemy = null;
        // Starting at maxRange means only targets strictly closer than maxRange are accepted.
        float closestDist = maxRange;
        GameEntity closestSpecial = null;
        float closestSpecialDist = maxRange;

        // The collected array is handed back through releaseTargets once scanning ends.
        Array<GameEntity> entities = TargetFinder.collectTargets(self, TargetFinder.relationFilter);
        
        Iterator<GameEntity> iterator = entities.iterator();
        try {
            while (iterator.hasNext()) {
                GameEntity entity = iterator.next();
                
                // ignore dead units
                if (entity.getHealthValue() <= 0) {
                    continue;
                }
                
                // Untargetability is judged relative to this tower through BuffHelper.
                if (BuffHelper.isUntargetable(self, entity)) {
                    continue;
                }
                
                // units must pass the target filter; special units take priority
                if (entity instanceof Unit)
                {
                	Unit unit = (Unit)entity;
                	if (!targetZone.canTargetUnit(unit))
                	{
                		continue;
                	}
                	
                	// A special unit is tracked separately and wins over any ordinary enemy
                	// regardless of distance.
                	if (UnitStats.isSpecial(unit.getUnitType()))
                    {
                    	float dist = CombatUtil.getCenterDistance(self, unit);
                    	if (dist < closestSpecialDist && dist > this.minRange)
                        {
                            closestSpecialDist = dist;
                            closestSpecial = unit;
                        }
                    }
                    else if (closestSpecial == null)
                    {
	                    // Ordinary units are compared only until a special unit has been seen;
	                    // after that they are skipped, and any closestEnemy is discarded at the
	                    // end anyway.
	                    float dist = CombatUtil.getCenterDistance(self, unit);
	                    if (dist < closestDist && dist > this.minRange)
	                    {
	                        closestDist = dist;
	                        closestEnemy = unit;
	                    }
                    }
                }
                else
                {
	                // Non-unit entities skip the target-zone and special checks and compete with
	                // ordinary units by distance alone.
	                float dist = CombatUtil.getCenterDistance(self, entity);
	                if (dist < closestDist && dist > this.minRange)
	                {
	                    closestDist = dist;
	                    closestEnemy = entity;
	                }
                }
            }
        } finally {
            // The iterator is marked finished even if the scan throws.
            IteratorHelper.markFinished(iterator);
        }
        TargetFinder.releaseTargets(entities);

        // Example: a special unit at 8 and an ordinary enemy at 3, with minRange 1, returns the
        // special unit at 8.
        return closestSpecial == null ? closestEnemy : closestSpecial;
    }
    
    @Override
    public void attack(ArmyUnit self, GameEntity target)
    {
    	// apply a chain shock
        self.addPendingAction(EffectFactory.createChainEffect(self, target, -1));
    }
}
