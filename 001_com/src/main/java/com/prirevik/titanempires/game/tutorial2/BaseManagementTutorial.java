/*
 * Runs a numbered base-building tutorial on top of TutorialAct. handleEvent moves the player's
 * TutorialProgress step forward, and sometimes back, in response to game events. getStep and
 * collectPrompts read that same step to pick a speech bubble and the UI targets to highlight. Most
 * decisions look at live UI state through the current screen of the Gdx application's input
 * handler, so the answers depend on which screen and windows are open when they are asked. The
 * steps cover upgrading the town center, building essence mill and storage, collecting essence,
 * building warcamp and barracks, queuing units, attacking, research, queuing again, a raid, then
 * retraining and finishing. Private helpers reduce the screen to small action states
 * (UpgradeAction, BuildingAction, ArmyWindowAction), and both the bubble text and the prompts
 * switch on those states, which keeps the two in step.
 */
package com.prirevik.titanempires.game.tutorial2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.BarracksWindow;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.CrossroadsScreen;
import com.prirevik.titanempires.game.JobState;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.entity.ResourceSource;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialSide;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.game.tutorial.equip.HeroEquipStep;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.ui.dialog.BuildingUpgradeTable;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.dialog.PurchaseDialog;
import com.prirevik.titanempires.ui.dialog.RetrainDialog;
import com.prirevik.titanempires.ui.dialog.StartCombatDialog;
import com.prirevik.titanempires.ui.widgets.SleepingHeroPanel;
import com.prirevik.titanempires.util.Localizer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields. Every answer is worked out again from the TutorialProgress step and the
 * current screen on each call, so the public methods can be called repeatedly and in any order.
 */
public class BaseManagementTutorial extends TutorialAct {
    @Override
    public TutorialStage getType() {
        // The same constant goes to Localizer in getStep together with getVersion, so it also
        // selects the bubble text.
        return TutorialStage.BASE_MANAGEMENT;
    }

    @Override
    public int getVersion() {
        // Passed with getType to Localizer.getTutorialStep, so this number is part of the lookup
        // for every bubble text key.
        return 2;
    }

    @Override
    public int getRequiredStage() {
        // 16 is the step handleEvent sets when the finish-now prompt is used at step 15. It is the
        // highest step value this act assigns.
        return 16;
    }

    @Override
    public void handleEvent(Player player, TutorialProgress tutorials, TutorialEvent event, Map<TutorialContextKey, Object> args) {
        // Read once before any update. Both switches below test this original value, so a step
        // changed by the first switch does not feed the second. The two do not overlap, because
        // advanceOnBuild only reacts to BUILDING_BUILT, which the first switch never handles.
        int stage = tutorials.getStep();
        switch (event) {
            case START_APP:
                // First catches up on buildings that already exist. The checks below still test
                // the step from before that catch-up.
                advanceStep(player, tutorials);

                // On restart, steps 9 and 13 fall back to the plain attack steps 8 and 12, so the
                // interrupted attack is offered again from its first screen.
                if (stage == 9) {
                    updateStage(player, tutorials, 8);
                } else if (stage == 13) {
                    updateStage(player, tutorials, 12);
                }

                break;
            case ACT_COMPLETE:
                // Only the end of the INTRO act opens this act at step 1. Any other completed act,
                // or a step other than 0, is ignored.
                if (stage == 0 && TutorialStage.INTRO.equals(args.get(TutorialContextKey.TYPE))) {
                    updateStage(player, tutorials, 1);
                }
                break;
            case UNIT_CREATED:
                // After a unit is created at step 7 (or 11), the step moves to the attack step
                // only when hasIdleBarracks sees full housing and a barracks army housing of 0.
                if (stage == 7) {
                    if (hasIdleBarracks(player)) {
                        updateStage(player, tutorials, 8);
                    }
                } else if (stage == 11 && hasIdleBarracks(player)) {
                    updateStage(player, tutorials, 12);
                }
                break;
            case BUILDING_UPGRADE_STARTED:
                // The BUILDING argument is cast to ArmyUnit and dereferenced at once, so this
                // event must carry one. If the value is absent, a NullPointerException is thrown
                // here.
                BuildingType upgraded = ((ArmyUnit) args.get(TutorialContextKey.BUILDING)).getBuildingType();
                if (stage == 1 && upgraded == BuildingType.TOWN_CENTER) {
                    updateStage(player, tutorials, 2);
                }
                break;
            case MODAL_WINDOW_HIDDEN:
                ModalWindow closed = (ModalWindow) args.get(TutorialContextKey.WINDOW);
                // Closing any window at step 9 or 13 drops back to 8 or 12. At step 7 or 11, only
                // closing a BarracksWindow while housing is full moves the step forward.
                if (stage == 9) {
                    updateStage(player, tutorials, 8);
                } else if (stage == 13) {
                    updateStage(player, tutorials, 12);
                } else if (stage == 7) {
                    if (closed instanceof BarracksWindow && hasBarracks(player)) {
                        updateStage(player, tutorials, 8);
                    }
                } else if (stage == 11) {
                    if (closed instanceof BarracksWindow && hasBarracks(player)) {
                        updateStage(player, tutorials, 12);
                    }
                }
                break;
            case MODAL_WINDOW_SHOWN:
                ModalWindow opened = (ModalWindow) args.get(TutorialContextKey.WINDOW);
                break;
            case FINISH_NOW_ON_UNITS:
                // Paying to finish training skips the housing check and moves to the attack step
                // directly.
                if (stage == 7) {
                    updateStage(player, tutorials, 8);
                } else if (stage == 11) {
                    updateStage(player, tutorials, 12);
                }
                break;
            case RETRAIN_PROMPT_UNITS_QUEUED:
                // Steps 14 to 16 form a chain: queuing units from the retrain prompt gives 15, and
                // finishing the sleeping hero gives 16.
                if (stage == 14) {
                    updateStage(player, tutorials, 15);
                }
                break;
            case SLEEPING_HERO_PROMPT_FINISH_NOW:
                if (stage == 15) {
                    updateStage(player, tutorials, 16);
                }
                break;
            case VIEW_SCREEN:
                // Coming back to the city screen first re-runs advanceStep, then lets the training
                // steps 7 and 11 move on when hasBarracks reports full housing.
                if (TutorialTarget.CITY_SCREEN.name().equals(args.get(TutorialContextKey.SCREEN))) {
                    advanceStep(player, tutorials);
                    if (stage == 7) {
                        if (hasBarracks(player)) {
                            updateStage(player, tutorials, 8);
                        }
                    } else if (stage == 11) {
                        if (hasBarracks(player)) {
                            updateStage(player, tutorials, 12);
                        }
                    }
                } else if (stage >= 8 && stage <= 9 && TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(args.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, tutorials, 10);
                } else if (stage >= 12 && stage <= 13 && 
                        (TutorialTarget.CROSSROADS_SCREEN.name().equals(args.get(TutorialContextKey.SCREEN)) || 
                        TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(args.get(TutorialContextKey.SCREEN)))) {
                    updateStage(player, tutorials, 14);
                } else if (stage == 13) {
                    updateStage(player, tutorials, 12);
                }
                break;
            case ESSENCE_COLLECTED:
                // Collecting essence is the only way out of step 4.
                if (stage == 4) {
                    updateStage(player, tutorials, 5);
                }
                break;
        }

        // These build steps are tried on every event, but advanceOnBuild ignores every event
        // except BUILDING_BUILT.
        switch (stage) {
            case 2:
                advanceOnBuild(BuildingType.ESSENCE_MILL, 3, player, tutorials, event, args);
                break;
            case 3:
                advanceOnBuild(BuildingType.ESSENCE_STORAGE, 4, player, tutorials, event, args);
                break;
            case 5:
                advanceOnBuild(BuildingType.WARCAMP, 6, player, tutorials, event, args);
                break;
            case 6:
                advanceOnBuild(BuildingType.BARRACKS, 7, player, tutorials, event, args);
                break;
            case 10:
                advanceOnBuild(BuildingType.RESEARCH, 11, player, tutorials, event, args);
                break;
        }
    }

    /**
     * Returns true only when the current screen is a CityScreen and UnitTraining reports the
     * barracks housing as full. A different screen, or no screen at all, gives false.
     */
    private boolean hasBarracks(Player player) {
        BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return false;
        }

        if (currentScreen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen) currentScreen;
            CityWorld city = cityScreen.getCity();
            ArmyUnit barracks = getBuildingFor(city, BuildingType.BARRACKS);
            
            if (UnitTraining.isHousingFull(barracks, city, player)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Runs the same test as hasBarracks, and also requires UnitTraining.getArmyHousing of the
     * barracks to be 0. getBarracksState treats that same pair as NONE.
     */
    private boolean hasIdleBarracks(Player player) {
        BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return false;
        }

        if (currentScreen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen) currentScreen;
            CityWorld city = cityScreen.getCity();
            ArmyUnit barracks = getBuildingFor(city, BuildingType.BARRACKS);
            if (UnitTraining.isHousingFull(barracks, city, player) && UnitTraining.getArmyHousing(barracks) == 0) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Recomputes the step from buildings already on the player's PLAINS tile, then writes it back
     * even if it did not change. Only one of the first three jumps can happen per call. The 6→7
     * and 10→11 checks run afterwards, so a step that has just become 6 can reach 7 in the same
     * call. Example: step 5 with a warcamp in any state and a finished barracks ends at 7. Step 2
     * with both mill and storage stops at 3.
     */
    private void advanceStep(Player player, TutorialProgress tutorials) {
        int stage = tutorials.getStep();
        // Mill, storage and warcamp count even while still under construction, because null
        // accepts either state. Barracks and research must be finished.
        if (stage == 2 && hasBuilding(BuildingType.ESSENCE_MILL, player, null)) {
            stage = 3;
        } else if (stage == 3 && hasBuilding(BuildingType.ESSENCE_STORAGE, player, null)) {
            stage = 4;
        } else if (stage == 5 && hasBuilding(BuildingType.WARCAMP, player, null)) {
            stage = 6;
        }
        if (stage == 6 && hasBuilding(BuildingType.BARRACKS, player, true)) {
            stage = 7;
        }
        if (stage == 10 && hasBuilding(BuildingType.RESEARCH, player, true)) {
            stage = 11;
        }
        updateStage(player, tutorials, stage);
    }
    
    /**
     * Scans only the units of the PLAINS tile for the given type. mustBeBuilt null matches any
     * unit, true matches only finished units, and false matches only units still building. The
     * finally block passes the iterator to IteratorHelper.markFinished on every exit, including
     * the early return.
     */
    private boolean hasBuilding(BuildingType type, Player player, Boolean mustBeBuilt) {
        Iterator iterator = player.getTile(ZoneType.PLAINS).getUnits().iterator();
        try {
            while (iterator.hasNext()) {
                ArmyUnit unit = (ArmyUnit) iterator.next();
                // A buildEndTime of 0 counts as finished here. Any other value counts as under
                // construction.
                boolean isBuilt = unit.getBuildEndTime() == 0;
                if (mustBeBuilt != null && isBuilt != mustBeBuilt) {
                    continue;
                }
                if (unit.getBuildingType() == type) {
                    return true;
                }
            }
            return false;
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }
    
    /**
     * Acts only on BUILDING_BUILT whose TYPE equals the expected building. It sets nextStage, then
     * calls advanceStep to skip steps that are already satisfied. Example: at step 5 a warcamp is
     * built, giving 6, and if a finished barracks exists advanceStep lifts the step to 7.
     */
    private void advanceOnBuild(BuildingType type, int nextStage, Player player, TutorialProgress tutorials, TutorialEvent event, Map<TutorialContextKey, Object> args) {
        switch (event) {
            case BUILDING_BUILT:
                if (type.equals(args.get(TutorialContextKey.TYPE))) {
                    updateStage(player, tutorials, nextStage);
                    advanceStep(player, tutorials);
                }
        }
    }

    /**
     * Returns true for the listed HIDE_ flags while the step is at or below a limit. Chat tab,
     * gift button and instant upgrade are covered through 9, attack and replay logs through 7, the
     * cancel-building button through 14 and the retrain prompt through 11. Other flags and later
     * steps give false. Example: at step 10 only HIDE_CANCEL_BUILDING_BUTTON and
     * HIDE_RETRAIN_PROMPT return true.
     */
    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress tutorials, TutorialFlag flag, Object target) {
        int stage = tutorials.getStep();
        switch (flag) {
            case HIDE_CHAT_TAB:
            case HIDE_GIFT_BUTTON:
                if (stage <= 9) {
                    return true;
                }
                break;
            case HIDE_INSTANT_UPGRADE_BUTTON:
                if (stage <= 9) {
                    return true;
                }
                break;
            case HIDE_ATTACK_AND_REPLAY_LOGS:
                if (stage <= 7) {
                    return true;
                }
                break;
            case HIDE_CANCEL_BUILDING_BUTTON:
                if (stage <= 14) {
                    return true;
                }
                break;
            case HIDE_RETRAIN_PROMPT:
                if (stage <= 11) {
                    return true;
                }
                break;

            default:
                break;

        }
        return false;
    }

    /**
     * Builds the bubble for the current step from a text key, a side, a character (CAPTAIN unless
     * set to ARCHER) and an optional building highlight. The side also decides whether anything is
     * shown: any branch that leaves it null, such as being on the wrong screen, returns null and
     * no bubble.
     */
    @Override
    public TutorialStep getStep(Player player, TutorialProgress tutorials) {
        int stage = tutorials.getStep();
        String text = "";
        TutorialSide side = null;
        TutorialCharacter character = TutorialCharacter.CAPTAIN;
        BuildingType highlight = null;
        switch (stage) {
            case 1:
                // The step 1 bubble follows getUpgradeState. NONE, for example off the city screen
                // or with an unrelated window open, shows nothing.
                switch (getUpgradeState(BuildingType.TOWN_CENTER, player)) {
                    case SELECT_BUILDING:
                        side = TutorialSide.LEFT;
                        text = "UPGRADE_TC_SELECT_BUILDING";
                        break;
                    case OPEN_WINDOW:
                        side = TutorialSide.LEFT;
                        text = "UPGRADE_TC_OPEN_WINDOW";
                        break;
                    case START_UPGRADE:
                        side = TutorialSide.LEFT;
                        text = "UPGRADE_TC_START_UPGRADE";
                        break;
                    default:
                        break;
                }
                break;
            case 2: // build essence mill
                // Every build step first requires the city screen, because getCreateState only
                // inspects a CityScreen.
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                // While HIDE_CREATE_BUTTON is active, this check hides the whole mill bubble. The
                // mill step also has no speedup, builder or select-existing cases, so those states
                // show nothing here.
                if (!TutorialManager.isFlagActive(player, TutorialFlag.HIDE_CREATE_BUTTON)) {
                    switch (getCreateState(BuildingType.ESSENCE_MILL, player)) {
                        case OPEN_CREATE:
                            side = TutorialSide.RIGHT;
                            text = "ESSENCE_MILL_OPEN_CREATE";
                            break;
    
                        case SELECT_CREATE_TAB:
                            side = TutorialSide.RIGHT;
                            text = "ESSENCE_MILL_SELECT_TAB";
                            break;
    
                        case SELECT_CREATE_BUILDING:
                            side = TutorialSide.RIGHT;
                            text = "ESSENCE_MILL_SELECT_BUILDING";
                            break;
    
                        case PRESS_GREEN_CHECK:
                            side = TutorialSide.RIGHT;
                            text = "ESSENCE_MILL_CONFIRM_PLACE";
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 3: // build essence storage
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                switch (getCreateState(BuildingType.ESSENCE_STORAGE, player)) {
                    case OPEN_CREATE:
                        side = TutorialSide.RIGHT;
                        text = "ESSENCE_STORAGE_OPEN_CREATE";
                        break;

                    case SELECT_CREATE_TAB:
                        side = TutorialSide.RIGHT;
                        text = "ESSENCE_STORAGE_SELECT_TAB";
                        break;

                    case SELECT_CREATE_BUILDING:
                        side = TutorialSide.RIGHT;
                        text = "ESSENCE_STORAGE_SELECT_BUILDING";
                        break;

                    case PRESS_GREEN_CHECK:
                        side = TutorialSide.RIGHT;
                        text = "ESSENCE_STORAGE_CONFIRM_PLACE";
                        break;

                    // The builder-upsell speedup and the plain speedup share one text.
                    case BUILDER_UPSELL_SPEEDUP:
                    case SPEEDUP:
                        side = TutorialSide.RIGHT;
                        text = "ESSENCE_STORAGE_SPEEDUP";
                        break;

                    // The buy-builder bubble sits on the left, while the other build bubbles sit
                    // on the right.
                    case BUILDER_UPSELL_BUY:
                        side = TutorialSide.LEFT;
                        text = "BUY_BUILDER";
                        break;

                    default:
                }
                break;
            case 4: // collect essence
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                // Step 4 shows its bubble whenever the city screen is current, whatever else is
                // open.
                side = TutorialSide.RIGHT;
                text = "COLLECT_ESSENCE";
                break;
            case 5: // build warcamp
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                switch (getCreateState(BuildingType.WARCAMP, player)) {
                    case OPEN_CREATE:
                        side = TutorialSide.RIGHT;
                        text = "WARCAMP_OPEN_CREATE";
                        break;

                    case SELECT_CREATE_TAB:
                        side = TutorialSide.RIGHT;
                        text = "WARCAMP_SELECT_TAB";
                        break;

                    case SELECT_CREATE_BUILDING:
                        side = TutorialSide.RIGHT;
                        text = "WARCAMP_SELECT_BUILDING";
                        break;

                    case PRESS_GREEN_CHECK:
                        side = TutorialSide.RIGHT;
                        text = "WARCAMP_CONFIRM_PLACE";
                        break;

                    case BUILDER_UPSELL_SPEEDUP:
                    case SPEEDUP:
                        side = TutorialSide.RIGHT;
                        text = "WARCAMP_SPEEDUP";
                        break;

                    case BUILDER_UPSELL_BUY:
                        side = TutorialSide.LEFT;
                        text = "BUY_BUILDER";
                        break;

                    // This state means an unfinished warcamp exists but is not selected, so the
                    // player is pointed back to it.
                    case SELECT_BUILDING:
                        side = TutorialSide.RIGHT;
                        text = "WARCAMP_SELECT_BUILDING_2";
                        break;

                    default:
                }
                break;
            case 6: // build barracks
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                switch (getCreateState(BuildingType.BARRACKS, player)) {
                    case OPEN_CREATE:
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_OPEN_CREATE";
                        break;

                    case SELECT_CREATE_TAB:
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_SELECT_TAB";
                        break;

                    case SELECT_CREATE_BUILDING:
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_SELECT_BUILDING";
                        break;

                    case PRESS_GREEN_CHECK:
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_CONFIRM_PLACE";
                        break;

                    case BUILDER_UPSELL_SPEEDUP:
                    case SPEEDUP:
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_SPEEDUP";
                        break;

                    case BUILDER_UPSELL_BUY:
                        side = TutorialSide.LEFT;
                        text = "BUY_BUILDER";
                        break;
                        
                    case SELECT_BUILDING:
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_SELECT_BUILDING_2";
                        break;

                    default:
                }
                break;
            case 7: // queue barracks units
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                // Steps 7 and 11 follow getBarracksState. CLOSE_DIALOG and NONE fall to default
                // and show no bubble.
                switch (getBarracksState(player)) {
                    case SELECT_BARACKS:
                        side = TutorialSide.RIGHT;
                        text = "SELECT_BARACKS";
                        break;

                    case OPEN_WINDOW:
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_OPEN_WINDOW";
                        break;

                    case QUEUE_UNITS:
                        // The queue bubble appears only while a BarracksWindow is the top window.
                        // Otherwise side stays null.
                        if (!isTopWindowOfType(BarracksWindow.class)) {
                            break;
                        }
                        
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_QUEUE_UNITS";
                        break;
                    default:
                }
                break;
            case 8: // attack
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                // When the sleeping hero panel is on top, the bubble switches to the retrain text
                // instead of the attack text.
                if (isTopWindowOfType(SleepingHeroPanel.class)) {
                    side = TutorialSide.LEFT;
                    text = "SELECT_SINGLE_PLAYER_RETRAIN";
                } else {
                    side = TutorialSide.LEFT;
                    text = "SELECT_ATTACK";
                }
                break;
            case 9: // attack with a hero 
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                
                // No bubble is shown while HeroEquipStep reports no equipped heroes for 2 and
                // unequipped types still remain.
                if (!HeroEquipStep.hasEquippedHeroes(player, 2) && HeroEquipStep.hasUnequippedTypes(player, 2)) {
                    break;
                }

                if (isTopWindowOfType(SleepingHeroPanel.class)) {
                    side = TutorialSide.LEFT;
                    text = "SELECT_SINGLE_PLAYER_RETRAIN";
                } else {
                    side = TutorialSide.RIGHT;
                    text = "SELECT_SINGLE_PLAYER";
                }
                break;
            case 10: // research
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                switch (getCreateState(BuildingType.RESEARCH, player)) {
                    case OPEN_CREATE:
                        // Only this research state checks HIDE_CREATE_BUTTON. The other research
                        // states show regardless of that flag.
                        if (!TutorialManager.isFlagActive(player, TutorialFlag.HIDE_CREATE_BUTTON)) {
                            character = TutorialCharacter.ARCHER;
                            side = TutorialSide.RIGHT;
                            text = "RESEARCH_OPEN_CREATE";
                            break;
                        }
                        break;

                    case SELECT_CREATE_TAB:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        text = "RESEARCH_SELECT_TAB";
                        break;

                    case SELECT_CREATE_BUILDING:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        text = "RESEARCH_SELECT_BUILDING";
                        break;

                    case PRESS_GREEN_CHECK:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        text = "RESEARCH_CONFIRM_PLACE";
                        break;

                    case BUILDER_UPSELL_SPEEDUP:
                    case SPEEDUP:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        text = "RESEARCH_SPEEDUP";
                        break;

                    // BUY_BUILDER keeps the default CAPTAIN character here, while the other
                    // research bubbles switch to ARCHER.
                    case BUILDER_UPSELL_BUY:
                        side = TutorialSide.LEFT;
                        text = "BUY_BUILDER";
                        break;
                        
                    case SELECT_BUILDING:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        text = "RESEARCH_SELECT_BUILDING_2";
                        break;

                    default:
                }
                break;
            case 11: // queue army units 2x
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                switch (getBarracksState(player)) {
                    case SELECT_BARACKS:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        text = "SELECT_BARACKS_2";
                        // This is the only bubble in the act that sets a building highlight.
                        highlight = BuildingType.BARRACKS;
                        break;

                    case OPEN_WINDOW:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_OPEN_WINDOW_2";
                        break;

                    case QUEUE_UNITS:
                        if (!isTopWindowOfType(BarracksWindow.class)) {
                            break;
                        }
                        
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        text = "BARRACKS_QUEUE_UNITS_2";
                        break;
                    default:
                }
                break;
            case 12: // attack 2
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                
                if (isTopWindowOfType(SleepingHeroPanel.class)) {
                    character = TutorialCharacter.ARCHER;
                    side = TutorialSide.LEFT;
                    text = "SELECT_ATTACK_2_RETRAIN";
                }
                
                else {
                    character = TutorialCharacter.ARCHER;
                    side = TutorialSide.LEFT;
                    text = "SELECT_ATTACK_2";
                }
                break;
            case 13: // attack army raid
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }

                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                text = "SELECT_RAID";
                break;
            case 14: // learn raids
                // Step 14 needs no city screen. The crossroads screen gets a narrow info bubble,
                // and otherwise only a RetrainDialog on top shows text.
                if (isScreenOfType(CrossroadsScreen.class)) {
                    character = TutorialCharacter.ARCHER;
                    side = TutorialSide.LEFT_NARROW;
                    text = "CROSSROADS_INFO";
                    break;
                } else if (isTopWindowOfType(RetrainDialog.class)) {
                    side = TutorialSide.RIGHT;
                    text = "RETRAIN_PROMPT_DO_RETRAIN";
                }
                break;
            case 15:
                // The finish-now bubble depends on isFinishNowAvailable, the same test
                // collectPrompts uses at step 15.
                if (isFinishNowAvailable(player)) {
                    side = TutorialSide.LEFT;
                    text = "RETRAIN_PROMPT_FINISH_NOW";
                }
                break;

        }

        // The text key is only resolved through Localizer when a side was chosen.
        return side != null ? new TutorialStep(side, Localizer.getTutorialStep(getType(), getVersion(), text), character, highlight) : null;
    }

    /**
     * Appends the UI targets to highlight for the current step to out. It only adds and never
     * clears the list. Step 0, step 16 and any step without a case add nothing. Every prompt
     * carries an empty string, and all use QUEST except essence collection and placement
     * confirmation, which use EMBEDDED_QUEST.
     */
    @Override
    public void collectPrompts(Player player, TutorialProgress tutorials, List<TutorialPrompt> out) {
        switch (tutorials.getStep()) {
            case 1: // upgrade TC
                addUpgradeButtons(BuildingType.TOWN_CENTER, player, out);
                break;
            case 2: // build essence mill
                addCreateButtons(BuildingType.ESSENCE_MILL, player, out, false);
                break;
            case 3: // build essence storage
                // Passing speedup true lets the finish-now and select-existing prompts appear. The
                // mill step passes false, so it gets neither.
                addCreateButtons(BuildingType.ESSENCE_STORAGE, player, out, true);
                break;
            case 4: // collect essence
                out.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.ESSENCE_COLLECTION_BUBBLE, ""));
                break;
            case 5: // build warcamp
                addCreateButtons(BuildingType.WARCAMP, player, out, true);
                break;
            case 6: // build barracks
                addCreateButtons(BuildingType.BARRACKS, player, out, true);
                break;
            case 7: // queue barracks units
                addBarracksButtons(player, out, 1);
                break;
            case 8: // attack
            case 12: // attack 2
                // Steps 8 and 12 share prompts. With the sleeping hero panel on top, the
                // finish-now button is offered. Otherwise the attack buttons are offered.
                if (isTopWindowOfType(SleepingHeroPanel.class)) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON, ""));
                    // The single-player button is offered only when HeroEquipStep reports equipped
                    // heroes or no unequipped types for 2. This is the inverse of the condition
                    // that hides the step 9 bubble.
                    if (HeroEquipStep.hasEquippedHeroes(player, 2) || !HeroEquipStep.hasUnequippedTypes(player, 2)) {
                        out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_WINDOW_SINGLE_PLAYER_BUTTON, ""));
                    }
                } else {
                    // The city-screen attack button is added only when no window is open, but the
                    // train-army attack button is always added.
                    if (!hasOpenWindow()) {
                        out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, ""));
                    }
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_ATTACK_BUTTON, ""));
                }
                break;
            case 9: // attack 1 hero
                if (HeroEquipStep.hasEquippedHeroes(player, 2) || !HeroEquipStep.hasUnequippedTypes(player, 2)) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_WINDOW_SINGLE_PLAYER_BUTTON, ""));
                }
                break;
            case 10: // research
                addCreateButtons(BuildingType.RESEARCH, player, out, true);
                break;
            case 11: // queue army units 2x
                addBarracksButtons(player, out, 2);
                break;
            case 13: // attack army raid
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_WINDOW_RAID_BUTTON, ""));
                break;
            case 14: // learn raids
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RETRAIN_PROMPT_TRAIN_BUTTON, ""));
                break;
            case 15:
                if (isFinishNowAvailable(player)) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON, ""));
                }
                break;

        }
    }

    /**
     * Looks through the current screen's actors for the first StartCombatDialog. It returns true
     * when that dialog's pending wake count does not exceed the player's essence. Example: a count
     * of 30 with 50 essence gives true, and 60 gives false. No dialog, or no screen, gives false.
     */
    private boolean isFinishNowAvailable(Player player) {
        isTopWindowOfType(StartCombatDialog.class);
        BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return false;
        }

        for (Actor actor : currentScreen.getActors()) {
            if (StartCombatDialog.class.isInstance(actor)) {
                StartCombatDialog dialog = (StartCombatDialog) actor;
                return dialog.getPendingWakeCount() <= player.getEssence();
            }
        }
        return false;
    }

    /**
     * The grunts button is always part of QUEUE_UNITS, and archers are added only when totalArmies
     * is above 1 (step 11 passes 2). NONE adds nothing.
     */
    private void addBarracksButtons(Player player, List<TutorialPrompt> out, int totalArmies) {
        switch (getBarracksState(player)) {
            case SELECT_BARACKS:
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_BARRACKS, ""));
                break;
            case OPEN_WINDOW:
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_TRAIN_UNITS_BUTTON, ""));
                break;
            case QUEUE_UNITS:
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_GRUNTS_BUTTON, ""));

                if (totalArmies > 1) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_ARCHERS_BUTTON, ""));
                }
                break;
            case CLOSE_DIALOG:
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.MODAL_WINDOW_CLOSE_BUTTON, ""));
                break;
        }
    }

    /**
     * The checks run in order. Full housing with army housing 0 means nothing is left to do. With
     * no window open, the current selection picks OPEN_WINDOW or SELECT_BARACKS. With a barracks
     * window open, the result is QUEUE_UNITS until housing fills, then CLOSE_DIALOG if army
     * housing is above 0.
     */
    private ArmyWindowAction getBarracksState(Player player) {
        BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return ArmyWindowAction.NONE;
        }

        if (currentScreen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen) currentScreen;
            CityWorld city = cityScreen.getCity();
            ArmyUnit barracks = getBuildingFor(city, BuildingType.BARRACKS);
            if (UnitTraining.isHousingFull(barracks, city, player) && UnitTraining.getArmyHousing(barracks) == 0) {
                return ArmyWindowAction.NONE;
            }

            // With no actors on the screen, only the city selection matters. Selecting a barracks
            // gives OPEN_WINDOW, and anything else gives SELECT_BARACKS.
            if (cityScreen.getActors().isEmpty()) {
                AbstractEntity selectedEntity = city.getSelection();
                boolean buildingSelected = selectedEntity != null && selectedEntity instanceof ArmyUnit &&
                        ((ArmyUnit) selectedEntity).getBuildingType() == BuildingType.BARRACKS;
                return buildingSelected ? ArmyWindowAction.OPEN_WINDOW : ArmyWindowAction.SELECT_BARACKS;
            }

            BarracksWindow window = null;
            for (Actor actor : cityScreen.getActors()) {
                if (actor instanceof BarracksWindow) {
                    window = (BarracksWindow) actor;
                    break;
                }
            }

            // Another window being open without a BarracksWindow yields NONE, so no barracks
            // prompt competes with it.
            if (window == null) {
                return ArmyWindowAction.NONE;
            }
                
            if (barracks == null) {
                return ArmyWindowAction.NONE;
            }

            if (!UnitTraining.isHousingFull(barracks, city, player)) {
                return ArmyWindowAction.QUEUE_UNITS;
            }

            // Full housing with a positive army housing asks the player to close the window. Full
            // housing with 0 was already returned as NONE above.
            if (UnitTraining.getArmyHousing(barracks) > 0) {
                return ArmyWindowAction.CLOSE_DIALOG;
            }
        }

        return ArmyWindowAction.NONE;
    }

    /**
     * All helpers find buildings through this single CityWorld.findUnit call.
     */
    private ArmyUnit getBuildingFor(CityWorld city, BuildingType type) {
        return city.findUnit(type);
    }

    /**
     * Turns getUpgradeState into one prompt: the building on the map, the show-upgrade button, or
     * the upgrade button in the window. NONE adds nothing.
     */
    private void addUpgradeButtons(BuildingType type, Player player, List<TutorialPrompt> out) {
        switch (getUpgradeState(type, player)) {
            case SELECT_BUILDING:
                // TutorialManager.toScreen can give null, in which case no prompt is added.
                TutorialTarget target = TutorialManager.toScreen(type);
                if (target != null) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                }
                break;
            case OPEN_WINDOW:
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_SHOW_UPGRADE_BUTTON, ""));
                break;
            case START_UPGRADE:
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPGRADE_BUILDING_WINDOW_UPGRADE_BUTTON, ""));
                break;
        }
    }

    /**
     * Maps each BuildingAction to one target. Category and item targets come from BuildMenu and
     * are skipped when null. SPEEDUP and SELECT_BUILDING add a prompt only when speedup is true.
     */
    private void addCreateButtons(BuildingType building, Player player, List<TutorialPrompt> out, boolean speedup) {
        switch (getCreateState(building, player)) {
            case OPEN_CREATE:
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_CREATE_BUTTON, ""));
                break;
            case SELECT_CREATE_TAB:
                // The tab target comes from the building's category in BuildingStats, the same
                // category getCreateState compares against the menu's selected one.
                TutorialTarget category = BuildMenu.getCategoryTutorialName(BuildingStats.getCategory(building));
                if (category != null) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, category, ""));
                }
                break;

            case SELECT_CREATE_BUILDING:
                TutorialTarget item = BuildMenu.getItemTutorialName(building);
                if (item != null) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, item, ""));
                }
                break;
            case PRESS_GREEN_CHECK:
                out.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.CITY_SCREEN_CONFIRM_PLACEMENT_BUTTON, ""));
                break;
            case BUILDER_UPSELL_SPEEDUP:
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPSELL_WINDOW_FINISH_BUILDER_BUTTON, ""));
                break;
            case BUILDER_UPSELL_BUY:
                out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPSELL_WINDOW_ADD_BUILDER_BUTTON, ""));
                break;
            case SPEEDUP:
                if (speedup) {
                    out.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_FINISH_NOW_BUTTON, ""));
                }
                break;
            case SELECT_BUILDING:
                if (speedup) {
                    TutorialTarget target = TutorialManager.toScreen(building);
                    if (target != null) {
                        out.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                    }
                }
                break;
        }
    }

    /**
     * Returns NONE off the city screen. With no actors open, selecting the building gives
     * OPEN_WINDOW, and otherwise SELECT_BUILDING. With actors open, START_UPGRADE needs a
     * BuildingUpgradeTable among them, the building present in the city, and that building
     * selected.
     */
    private UpgradeAction getUpgradeState(BuildingType building, Player player) {
        BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return UpgradeAction.NONE;
        }

        if (currentScreen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen) currentScreen;
            CityWorld city = cityScreen.getCity();
            ArmyUnit building2 = getBuildingFor(city, building);
            // Any open actor without a BuildingUpgradeTable yields NONE, so unrelated windows stop
            // the upgrade prompts.
            if (!cityScreen.getActors().isEmpty()) {
                BuildingUpgradeTable upgrade = null;
                for (Actor actor : cityScreen.getActors()) {
                    if (actor instanceof BuildingUpgradeTable) {
                        upgrade = (BuildingUpgradeTable) actor;
                        break;
                    }
                }

                if (upgrade == null) {
                    return UpgradeAction.NONE;
                }

                if (building2 == null) {
                    return UpgradeAction.NONE;
                }

                AbstractEntity selectedEntity = city.getSelection();
                boolean buildingSelected = selectedEntity != null && selectedEntity instanceof ArmyUnit &&
                        ((ArmyUnit) selectedEntity).getBuildingType() == building;
                return buildingSelected ? UpgradeAction.START_UPGRADE : UpgradeAction.NONE;

            } else {
                AbstractEntity selectedEntity = city.getSelection();
                boolean buildingSelected = selectedEntity != null && selectedEntity instanceof ArmyUnit &&
                        ((ArmyUnit) selectedEntity).getBuildingType() == building;
                return buildingSelected ? UpgradeAction.OPEN_WINDOW : UpgradeAction.SELECT_BUILDING;
            }
        }

        return UpgradeAction.NONE;
    }

    /**
     * Works out where the player is in creating one building. An unfinished instance comes first,
     * giving SPEEDUP or SELECT_BUILDING. A finished instance gives NONE. Then placement is
     * checked, then the open-create, purchase dialog and build menu states in that order.
     */
    private BuildingAction getCreateState(BuildingType building, Player player) {
        BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return BuildingAction.NONE;
        }

        if (currentScreen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen) currentScreen;

            // mustBeBuilt false matches instances still under construction. Example: a barracks
            // with a non-zero buildEndTime gives SPEEDUP when selected, otherwise SELECT_BUILDING.
            if (hasBuilding(building, player, false)) {
                AbstractEntity selectedEntity = cityScreen.getCity().getSelection();
                boolean buildingSelected = selectedEntity != null && selectedEntity instanceof ArmyUnit &&
                        ((ArmyUnit) selectedEntity).getBuildingType() == building;
                return buildingSelected ? BuildingAction.SPEEDUP : BuildingAction.SELECT_BUILDING;
            } else if (hasBuilding(building, player, true)) {
                return BuildingAction.NONE;
            }

            // When updateCamera returns null, the menus and dialogs are examined. Otherwise only a
            // matching building type from it gives PRESS_GREEN_CHECK, and any other type gives
            // NONE.
            if (cityScreen.updateCamera() == null) {
                if (cityScreen.getActors().isEmpty()) {
                    // An empty screen normally asks the player to open the create menu, but not
                    // while shouldBlockBack reports true.
                    return currentScreen.shouldBlockBack() ? BuildingAction.NONE : BuildingAction.OPEN_CREATE;
                }

                BuildMenu modalWindow = null;
                PurchaseDialog purchaseDialog = null;

                // only the first build menu or purchase dialog found is considered
                for (Actor actor : cityScreen.getActors()) {
                    if (actor instanceof BuildMenu) {
                        modalWindow = (BuildMenu) actor;
                        break;
                    } else if (actor instanceof PurchaseDialog) {
                        purchaseDialog = (PurchaseDialog) actor;
                        break;
                    }
                }

                // Only a purchase dialog whose current skin holds an ADD_BUILDER item leads to a
                // builder upsell. A purchase dialog without one leaves modalWindow null, so the
                // method returns NONE.
                if (purchaseDialog != null) {
                    boolean enough = false;
                    for (QueueItem item : purchaseDialog.currentSkin().items) {
                        if (item.state == JobState.ADD_BUILDER) {
                            enough = true;
                            break;
                        }
                    }

                    // Counts the player's builders by walking the iterator, and releases it
                    // through IteratorHelper.markFinished even if iteration fails.
                    if (enough) {
                        int numTargets = 0;
                        Iterator iterator = player.getBuilders().iterator();
                        try {
                            while (iterator.hasNext()) {
                                ResourceSource source = (ResourceSource) iterator.next();
                                numTargets++;
                            }
                        } finally {
                            IteratorHelper.markFinished(iterator);
                        }

                        // Example: with 2 builders the upsell asks for the speedup button, and
                        // with 1 it asks to buy a builder.
                        if (numTargets > 1) {
                            return BuildingAction.BUILDER_UPSELL_SPEEDUP;
                        } else {
                            return BuildingAction.BUILDER_UPSELL_BUY;
                        }
                    }
                }

                // With the build menu open, a category other than the building's own asks for the
                // tab, and the right category asks for the item.
                return modalWindow != null ? 
                        (BuildingStats.getCategory(building) != modalWindow.getSelectedCategory() ? BuildingAction.SELECT_CREATE_TAB : BuildingAction.SELECT_CREATE_BUILDING) : BuildingAction.NONE;
            } else {
                // Confirming placement is prompted only when updateCamera returns the same
                // building type being taught.
                if (cityScreen.updateCamera().getBuildingType() == building) {
                    return BuildingAction.PRESS_GREEN_CHECK;
                }                    
            }
        }

        return BuildingAction.NONE;
    }

    /**
     * Has nothing to release, since the class holds no state of its own.
     */
    @Override
    public void cleanup() {
    }

}
