/*
 * Handles SpeedEvent callbacks in a battle. It acts only when the attacker is a UnitImpl whose
 * type HeroStats counts as a hero, the target is not a UnitImpl, and the screen has not been
 * closed. In that case the negated speed is rounded and drawn as signed text over the target by
 * the world renderer.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.math.MathUtils;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.SpeedEvent;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Shows floating damage text when a hero attacks a target that is not a UnitImpl.
 */
class HeroDamageListener implements GameEventListener<SpeedEvent> {

    final BattleScreen owner;

    HeroDamageListener(BattleScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(SpeedEvent objs) {
        GameEntity attacker = objs.getAttacker();
        boolean isHero = attacker instanceof UnitImpl && HeroStats.isHero(((UnitImpl) attacker).getUnitType());
        boolean defenderIsHero = objs.getTarget() instanceof UnitImpl;
        // The closed check stops text from being added to a screen that has already shut.
        if (isHero && !this.owner.closed && !defenderIsHero) {
            // The sign flips before rounding: a speed of 12.4 becomes -12.4, which rounds to -12
            // and is shown through formatSignedNumber.
            int amount = MathUtils.round(-objs.getSpeed());
            // The target is cast to AbstractEntity. The trailing flags pass critical as true and
            // blocked as false, the same argument order HeroHealListener uses.
            this.owner.worldRenderer.addCritText((AbstractEntity) objs.getTarget(), UIHelper.formatSignedNumber(amount), true,
                    false);
        }
    }

}
