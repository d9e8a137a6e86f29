package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.ServerTime;

/**
 * Reports a building's remaining time as a diamond cost, under the DIAMONDS event kind, through
 * the UnitSource interface.
 */
final class UpgradeDiamondCostSource implements UnitSource {
   final PlayerData building;
   final CityBuilding state;

   UpgradeDiamondCostSource(PlayerData player, CityBuilding target) {
      this.building = player;
      this.state = target;
   }

   @Override
   public ResourceType getKind() {
      return ResourceType.DIAMONDS;
   }

   @Override
   public int getLevel() {
      // The cost is recomputed on every call from the current clock, so two calls a moment apart
      // can return different values.
      long now = System.currentTimeMillis();
      // The clock is converted with ServerTime.toServerTime before diffTime compares it with the
      // building's stored value, so both sides are measured on the same time base.
      now = ServerTime.toServerTime(now);
      CityBuilding target = this.state;
      return BuildingTiming.getDiamondCostForTime(this.building, this.state, BuildingTiming.diffTime(target.getUpgradeTime(), now));
   }
}
