/*
 * On start and on each update, it looks up the unit whose id matches the builder's home element
 * and compares the home's timer end with the current server time. While the timer is still
 * running, it queues a path next to that unit, a move onto its position and an ability animation.
 * Otherwise it defers to IdleBehavior.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.behavior.ActionQueue;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.PathfindingHelper;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.BuilderUnit;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Random;

/**
 * Builder AI that walks to a pending respawn unit; otherwise it falls back to idle behavior. The
 * unit must be a BuilderUnit.
 */
public class RespawnBehavior extends IdleBehavior {

    @Override
    public void initialize(Unit sourcer) {
        update(sourcer);
    }

    @Override
    public void update(Unit sourcer) {
        BuilderUnit builder = (BuilderUnit) sourcer;
        // System time is converted to server time so it can be compared with the home's timer end
        // value.
        long currentTimeMs = ServerTime.toServerTime(System.currentTimeMillis());
        long respawnId = builder.getHome().getElmId();
        final BattleState battleState = sourcer.getBattleState();
        Random random = battleState.getRandom();

        ArmyUnit respawnTarget = battleState.getUnitById(respawnId);

        if (respawnTarget == null || builder.getHome().getTimerEndTime() <= currentTimeMs) {
            super.update(sourcer);
        } else {
            ActionQueue<Unit> movement = PathfindingHelper.findAdjacentPath(battleState, sourcer, respawnTarget);
            // If no adjacent path is found, nothing is queued this update.
            if (movement != null) {
                sourcer.addAction(movement);

                sourcer.addAction(EffectFactory.createMoveEffectTo(sourcer, respawnTarget.getPosition()));
                // 2 + nextInt(4) plays the ability animation 2 to 5 times.
                sourcer.addAction(EffectFactory.createBeamEffect(sourcer, AnimationState.ABILITY, 1f, 2 + random.nextInt(4)));
            }
        }
    }

}
