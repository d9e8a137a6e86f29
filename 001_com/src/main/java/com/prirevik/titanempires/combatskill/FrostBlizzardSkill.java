/*
 * Casts a blizzard at a chosen location. start checks that the cast can begin. onReset then turns
 * the owner to face the spot, plays the cast animation, queues the ground effect there and posts
 * the visual events. The location is marked unset on every cast, so it has to be set again before
 * the next one.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

/**
 * Frost mage blizzard, cast at the target location.
 */
public class FrostBlizzardSkill extends AuroraSkill {
	@Override
	protected void getTarget() {
	}
	
	@Override
	protected boolean update(long millisDelta) {
		return false;
		
	}
	
	@Override
	public boolean start() {
		if (!isFinished()) {
			if (locationUnset) {
				log.warn(this.getClass().toString() + " tried activating without valid target loc");
			} else {
				// The cast is allowed only once the owner has no actions left.
				if (owner.allActionsDone()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	protected boolean onReset() {
		if (owner.processActions(false)) {
			locationUnset = true;
			CombatUtil.faceCoordinates(owner, targetLocation.x, targetLocation.y);
			owner.addAction(EffectFactory.createBeamEffectSingle(owner, AnimationState.ABILITY, 1f));
			owner.addPendingAction(EffectFactory.createAnimatedEffect(this, targetLocation));
			
			EventBus.post(EventFactory.createTimedItem(owner, EffectType.Frost_Mage_Cast_Special));
			EventBus.post(EventFactory.createMovement(targetLocation, EffectType.Frost_Mage_Blizzard_Ground));
			
			return true;
		}
		return false;
	}
	
	@Override
	public float canBeInterrupted() {
		return SkillStats.getStatY(skillDef);
	}
	
	final float getDamage() {
		// statX scaled by the hero multiplier: statX 40 with a multiplier of 1.5 gives 60.
		return SkillStats.getStatX(skillDef) * HeroPowerCalculator.heroMultiplier(owner);
	}
	
}
