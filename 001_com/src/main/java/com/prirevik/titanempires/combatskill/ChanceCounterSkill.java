/*
 * Proc chance that grows with each failed roll and drops back to the base chance on success.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class ChanceCounterSkill extends CombatSkill {
	
	private int	hitCounter;
	
	@Override
	protected void getTarget() {
		hitCounter = 0;
	}
	
	@Override
	protected boolean update(long millisDelta) {
		return false;
	}
	
	@Override
	protected boolean onReset() {
		// Base chance plus a bonus per miss: with scale 10 and statX 5, after two misses the
		// chance is 0.10 + 2 × 0.05 = 0.20.
		float chance = scale / 100f + hitCounter * (SkillStats.getStatX(skillDef) / 100f);
		if (random.nextFloat() < chance) {
			hitCounter = 0;
			return true;
		} else {
			++hitCounter;
		}
		
		return false;
	}
	
	@Override
	public float canBeInterrupted() {
		return 0f;
	}
	
}
