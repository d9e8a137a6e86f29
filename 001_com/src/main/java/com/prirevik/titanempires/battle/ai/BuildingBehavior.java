/*
 * Drives a building that, on each heartbeat while it is at full health and neither upgrading nor
 * being built, queues a spawn action at a random angle within its type's radius. It then queues a
 * countdown of 5000 to 9999. On init it queues an idle beam effect.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.BuildingType;

import java.util.Random;

public class BuildingBehavior extends AbstractEventListener {
    
    private float radius;
    /**
     * Stays 0 here and is passed as the last argument of the idle beam effect queued in onInit.
     */
    private int spawnLevel;
    
    public BuildingBehavior(BuildingType type) {
        radius = BuildingStats.getRadius(type);
        spawnLevel = 0;
    }

    @Override
    public void onInit(ArmyUnit self) {
    	self.addAction(EffectFactory.createBeamEffect(self, AnimationState.IDLE, 0.0f, spawnLevel));
    }

    @Override
    public void onHeartbeat(ArmyUnit self) {
    	// Any damage pauses the cycle: a building below max health queues nothing until it is
    	// fully healed.
    	if (self.getHealthValue() < self.getMaxHealth()) {
    		return;
    	}
        if (self.getUpgradeTime() == 0 && self.getBuildEndTime() == 0) {
            Random rand = self.getBattleState().getRandom();
            // nextInt(360) gives a whole number from 0 to 359.
            self.addAction(EffectFactory.createSpawnAction(self, rand.nextInt(360), radius));
            // nextInt(5000) + 5000 gives 5000 to 9999, so successive cycles are spaced
            // irregularly.
            self.addAction(EffectFactory.createCountdownEffect(self, rand.nextInt(5000) + 5000));
        }
    }
}
