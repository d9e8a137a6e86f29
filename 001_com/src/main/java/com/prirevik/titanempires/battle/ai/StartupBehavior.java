/*
 * Effect handler that queues a stun effect on a critter as a pending action when applied and does
 * nothing on removal.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.game.entity.CritterEntity;

public class StartupBehavior implements EffectHandler {
    @Override
    public void onApply(CritterEntity entity) {
        entity.addPendingAction(EffectFactory.createStunEffect(entity));
    }

    @Override
    public void onRemove(CritterEntity entity) {
    }
}
