/*
 * Handles an entity-removal event only while the screen's load state is CREATED. A destroyed
 * CityBuilding is taken out of the battle and deselected, plays a destruction sound, and is passed
 * to onDestroyed, with the star count and energy ratio compared around that call. Its tweens are
 * then stopped, and a rubble MovementEvent is posted on the EventBus. A dying UnitImpl plays a
 * death sound, adds a UnitDeath match record unless it is a Stitches illusion, and is passed to
 * onUnitRemoved; onPrepare then runs unless the battle is paused.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.EntityEventC;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.MovementEvent;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitDeath;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;

class EntityCreatedListener implements GameEventListener<EntityEventC> {
   final BattleScreen screen;


   EntityCreatedListener(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(EntityEventC e) {
      GameEntity victim = e.getEntity();
      // In any other load state the event is dropped, so nothing is removed, played or recorded.
      if(this.screen.state == LoadState.CREATED) {
         CityBuilding b;
         // Only a CityBuilding is handled as a destroyed building here; other entities fall
         // through to the unit branch below.
         if(victim instanceof CityBuilding) {
            b = (CityBuilding)victim;
            this.screen.battle.removeEntity((AbstractEntity)b);
            // If the destroyed building is the current selection, resolveTarget is called with
            // null and false so the selection no longer points at it.
            if(this.screen.world.getSelection() == b) {
               this.screen.resolveTarget((GameEntity)null, false);
            }

            // Walls skip clearTileRefs, while town centers and all other building types clear
            // their tile references before their sound plays.
            if(b.getBuildingType() == BuildingType.WALL) {
               this.screen.audioSettings.playSound(SoundEffect.WALL_DESTROYED);
            } else if(b.getBuildingType() == BuildingType.TOWN_CENTER) {
               this.screen.battle.getGame().clearTileRefs(b);
               this.screen.audioSettings.playSound(SoundEffect.TOWN_CENTER_DESTROYED);
            } else {
               this.screen.battle.getGame().clearTileRefs(b);
               this.screen.audioSettings.playSound(SoundEffect.BUILDING_DESTROYED);
            }

            // Stars and destruction ratio are read before and after onDestroyed, so only a change it makes
            // triggers the tutorial or pointer updates.
            int oldTick = this.screen.battle.getStars();
            float oldHealth = this.screen.battle.getEnergyRatio();
            this.screen.onDestroyed(b);
            float newHealth = this.screen.battle.getEnergyRatio();
            int newTick = this.screen.battle.getStars();
            // For example, a building whose loss raises the stars from 1 to 2 leads to
            // onTutorialStep(1, 2); with no marker layout neither this update nor the pointer
            // update runs.
            if(newTick != oldTick && this.screen.markerLayout != null) {
               this.screen.onTutorialStep(oldTick, newTick);
            }

            if(newHealth != oldHealth && this.screen.markerLayout != null) {
               // The percent is set before onPointerEvent, so the pointer update sees the current
               // percent.
               this.screen.markerLayout.setPercent(this.screen.battle.getEnergyPercent());
               this.screen.onPointerEvent(oldHealth, newHealth, oldTick, newTick);
            }

            // Tweens on the building are stopped in both the screen's disposables manager and the
            // app's tween manager, so none keep animating a building that has left the battle.
            this.screen.disposables.killTarget(b);
            this.screen.app.getTweenManager().killTarget(b);
            // Display data is looked up with ZoneType.PLAINS whatever the building's surroundings;
            // its rubbleType chooses the rubble effect that is posted.
            ArtAsset events = BuildingStats.getDisplayData(b.getBuildingType(), b.getLevel(), ZoneType.PLAINS);
            switch(b.getBuildingType()) {
            case TOWN_CENTER:
               EventBus.post(EventFactory.createMovement(b.getPosition(), events.rubbleType, true));
               break;
            case WALL:
               if(events != null && events.rubbleType != null) {
                  MovementEvent event = EventFactory.createMovement(b.getPosition(), events.rubbleType, true);
                  // FloatingEffectListener uses this speed as the particle effect's scale, so wall
                  // rubble is drawn at 0.65 of its normal size.
                  event.setSpeed(0.65F);
                  EventBus.post(event);
               }
               break;
            // Other building types post rubble only when both the display data and its rubble type
            // are present; otherwise no effect is posted.
            default:
               if(events != null && events.rubbleType != null) {
                  EventBus.post(EventFactory.createMovement(b.getPosition(), events.rubbleType, true));
               }
            }
         } else if(victim instanceof UnitImpl) {
            UnitImpl unit = (UnitImpl)victim;
            // Kinds not listed here, such as STITCHES_ILLUSION, play no death sound.
            switch(unit.getUnitType()) {
            case ARCHER:
               this.screen.audioSettings.playSound(SoundEffect.ARCHER_DEATH);
               break;
            case TANK:
               this.screen.audioSettings.playSound(SoundEffect.TANK_DEATH);
               break;
            case HEALER:
               this.screen.audioSettings.playSound(SoundEffect.HEALER_DEATH);
               break;
            case GRUNT:
               this.screen.audioSettings.playSound(SoundEffect.GRUNT_DEATH);
               break;
            case RAIDER:
               this.screen.audioSettings.playSound(SoundEffect.RAIDER_DEATH);
               break;
            case SCOUT:
               this.screen.audioSettings.playSound(SoundEffect.SCOUT_DEATH);
               break;
            case BOMBER:
               this.screen.audioSettings.playSound(SoundEffect.BOMBER_DEATH);
               break;
            case CAPTAIN:
               this.screen.audioSettings.playSound(SoundEffect.CAPTAIN_DEATH);
               break;
            case DRUID:
               this.screen.audioSettings.playSound(SoundEffect.DRUID_DEATH);
               break;
            case ENGINEER:
               this.screen.audioSettings.playSound(SoundEffect.ENGINEER_DEATH);
               break;
            case GOBLIN:
               this.screen.audioSettings.playSound(SoundEffect.GOBLIN_DEATH);
               break;
            case OGRE:
               this.screen.audioSettings.playSound(SoundEffect.OGRE_DEATH);
               break;
            case ORC:
               this.screen.audioSettings.playSound(SoundEffect.ORC_DEATH);
               break;
            case DRAGON:
            case ICE_DRAGON:
               this.screen.audioSettings.playSound(SoundEffect.DRAGON_DEATH);
               break;
            case HAMMERSMITH:
               this.screen.audioSettings.playSound(SoundEffect.HAMMERSMITH_DEATH);
               break;
            case SCARLET:
               this.screen.audioSettings.playSound(SoundEffect.SCARLET_DEATH);
               break;
            case STITCHES:
               this.screen.audioSettings.playSound(SoundEffect.STITCHES_DEATH);
               break;
            case AURORA:
               this.screen.audioSettings.playSound(SoundEffect.AURORA_DEATH);
               break;
            case ACOLYTE:
               this.screen.audioSettings.playSound(SoundEffect.ACOLYTE_DEATH);
               break;
            case ROOK:
               this.screen.audioSettings.playSound(SoundEffect.ROOK_DEATH);
            }

            // Illusions are left out of the match records, and every other unit kind adds exactly
            // one UnitDeath entry.
            if(unit.getUnitType() != UnitKind.STITCHES_ILLUSION) {
               UnitDeath event1 = new UnitDeath();
               // The record's isAttacking comes from the unit's deployed flag, and its team comes
               // from the unit's priority.
               event1.isAttacking = unit.isDeployed();
               event1.position = ProtoConverter.toNetVector(unit.getPosition());
               event1.unit.type = unit.getUnitType();
               event1.unit.level = unit.getLevel();
               event1.unit.team = unit.getPriority();
               // Only hero units carry their id in heroID; for other units the field is not set
               // here.
               if(unit instanceof HeroUnit) {
                  event1.heroID = unit.getId();
               }

               MatchRecords.addEvent(event1);
            }

            this.screen.onUnitRemoved(unit);
            // While the battle is paused, onPrepare is skipped after the unit is removed.
            if(!this.screen.battle.isPaused()) {
               this.screen.onPrepare();
            }
         }

      }
   }
}
