/*
 * Captain's mark: start refuses to cast without a target, and onReset puts a CAPTAIN_MARK buff
 * from the owner on the target and then clears the target. The buff's time is the Y stat in
 * seconds converted to milliseconds, and getMarkState reads a mark buff by its remaining time.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class CaptainsMarkSkill extends CombatSkill {

	@Override
	public boolean start() {
		if (target == null) {
			log.warn("Tried using captain's mark without target");
			return false;
		}
		return true;
	}
	
	@Override
	protected boolean onReset() {
		BuffHelper.applyCombatSkillBuff(owner, target, BuffType.CAPTAIN_MARK, this, 0);
		target = null;
		return false;
	}

	@Override
	public long getCooldown(Buff buff) {
		return (long) (SkillStats.getStatY(skillDef) * 1000);
	}

	@Override
	protected void getTarget() {}
	@Override public boolean update(long deltaMs) {return false;}
	@Override public float canBeInterrupted() {return 0;}


	/** Gets the mark state for the given mark buff */
	public static MarkState getMarkState(Buff buff) {
		if (buff != null) {
			// Example: 2000 ms left gives ACTIVE, 1000 ms gives FADING, and a null buff or 0 ms
			// left gives NONE.
			if (buff.getRemainingMs() >= 1500L)
				return MarkState.ACTIVE;
			else if (buff.getRemainingMs() > 0)
				return MarkState.FADING;
		}
		return MarkState.NONE;
	}
}
