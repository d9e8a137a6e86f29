/*
 * Groups palette buildings that share one building type and level so the palette can show them as
 * one button with a count. The constructor takes the type and level from its first building, and
 * addBuilding appends more without checking that they match.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.BuildingType;

import java.util.ArrayList;
import java.util.List;

class BuildingGroup {
   final BaseEditorScreen screen;
   private List<ArmyUnit> buildings;
   BuildingType type;
   int level;

   public BuildingGroup(BaseEditorScreen screen, ArmyUnit building) {
      this.screen = screen;
      this.buildings = new ArrayList();
      this.type = building.getBuildingType();
      this.level = building.getLevel();
      this.buildings.add(building);
   }

   public BuildingType getType() {
      return this.type;
   }

   public int getCount() {
      return this.buildings.size();
   }

   public int getLevel() {
      return this.level;
   }

   public void addBuilding(ArmyUnit building) {
      this.buildings.add(building);
   }

   public ArmyUnit getFirstBuilding() {
      // The constructor always adds one building, so index 0 exists and this never fails on an
      // empty list.
      return this.buildings.get(0);
   }
}
