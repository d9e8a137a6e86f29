/*
 * Simple selectable record holding a start time, a duration, a label and an active flag. The label
 * starts as an empty string, so getLabel never returns null unless null is set explicitly.
 */
package com.prirevik.titanempires.game.entity;

public class EntityRecord implements Selectable {
   
   private long startTime;
   private long duration;
   private boolean active;
   private String label = "";

   public void setStartTime(long value) {
      startTime = value;
   }
   
   public String getLabel() {
      return label;
   }
   
   public void setLabel(String label) {
      this.label = label;
   }
   
   public long getDuration() {
      return duration;
   }
   
   public void setDuration(long duration) {
      this.duration = duration;
   }

   @Override
   public boolean isActive() {
      return active;
   }

   @Override
   public void setActive(boolean active) {
      this.active = active;
   }
}
