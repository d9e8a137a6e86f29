/*
 * Advances a single tutorial stage number from game events and then answers every UI query from
 * that number together with the live state of the current screen. handleEvent moves the stage in
 * two passes: one keyed by event and one keyed by the building each build stage waits for. getStep
 * and collectPrompts turn the stored stage into a text key and highlight targets, and
 * isFlagSuppressed uses it to hide or block controls. The sub-state helpers (getCreateState,
 * getBarracksState, getUpgradeState, getAttackState) read the current screen, its actors and its
 * selection to work out which tap comes next inside one stage. advanceStep lets a stage skip ahead
 * when the world already satisfies it.
 */
package com.prirevik.titanempires.game.tutorial3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.JobState;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.MarkerEventA;
import com.prirevik.titanempires.game.events.MarkerEventB;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialSide;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.ui.GameMode;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.ui.dialog.BuildingUpgradeTable;
import com.prirevik.titanempires.ui.dialog.ChangeNameDialog;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.dialog.PurchaseDialog;
import com.prirevik.titanempires.ui.dialog.QuestsDialog;
import com.prirevik.titanempires.ui.dialog.RetrainDialog;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.arena.BarracksWindow;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.ui.widgets.SleepingHeroPanel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tutorial act that walks a new player through building, training, two single-player attacks and
 * picking a name, driven by an integer stage stored in TutorialProgress. Stages run from 0 to 27;
 * events move the stage forward, and getStep, collectPrompts and isFlagSuppressed all read the
 * same stage, so renumbering one stage means changing every switch in this class.
 */
public class RailIntroTutorial extends TutorialAct {

    @Override
    public TutorialStage getType() {
        // Identifies this act to the localizer and to the ACT_COMPLETE event posted at the final
        // button press.
        return TutorialStage.RAIL_INTRO;
    }

    @Override
    public int getVersion() {
        // Passed with the type to Localizer when looking up step data and text, so the localized
        // keys are grouped by this number.
        return 1;
    }

    @Override
    public int getRequiredStage() {
        // Equals the stage set after the name change at stage 26, the last stage this class
        // assigns.
        return 27;
    }

    @Override
    public void handleEvent(Player player, TutorialProgress state, TutorialEvent event, Map<TutorialContextKey, Object> params) {
        // Generic event handling
        int curStage = state.getStep();
        switch (event) {
            case START_APP: {
                // Catch-up runs first, so a player who reopens the app after finishing a building
                // is not stuck on that building's stage.
                advanceStep(player, state);
                // Reopening the app right after a victory (15) or while the retrain prompt was due
                // (16) skips to the Essence Mill build at 17; 22 and 23 likewise skip to the
                // cannon at 24.
                if (curStage == 15 || curStage == 16) {
                    updateStage(player, state, 17);
                } else if (curStage == 22 || curStage == 23) {
                    updateStage(player, state, 24);
                }
            } break;
            case VIEW_SCREEN: {
                // The SCREEN parameter is compared by value against the enum constant name, so it
                // must hold a String such as "CITY_SCREEN".
                if (TutorialTarget.CITY_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                    advanceStep(player, state);
                    // Stage 0 only waits for the first city view, after which the first build step
                    // (the tavern) begins.
                    if (curStage == 0) {
                        updateStage(player, state, 1);
                    } else if (curStage > 5 && curStage < 15) {
                        updateStage(player, state, 5);
                    } else if (curStage > 19 && curStage < 22) {
                        updateStage(player, state, 19);
                    } else if (curStage == 26) {
                        showTownCenterDialog();
                    }
                } else if (TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                    advanceStep(player, state);
                    // Only the first entry into the attack screen at 5 and at 19 moves the stage;
                    // other stages ignore this screen.
                    if (curStage == 5) {
                        updateStage(player, state, 6);
                    } else if (curStage == 19) {
                        updateStage(player, state, 20);
                    }
                }
            } break;
            case LEAVE_SCREEN: {
                if (TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                    // Leaving after the first victory opens the retrain stage 16; after the
                    // second, 23.
                    if (curStage == 15) {
                        updateStage(player, state, 16);
                    } else if (curStage == 22) {
                        updateStage(player, state, 23);
                    }
                }
            } break;
            case BUTTON_PRESSED: {
                // The start button moves 10 to 11 and 20 to 21, starting each fight's in-combat
                // stages.
                if (curStage == 10 && TutorialTarget.ATTACK_SCREEN_START_BUTTON.name().equals(params.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, 11);
                } else if (curStage == 20 && TutorialTarget.ATTACK_SCREEN_START_BUTTON.name().equals(params.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, 21);
                } else if (curStage == 26 && TutorialTarget.CHANGE_NAME_POPUP_CHANGE_BUTTON.name().equals(params.get(TutorialContextKey.TYPE))) {
                    // At the name stage the change button completes the act: ACT_COMPLETE is
                    // posted with this act's type before the stage is set to 27, and the next
                    // quest is shown.
                    TutorialTriggerEvent tutorialEvent2 = EventFactory.createTutorial(player, TutorialEvent.ACT_COMPLETE);
                    tutorialEvent2.getParams().put(TutorialContextKey.TYPE, getType());
                    EventBus.post(tutorialEvent2);
                    updateStage(player, state, 27);
                    QuestsDialog.showNextQuest();
                }
            } break;
            case MODAL_WINDOW_HIDDEN: {
                // Cast from the parameter map without a check, so whatever fires
                // MODAL_WINDOW_HIDDEN must put a ModalWindow (or null) under WINDOW.
                ModalWindow window = (ModalWindow)params.get(TutorialContextKey.WINDOW);
                if (curStage == 16) {
                    // Only closing a RetrainDialog ends a retrain stage; other windows closing at
                    // 16 or 23 leave it in place.
                    if (window instanceof RetrainDialog) {
                        updateStage(player, state, 17);
                    }
                } else if (curStage == 23) {
                    if (window instanceof RetrainDialog) {
                        updateStage(player, state, 24);
                    }
                }
            } break;
            case COMBAT_END: {
                // Combat ends only count from stage 14 (first fight, after the ability) and 21
                // (second fight).
                if (curStage == 14) {
                    updateStage(player, state, 15);
                } else if (curStage == 21) {
                    updateStage(player, state, 22);
                }
            } break;
            case UNIT_CREATED: {
                // At stage 4 a unit creation ends training only once isBarracksReadyToTrain holds;
                // earlier units keep the stage at 4.
                if (curStage == 4 && isBarracksReadyToTrain(player)) {
                    updateStage(player, state, 5);
                }
            } break;
            case SELECT_ATTACK_UNIT: {
                if (curStage == 6) {
                    updateStage(player, state, 7);
                }
            } break;
            case DEPLOY_UNIT: {
                if (curStage == 7) {
                    // The map holds the deployed count per unit kind; the check reads only the
                    // GRUNT entry.
                    Map<UnitKind, Integer> deployedCounts = (Map<UnitKind, Integer>)params.get(TutorialContextKey.DEPLOYED_COUNTS);
                    // Needs at least ten grunts deployed: with 9 the stage stays at 7, with 10 it
                    // moves to 8.
                    if (deployedCounts.get(UnitKind.GRUNT) >= 10) {
                        updateStage(player, state, 8);
                    }
                }
            } break;
            case SELECT_ATTACK_HERO: {
                if (curStage == 8) {
                    updateStage(player, state, 9);
                }
            } break;
            case DEPLOY_HERO: {
                if (curStage == 9) {
                    updateStage(player, state, 10);
                }
            } break;
            case BUILDING_DAMAGED: {
                // The first building hit at 11 moves to the ability prompt stage 12 and posts
                // MarkerEventA.
                if (curStage == 11) {
                    updateStage(player, state, 12);
                    EventBus.post(new MarkerEventA());
                }
            } break;
            case SELECT_HERO_ABILITY: {
                // Accepts 11 as well as 12, so picking the ability before any building is damaged
                // still jumps straight to 13.
                if (curStage == 11 || curStage == 12) {
                    updateStage(player, state, 13);
                    EventBus.post(new MarkerEventA());
                }
            } break;
            case USE_HERO_ABILITY: {
                // Using the ability finishes the guided part of the first fight, leaving stage 14
                // to wait for COMBAT_END.
                if (curStage == 13) {
                    updateStage(player, state, 14);
                    EventBus.post(new MarkerEventB());
                }
            } break;
            case ESSENCE_COLLECTED: {
                // Collecting essence at 18 sends the player to the second attack at 19.
                if (curStage == 18) {
                    updateStage(player, state, 19);
                }
            } break;
            case BUILDING_UPGRADE_STARTED: {
                // Cast and read for every BUILDING_UPGRADE_STARTED event, whatever the stage, so
                // the BUILDING parameter must be an ArmyUnit.
                final BuildingType type = ((ArmyUnit)params.get(TutorialContextKey.BUILDING)).getBuildingType();
                if (curStage == 25) {
                    // Only a town center upgrade counts; the rename dialog opens and the stage
                    // becomes 26.
                    if (type == BuildingType.TOWN_CENTER) {
                        showTownCenterDialog();
                        updateStage(player, state, 26);
                    }
                }
            } break;
            case RETRAIN_PROMPT_UNITS_QUEUED: {
                // Queuing units from the retrain prompt ends 16 or 23 the same way as closing the
                // RetrainDialog does.
                if (curStage == 16) {
                    updateStage(player, state, 17);
                } else if (curStage == 23) {
                    updateStage(player, state, 24);
                }
            } break;
        }

        // Building events
        switch (curStage) {
            // Each build stage waits for BUILDING_BUILT of its own building type; other events
            // reach onBuildingBuilt and are ignored there.
            case 1: {
                onBuildingBuilt(BuildingType.TITAN_TAVERN, 2, player, state, event, params);
            } break;
            case 2: {
                onBuildingBuilt(BuildingType.WARCAMP, 3, player, state, event, params);
            } break;
            case 3: {
                onBuildingBuilt(BuildingType.BARRACKS, 4, player, state, event, params);
            } break;
            case 17: {
                onBuildingBuilt(BuildingType.ESSENCE_MILL, 18, player, state, event, params);
            } break;
            case 24: {
                onBuildingBuilt(BuildingType.CANNON, 25, player, state, event, params);
            } break;
        }
    }

    private void showTownCenterDialog() {
        // A fresh dialog with a cleared name field and the new-title text is shown both when the
        // upgrade starts and whenever the city is viewed again at stage 26.
        ChangeNameDialog dialog = new ChangeNameDialog().resetNameField();
        dialog.switchToNewTitle();
        dialog.show();
    }

    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress state, TutorialFlag flag, Object params) {
        // A true result suppresses the flag; the stage ranges below decide when each control is
        // unlocked.
        int curStage = state.getStep();
        switch (flag) {
            // Every flag in this group is suppressed for the whole act, whatever the stage.
            case SHOW_TUTORIAL_HELP_BUTTON:
            case HIDE_CHAT_TAB:
            case HIDE_MY_RANK_ON_HUD:
            case HIDE_TOOLS_TAB:
            case HIDE_HEROES_BUTTON:
            case HIDE_TREASURE_BUTTON:
            case HIDE_BATTLE_LOG_BUTTON:
            case HIDE_SHIELD_INDICATOR:
            case HIDE_CANCEL_BUILDING_BUTTON:
            case HIDE_UPGRADE_NON_KEEP_BUTTON:
            case HIDE_FORTIFY_BUILDING_ACTION:
            case HIDE_TITAN_BUILDING_BUTTON:
            case HIDE_EMPIRE_BUILDING_BUTTON:
            case HIDE_BOOST_BUILDING_BUTTON:
            case HIDE_SHOW_GARRISON_BUILDING_BUTTON:
            case HIDE_REMOVE_OBSTACLE_BUTTON:
            case TRAIN_ARMY_WINDOW_HIDE_INFO_BUTTON:
            case MODE_SELECTION_SCREEN_DISABLE_LEVEL_SELECTION:
            case MODE_SELECTION_SCREEN_HIDE_CHOOSE:
            case MODE_SELECTION_SCREEN_HIDE_MULTIPLAYER_TAB:
            case MODE_SELECTION_SCREEN_HIDE_STAR_PROGRESS:
            case WAKE_HERO_POPUP_HIDE_ALL_BUT_FINISH_NOW:
            case FIRE_COMBAT_TUTORIAL_EVENTS:
            case HIDE_ATTACK_LEAVE_BUTTON:
            case HIDE_BATTLE_NARRATOR:
            case BACK_BUTTON_EXITS_APP_FROM_ATTACK_SCREEN:
            case RAID_OUTCOME_WINDOW_HIDE_GET_VIP:
            case HIDE_INSTANT_UPGRADE_BUTTON:
            case RETRAIN_PROMPT_HIDE_TRAIN_NEW_BUTTON:
            case CREATE_MENU_PREVENT_FILLING_RESOURCES_WITH_DIAMONDS:
            case CREATE_MENU_PREVENT_BUYING_BUILDER:
            case PLACE_BUILDINGS_AROUND_KEEP:
            case HIDE_EVENTS_PROMPT:return true;
            // The city attack button appears at stage 5, the first attack.
            case HIDE_ATTACK_BUTTON: return curStage < 5;
            case HIDE_QUEST_BUTTON: return true;
            // At stage 4 the finish-now button stays hidden until getBarracksState reaches
            // FINISH_NOW; this compares enum ordinals, so the declaration order of TrainStep
            // decides the outcome.
            case TRAIN_ARMY_WINDOW_HIDE_FINISH_NOW: return curStage < 4 || (curStage == 4 &&  getBarracksState(player).ordinal() < TrainStep.FINISH_NOW.ordinal());
            // Building upgrades unlock only at the town center stage 25.
            case HIDE_UPGRADE_BUILDING_BUTTON: return curStage < 25;
            case MODE_SELECTION_SCREEN_PREVENT_SINGLE_PLAYER_ATTACKING: {
                // Blocks single-player attacks after each victory until the next attack is due:
                // stages 15 to 18 and 22 onward are blocked, so 17 returns true and 19 returns
                // false.
                if (curStage >= 15 && curStage < 19 || curStage >= 22) {
                    return true;
                } else {
                    return false;
                }
            }
            case HIDE_ATTACK_SPEED_GROUP: return curStage < 19;
            case HIDE_START_BUTTON: return curStage < 10;
            // The hero selection group appears from stage 8, when the player is told to select the
            // hero.
            case HIDE_HERO_SELECTION_GROUP: return !(curStage > 7);
            case CREATE_MENU_PREVENT_BUILDING: {
                // Here params is the BuildingType the menu asks about, compared by identity; each
                // build stage allows only its own building, and every other stage blocks all
                // building.
                switch (curStage) {
                    case 1: return params != BuildingType.TITAN_TAVERN;
                    case 2: return params != BuildingType.WARCAMP;
                    case 3: return params != BuildingType.BARRACKS;
                    case 17: return params != BuildingType.ESSENCE_MILL;
                    case 24: return params != BuildingType.CANNON;
                    default: return true;
                }
            }
        }
        // Flags not listed here are never suppressed by this act.
        return false;
    }

    @Override
    public TutorialStep getStep(Player player, TutorialProgress state) {
        // Stays null for any stage or sub-state without a text key (for example stages 11, 14, 20,
        // 21 and 27, or a sub-state such as TAP_BUILDING_TO_FINISH), and getStep then returns
        // null.
        String textKey = null;
        BuildingType buildingType = null;
        switch (state.getStep()) {
            case 1: {
                // Only the tavern stage has text for PRESS_GREEN_CHECK; the other build stages
                // show nothing while a building is being placed.
                CreateStep createState = getCreateState(BuildingType.TITAN_TAVERN, player);
                switch (createState) {
                    case PRESS_GREEN_CHECK: textKey = "BUILD_TAVERN_PRESS_GREEN_CHECK"; break;
                    case SELECT_CREATE_BUILDING: textKey = "BUILD_TAVERN_SELECT_CREATE_BUILDING"; break;
                    case OPEN_CREATE: textKey = "BUILD_TAVERN_OPEN_CREATE"; break;
                    case SPEEDUP: textKey = "BUILD_TAVERN_SPEEDUP"; break;
                }
            } break;
            case 2: {
                CreateStep createState = getCreateState(BuildingType.WARCAMP, player);
                switch (createState) {
                    case SELECT_CREATE_BUILDING: textKey = "BUILD_WARCAMP_SELECT_CREATE_BUILDING"; break;
                    case OPEN_CREATE: textKey = "BUILD_WARCAMP_OPEN_CREATE"; break;
                    case SPEEDUP: textKey = "BUILD_WARCAMP_SPEEDUP"; break;
                }
            } break;
            case 3: {
                CreateStep createState = getCreateState(BuildingType.BARRACKS, player);
                switch (createState) {
                    case SELECT_CREATE_BUILDING: textKey = "BUILD_BARACKS_SELECT_CREATE_BUILDING"; break;
                    case OPEN_CREATE: textKey = "BUILD_BARACKS_OPEN_CREATE"; break;
                    case SPEEDUP: textKey = "BUILD_BARACKS_SPEEDUP"; break;
                }
            } break;
            case 4: {
                // The training text follows the barracks window state, so the same stage 4 shows
                // three different lines.
                TrainStep trainState = getBarracksState(player);
                switch (trainState) {
                    case OPEN_WINDOW: textKey = "TRAIN_TROOPS_OPEN_WINDOW"; break;
                    case QUEUE_UNITS: textKey = "TRAIN_TROOPS_QUEUE_UNITS"; break;
                    case FINISH_NOW: textKey = "TRAIN_TROOPS_FINISH_NOW"; break;
                }
            } break;
            case 5: {
                // NEED_TO_TRAIN and SELECT_SINGLE_PLAYER_TAB have no text at stage 5, so only the
                // prompts from collectPrompts guide those states.
                AttackStep attackState = getAttackState(player);
                switch (attackState) {
                    case SELECT_ATTACK_BUTTON: textKey = "ATTACK_1_SELECT_ATTACK_BUTTON"; break;
                    case START_ATTACK: textKey = "ATTACK_1_START_ATTACK"; break;
                }
            } break;
            case 6: textKey = "SELECT_GRUNTS"; break;
            case 7: textKey = "DEPLOY_GRUNTS"; break;
            case 8: textKey = "SELECT_APOLLO"; break;
            case 9: textKey = "DEPLOY_APOLLO"; break;
            case 10: textKey = "START_BATTLE"; break;
            case 12: textKey = "SELECT_BLADE"; break;
            case 13: textKey = "THROW_BLADE"; break;
            case 15: textKey = "VICTORY_1"; break;
            case 16: textKey = "RETRAIN_TROOP_1"; break;
            case 17: {
                CreateStep createState = getCreateState(BuildingType.ESSENCE_MILL, player);
                switch (createState) {
                    case SELECT_CREATE_BUILDING: textKey = "BUILD_ESSENCE_MILL_SELECT_CREATE_BUILDING"; break;
                    case OPEN_CREATE: textKey = "BUILD_ESSENCE_MILL_OPEN_CREATE"; break;
                }
            } break;
            case 18: textKey = "COLLECT_ESSENCE"; break;
            case 19: {
                AttackStep attackState = getAttackState(player);
                switch (attackState) {
                    case WAKE_UP_ARMY: textKey = "ATTACK_2_WAKE_UP_ARMY"; break;
                    case SELECT_ATTACK_BUTTON: textKey = "ATTACK_2_SELECT_ATTACK_BUTTON"; break;
                }
            } break;
            case 22: textKey = "VICTORY_2"; break;
            case 23: textKey = "RETRAIN_TROOP_2"; break;
            case 24: {
                CreateStep createState = getCreateState(BuildingType.CANNON, player);
                switch (createState) {
                    case SELECT_CREATE_BUILDING: textKey = "BUILD_CANNON_SELECT_CREATE_BUILDING"; break;
                    case OPEN_CREATE: textKey = "BUILD_CANNON_OPEN_CREATE"; break;
                }
            } break;
            case 25: {
                UpgradeStep upgradeState = getUpgradeState(BuildingType.TOWN_CENTER, player);
                switch (upgradeState) {
                    // Only this sub-state passes a building type into the step; every other step
                    // passes null.
                    case SELECT_BUILDING: {
                        textKey = "UPGRADE_KEEP_SELECT_BUILDING";
                        buildingType = BuildingType.TOWN_CENTER;
                    } break;
                    case START_UPGRADE: textKey = "UPGRADE_KEEP_START_UPGRADE"; break;
                }
            } break;
            case 26: {
                textKey = "PICK_NAME";
                // Left null on purpose so the name step is not tied to a building.
                buildingType = null;
            } break;
        }
        return textKey != null ? createStepInfo(this, textKey, buildingType) : null;
    }

    public static TutorialStep createStepInfo(TutorialAct act, String textKey, BuildingType buildingType) {
        // The tutorial data is a comma-separated string: the first field names a TutorialSide
        // constant and the second names a TutorialCharacter constant.
        String type = Localizer.getTutorialData(act.getType(), act.getVersion(), textKey);
        TutorialSide side = TutorialSide.RIGHT;
        TutorialCharacter character = TutorialCharacter.VILLAGER;
        // Falls back to RIGHT and VILLAGER when there is no data; a string with a single field
        // sets only the side.
        if (type != null) {
            String[] dataSplit = type.split(",");
    
            try {
                // valueOf throws on a blank or unknown name, and the empty catch keeps the default
                // instead of failing the step.
                side = dataSplit.length > 0 ? TutorialSide.valueOf(dataSplit[0].trim()) : side;
            } catch (Exception e) {
            }
    
            try {
                character = dataSplit.length > 1 ? TutorialCharacter.valueOf(dataSplit[1].trim()) : character;
            } catch (Exception e) {
            }
        }
        // The shown text comes from a separate localizer lookup with the same type, version and
        // key as the layout data.
        return new TutorialStep(side, Localizer.getTutorialText(act.getType(), act.getVersion(), textKey), character, buildingType);
    }

    @Override
    public void collectPrompts(Player player, TutorialProgress state, List<TutorialPrompt> prompts) {
        // Build, train, attack and upgrade stages compute their prompts from the live screen
        // through the helper methods; the in-combat stages add fixed targets.
        switch (state.getStep()) {
            case 1: {
                addCreateHints(BuildingType.TITAN_TAVERN, player, prompts, true);
            } break;
            case 2: {
                addCreateHints(BuildingType.WARCAMP, player, prompts, true);
            } break;
            case 3: {
                addCreateHints(BuildingType.BARRACKS, player, prompts, true);
            } break;
            case 4: {
                addCreateUnitHints(player, prompts);
            } break;
            case 5: {
                addAttackHints(player, prompts, 1);
            } break;
            case 6: {
                // The empty string is passed as the last constructor argument of every prompt
                // built in this class.
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_GRUNT_BUTTON, ""));
            } break;
            case 7: {
                // The drag-to-deploy stages 7, 9 and 13 use FINGER prompts with fixed numeric
                // arguments instead of a named target.
                prompts.add(new TutorialPrompt(PromptKind.FINGER, 26, 12, 7, 3, ""));
            } break;
            case 8: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_HERO_CAPTAIN_BUTTON, ""));
            } break;
            case 9: {
                prompts.add(new TutorialPrompt(PromptKind.FINGER, 29, 15, 7, 3, ""));
            } break;
            case 10: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_START_BUTTON_STACK, ""));
            } break;
            case 12: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_DAWN_BLADE_SKILL_BUTTON, ""));
            } break;
            case 13: {
                prompts.add(new TutorialPrompt(PromptKind.FINGER, 21, 20, 6, 5, ""));
            } break;
            case 15: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RAID_OUTCOME_WINDOW_CLOSE_BUTTON, ""));
            } break;
            case 16: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RETRAIN_PROMPT_TRAIN_BUTTON, ""));
            } break;
            case 17: {
                addCreateHints(BuildingType.ESSENCE_MILL, player, prompts, true);
            } break;
            case 18: {
                prompts.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.ESSENCE_COLLECTION_BUBBLE, ""));
            } break;
            case 19: {
                addAttackHints(player, prompts, 2);
            } break;
            case 21: {
                // Stage 21 gets a hero button prompt even though getStep shows no text for it.
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_HERO_CAPTAIN_BUTTON, ""));
            } break;
            case 22: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RAID_OUTCOME_WINDOW_CLOSE_BUTTON, ""));
            } break;
            case 23: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RETRAIN_PROMPT_TRAIN_BUTTON, ""));
            } break;
            case 24: {
                addCreateHints(BuildingType.CANNON, player, prompts, true);
            } break;
            case 25: {
                addUpgradeHints(BuildingType.TOWN_CENTER, player, prompts);
            } break;
        }
    }

    @Override
    public void cleanup() {
    }

    private boolean isBarracksReadyToTrain(final Player player) {
        // Reads the city screen kept by the application's input handler, which can be present even
        // when another screen is current; without it the check fails.
        CityScreen cityScreen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCityScreen();
        if (cityScreen == null) {
            return false;
        }
        CityWorld city = cityScreen.getCity();
        ArmyUnit barracks = findBuilding(city, BuildingType.BARRACKS);
        // Both conditions must hold: housing is full and the barracks reports zero army housing.
        // getBarracksState treats the same pair as "nothing left to train".
        return UnitTraining.isHousingFull(barracks, city, player) && UnitTraining.getArmyHousing(barracks) == 0;
    }

    private boolean isBarracksTrainable(final Player player) {
        CityScreen cityScreen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCityScreen();
        if (cityScreen == null) {
            return false;
        }
        CityWorld city = cityScreen.getCity();
        ArmyUnit barracks = findBuilding(city, BuildingType.BARRACKS);
        // A weaker check than isBarracksReadyToTrain: full housing alone, without the zero army
        // housing condition.
        return UnitTraining.isHousingFull(barracks, city, player);
    }

    private void advanceStep(Player player, TutorialProgress state) {
        // Moves forward by at most one stage per call, so a player who already owns a finished
        // tavern, warcamp and barracks still needs several calls to reach 4.
        int curStage = state.getStep();
        if (curStage == 1 && hasBuildingState(BuildingType.TITAN_TAVERN, player, true)) {
            curStage = 2;
        } else if (curStage == 2 && hasBuildingState(BuildingType.WARCAMP, player, true)) {
            curStage = 3;
        } else if (curStage == 3 && hasBuildingState(BuildingType.BARRACKS, player, true)) {
            curStage = 4;
        } else if (curStage == 17 && hasBuildingState(BuildingType.ESSENCE_MILL, player, true)) {
            curStage = 18;
        } else if (curStage == 24 && hasBuildingState(BuildingType.CANNON, player, true)) {
            curStage = 25;
        } else if (curStage == 4 && isBarracksReadyToTrain(player)) {
            curStage = 5;
        }
        // Called even when curStage is unchanged, so updateStage also gets the current value.
        updateStage(player, state, curStage);
    }

    private ConstructionState getBuildingState(final BuildingType buildingType, Player player) {
        // The build end time is compared against server time, so this converts the local clock
        // first.
        long serverNow = ServerTime.toServerTime(System.currentTimeMillis());
        Iterator<ArmyUnit> units = player.getTile(ZoneType.PLAINS).getUnits().iterator();
        try {
            while (units.hasNext()) {
                ArmyUnit unit = units.next();
                if (unit.getBuildingType() == buildingType) {
                    // Only the first unit of the requested type on the PLAINS tile is checked; an
                    // end time of 0 means finished, a past end time (for example 1000 against a
                    // server time of 1500) means NEEDS_TAP, and a future one means BUILDING.
                    return unit.getBuildEndTime() == 0 ? ConstructionState.FINISHED : unit.getBuildEndTime() < serverNow ? ConstructionState.NEEDS_TAP : ConstructionState.BUILDING;
                }
            }
            return ConstructionState.DOESNT_EXIST;
        } finally {
            // Runs on every exit, including the early return inside the loop.
            IteratorHelper.markFinished(units);
        }
    }

    /**
     * A null finished flag matches any build state; every caller here passes true, so only
     * finished buildings count.
     */
    private boolean hasBuildingState(final BuildingType buildingType, Player player, final Boolean finished) {
        Iterator<ArmyUnit> units = player.getTile(ZoneType.PLAINS).getUnits().iterator();
        try {
            while (units.hasNext()) {
                ArmyUnit unit = units.next();
                // Treats a zero end time as finished, the same rule getBuildingState uses.
                boolean isFinished = unit.getBuildEndTime() == 0;
                if ((finished == null || isFinished == finished) && unit.getBuildingType() == buildingType) {
                    return true;
                }
            }
            return false;
        } finally {
            IteratorHelper.markFinished(units);
        }
    }

    /**
     * The TYPE parameter must be the BuildingType itself, since it is compared with equals.
     */
    private void onBuildingBuilt(BuildingType buildingType, int nextStage, Player player, TutorialProgress state, TutorialEvent event, Map<TutorialContextKey, Object> params) {
        switch (event) {
            case BUILDING_BUILT: {
                if (buildingType.equals(params.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, nextStage);
                    // Sets the next stage first, then lets advanceStep skip it at once if that
                    // stage's building is already finished.
                    advanceStep(player, state);
                }
            } break;
        }
    }

    private CreateStep getCreateState(final BuildingType buildingType, final Player player) {
        // Works from whatever screen is current, so prompts differ between the city and any other
        // screen within one stage.
        BaseScreen screen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (screen == null) {
            return CreateStep.NONE;
        }
        if (screen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen)screen;
            ConstructionState state = getBuildingState(buildingType, player);
            switch (state) {
                case BUILDING: {
                    AbstractEntity selected = cityScreen.getCity().getSelection();
                    if (selected != null && selected instanceof ArmyUnit && ((ArmyUnit)selected).getBuildingType() == buildingType) {
                        // While the building is under construction and selected, the speed-up hint
                        // shows only if no window covers the screen; an unselected building gets a
                        // hint to select it.
                        return hasOpenWindow() ? CreateStep.NONE : CreateStep.SPEEDUP;
                    }
                    return hasOpenWindow() ? CreateStep.NONE : CreateStep.SELECT_BUILDING;
                }
                case NEEDS_TAP: {
                    return CreateStep.TAP_BUILDING_TO_FINISH;
                }
                case DOESNT_EXIST: {
                    // While a building of another type is being placed, no case applies and the
                    // result drops through to NONE.
                    if (cityScreen.getPlacingBuilding() != null) {
                        if (cityScreen.getPlacingBuilding().getBuildingType() == buildingType) {
                            return CreateStep.PRESS_GREEN_CHECK;
                        }
                    } else {
                        if (cityScreen.getActors().isEmpty()) {
                            // With no actors on the city screen the player is sent to the create
                            // button, unless the screen blocks back navigation.
                            return screen.shouldBlockBack() ? CreateStep.NONE : CreateStep.OPEN_CREATE;
                        }
                        BuildMenu buildMenu = null;
                        PurchaseDialog purchaseDialog = null;
                        // Stops at the first BuildMenu or PurchaseDialog, so at most one of the
                        // two is ever set.
                        for (Actor a : cityScreen.getActors()) {
                            if (a instanceof BuildMenu) {
                                buildMenu = (BuildMenu)a;
                                break;
                            } else if (a instanceof PurchaseDialog) {
                                purchaseDialog = (PurchaseDialog)a;
                                break;
                            }
                        }
                        if (purchaseDialog != null) {
                            boolean addBuilder = false;
                            // A purchase dialog counts as the builder upsell only if one of its
                            // items is an ADD_BUILDER job.
                            for (QueueItem job : purchaseDialog.currentSkin().items) {
                                if (job.state == JobState.ADD_BUILDER) {
                                    addBuilder = true;
                                    break;
                                }
                            }
                            if (addBuilder) {
                                // Counts builders by walking the iterator, because only an
                                // iterator is used here.
                                Iterator<?> builders = player.getBuilders().iterator();
                                int numBuilders = 0;
                                try {
                                    while (builders.hasNext()) {
                                        builders.next();
                                        numBuilders++;
                                    }
                                } finally {
                                    IteratorHelper.markFinished(builders);
                                }
                                // With one builder the upsell points at buying a builder; with two
                                // or more it points at the speed-up button.
                                return numBuilders > 1 ? CreateStep.BUILDER_UPSELL_SPEEDUP : CreateStep.BUILDER_UPSELL_BUY;
                            }
                        }
                        if (buildMenu != null) {
                            // If the build menu is open on the wrong category, the player is sent
                            // to that building's tab first.
                            return BuildingStats.getCategory(buildingType) != buildMenu.getSelectedCategory() ?
                                CreateStep.SELECT_CREATE_TAB : CreateStep.SELECT_CREATE_BUILDING;
                        }
                    }
                }
            }
        }
        return CreateStep.NONE;
    }

    private TrainStep getBarracksState(final Player player) {
        BaseScreen screen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (screen == null) {
            return TrainStep.NONE;
        }
        if (screen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen)screen;
            CityWorld city = cityScreen.getCity();
            ArmyUnit barracks = findBuilding(city, BuildingType.BARRACKS);
            // A barracks that is already ready to train means there is nothing left to guide, so
            // training prompts end here.
            if (UnitTraining.isHousingFull(barracks, city, player) && UnitTraining.getArmyHousing(barracks) == 0) {
                return TrainStep.NONE;
            }
            // With no windows open, the hint is to open training if the barracks is selected, or
            // to select it otherwise.
            if (cityScreen.getActors().isEmpty()) {
                AbstractEntity selected = city.getSelection();
                return selected != null && selected instanceof ArmyUnit && ((ArmyUnit)selected).getBuildingType() == BuildingType.BARRACKS ?
                    TrainStep.OPEN_WINDOW : TrainStep.SELECT_BARRACKS;
            }
            BarracksWindow barracksWindow = null;
            for (Actor a : cityScreen.getActors()) {
                if (a instanceof BarracksWindow) {
                    barracksWindow = (BarracksWindow)a;
                    break;
                }
            }
            if (barracksWindow == null) {
                return TrainStep.NONE;
            }
            if (barracks == null) {
                return TrainStep.NONE;
            }
            // Inside the barracks window, queuing comes before finish-now: housing that is not yet
            // full asks for more units.
            if (!UnitTraining.isHousingFull(barracks, city, player)) {
                return TrainStep.QUEUE_UNITS;
            }
            // Full housing with army housing still above zero leads to the finish-now button.
            if (UnitTraining.getArmyHousing(barracks) > 0) {
                return TrainStep.FINISH_NOW;
            }
        }
        return TrainStep.NONE;
    }

    private ArmyUnit findBuilding(CityWorld city, BuildingType buildingType) {
        // Looks the building up in the city screen's world, not in the player's PLAINS tile that
        // the build-state checks use.
        return city.findUnit(buildingType);
    }

    private UpgradeStep getUpgradeState(BuildingType buildingType, Player player) {
        BaseScreen screen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (screen == null) {
            return UpgradeStep.NONE;
        }
        if (screen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen)screen;
            CityWorld city = cityScreen.getCity();
            ArmyUnit buildingUnit = findBuilding(city, buildingType);
            // Mirrors getBarracksState: with no windows, a selected target leads to opening the
            // upgrade window, and no selection leads to selecting it.
            if (cityScreen.getActors().isEmpty()) {
                AbstractEntity selected = city.getSelection();
                return selected != null && selected instanceof ArmyUnit && ((ArmyUnit)selected).getBuildingType() == buildingType ?
                    UpgradeStep.OPEN_WINDOW : UpgradeStep.SELECT_BUILDING;
            }
            BuildingUpgradeTable upgradeMenu = null;
            for (Actor a : cityScreen.getActors()) {
                if (a instanceof BuildingUpgradeTable) {
                    upgradeMenu = (BuildingUpgradeTable)a;
                    break;
                }
            }
            if (upgradeMenu == null) {
                return UpgradeStep.NONE;
            }
            if (buildingUnit == null) {
                return UpgradeStep.NONE;
            }
            // Inside the upgrade window, the upgrade button is prompted only when the selected
            // entity is the target building.
            AbstractEntity selected = city.getSelection();
            return selected != null && selected instanceof ArmyUnit && ((ArmyUnit)selected).getBuildingType() == buildingType ?
                UpgradeStep.START_UPGRADE : UpgradeStep.NONE;
        }
        return UpgradeStep.NONE;
    }

    private AttackStep getAttackState(final Player player) {
        // With the barracks window on top the stricter ready check applies; otherwise full housing
        // is enough. Failing either one sends the player back to training.
        if (isTopWindowOfType(BarracksWindow.class)) {
            if (!isBarracksReadyToTrain(player)) {
                return AttackStep.NEED_TO_TRAIN;
            }
        } else if (!isBarracksTrainable(player)) {
            return AttackStep.NEED_TO_TRAIN;
        }
        if (isScreenOfType(AttackScreen.class)) {
            // Safe to cast only because isScreenOfType has just matched AttackScreen for the
            // current screen.
            AttackScreen attackScreen = (AttackScreen)((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
            if (attackScreen.getCurrentTab() != GameMode.SINGLEPLAYER) {
                return AttackStep.SELECT_SINGLE_PLAYER_TAB;
            } else if (isTopWindowOfType(SleepingHeroPanel.class)) {
                return AttackStep.WAKE_UP_ARMY;
            } else {
                return AttackStep.START_ATTACK;
            }
        }
        // Any other screen that passes the training check is told to press the attack button.
        return AttackStep.SELECT_ATTACK_BUTTON;
    }

    /**
     * Every caller passes true for showSpeedup, so the select and speed-up hints are always shown
     * here.
     */
    private void addCreateHints(BuildingType buildingType, Player player, List<TutorialPrompt> prompts, boolean showSpeedup) {
        CreateStep createState = getCreateState(buildingType, player);
        switch (createState) {
            case OPEN_CREATE: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_CREATE_BUTTON, ""));
            } break;
            case SELECT_CREATE_BUILDING: {
                TutorialTarget target = BuildMenu.getItemTutorialName(buildingType);
                if (target != null) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                }
            } break;
            case PRESS_GREEN_CHECK: {
                prompts.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.CITY_SCREEN_CONFIRM_PLACEMENT_BUTTON, ""));
            } break;
            case SELECT_BUILDING: {
                if (showSpeedup) {
                    TutorialTarget target = TutorialManager.toScreen(buildingType);
                    if (target != null) {
                        prompts.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                    }
                }
            } break;
            case SPEEDUP: {
                if (showSpeedup) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_FINISH_NOW_BUTTON, ""));
                }
            } break;
            case TAP_BUILDING_TO_FINISH: {
                // Tapping a finished building is prompted regardless of showSpeedup, because the
                // stage cannot advance until it is collected.
                TutorialTarget target = TutorialManager.toScreen(buildingType);
                if (target != null) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                }
            } break;
            case SELECT_CREATE_TAB: {
                TutorialTarget target = BuildMenu.getCategoryTutorialName(BuildingStats.getCategory(buildingType));
                if (target != null) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                }
            } break;
            case BUILDER_UPSELL_BUY: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPSELL_WINDOW_ADD_BUILDER_BUTTON, ""));
            } break;
            case BUILDER_UPSELL_SPEEDUP: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPSELL_WINDOW_FINISH_BUILDER_BUTTON, ""));
            } break;
        }
    }

    private void addAttackHints(Player player, List<TutorialPrompt> prompts, int defenseNum) {
        AttackStep attackState = getAttackState(player);
        switch (attackState) {
            case SELECT_ATTACK_BUTTON: {
                // The city attack button is prompted only when no window covers it, while the
                // train window's attack button is always added as well.
                if (!hasOpenWindow()) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, ""));
                }
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_ATTACK_BUTTON, ""));
            } break;
            case START_ATTACK: {
                // The index picks which single-player attack to highlight: 1 for the first attack
                // at stage 5, 2 for the second at stage 19.
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_ATTACK_BUTTON, "").setIndex(defenseNum));
            } break;
            case SELECT_SINGLE_PLAYER_TAB: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_TAB, ""));
            } break;
            case WAKE_UP_ARMY: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON, ""));
            } break;
            case NEED_TO_TRAIN: {
        		// Falls back to the training prompts while the army is not ready to attack.
        		addCreateUnitHints(player, prompts);
            } break;
        }
    }

    private void addCreateUnitHints(Player player, List<TutorialPrompt> prompts) {
    	// SELECT_BARRACKS, OPEN_WINDOW, FINISH_NOW and QUEUE_UNITS each get one target; NONE adds
    	// no prompt.
    	TrainStep trainState = getBarracksState(player);
		switch (trainState) {
		case SELECT_BARRACKS: {
		    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_BARRACKS, ""));
		} break;
		case OPEN_WINDOW: {
		    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_TRAIN_UNITS_BUTTON, ""));
		} break;
		case FINISH_NOW: {
		    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_FINISH_NOW, ""));
		} break;
		case QUEUE_UNITS: {
		    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_GRUNTS_BUTTON, ""));
		} break;
		}
    }

    private void addUpgradeHints(BuildingType buildingType, Player player, List<TutorialPrompt> prompts) {
        // NONE from getUpgradeState, including screens other than the city, adds no prompt.
        UpgradeStep upgradeState = getUpgradeState(buildingType, player);
        switch (upgradeState) {
            case SELECT_BUILDING: {
                // A null screen target for the building type leaves the list unchanged rather than
                // adding an empty prompt.
                TutorialTarget target = TutorialManager.toScreen(buildingType);
                if (target != null) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                }
            } break;
            case OPEN_WINDOW: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_SHOW_UPGRADE_BUTTON, ""));
            } break;
            case START_UPGRADE: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPGRADE_BUILDING_WINDOW_UPGRADE_BUTTON, ""));
            } break;
        }
    }
}
