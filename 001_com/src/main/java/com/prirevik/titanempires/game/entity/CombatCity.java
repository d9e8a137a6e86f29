/*
 * Combat-specific world that keeps priority-1 units in its own ordered list and updates them each
 * tick before the base world. It also holds per-battle values such as bonuses, energy, stars,
 * per-target building status and damage totals by resource type. update finds living buildings
 * that carry a mana-regeneration item and, while the stored MANA value is under 10, drives one
 * lazily created timer behavior at the highest item level found. Each instance creates its Random
 * with a fixed seed, wrapped in a logging variant when the log flag is set, so instances that
 * receive the same calls draw the same numbers.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.random.LoggingRandom;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.FlagSettings;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.BattleTraceLog;
import com.prirevik.titanempires.behavior.ManaRegenBehavior;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.util.SecureValueStore;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * City used for core combat.
 */
public class CombatCity extends CityWorld implements City {

   /**
    * Units added with priority 1; they are updated in insertion order by update, separately from
    * whatever the base world manages.
    */
   private Array<UnitImpl> combatUnits;
   private boolean paused;
   private PrintStream logStream;
   private int ownerId;
   private int maxEnergy;
   /**
    * Running damage totals per resource type; a type appears only after its first addDamage call.
    */
   private Map<ResourceType, Integer> damageByType;
   /**
    * Keyed by unit id, so units sharing an id share a status; an unknown id reads as null.
    */
   private Map<Long, CombatBuildingExtra> statusByTarget;
   
   private int spawnRound;
   private int attackBonus;
   private int defenseBonus;
   private int speed;
   private int range;
   private int armor;
   private int health;
   private int maxHealth;
   private int shield;
   private int morale;
   private int focus;
   private int cooldown;
   private int energy;
   private int stars;
   private boolean started;
      
   private Random random;

   public CombatCity(ZoneType terrain, float totalHealth) {
      super(terrain, totalHealth);
   
      statusByTarget = new HashMap<Long, CombatBuildingExtra>();
      combatUnits = new Array<UnitImpl>(true, 16);
      manaEvent = null;
      damageByType = new HashMap<ResourceType, Integer>();
      // Both branches use the same seed, so turning logging on does not change the random
      // sequence, only whether draws are traced.
      if (FlagSettings.getInstance().logEnabled) {
         LoggingRandom lr = new LoggingRandom(42);
         lr.setLog(BattleTraceLog.getLog());
         lr.setTrace(true);
         random = lr;
      }
      else {
         random = new Random(42);
      }
   }
   
   private ManaRegenBehavior manaEvent = null;
   
   @Override
   public void update(long delta, boolean ticking) {
      PerfStats.startTimer("CombatCity.update units");
      // Level 0 means no living building with a mana-regeneration item was found, which keeps the
      // timer from running.
      int highestLevel = 0;
      Unit manaUnit = null;
      for (int i = 0; i < combatUnits.size; ++i) {
         Unit unit = combatUnits.get(i);
         unit.update(delta, ticking);

         // Dead units are still updated but are never considered as the mana source.
         if (ticking && unit.getHealthValue() > 0) {
            if (unit instanceof Building) {
               Garrison garrison = CombatItems.getItem((Building) unit, ItemType.MANA_REGEN);
               if (garrison != null) {
                  highestLevel = Math.max(highestLevel, garrison.getLevel());
                  // The source unit is the last matching building in list order, which need not be
                  // the one with the highest level.
                  manaUnit = unit;
               }
            }
         }
      }

      // The timer is created once and reused, and it is updated only on updates where both
      // conditions hold, so it pauses rather than resets when they fail.
      if (highestLevel > 0 && SecureValueStore.getValue("MANA") < 10) {
         if (manaEvent == null) {
            manaEvent = EffectFactory.createTimerEffect();
         }
         manaEvent.setLevel(highestLevel);
         manaEvent.setEntity(manaUnit);
         manaEvent.update(delta);
      }
      PerfStats.stopTimer("CombatCity.update units");
      // Combat units are updated before the base world's own update.
      super.update(delta, ticking);
   }

   @Override
   public void addEvent(Unit unit) {
      // Priority 1 units are kept in the combat unit list
      if (unit.getPriority() == 1) {
         addCombatUnit(unit);
      }
      else {
         super.addEvent(unit);
      }
   }
   
   public void addCombatUnit(Unit unit) {
      // The unit must be a UnitImpl or the cast fails; it is also re-owned by this city.
      combatUnits.add((UnitImpl) unit);
      ((UnitImpl) unit).setOwner(this);
      super.notifyAdded(unit);
   }

   /**
    * Force-releases the unit's queued actions before removing it, so none of its behaviors stay
    * live after removal; non-UnitImpl units fail the cast.
    */
   @Override
   public void removeEvent(Unit unit) {
      ((UnitImpl) unit).resetActions();
      combatUnits.removeValue((UnitImpl) unit, true);
      super.removeEvent(unit);
   }

   public Array<UnitImpl> getUnitArray() {
      return combatUnits;
   }
   
   @Override
   public CombatBuildingExtra getStatus(ArmyUnit unit) {
      return statusByTarget.get(unit.getId());
   }

   @Override
   public void setStatus(ArmyUnit unit, CombatBuildingExtra status) {
      statusByTarget.put(unit.getId(), status);
   }

   @Override
   public Iterable<CombatBuildingExtra> getAllStatuses() {
      return statusByTarget.values();
   }
   
   @Override
   public boolean isPaused() {
      return paused;
   }

   @Override
   public void setPaused(boolean paused) {
      this.paused = paused;
   }

   /**
    * Returns true as soon as any combat unit's type is selectable according to UnitStats; an empty
    * list gives false.
    */
   public boolean hasSpecialUnit() {
      Iterator<UnitImpl> it = combatUnits.iterator();
      try {
         while (it.hasNext()) {
            if (UnitStats.isSelectable(it.next().getUnitType())) {
               return true;
            }
         }
      }
      finally {
         IteratorHelper.markFinished(it);
      }
      return false;
   }
   
   @Override
   public Random getRandom() {
      return random;
   }
   
   public void setLogStream(PrintStream stream) {
      logStream = stream;
   }
   
   public PrintStream getLogStream() {
      return logStream;
   }

   @Override
   public void setMaxEnergy(int value) {
      maxEnergy = value;
   }

   @Override
   public void setSpawnRound(int value) {
      spawnRound = value;
   }
   
   public int getSpawnRound() {
      return spawnRound;
   }
   
   @Override
   public void setAttackBonus(int value) {
      attackBonus = value;
   }
   
   public int getAttackBonus() {
      return attackBonus;
   }

   @Override
   public void setDefenseBonus(int value) {
      defenseBonus = value;
   }
   
   public int getDefenseBonus() {
      return defenseBonus;
   }
   
   @Override
   public void setSpeed(int value) {
      speed = value;
   }
   
   @Override
   public int getSpeed() {
      return speed;
   }

   @Override
   public void setRange(int value) {
      range = value;
   }
   
   @Override
   public int getRange() {
      return range;
   }
   
   @Override
   public void setArmor(int value) {
      armor = value;
   }
   
   @Override
   public int getArmor() {
      return armor;
   }

   @Override
   public void setHealth(int value) {
      // Setting health also overwrites morale with the same value, so setMorale must be called
      // afterwards to give morale its own value.
      health = value;
      setMorale(value);
   }
   
   public int getHealth() {
      return health;
   }

   @Override
   public void setMaxHealth(int value) {
      // Setting max health also overwrites focus with the same value.
      maxHealth = value;
      setFocus(value);
   }
   
   public int getMaxHealth() {
      return maxHealth;
   }

   @Override
   public void setShield(int value) {
      // Setting the shield also overwrites the cooldown with the same value.
      shield = value;
      setCooldown(value);
   }
   
   public int getShield() {
      return shield;
   }

   @Override
   public void setMorale(int value) {
      morale = value;
   }
   
   @Override
   public int getMorale() {
      return morale;
   }

   @Override
   public void setFocus(int value) {
      focus = value;
   }
   
   @Override
   public int getFocus() {
      return focus;
   }

   @Override
   public void setCooldown(int value) {
      cooldown = value;
   }
   
   @Override
   public int getCooldown() {
      return cooldown;
   }
   
   @Override
   public float getEnergyRatio() {
      // The divisor is at least 1, so a zero max gives the raw energy: energy 30 with max 60 gives
      // 0.5, and energy 30 with max 0 gives 30.0.
      return (float) energy / (float) Math.max(1, maxEnergy);
   }
   
   public int getEnergyPercent() {
      // The cast truncates, so a ratio of 0.999 gives 99, not 100.
      return (int) (getEnergyRatio() * 100);
   }

   @Override
   public void setEnergy(int value) {
      energy = value;
   }
   
   @Override
   public int getEnergy() {
      return energy;
   }
   
   @Override
   public void setOwnerId(int id) {
      ownerId = id;
   }

   @Override
   public int getOwnerId() {
      return ownerId;
   }

   @Override
   public int getStars() {
      return stars;
   }

   @Override
   public void setStars(int stars) {
      this.stars = stars;
   }

   @Override
   public void setStarted(boolean started) {
      this.started = started;
   }

   @Override
   public boolean hasStarted() {
      return started;
   }
   
   public void addDamage(ResourceType source, int amount) {
      // Adds to the existing total: two calls of 5 and 7 for the same type store 12.
      if (damageByType.containsKey(source)) {
         damageByType.put(source, damageByType.get(source) + amount);
      }
      else {
         damageByType.put(source, amount);
      }
   }
   
   public Map<ResourceType, Integer> getDamageByType() {
      return damageByType;
   }
}
