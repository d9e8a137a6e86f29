/*
 * Accepts buildings holding a nonzero-level allied attack speed item, the neighbours whose items
 * attackSpeedMultiplier multiplies in.
 */
package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.messages.ItemType;

final class AlliedAttackSpeedFilter extends SpeedFilterBase {
    AlliedAttackSpeedFilter() {}

    @Override
    public boolean test( GameEntity source, GameEntity target ) {
        return target instanceof Building 
            && CombatItems.getItem(((Building) target), ItemType.ALLIED_ATTACK_SPEED ) != null;
    }
}
