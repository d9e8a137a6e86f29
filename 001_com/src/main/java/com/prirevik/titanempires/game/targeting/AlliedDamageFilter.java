/*
 * Accepts buildings holding a nonzero-level allied damage item, provided the SpeedFilterBase test
 * passes first; calculateDamage adds their item values to spell damage.
 */
package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.messages.ItemType;

final class AlliedDamageFilter extends SpeedFilterBase {
    AlliedDamageFilter() {}

    @Override
    public boolean test( GameEntity source, GameEntity target ) {
        return super.test( source, target )
            && target instanceof Building
            && CombatItems.getItem(((Building) target), ItemType.ALLIED_DAMAGE ) != null;
    }
}
