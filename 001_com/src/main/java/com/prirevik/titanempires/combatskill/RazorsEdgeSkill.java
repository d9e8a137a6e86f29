/*
 * Self-buff: each cast applies the razors-edge buff from the owner to the owner and always
 * succeeds.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class RazorsEdgeSkill extends CombatSkill {
	@Override
	protected boolean onReset() {
		BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.GOBLIN_RAZORS_EDGE, this);
		
		return true;
	}
	
	@Override
	public long getCooldown(Buff source) {
		// StatZ holds seconds. For example, 2.5 becomes 2500 ms, and any fraction of a millisecond
		// is cut off.
		return (long) (SkillStats.getStatZ(skillDef) * 1000);
	}
	
	@Override
	protected void getTarget() {
	}
	
	@Override
	public boolean update(long millisDelta) {
		return false;
	}
	
	@Override
	public float canBeInterrupted() {
		return 0;
	}
}
