/*
 * Defines four ordered stages ending in COMPLETE and caches values() once, so both accessors
 * return one shared array.
 */
package com.prirevik.titanempires.messages;

public enum ProgressStage {
   ONE(),
   TWO(),
   THREE(),
   COMPLETE();
   
   private static ProgressStage[] cachedValues = values();
   
   public static ProgressStage[] getCachedValues() {
      return cachedValues;
   }
   

    public static ProgressStage[] cachedValues() {
        return getCachedValues();
    }
}
