/*
 * Plays the sound for whatever entity set off a plain event, choosing first by the entity's kind.
 * A Unit is matched on its unit type and an ArmyUnit on its building type, and most cases play the
 * sound that shares the type's name. A few cases pick between two sounds from extra state: the
 * event subject's building type for raiders, and an active buff for druids and orcs. Cannon fire
 * also posts a tutorial event when the screen has tutorial events switched on. Entities of neither
 * kind, and types with no case, play nothing.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.PlainEventA;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.messages.BuildingType;

/**
 * Plays the sound for the unit or building that triggered the event
 */
class SpawnEffectListener implements GameEventListener<PlainEventA> {
    
    /**
     * The battle screen supplies the audio settings, the tutorial flag and the app whose game
     * state feeds tutorial events.
     */
    final BattleScreen view;
    
    SpawnEffectListener(BattleScreen view) {
        this.view = view;
    }
    
    @Override
    public void onEvent(PlainEventA event) {
        
        // The Unit test runs before the ArmyUnit test, so an entity passing both would be handled
        // only as a Unit.
        GameEntity from = event.getEntity();
        
        if (from instanceof Unit) {
            switch (((Unit) from).getUnitType()) {
                case ARCHER: {
                    view.audioSettings.playSound(SoundEffect.ARCHER);
                    break;
                }
                case TANK: {
                    view.audioSettings.playSound(SoundEffect.TANK);
                    break;
                }
                case HEALER: {
                    view.audioSettings.playSound(SoundEffect.HEALER);
                    break;
                }
                case GRUNT: {
                    view.audioSettings.playSound(SoundEffect.GRUNT);
                    break;
                }
                case RAIDER: {
                    // The instanceof test runs before the cast, so a subject that is not an
                    // ArmyUnit safely gets the plain raider sound. A raider whose subject is a
                    // WALL gets the wall variant.
                    if (event.getSubject() instanceof ArmyUnit && ((ArmyUnit)event.getSubject()).getBuildingType() == BuildingType.WALL) {
                        view.audioSettings.playSound(SoundEffect.RAIDER_WALL);
                    } else {
                        view.audioSettings.playSound(SoundEffect.RAIDER);
                    }
                    break;
                }
                case SCOUT: {
                    view.audioSettings.playSound(SoundEffect.SCOUT);
                    break;
                }
                case BOMBER: {
                    view.audioSettings.playSound(SoundEffect.BOMBER);
                    break;
                }
                case CAPTAIN: {
                    view.audioSettings.playSound(SoundEffect.CAPTAIN);
                    break;
                }
                case DRUID: {
                    // A non-null DRUID_KARMA effect on the druid selects the karma sound;
                    // otherwise the plain druid sound plays.
                    if (from.getEffect(BuffType.DRUID_KARMA) != null) {
                        view.audioSettings.playSound(SoundEffect.DRUID_KARMA);
                    } else {
                        view.audioSettings.playSound(SoundEffect.DRUID);
                    }
                    break;
                }
                case ENGINEER: {
                    view.audioSettings.playSound(SoundEffect.ENGINEER);
                    break;
                }
                case GOBLIN: {
                    view.audioSettings.playSound(SoundEffect.GOBLIN);
                    break;
                }
                case OGRE: {
                    view.audioSettings.playSound(SoundEffect.OGRE);
                    break;
                }
                case ORC: {
                    // A non-null ORC_FURY_SLASH effect on the orc selects the fury slash sound;
                    // otherwise the plain orc sound plays.
                    if (from.getEffect(BuffType.ORC_FURY_SLASH) != null) {                        
                        view.audioSettings.playSound(SoundEffect.ORC_FURY_SLASH);
                    } else {
                        view.audioSettings.playSound(SoundEffect.ORC);
                    }
                    break;
                }
                case DRAGON: {
                    view.audioSettings.playSound(SoundEffect.DRAGON);
                    break;
                }
                case HAMMERSMITH: {
                    view.audioSettings.playSound(SoundEffect.HAMMERSMITH);
                    break;
                }
                case SCARLET: {
                    view.audioSettings.playSound(SoundEffect.SCARLET);
                    break;
                }
                case STITCHES: {
                    view.audioSettings.playSound(SoundEffect.STITCHES);
                    break;
                }
                case AURORA: {
                    view.audioSettings.playSound(SoundEffect.AURORA);
                    break;
                }
                case ACOLYTE: {
                    // The three random-variant sounds differ only in their arguments: acolyte and ice
                    // dragon pass 1.0f and 2, rook passes 0.25f and 3.
                    view.audioSettings.playRandomSound(SoundEffect.ACOLYTE, 1.0f, 2);
                    break;
                }
                case ROOK: {
                    view.audioSettings.playRandomSound(SoundEffect.ROOK, 0.25f, 3);
                    break;
                }
                case ICE_DRAGON: {
                    view.audioSettings.playRandomSound(SoundEffect.ICE_DRAGON, 1.0f, 2);
                    break;
                }
                // Unit types with no case here make no sound.
                default: {
                    break;
                }
            }
        } else if (from instanceof ArmyUnit) {
            // Buildings are matched on building type, and only the listed types have a sound.
            switch (((ArmyUnit) from).getBuildingType()) {
                // Archer towers reuse the archer unit sound rather than a sound of their own.
                case ARCHER_TOWER: {
                    view.audioSettings.playSound(SoundEffect.ARCHER);
                    break;
                }
                case CANNON: {
                    view.audioSettings.playSound(SoundEffect.CANNON);
                    // The tutorial event is built from the app's current game state and is posted
                    // only while the screen's tutorialEvents flag is set, after the cannon sound
                    // has been requested.
                    if (view.tutorialEvents) {
                        EventBus.post(EventFactory.createTutorial(view.app.getGameState(), TutorialEvent.CANNON_FIRED));
                    }
                    break;
                }
                case FIREBALL_TOWER: {
                    view.audioSettings.playSound(SoundEffect.FIREBALL_TOWER);
                    break;
                }
                case LIGHTNING_TOWER: {
                    view.audioSettings.playSound(SoundEffect.LIGHTNING_TOWER);
                    break;
                }
                case CATAPULT: {
                    view.audioSettings.playSound(SoundEffect.CATAPULT);
                    break;
                }
                case DWARVEN_TOWER: {
                    view.audioSettings.playSound(SoundEffect.DWARVEN_TOWER);
                    break;
                }
                case SKYWARD: {
                    view.audioSettings.playSound(SoundEffect.SKYWARD);
                    break;
                }
                case MARKSMAN_TOWER: {
                    view.audioSettings.playSound(SoundEffect.MARKSMAN_TOWER);
                    break;
                }
                // Building types with no case here, walls among them, make no sound.
                default: {
                    break;
                }
            }
        }
    }
}
