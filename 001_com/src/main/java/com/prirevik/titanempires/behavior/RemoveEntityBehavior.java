/*
 * Takes an entity out of its battle state in a single update, and finishes in that same step.
 */
package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;

public class RemoveEntityBehavior extends EntityBehavior<GameEntity> {

    public RemoveEntityBehavior() {
        super(null);
    }
    
    @Override
    protected void onReset() {
        // Nothing to reset
    }

    @Override
    public void update(long msElapsed) {
        BattleState battleState = entity.getBattleState();
        
        
        
        // The order of the instanceof checks decides which removal runs. An entity matching none
        // of the three types stays in place, but the behavior still finishes.
        if (entity instanceof CritterEntity) {
            battleState.removeCritter((CritterEntity) entity);
        } else if (entity instanceof ArmyUnit) {
            battleState.removeUnit((ArmyUnit) entity);
        } else if (entity instanceof Unit) {
            battleState.removeEvent((Unit) entity);
        }
        
        finish(msElapsed);
    }

}
