/*
 * Army composition for a player: an ordered list of unit ids, a count per UnitKind, and a long
 * total per FormationPosition. setStat keeps power, which getCount returns, in step with the sum
 * of each count times its housing cost by adding the difference on every change. When notifying is
 * on, it also posts an army-change event for the owner. getSource copies all three collections
 * into a new ArmyComposition message.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.utils.ObjectIntMap;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.ArmyComposition;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.FormationPosition;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class ArmyData implements UnitStatProvider {

   /**
    * Indices matter: slots can hold 0 as a placeholder so that later entries keep their positions.
    */
   private List<Long> unitIds = new ArrayList<Long>(3);
   private ObjectIntMap<UnitKind> unitCounts = new ObjectIntMap<UnitKind>();
   private EnumMap<FormationPosition, Long> resourceTotals = new EnumMap<FormationPosition, Long>(FormationPosition.class);
   
   private PlayerData owner;
   /**
    * Running total of count × housing cost, changed only by setStat.
    */
   private int power = 0;
   
   private boolean notifying = false;
   
   @Override
   public Iterable getKeys() {
      return getUnitIds();
   }
   
   public ArmyData(PlayerData owner) {
      this.owner = owner;
   }
   
   public List<Long> getUnitIds() {
      return unitIds;
   }
   
   @Override
   public ArmyComposition getSource() {
      ArmyComposition result = new ArmyComposition();
      
      result.heroes.addAll(unitIds);
      
      for (UnitKind type : unitCounts.keys()) {
         result.unitTypes.put(type, unitCounts.get(type, 0));
      }
      
      result.supportingTitans.putAll(resourceTotals);
      
      return result;
   }
   
   @Override
   public boolean isReady(long id) {
      return unitIds.contains(id);
   }
   
   public void addUnit(long id) {
      unitIds.add(id);
   }
   
   /**
    * Replaces the first matching id with 0 instead of removing it, so the list size and the other
    * indices stay unchanged.
    */
   @Override
   public void setTimestamp(long id) {
      int index = unitIds.indexOf(id);
      if (index >= 0) {
         unitIds.set(index, 0L);
      }
   }

   @Override
   public void setStat(UnitKind key, int value) {
      int oldVal = getStat(key);
      // Zero or negative counts remove the kind entirely, so getStatTypes lists only kinds with a
      // positive count.
      if (value <= 0) {
         unitCounts.remove(key, 0);
      }
      else {
         unitCounts.put(key, value);
      }
      // Example: a kind with housing cost 2 going from 3 to 5 adds (5 − 3) × 2 = 4; setting it to
      // −1 stores nothing and subtracts 5 × 2 = 10.
      power += (getStat(key) - oldVal) * UnitStats.getHousingCost(key);
      
      if (notifying) {
         EventBus.post(EventFactory.createPair(owner, ProfileField.ARMY_CHANGE));
      }
   }

   @Override
   public int getStat(UnitKind key) {
      return unitCounts.get(key, 0);
   }
   
   @Override
   public int getCount() {
      return power;
   }
   
   public void setNotifying(boolean notifying) {
      this.notifying = notifying;
   }

   @Override
   public Iterable<UnitKind> getStatTypes() {
      return unitCounts.keys();
   }

   @Override
   public void setCounter(FormationPosition id, long value) {
      resourceTotals.put(id, value);
   }

   @Override
   public long getCounter(FormationPosition id) {
      Long value = resourceTotals.get(id);
      return value == null ? 0L : value;
   }

   @Override
   public long getValue(int index) {
      // Indices past the end read as 0 rather than throwing.
      return (index < unitIds.size()) ? unitIds.get(index) : 0L;
   }

   @Override
   public long getValueOr(int index, long value) {
      // Pads with 0 until the index exists, stores the value and returns the old one: with three
      // ids and index 4, two zeros are added and 0 is returned.
      while (index >= unitIds.size()) {
         unitIds.add(0L);
      }
      return unitIds.set(index, value);
   }
}
