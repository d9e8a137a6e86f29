/*
 * Pooled event holding a minimum, a maximum and a count, with a null payload. The setters store
 * values as given, with no ordering kept between the minimum and the maximum.
 */
package com.prirevik.titanempires.game.events;

public class StatsEvent extends PooledEvent {
   private float minValue;
   private float maxValue;
   private int count;

   public StatsEvent() {
   }

   @Override
   public void reset() {
      // Sets all three to 0, so a reused instance reports min 0, max 0 and count 0 until new
      // values are set.
      this.count = 0;
      this.minValue = 0.0F;
      this.maxValue = 0.0F;
   }

   @Override
   public Object getPayload() {
      return null;
   }

   public float getMinValue() {
      return this.minValue;
   }

   public void setMinValue(float minValue) {
      this.minValue = minValue;
   }

   public float getMaxValue() {
      return this.maxValue;
   }

   public void setMaxValue(float maxValue) {
      this.maxValue = maxValue;
   }

   public int getCount() {
      return this.count;
   }

   public void setCount(int count) {
      this.count = count;
   }
}
