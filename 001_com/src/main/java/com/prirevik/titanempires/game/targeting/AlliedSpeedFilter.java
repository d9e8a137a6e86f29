/*
 * Passes a target only when it is a Building for which CombatItems.getItem finds an
 * ALLIED_MOVE_SPEED item; the source argument is never read.
 */
package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Building;

final class AlliedSpeedFilter extends SpeedFilterBase {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return (target instanceof Building) && CombatItems.getItem((Building) target, ItemType.ALLIED_MOVE_SPEED) != null;
    }
}
