package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.game.entity.ArmyUnit;

public class LightningLaunchBehavior extends TimedAttackBehavior<ArmyUnit> {

    @Override
    protected void fire() {
        // A fortified caster chains up to 4 targets; otherwise 3.
        int count = (this.entity.isFortified() ? 4 : 3);

        // We fire one at the target, which will bounce up to count targets.
        ChainLightningBehavior chain = EffectFactory.createBounceEffect(this.entity, this.target, count);
        this.entity.addAction(chain);
    }
}
