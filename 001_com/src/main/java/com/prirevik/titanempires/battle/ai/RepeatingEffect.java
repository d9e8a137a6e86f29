/*
 * Spawns an arc on the target when the effect is applied; removing the effect does nothing.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.CritterEntity;

public class RepeatingEffect extends ArcSpawnBehavior {
	@Override
	public void onApply(CritterEntity target) {
		if (random.nextBoolean()) {
			spawnArc(target);
		} else {
			spawnArc(target);
		}
	}
	
	@Override
	public void onRemove(CritterEntity target) {
	}
	
}
