/*
 * Tween callback that shows the fortified effect once its delayed tween fires. Army units whose
 * building type is town center get the large variant; every other entity gets the normal one, for
 * the buff's remaining time.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.BuildingType;

/**
 * Fortified buff callback.
 */
class FortifiedCallback implements aurelienribon.tweenengine.TweenCallback {
    final UnitEffectLayer owner;
    final Buff            buff;

    FortifiedCallback(UnitEffectLayer owner, Buff buff) {
        this.owner = owner;
        this.buff = buff;
    }

    @Override
    public void onEvent(int tick, aurelienribon.tweenengine.BaseTween<?> event) {
        if (owner.game instanceof ArmyUnit && ((ArmyUnit)owner.game).getBuildingType() == BuildingType.TOWN_CENTER) {
            // Remaining time is read when the callback fires, not when the tween was scheduled.
            owner.playEffectForDuration(EffectType.Effect_Fortified_Large, buff.getRemainingMs());
        } else {
            owner.playEffectForDuration(EffectType.Effect_Fortified, buff.getRemainingMs());
        }
    }
}
