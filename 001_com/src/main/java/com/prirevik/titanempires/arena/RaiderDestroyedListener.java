/*
 * Counts qualifying kills for the CLUB_CAPTAIN achievement. When a RAIDER unit is the attacker,
 * MatchRecords has a pending record and the target is an ArmyUnit, the raider's
 * BUILDINGS_DESTROYED stat grows by one, and the new total is reported as progress.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.util.AchievementManager;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.StatKey;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.AttackerEvent;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.UnitKind;

class RaiderDestroyedListener implements GameEventListener<AttackerEvent> {
   final BattleScreen screen;


   RaiderDestroyedListener(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(AttackerEvent e) {
      if(e.getAttacker() instanceof UnitImpl) {
         UnitImpl killer = (UnitImpl)e.getAttacker();
         // A different unit kind, a target that is not an ArmyUnit, or no pending record leaves
         // the stat unchanged.
         if(killer.getUnitType() == UnitKind.RAIDER && MatchRecords.hasPending() && e.getTarget() instanceof ArmyUnit) {
            killer.addStatInt(StatKey.BUILDINGS_DESTROYED, 1);
            // The running total is reported rather than the increment, so after a raider's third
            // qualifying event the progress value is 3.
            AchievementManager.reportProgress(AchievementType.CLUB_CAPTAIN, killer.getStatInt(StatKey.BUILDINGS_DESTROYED));
         }
      }

   }
}
