/*
 * Names four quest kinds. values() is copied once into a shared array, and both static accessors
 * return it.
 */
package com.prirevik.titanempires.messages;

public enum QuestType {
   QUEST,
   EPIC_QUEST,
   EPIC_QUEST_X3,
   SUPERIOR_QUEST;

   private static QuestType[] cachedValues = values();

   public static QuestType[] getCachedValues() {
      return cachedValues;
   }

    public static QuestType[] cachedValues() {
        return getCachedValues();
    }
}
