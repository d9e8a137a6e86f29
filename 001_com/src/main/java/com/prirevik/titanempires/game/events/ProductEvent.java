/*
 * Pooled event recording a resource product at a level for an army unit. The unit is the payload
 * and has no getter of its own.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.ResourceType;

public class ProductEvent extends PooledEvent {
   private ArmyUnit unit;
   private ResourceType product;
   private int level;

   public ProductEvent() {
   }

   /**
    * Fills all three fields at once; the no-argument constructor leaves them null and 0.
    */
   public ProductEvent(ArmyUnit unit, ResourceType product, int level) {
      this.unit = unit;
      this.product = product;
      this.level = level;
   }

   public ResourceType getProduct() {
      return this.product;
   }

   public int getLevel() {
      return this.level;
   }

   @Override
   public void reset() {
      // Nulls the unit and product and sets the level to 0.
      this.unit = null;
      this.product = null;
      this.level = 0;
   }

   @Override
   public Object getPayload() {
      return this.unit;
   }
}
