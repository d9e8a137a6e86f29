/*
 * Tween callback that starts a flashing fortified effect on a unit effect layer when its tween
 * fires, lasting as long as the buff has left at that moment.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.BuildingType;

class FortifiedEffectListener implements TweenCallback {
	final UnitEffectLayer owner;
	final Buff buff;

	FortifiedEffectListener(final UnitEffectLayer owner, final Buff buff) {
		this.owner = owner;
		this.buff = buff;
	}

	@Override
	public void onEvent(final int eventType, final BaseTween<?> event) {
		// Town-center army units get the large flashing variant; any other game object, including
		// non-ArmyUnit ones, gets the normal one.
		if (this.owner.game instanceof ArmyUnit && ((ArmyUnit) this.owner.game).getBuildingType() == BuildingType.TOWN_CENTER) {
			this.owner.playEffectForDuration(EffectType.Effect_Fortified_Large_Flashing, this.buff.getRemainingMs());
		} else {
			this.owner.playEffectForDuration(EffectType.Effect_Fortified_Flashing, this.buff.getRemainingMs());
		}
	}
}
