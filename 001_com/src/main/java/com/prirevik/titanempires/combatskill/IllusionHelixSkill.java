/*
 * Consumes every illusion from the owner's HallOfMirrors skill to power the owner up. onReset()
 * launches a helix effect from each illusion back to the owner, removes the illusion, applies an
 * up-front amount to the owner and queues statW values scaled by the illusion count; each arriving
 * helix calls onHit(). consumeValue() hands the queued values out one at a time and removes the
 * power-up buff with the last one.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.FloatArray;
import com.prirevik.titanempires.behavior.HealerAttackBehavior;
import com.prirevik.titanempires.behavior.Projectile;
import com.prirevik.titanempires.behavior.ProjectileCallback;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.SkillType;

public class IllusionHelixSkill extends IllusionSkillBase implements ProjectileCallback {

    /**
     * Queued values, consumed front first by consumeValue().
     */
    FloatArray pendingValues;

    {
        pendingValues = new FloatArray();
    }

    @Override
    protected void getTarget() {
        // Any values still queued from an earlier activation are dropped.
        pendingValues.clear();
    }

    @Override
    protected boolean update(long deltaMillis) {
        return false;
    }

    @Override
    protected boolean onReset() {
        boolean retval = false;
        HallOfMirrors hallOfMirrors = (HallOfMirrors) owner.findBuff(SkillType.HALL_OF_MIRRORS);
        // Without HallOfMirrors nothing happens and false is returned.
        if (hallOfMirrors != null) {
            // Counted before the loop, which empties the list.
            int count = hallOfMirrors.illusions.size;
            // removeIllusion(0, true) shrinks the list each pass, so the loop ends; each removal
            // may also trigger the explosive-exit skill.
            while (hallOfMirrors.illusions.size > 0) {
                Unit illusion = hallOfMirrors.illusions.get(0);
                EffectEntity effect = battle.getListenerQueue().create(battle);
                effect.setEffectType(EffectType.ILLUSION_HELIX);
                effect.setCallback(this);
                effect.setPosition(illusion.getPosition());
                effect.addAction(Projectile.launchAtUnit(effect, owner, 0));
                battle.addProjectile(effect);
                EventBus.post(EventFactory.createPosition(target, effect, (Vector3) null));
                hallOfMirrors.removeIllusion(0, true);
            }

            // Owner's max health times statX/100: 1000 health and statX 20 give 200.
            HealerAttackBehavior.applyDamage(owner, owner, owner.getMaxHealth() * getAttackRatio());

            // Example: three illusions, statZ 10 and statW 2 queue [30, 30]; with no illusions the
            // entries are zero.
            for (int i = 0; i < getCount(); i++) {
                pendingValues.add(getValue() * count);
            }

            // Duration -1 is passed; the buff is removed in consumeValue() instead.
            BuffHelper.applyBuff(owner, owner, BuffType.STITCHES_POWERUP, 0, 0, -1L);

            retval = true;
        }
        return retval;
    }

    public float consumeValue() {
        float retval = 0;
        if (pendingValues.size > 0) {
            if (pendingValues.size == 1) {
                // The last value removes the power-up buff; an empty queue returns 0.
                owner.removeEffect(BuffType.STITCHES_POWERUP);
            }
            retval = pendingValues.removeIndex(0);
        }
        return retval;
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

    @Override
    public void onHit(EffectEntity entity, Vector3 coords) {
        // Each arriving helix applies max health times statY/100 to the owner.
        HealerAttackBehavior.applyDamage(owner, owner, owner.getMaxHealth() * faceTarget());

    }

    @Override
    public void onProgress(EffectEntity entity, float progress, float distanceLeftToTarget) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDone() {
    }

    // START STATS
    private float faceTarget() {
        return SkillStats.getStatY(skillDef) / 100;
    }

    private float getAttackRatio() {
        return SkillStats.getStatX(skillDef) / 100;
    }

    private int getCount() {
        return (int) SkillStats.getStatW(skillDef);
    }

    private float getValue() {
        return SkillStats.getStatZ(skillDef);
    }

    @Override
    public GameEntity getSource() {
        return owner;
    }
}
