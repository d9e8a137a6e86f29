/*
 * Entity event typed to ArmyUnit with no further state.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.ArmyUnit;

public class ReferenceEvent extends EntityEvent<ArmyUnit> {
   public ReferenceEvent() {
   }
}
