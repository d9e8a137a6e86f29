package com.prirevik.titanempires.arena;

import com.badlogic.gdx.math.MathUtils;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.AttackEvent;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Shows hero hit text for non-UnitImpl targets, and also for UnitImpl targets when the attack was
 * blocked.
 */
class HeroHealListener implements GameEventListener<AttackEvent> {

    final BattleScreen owner;

    HeroHealListener(BattleScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(AttackEvent objs) {
        GameEntity attacker = objs.getAttacker();
        boolean isHero = attacker instanceof UnitImpl && HeroStats.isHero(((UnitImpl) attacker).getUnitType());
        // A blocked attack on a UnitImpl counts as a non-hero defender, so its text still appears.
        boolean defenderIsHero = objs.getTarget() instanceof UnitImpl && !objs.isBlocked();
        if (isHero && !this.owner.closed && !defenderIsHero) {
            int amount = MathUtils.round(objs.getDamage());
            if (!objs.isBlocked()) {
                // Unblocked damage is shown negative, for example 7.6 shows as -8, while blocked
                // damage keeps its positive sign.
                amount *= -1;
            }
            this.owner.worldRenderer.addCritText((AbstractEntity) objs.getTarget(), UIHelper.formatSignedNumber(amount),
                    objs.isCritical(), objs.isBlocked());
        }
    }

}
