/*
 * Plain mutable holder for a garrison's kind, level, timestamp and count, plus a flag and a
 * reference to a master building. The copy constructor copies only the four Garrison values from
 * the source. The flag stays false and no master is set.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.ItemType;

/**
 * Defines the attributes of a garrison that are used by combat.
 */
public class CombatStats implements Garrison {

   /**
    * Starts as ItemType.DEFAULT until setKind or the copy constructor sets it.
    */
   private ItemType kind = ItemType.DEFAULT;
   private int level;
   private long timestamp;
   /**
    * Unbounded integer with no range check in setCount.
    */
   private int count;
   private boolean flag;
   private Building master;
   
   public CombatStats() {}
   
   public CombatStats(Garrison source) {
      kind = source.getKind();
      level = source.getLevel();
      timestamp = source.getTimestamp();
      count = source.getCount();
   }

   @Override
   public ItemType getKind() {
      return kind;
   }

   public void setKind(ItemType kind) {
      this.kind = kind;
   }
   
   @Override
   public int getLevel() {
      return level;
   }

   @Override
   public void setLevel(int value) {
      level = value;
   }

   @Override
   public long getTimestamp() {
      return timestamp;
   }

   @Override
   public void setTimestamp(long value) {
      timestamp = value;
   }

   @Override
   public int getCount() {
      return count;
   }

   @Override
   public void setCount(int value) {
      count = value;
   }
   
   @Override
   public void setMasterStats(Building master) {
      this.master = master;
   }

   public boolean isFlag() {
      return flag;
   }
   
   public void setFlag(boolean flag) {
      this.flag = flag;
   }
}
