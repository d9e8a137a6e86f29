/*
 * Runs a pulsing aura around its owner. getTarget reads the radius from stat X and the per-pulse
 * value from stat Y, starts the skill and posts a visual event. update then pulses once per second
 * for as long as the skill keeps running. Each pulse uses test as the filter to collect every
 * other entity within the radius through TargetFinder, passes each one to
 * HealerAttackBehavior.applyDamage with the stat Y value, and returns the list to TargetFinder.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.HealerAttackBehavior;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;

import java.util.Iterator;

public class MellowVibesSkill extends CombatSkill implements PairPredicate {

    private float radius;
    private float effectValue;

    long totalElapsed = 0;
    long pulseTimer = 0;

    @Override
    protected void getTarget() {

        this.radius = SkillStats.getStatX(skillDef);
        this.effectValue = SkillStats.getStatY(skillDef);

        startSkill();

        EventBus.post(EventFactory.createTimedItem(owner, EffectType.Druid_Mellow_Vibes, true));
    }

    @Override
    protected boolean onReset() {
        return false;
    }

    @Override
    protected boolean update(long msElapsed) {


        totalElapsed += msElapsed;
        pulseTimer += msElapsed;
        // Subtracting 1000 keeps the remainder: a 1200 ms step pulses, and the next pulse comes
        // 800 ms later. At most one pulse fires per update.
        if (pulseTimer >= 1000) {
            pulseTimer -= 1000;

            Array<GameEntity> targets = TargetFinder.collectTargetsFor(owner, this);
            Iterator<GameEntity> iterator = targets.iterator();
            try {
                while (iterator.hasNext()) {
                    GameEntity entity = iterator.next();
                    HealerAttackBehavior.applyDamage(owner, entity, effectValue);
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }
            TargetFinder.releaseTargets(targets);
        }

        // Always returns true, so the aura never ends itself here.
        return true;
    }

    @Override
    public boolean test(GameEntity input1, GameEntity input2) {
        // Excludes the owner and measures from the owner's position to the target's edge, using
        // the game's cell size.
        return (input1 != input2) && CombatUtil.getEdgeDistanceFrom(input1.getBattleState().getGame().getCellSize(), input1.getPosition(), input2) <= radius;
    }

    @Override
    public float canBeInterrupted() {
        return SkillStats.getStatX(skillDef);
    }

}
