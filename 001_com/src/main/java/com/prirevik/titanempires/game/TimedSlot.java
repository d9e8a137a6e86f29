/*
 * A record for a numbered slot. Its index and timestamp are fixed when it is constructed, and its
 * owner tier, count and level can be changed. Those three start as null, 0 and 0 until their
 * setters are called.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.messages.RankTier;

public class TimedSlot {

   private int index;
   /**
    * There is no setter, so any change to the time needs a new TimedSlot.
    */
   private long timestamp;
   private RankTier owner;
   private int count;
   private int level;


   public TimedSlot(int index, long timestamp) {
      this.index = index;
      this.timestamp = timestamp;
   }

   public int getIndex() {
      return this.index;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   /**
    * Returns null until setOwner has been called.
    */
   public RankTier getOwner() {
      return this.owner;
   }

   public void setOwner(RankTier owner) {
      this.owner = owner;
   }

   public int getCount() {
      return this.count;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public int getLevel() {
      return this.level;
   }

   public void setLevel(int level) {
      this.level = level;
   }
}
