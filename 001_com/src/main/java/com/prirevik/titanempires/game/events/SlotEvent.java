/*
 * Entity event typed to Unit and otherwise the same as its base.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.Unit;

public class SlotEvent extends EntityEvent<Unit> {
   public SlotEvent() {
   }
}
