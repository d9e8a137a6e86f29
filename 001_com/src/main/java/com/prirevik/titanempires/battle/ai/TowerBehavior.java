/*
 * Default tower AI. The constructor reads the target zone, ranges, target count and line-of-sight
 * settings from BuildingStats for the building type. Each heartbeat either attacks the nearest
 * enemy in the range band or queues a wait, and it does nothing while the capital is gone, the
 * tower is dead, or an upgrade or build timer is nonzero. Attacks queue a building projectile,
 * onDamage adds a Dwarven doom buff, onInit gives fortified marksman towers a countdown buff, and
 * removal of the tower itself marks it destroyed.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.FlagSettings;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.BattleTraceLog;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.replay.EventScheduler;

import java.util.Iterator;

public class TowerBehavior implements TowerListener {

    protected TargetZone targetZone;
    protected float minRange;
    protected float maxRange;
    protected int targetCount;
    protected boolean requiresClearLine;
    protected float clearRange;
    protected int counter;

    public TowerBehavior(BuildingType type) {
        targetZone = BuildingStats.getDefaultTargetType(type);
        // The lower distance bound used in findTarget is read from getAttackBonus.
        minRange = BuildingStats.getAttackBonus(type);
        maxRange = BuildingStats.getRange(type);
        targetCount = BuildingStats.getTargetCount(type, 1);
        requiresClearLine = BuildingStats.requiresClearLine(type);
        clearRange = BuildingStats.getClearRange(type);
        counter = 0;
    }

    @Override
    public void onInit(ArmyUnit tower) {
        // Only a fortified marksman tower gets the fortified countdown buff when it starts.
        if (tower.isFortified() && tower.getBuildingType() == BuildingType.MARKSMAN_TOWER) {
            BuffHelper.applyBuff(tower, tower, BuffType.MARKSMAN_FORTIFIED_COUNTDOWN, 1, 0, BuffHelper.DEFAULT_DURATION_MS);
        }
    }

    @Override
    public void onHeartbeat(ArmyUnit tower) {
        City capital = tower.getCombatCity();
        
        // if capital no longer exists or we are dead, quit
        if (capital == null || tower.getHealthValue() <= 0) { return; }

        // A nonzero upgrade or build end time means work is in progress, so the tower holds fire.
        if (tower.getUpgradeTime() != 0 || tower.getBuildEndTime() != 0) { return; }

        // pick a best target for a tower
        GameEntity targetEnemy = findTarget(tower, capital);
        if (targetEnemy != null) {
            // A target hidden behind a blocker within clearRange gets no shot and no countdown
            // this heartbeat.
            if (!requiresClearLine || CombatUtil.findBlocker(tower, targetEnemy, clearRange) == null) {
                // Logging, and its string formatting, run only when the log flag is enabled.
                if (FlagSettings.getInstance().logEnabled) {
                    BattleTraceLog.info(String.format("TICK %d: Building %s aquired Target %s",
                            EventScheduler.getCurrentTurn(), tower, targetEnemy));
                }
                if (tower.getBuildingType() == BuildingType.MARKSMAN_TOWER) {
                    // Marksman towers post a reticle movement event at the target's position
                    // before the attack is queued.
                    EventBus.post(EventFactory.createMovement(targetEnemy.getPosition(), EffectType.Sniper_Targeting_Reticle));
                }
                attack(tower, targetEnemy);
            }
        } else {
            // When no target is found, a countdown of 100 is queued before the next attempt.
            tower.addAction(EffectFactory.createCountdownEffect(tower, 100));
        }
    }

    /**
     * Finds the closest living, targetable enemy within the tower's range.
     */
    protected GameEntity findTarget(ArmyUnit tower, City capital) {
        // This starts from maxRange, and the test below needs a distance below this bound but
        // above minRange. Every later hit tightens the upper bound, so the closest enemy in that
        // band wins.
        float minRangeSquared = maxRange;

        // use closest enemy within range
        GameEntity targetEnemy = null;
        Array<GameEntity> targets = TargetFinder.collectTargets(tower, TargetFinder.relationFilter);
        Iterator<GameEntity> iterator = targets.iterator();
        try {
            while (iterator.hasNext()) {
                GameEntity enemy = iterator.next();
                // skip dead units
                if (enemy.getHealthValue() <= 0) { continue; }
                // Ignore untargetable
                if (BuffHelper.isUntargetable(tower, enemy)) { continue; }
                // Try to aim at closer enemy
                float distanceSquared = CombatUtil.getCenterDistance(tower, enemy);
                // Check for within min and max range
                if (!(distanceSquared < minRangeSquared && distanceSquared > minRange)) { continue; }

                minRangeSquared = distanceSquared;
                targetEnemy = enemy;
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        // Targets are released to TargetFinder only after iteration ends; the chosen entity is
        // held in a local, not read back from the array.
        TargetFinder.releaseTargets(targets);

        return targetEnemy;
    }
    
    /**
     * Enemy ticks have no effect for the default tower.
     */
    @Override
    public void onEnemyTick(ArmyUnit tower, GameEntity enemy) {
    }
    
    @Override
    public void attack(ArmyUnit tower, GameEntity enemy) {
        tower.addAction(EffectFactory.createBuildingProjectileEffect(tower, enemy, null, -1));
    }
    
    @Override
    public void onUnitRemoved(ArmyUnit tower, ArmyUnit unit) {
        if (tower == unit) {
            // Only the tower's own removal marks it destroyed; removal of any other unit is
            // ignored.
            tower.setDestroyed(true);
        }
    }
    
    @Override
    public void onDamage(ArmyUnit source, GameEntity mainTarget, DamageFlags flags, float damage) {
        // Only Dwarven towers react here. The doom buff's level is the tower's level and it lasts
        // 8000 ms; every other building type does nothing.
        switch (source.getBuildingType()) {
            case DWARVEN_TOWER:
                BuffHelper.applyBuff(source, mainTarget, BuffType.DWARVEN_DEFENSIVE_DOOM, source.getLevel(), 0, 8000L);
                break;
            default:
                break;
               
        }
    }
}
