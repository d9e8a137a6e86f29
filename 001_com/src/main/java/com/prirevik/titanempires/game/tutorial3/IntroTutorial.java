/*
 * Drives the first tutorial act as a numbered stage machine, from 0 up to 27, kept in
 * TutorialProgress. The act covers building, training, two scripted single-player attacks, an
 * essence mill, a cannon, a TOWN_CENTER upgrade and picking a name. handleEvent moves that stored
 * step forward or back when tutorial events arrive. getStep, collectPrompts and isFlagSuppressed
 * read the same step to choose the dialogue, the on-screen pointers and the UI flags. Build,
 * training, attack and upgrade stages split into finer sub-states that are worked out again on
 * every call from the live UI: the current screen, its actors, the city selection and the player's
 * PLAINS units. Reaching stage 27 posts ACT_COMPLETE and moves the quest dialog on.
 */
package com.prirevik.titanempires.game.tutorial3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.BarracksWindow;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.entity.ResourceSource;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.MarkerEventA;
import com.prirevik.titanempires.game.events.MarkerEventB;
import com.prirevik.titanempires.game.JobState;
import com.prirevik.titanempires.game.QueueItem;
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
import com.prirevik.titanempires.ui.widgets.SleepingHeroPanel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own, so every answer comes again from researchState.getStep() and the
 * current UI, and the same call can give a different result as windows open and close.
 */
public class IntroTutorial extends TutorialAct {

    /**
     * The same value is sent as the TYPE parameter of ACT_COMPLETE, and together with getVersion
     * it selects the localized data in createStep.
     */
    @Override
    public TutorialStage getType() {
        return TutorialStage.RAIL_INTRO;
    }
    
    /**
     * Part of the lookup key for localized step text and layout data, together with getType and
     * the step name.
     */
    @Override
    public int getVersion() {
        return 2;
    }
    
    /**
     * Equals the stage written when the name change at stage 26 completes the act.
     */
    @Override
    public int getRequiredStage() {
        return 27;
    }
    
    /**
     * Works in two passes. The first switch reacts to the event using the stage read on entry. The
     * second switch uses that same entry stage so the five build stages can advance on
     * BUILDING_BUILT. currentStage is not read again, so a change made in the first pass does not
     * pick a different case in the second.
     */
    @Override
    public void handleEvent(Player player, TutorialProgress researchState, TutorialEvent event, Map<TutorialContextKey, Object> context) {
        int currentStage = researchState.getStep();
        
        switch (event) {
            case START_APP:
                // advanceStep runs before the resume checks and only moves build and training
                // stages, so it never changes which of the branches below applies.
                advanceStep(player, researchState);
                // A saved stage of 15 or 16, or of 22 or 23, sits between a battle result and its
                // retrain prompt. On launch it resumes at the build stage that follows.
                if (currentStage == 15 || currentStage == 16) {
                    updateStage(player, researchState, 17); //Back to building the essence mill
                } else if (currentStage == 22 || currentStage == 23) {
                    updateStage(player, researchState, 24); //Back to building the cannon
                }
                break;
            case VIEW_SCREEN:
                // Coming back to the city undoes an unfinished lesson. Stages 6 to 14 restart the
                // first attack at 5, stages 20 and 21 restart the second at 19, stage 26 reopens
                // the name dialog, and stage 0 starts the act at 1.
                if (TutorialTarget.CITY_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
                    advanceStep(player, researchState);
                    if (currentStage == 0) {
                        updateStage(player, researchState, 1);
                    } else if (currentStage > 5 && currentStage < 15) {
                        updateStage(player, researchState, 5);
                    } else if (currentStage > 19 && currentStage < 22) {
                        updateStage(player, researchState, 19);
                    } else if (currentStage == 26) {
                        openDialog();
                    }
                } else if (TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
                    advanceStep(player, researchState);
                    if (currentStage == 5) {
                        updateStage(player, researchState, 6);
                    } else if (currentStage == 19) {
                        updateStage(player, researchState, 20);
                    }
                }
                break;
            case LEAVE_SCREEN:
                // Leaving the attack screen after a result moves on to the retrain prompt stage:
                // 15 to 16 and 22 to 23.
                if (TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
                    if (currentStage == 15) {
                        updateStage(player, researchState, 16);
                    } else if (currentStage == 22) {
                        updateStage(player, researchState, 23);
                    }
                }
                break;
            case BUTTON_PRESSED:
                // Only the attack screen's start button advances 10 and 20. Stage 11 is the
                // running battle and has no text or prompt of its own.
                if (currentStage == 10 && TutorialTarget.ATTACK_SCREEN_START_BUTTON.name().equals(context.get(TutorialContextKey.TYPE))) {
                    updateStage(player, researchState, 11);
                } else if (currentStage == 20 && TutorialTarget.ATTACK_SCREEN_START_BUTTON.name().equals(context.get(TutorialContextKey.TYPE))) {
                    updateStage(player, researchState, 21);
                } else if (currentStage == 26 && TutorialTarget.CHANGE_NAME_POPUP_CHANGE_BUTTON.name().equals(context.get(TutorialContextKey.TYPE))) {
                    TutorialTriggerEvent complete = EventFactory.createTutorial(player, TutorialEvent.ACT_COMPLETE);
                    complete.getParams().put(TutorialContextKey.TYPE, getType());
                    EventBus.post(complete);
                    updateStage(player, researchState, 27);
                    QuestsDialog.showNextQuest();
                }
                break;
            case MODAL_WINDOW_HIDDEN:
                // The WINDOW entry is cast without a type check, so it must hold a ModalWindow or
                // null. Null fails both instanceof tests and leaves the stage unchanged.
                ModalWindow window = (ModalWindow)context.get(TutorialContextKey.WINDOW);
                // Closing the retrain dialog moves the step on exactly as
                // RETRAIN_PROMPT_UNITS_QUEUED does further down.
                if (currentStage == 16) {
                    if (window instanceof RetrainDialog) {
                        updateStage(player, researchState, 17);
                    }
                } else if (currentStage == 23) {
                    if (window instanceof RetrainDialog) {
                        updateStage(player, researchState, 24);
                    }
                }
                break;
            case COMBAT_END:
                if (currentStage == 14) {
                    updateStage(player, researchState, 15); //Advance if they won or lost
                } else if (currentStage == 21) {
                    updateStage(player, researchState, 22); //Advance if they won or lost
                }
                break;
            case UNIT_CREATED:
                // Training finishes only when hasIdleBarracks passes. That is the same barracks
                // test that makes getTrainState report NONE.
                if (currentStage == 4 && hasIdleBarracks(player)) {
                    updateStage(player, researchState, 5);
                }
                break;
            case SELECT_ATTACK_UNIT:
                if (currentStage == 6) {
                    updateStage(player, researchState, 7);
                }
                break;
            case DEPLOY_UNIT:
                if (currentStage == 7) {
                    @SuppressWarnings("unchecked")
                    Map<UnitKind, Integer> counts = (Map<UnitKind, Integer>)context.get(TutorialContextKey.DEPLOYED_COUNTS);
                    // The GRUNT count is unboxed for the comparison, so the DEPLOYED_COUNTS map is
                    // expected to carry a GRUNT entry. For example, 9 keeps the step at 7 and 10
                    // moves it to 8.
                    if (counts.get(UnitKind.GRUNT) >= 10) {
                        updateStage(player, researchState, 8);
                    }
                }
                break;
            case SELECT_ATTACK_HERO:
                if (currentStage == 8) {
                    updateStage(player, researchState, 9);
                }
                break;
            case DEPLOY_HERO:
                if (currentStage == 9) {
                    updateStage(player, researchState, 10);
                }
                break;
            case BUILDING_DAMAGED:
                // During the running battle the first building damage moves the step to 12 and
                // posts MarkerEventA.
                if (currentStage == 11) {
                    updateStage(player, researchState, 12);
                    EventBus.post(new MarkerEventA());
                }
                break;
            case SELECT_HERO_ABILITY:
                // Pressing the ability button before any building is damaged skips stage 12. Both
                // paths land on 13 and post MarkerEventA.
                if (currentStage == 11 || currentStage == 12) {
                    updateStage(player, researchState, 13);
                    EventBus.post(new MarkerEventA());
                }
                break;
            case USE_HERO_ABILITY:
                // After the last scripted action the step waits at 14 for COMBAT_END, and
                // MarkerEventB is posted instead of A.
                if (currentStage == 13) {
                    updateStage(player, researchState, 14);
                    EventBus.post(new MarkerEventB());
                }
                break;
            case ESSENCE_COLLECTED:
                if (currentStage == 18) {
                    updateStage(player, researchState, 19);
                }
                break;
            case BUILDING_UPGRADE_STARTED:
                // The BUILDING entry is cast to ArmyUnit before the stage is checked, so every
                // BUILDING_UPGRADE_STARTED event must carry one, whatever the stage.
                BuildingType type = ((ArmyUnit)context.get(TutorialContextKey.BUILDING)).getBuildingType();
                // Only starting a TOWN_CENTER upgrade at 25 counts. The name dialog opens and the
                // step becomes 26, where each later city visit opens it again until the change
                // button is pressed.
                if (currentStage == 25 && type == BuildingType.TOWN_CENTER) {
                    openDialog();
                    updateStage(player, researchState, 26);
                }
                break;
            case RETRAIN_PROMPT_UNITS_QUEUED:
                if (currentStage == 16) {
                    updateStage(player, researchState, 17);
                } else if (currentStage == 23) {
                    updateStage(player, researchState, 24);
                }
                break;
            default:
                break;
        }
        
        // Keyed on the stage read on entry. advanceOnBuilt ignores every event except
        // BUILDING_BUILT, so these cases act only on that event.
        switch (currentStage) {
            case 1:
                advanceOnBuilt(BuildingType.TITAN_TAVERN, 2, player, researchState, event, context);
                break;
            case 2:
                advanceOnBuilt(BuildingType.WARCAMP, 3, player, researchState, event, context);
                break;
            case 3:
                advanceOnBuilt(BuildingType.BARRACKS, 4, player, researchState, event, context);
                break;
            case 17:
                advanceOnBuilt(BuildingType.ESSENCE_MILL, 18, player, researchState, event, context);
                break;
            case 24:
                advanceOnBuilt(BuildingType.CANNON, 25, player, researchState, event, context);
                break;
            default:
                break;
        }
    }
    
    /**
     * Shows a new name dialog after resetNameField and switchToNewTitle. Used when the keep
     * upgrade starts at 25 and on each city visit at 26.
     */
    private void openDialog() {
        ChangeNameDialog dialog = new ChangeNameDialog().resetNameField();
        dialog.switchToNewTitle();
        dialog.show();
    }

    /**
     * Returns true for a fixed list of flags at every stage, decides the stage-dependent flags in
     * the second switch, and returns false for any other flag.
     */
    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress researchState, TutorialFlag flag, Object context) {
        int currentStage = researchState.getStep();
        
        switch (flag) {
            //Flags that are always on during this act
            case FIRE_COMBAT_TUTORIAL_EVENTS:
            case HIDE_ATTACK_LEAVE_BUTTON:
            case MODE_SELECTION_SCREEN_HIDE_CHOOSE:
            case MODE_SELECTION_SCREEN_HIDE_MULTIPLAYER_TAB:
            case MODE_SELECTION_SCREEN_HIDE_STAR_PROGRESS:
            case MODE_SELECTION_SCREEN_DISABLE_LEVEL_SELECTION:
            case WAKE_HERO_POPUP_HIDE_ALL_BUT_FINISH_NOW:
            case HIDE_BATTLE_NARRATOR:
            case HIDE_BATTLE_LOG_BUTTON:
            case BACK_BUTTON_EXITS_APP_FROM_ATTACK_SCREEN:
            case RAID_OUTCOME_WINDOW_HIDE_GET_VIP:
            case HIDE_CHAT_TAB:
            case HIDE_INSTANT_UPGRADE_BUTTON:
            case HIDE_SHIELD_INDICATOR:
            case HIDE_MY_RANK_ON_HUD:
            case HIDE_UPGRADE_NON_KEEP_BUTTON:
            case HIDE_QUEST_BUTTON:
            case RETRAIN_PROMPT_HIDE_TRAIN_NEW_BUTTON:
            case CREATE_MENU_PREVENT_FILLING_RESOURCES_WITH_DIAMONDS:
            case CREATE_MENU_PREVENT_BUYING_BUILDER:
            case HIDE_EMPIRE_BUILDING_BUTTON:
            case HIDE_TITAN_BUILDING_BUTTON:
            case HIDE_TOOLS_TAB:
            case HIDE_SHOW_GARRISON_BUILDING_BUTTON:
            case HIDE_FORTIFY_BUILDING_ACTION:
            case HIDE_REMOVE_OBSTACLE_BUTTON:
            case HIDE_CANCEL_BUILDING_BUTTON:
            case HIDE_TREASURE_BUTTON:
            case HIDE_EVENTS_PROMPT:
            case HIDE_BOOST_BUILDING_BUTTON:
            case PLACE_BUILDINGS_AROUND_KEEP:
            case HIDE_HEROES_BUTTON:
            case SHOW_TUTORIAL_HELP_BUTTON:
            case TRAIN_ARMY_WINDOW_HIDE_INFO_BUTTON:
            case SKIP_MODE_SELECTION_SCREEN:
                return true;
            default:
                break;
        }
        
        switch (flag) {
            // Stages 0 to 3 return true. At 4 it stays true until the training sub-state reaches
            // FINISH_NOW, counted in TrainTutorialStep declaration order, so the result depends on
            // how that enum is ordered.
            case TRAIN_ARMY_WINDOW_HIDE_FINISH_NOW:
                if (currentStage < 4) {
                    return true;
                } else if (currentStage == 4 && getTrainState(player).ordinal() < TrainTutorialStep.FINISH_NOW.ordinal()) {
                    return true;
                }
                return false;
            // True through stage 7 and false from 8 on, 8 being the stage whose prompt points at
            // the hero button.
            case HIDE_HERO_SELECTION_GROUP:
                if (currentStage > 7) {
                    return false;
                }
                return true;
            case HIDE_ATTACK_SPEED_GROUP:
                if (currentStage < 19) {
                    return true;
                }
                return false;
            case HIDE_ATTACK_BUTTON:
                // && binds tighter than ||, so this reads as stages below 5, 15 to 18, or 22 and
                // up. For example, 16 returns true and 20 returns false.
                if (currentStage < 5 || currentStage >= 15 && currentStage < 19 || currentStage >= 22) {
                    return true;
                } else if (currentStage == 19) {
                    switch (getAttackState(player)) {
                        case NEED_TO_TRAIN:
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
            case HIDE_START_BUTTON:
                if (currentStage < 10) {
                    return true;
                }
                return false;
            case HIDE_UPGRADE_BUILDING_BUTTON:
                if (currentStage < 25) {
                    return true;
                }
                return false;
            case TRAIN_ARMY_WINDOW_HIDE_ATTACK_BUTTON:
            case MODE_SELECTION_SCREEN_PREVENT_SINGLE_PLAYER_ATTACKING:
                // True for 15 to 18 and for 22 onward, the stretches after each battle result.
                // False from 5 to 14 and from 19 to 21.
                if (currentStage >= 15 && currentStage < 19 || currentStage >= 22) {
                    return true;
                }
                return false;
            case CREATE_MENU_PREVENT_BUILDING:
                // At the five build stages only the building type passed as context is allowed,
                // compared by identity with the enum constant. For example, at stage 2 a WARCAMP
                // context returns false and a BARRACKS one returns true. Every other stage returns
                // true for all types.
                switch (currentStage) {
                    case 1:
                        return context != BuildingType.TITAN_TAVERN;
                    case 2:
                        return context != BuildingType.WARCAMP;
                    case 3:
                        return context != BuildingType.BARRACKS;
                    case 17:
                        return context != BuildingType.ESSENCE_MILL;
                    case 24:
                        return context != BuildingType.CANNON;
                }
                return true;
        }
        return false;
    }

    /**
     * Picks a localization key from the stage and, at build, train, attack and upgrade stages,
     * from the live sub-state. When no key applies it returns null, for example at stages 0, 11,
     * 14, 20 and 21. Only the keep's SELECT_BUILDING case passes a building type, TOWN_CENTER,
     * into the step.
     */
    @Override
    public TutorialStep getStep(Player player, TutorialProgress researchState) {
        String key = null;
        BuildingType type = null;
        
        switch (researchState.getStep()) {
            case 1: //Build tavern
                switch (getBuildState(BuildingType.TITAN_TAVERN, player)) {
                    case OPEN_CREATE:
                        key = "BUILD_TAVERN_OPEN_CREATE";
                        break;
                    case PRESS_GREEN_CHECK:
                        key = "BUILD_TAVERN_PRESS_GREEN_CHECK";
                        break;
                    case SELECT_CREATE_BUILDING:
                        key = "BUILD_TAVERN_SELECT_CREATE_BUILDING";
                        break;
                    case SPEEDUP:
                        key = "BUILD_TAVERN_SPEEDUP";
                        break;
                    default:
                        break;
                }
                break;
            case 2: //Build warcamp
                switch (getBuildState(BuildingType.WARCAMP, player)) {
                    case OPEN_CREATE:
                        key = "BUILD_WARCAMP_OPEN_CREATE";
                        break;
                    case SELECT_CREATE_BUILDING:
                        key = "BUILD_WARCAMP_SELECT_CREATE_BUILDING";
                        break;
                    case SPEEDUP:
                        key = "BUILD_WARCAMP_SPEEDUP";
                        break;
                    default:
                        break;
                }
                break;
            case 3: //Build barracks
                switch (getBuildState(BuildingType.BARRACKS, player)) {
                    case OPEN_CREATE:
                        key = "BUILD_BARACKS_OPEN_CREATE";
                        break;
                    case SELECT_CREATE_BUILDING:
                        key = "BUILD_BARACKS_SELECT_CREATE_BUILDING";
                        break;
                    case SPEEDUP:
                        key = "BUILD_BARACKS_SPEEDUP";
                        break;
                    default:
                        break;
                }
                break;
            case 4: //Train army
                // SELECT_BARRACKS has no case here, so it gives no text, while addBarracksQuests
                // still points at the barracks.
                switch (getTrainState(player)) {
                    case OPEN_WINDOW:
                        key = "TRAIN_TROOPS_OPEN_WINDOW";
                        break;
                    case QUEUE_UNITS:
                        key = "TRAIN_TROOPS_QUEUE_UNITS";
                        break;
                    case FINISH_NOW:
                        key = "TRAIN_TROOPS_FINISH_NOW";
                        break;
                    case NONE:
                        break;
                }
                break;
            case 5: //Attack training
                // The first attack gives text only for the city attack button and the final attack
                // button. The other sub-states leave the key null.
                switch (getAttackState(player)) {
                    case SELECT_ATTACK_BUTTON:
                        key = "ATTACK_1_SELECT_ATTACK_BUTTON";
                        break;
                    case START_ATTACK:
                        key = "ATTACK_1_START_ATTACK";
                        break;
                    case NEED_TO_TRAIN:
                    case SELECT_SINGLE_PLAYER_TAB:
                    case WAKE_UP_ARMY:
                        break;
                }
                break;
            case 6: //Select grunt unit
                key = "SELECT_GRUNTS";
                break;
            case 7: //Deploy grunt unit
                key = "DEPLOY_GRUNTS";
                break;
            case 8: //Select apollo
                key = "SELECT_APOLLO";
                break;
            case 9: //Deploy apollo
                key = "DEPLOY_APOLLO";
                break;
            case 10://Start battle
                key = "START_BATTLE";
                break;
            case 12:
                key = "SELECT_BLADE";
                break;
            case 13:
                key = "THROW_BLADE";
                break;
            case 15:
                key = "VICTORY_1";
                break;
            case 16:
                key = "RETRAIN_TROOP_1";
                break;
            case 17: //Build essence mill
                switch (getBuildState(BuildingType.ESSENCE_MILL, player)) {
                    case OPEN_CREATE:
                        key = "BUILD_ESSENCE_MILL_OPEN_CREATE";
                        break;
                    case SELECT_CREATE_BUILDING:
                        key = "BUILD_ESSENCE_MILL_SELECT_CREATE_BUILDING";
                        break;
                    default:
                        break;
                }
                break;
            case 18: //Essence
                key = "COLLECT_ESSENCE";
                break;
            case 19: //Attack training
                // The second attack instead has text for the attack button and for the
                // sleeping-hero panel. START_ATTACK has none here.
                switch (getAttackState(player)) {
                    case SELECT_ATTACK_BUTTON:
                        key = "ATTACK_2_SELECT_ATTACK_BUTTON";
                        break;
                    case WAKE_UP_ARMY:
                        key = "ATTACK_2_WAKE_UP_ARMY";
                        break;
                    case NEED_TO_TRAIN:
                    case SELECT_SINGLE_PLAYER_TAB:
                    case START_ATTACK:
                        break;
                }
                break;
            case 22:
                key = "VICTORY_2";
                break;
            case 23:
                key = "RETRAIN_TROOP_2";
                break;
            case 24: //Build cannon
                switch (getBuildState(BuildingType.CANNON, player)) {
                    case OPEN_CREATE:
                        key = "BUILD_CANNON_OPEN_CREATE";
                        break;
                    case SELECT_CREATE_BUILDING:
                        key = "BUILD_CANNON_SELECT_CREATE_BUILDING";
                        break;
                    default:
                        break;
                }
                break;
            case 25:
                switch (getUpgradeState(BuildingType.TOWN_CENTER, player)) {
                    case SELECT_BUILDING:
                        key = "UPGRADE_KEEP_SELECT_BUILDING";
                        type = BuildingType.TOWN_CENTER;
                        break;
                    case START_UPGRADE:
                        key = "UPGRADE_KEEP_START_UPGRADE";
                        break;
                    default:
                        break;
                }
                break;
            case 26:
                key = "PICK_NAME";
                break;
        }
        
        return key != null? createStep(this, key, type) : null;
    }
    
    /**
     * Builds a step from two localized lookups for this act's type and version: a data string and
     * the text itself. The data string's first and second comma-separated tokens name the side and
     * the character, and each is trimmed. A null string, a missing token or a token that names no
     * constant keeps RIGHT or VILLAGER, since valueOf throws and the exception is swallowed. For
     * example, "RIGHT, VILLAGER" sets both defaults explicitly, and a single token sets only the
     * side.
     */
    public static TutorialStep createStep(TutorialAct act, String name, BuildingType type) {
        String text = Localizer.getTutorialData(act.getType(), act.getVersion(), name);
        
        TutorialSide side = TutorialSide.RIGHT;
        TutorialCharacter character = TutorialCharacter.VILLAGER;
        
        if (text != null) {
            String[] split = text.split(",");
            
            try {
                if (split.length > 0) {
                    side = TutorialSide.valueOf(split[0].trim());
                }
            } catch (Exception e) { /* OK */ }
            try {
                if (split.length > 1) {
                    character = TutorialCharacter.valueOf(split[1].trim());
                }
            } catch (Exception e) { /* OK */ }
        }
        
        return new TutorialStep(side, Localizer.getTutorialText(act.getType(), act.getVersion(), name), character, type);
    }

    /**
     * Appends the pointers for the current stage to result without clearing it. Stages 0, 11, 14,
     * 20, 26 and 27 add nothing. FINGER prompts take fixed numeric arguments per stage, while
     * build, training, attack and upgrade stages get their prompt from the live sub-state.
     */
    @Override
    public void collectPrompts(Player player, TutorialProgress researchState, List<TutorialPrompt> result) {
        switch (researchState.getStep()) {
            case 1: //Build tavern
                addBuildQuests(BuildingType.TITAN_TAVERN, player, result, true);
                break;
            case 2: //Build warcamp
                addBuildQuests(BuildingType.WARCAMP, player, result, true);
                break;
            case 3: //Build barracks
                addBuildQuests(BuildingType.BARRACKS, player, result, true);
                break;
            case 4: //Train army
                addBarracksQuests(player, result);
                break;
            case 5: //Attack training
                addAttackQuests(player, result, 1);
                break;
            case 6: //Select grunt unit
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_GRUNT_BUTTON, ""));
                break;
            case 7: //Deploy grunt unit
                result.add(new TutorialPrompt(PromptKind.FINGER, 26, 12, 7, 3, ""));
                break;
            case 8: //Select apollo
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_HERO_CAPTAIN_BUTTON, ""));
                break;
            case 9: //Deploy apollo
                result.add(new TutorialPrompt(PromptKind.FINGER, 29, 15, 7, 3, ""));
                break;
            case 10://Start battle
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_START_BUTTON_STACK, ""));
                break;
            case 12: //Select blade
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_DAWN_BLADE_SKILL_BUTTON, ""));
                break;
            case 13: //Throw blade
                result.add(new TutorialPrompt(PromptKind.FINGER, 21, 20, 6, 5, ""));
                break;
            case 15: //Victory
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RAID_OUTCOME_WINDOW_CLOSE_BUTTON, ""));
                break;
            case 16: //Retrain
                // Both retrain stages point at the same train button with bounce turned on.
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RETRAIN_PROMPT_TRAIN_BUTTON, "").setBounce(true));
                break;
            case 17: //Build essence mill
                addBuildQuests(BuildingType.ESSENCE_MILL, player, result, true);
                break;
            case 18: //Collect essence
                // An EMBEDDED_QUEST prompt, the same kind addBuildQuests uses for the placement
                // confirm and the finish-building bubble.
                result.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.ESSENCE_COLLECTION_BUBBLE, ""));
                break;
            case 19: //Attack training
                addAttackQuests(player, result, 2);
                break;
            // Stage 21 shows the hero button again. Stage 20 adds no prompt and leaves only when
            // the start button is pressed.
            case 21: //Select apollo
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_HERO_CAPTAIN_BUTTON, ""));
                break;
            case 22: //Victory
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RAID_OUTCOME_WINDOW_CLOSE_BUTTON, ""));
                break;
            case 23: //Retrain
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RETRAIN_PROMPT_TRAIN_BUTTON, "").setBounce(true));
                break;
            case 24: //Build cannon
                addBuildQuests(BuildingType.CANNON, player, result, true);
                break;
            case 25: //Upgrade keep
                addUpgradeQuests(BuildingType.TOWN_CENTER, player, result);
                break;
        }
    }
    
    /**
     * Nothing to release, because this act keeps no fields of its own.
     */
    @Override
    public void cleanup() {
    }
    
    /**
     * Reads the city screen from the input handler rather than the current screen, so it also
     * answers while the attack screen is shown. With no city screen it returns false. True needs
     * both UnitTraining.isHousingFull and a zero getArmyHousing for the BARRACKS found in that
     * city.
     */
    private boolean hasIdleBarracks(Player player) {
        //See if we have idle barracks
        CityScreen screen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCityScreen();
        if (screen == null) {
            return false;
        }
        final CityWorld city = screen.getCity();
        ArmyUnit barracks = findBuilding(city, BuildingType.BARRACKS);
        return UnitTraining.isHousingFull(barracks, city, player) && UnitTraining.getArmyHousing(barracks) == 0;
    }
    
    /**
     * Same lookup as hasIdleBarracks, but it requires only isHousingFull. getAttackState uses this
     * looser test unless the barracks window is on top.
     */
    private boolean hasBarracks(Player player) {
        //See if we have barracks
        CityScreen screen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCityScreen();
        if (screen == null) {
            return false;
        }
        final CityWorld city = screen.getCity();
        ArmyUnit barracks = findBuilding(city, BuildingType.BARRACKS);
        return UnitTraining.isHousingFull(barracks, city, player);
    }
    
    /**
     * This catches up when the player already did what the stage asks, for example after a
     * restart. It moves at most one stage per call, and in every other case it calls updateStage
     * with the unchanged stage.
     */
    private void advanceStep(Player player, TutorialProgress researchState) {
        int currentStage = researchState.getStep();
        
        //We can advance in certain easy to check cases
        final int result;
        // hasBuilding with true counts only finished buildings, whose build end time is zero. A
        // stage whose building is still under construction therefore stays put.
        if (currentStage == 1 && hasBuilding(BuildingType.TITAN_TAVERN, player, true)) {
            result = 2;
        } else if (currentStage == 2 && hasBuilding(BuildingType.WARCAMP, player, true)) {
            result = 3;
        } else if (currentStage == 3 && hasBuilding(BuildingType.BARRACKS, player, true)) {
            result = 4;
        } else if (currentStage == 17 && hasBuilding(BuildingType.ESSENCE_MILL, player, true)) {
            result = 18;
        } else if (currentStage == 24 && hasBuilding(BuildingType.CANNON, player, true)) {
            result = 25;
        } else if (currentStage == 4 && hasIdleBarracks(player)) {
            result = 5;
        } else {
            result = currentStage;
        }
        
        updateStage(player, researchState, result);
    }
    
    /**
     * Classifies only the first PLAINS unit of the given type. A build end time of zero is
     * FINISHED, an end time before the server-time now is NEEDS_TAP, and a later one is BUILDING.
     * With no unit of that type it is DOESNT_EXIST, and a second building of the same type is
     * never looked at.
     */
    private BuildStatus getBuildingState(BuildingType type, Player player) {
        BattleState battleState = player.getTile(ZoneType.PLAINS);
        // The wall clock is converted with ServerTime.toServerTime before being compared with unit
        // times.
        long now = ServerTime.toServerTime(System.currentTimeMillis());
        Iterator<ArmyUnit> iterator = battleState.getUnits().iterator();
        //The iterator is released on every exit
        try {
            while (iterator.hasNext()) {
                ArmyUnit unit = iterator.next();
                if (unit.getBuildingType() == type) {
                    if (unit.getBuildEndTime() == 0) {
                        return BuildStatus.FINISHED;
                    } else if (unit.getBuildEndTime() < now) {
                        return BuildStatus.NEEDS_TAP;
                    } else {
                        return BuildStatus.BUILDING;
                    }
                }
            }
            return BuildStatus.DOESNT_EXIST;
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }
    
    /**
     * A null complete matches any unit of the type, true matches only finished ones and false only
     * unfinished ones. Every caller here passes true. Unlike getBuildingState, it keeps scanning
     * past an unfinished unit of the type to find a finished one.
     */
    private boolean hasBuilding(BuildingType type, Player player, Boolean complete) {
        Iterator<ArmyUnit> iterator = player.getTile(ZoneType.PLAINS).getUnits().iterator();
        //The iterator is released on every exit
        try {
            while (iterator.hasNext()) {
                ArmyUnit unit = iterator.next();
                boolean done = unit.getBuildEndTime() == 0;
                if (complete == null || done == complete) {
                    if (unit.getBuildingType() == type) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }
    
    /**
     * Moves to the target stage when BUILDING_BUILT names the expected type, then calls
     * advanceStep so a building already standing carries the step one stage further. For example,
     * at stage 1 with a finished WARCAMP present, the tavern's event sets 2 and advanceStep lifts
     * it to 3. A missing TYPE entry makes equals false and nothing changes.
     */
    private void advanceOnBuilt(BuildingType type, int to, Player player, TutorialProgress researchState, TutorialEvent event, Map<TutorialContextKey, Object> context) {
        switch (event) {
            case BUILDING_BUILT:
                if (type.equals(context.get(TutorialContextKey.TYPE))) {
                    updateStage(player, researchState, to);
                    advanceStep(player, researchState);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Maps the training sub-state to one pointer, and NONE adds none. Used at stage 4 and, through
     * addAttackQuests, whenever an attack stage still needs training.
     */
    private void addBarracksQuests(Player player, List<TutorialPrompt> result) {
        switch (getTrainState(player)) {
            case OPEN_WINDOW:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_TRAIN_UNITS_BUTTON, ""));
                break;
            case QUEUE_UNITS:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_GRUNTS_BUTTON, ""));
                break;
            case FINISH_NOW:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_FINISH_NOW, ""));
                break;
            case SELECT_BARRACKS:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_BARRACKS, ""));
                break;
            case NONE:
                break;
        }
    }
    
    /**
     * index is passed to setIndex only on the single-player attack button prompt. Callers pass 1
     * at stage 5 and 2 at stage 19.
     */
    private void addAttackQuests(Player player, List<TutorialPrompt> result, int index) {
        switch (getAttackState(player)) {
            case NEED_TO_TRAIN:
                addBarracksQuests(player, result);
                break;
            case SELECT_ATTACK_BUTTON:
                // With a window open the city attack button prompt is skipped. The train-army
                // window's attack button is always added, so two prompts can be listed together.
                if (!hasOpenWindow()) {
                    result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, ""));
                }
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_ATTACK_BUTTON, ""));
                break;
            case SELECT_SINGLE_PLAYER_TAB:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_TAB, ""));
                break;
            case START_ATTACK:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_ATTACK_BUTTON, "").setIndex(index));
                break;
            case WAKE_UP_ARMY:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON, ""));
                break;
        }
    }
    
    /**
     * Works out the training sub-state from the current screen, and any screen other than a
     * CityScreen gives NONE. Once the barracks passes the same test as hasIdleBarracks, the result
     * is NONE whatever windows are open.
     */
    private TrainTutorialStep getTrainState(Player player) {
        BaseScreen currentScreen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return TrainTutorialStep.NONE;
        } else if (currentScreen instanceof CityScreen) {
            CityScreen screen = (CityScreen)currentScreen;
            final CityWorld city = screen.getCity();
            ArmyUnit barracks = findBuilding(city, BuildingType.BARRACKS);
            if (UnitTraining.isHousingFull(barracks, city, player) && UnitTraining.getArmyHousing(barracks) == 0) {
                return TrainTutorialStep.NONE;
            }
            // With no actors on the screen, a selected BARRACKS leads to OPEN_WINDOW. Any other
            // selection, or none, leads to SELECT_BARRACKS.
            if (screen.getActors().isEmpty()) {
                AbstractEntity entity = city.getSelection();
                return entity != null && entity instanceof ArmyUnit && ((ArmyUnit)entity).getBuildingType() == BuildingType.BARRACKS? TrainTutorialStep.OPEN_WINDOW : TrainTutorialStep.SELECT_BARRACKS;
            } else {
                BarracksWindow window = null;
                for (Actor actor : screen.getActors()) {
                    if (actor instanceof BarracksWindow) {
                        window = (BarracksWindow)actor;
                        break;
                    }
                }
                // Only the first BarracksWindow among the actors counts, and actors without one
                // give NONE. Inside the window, housing that is not yet full gives QUEUE_UNITS,
                // and a nonzero getArmyHousing gives FINISH_NOW.
                if (window == null) {
                    return TrainTutorialStep.NONE;
                } else if (barracks == null) {
                    return TrainTutorialStep.NONE;
                } else if (UnitTraining.isHousingFull(barracks, city, player) == false) {
                    return TrainTutorialStep.QUEUE_UNITS;
                } else if (UnitTraining.getArmyHousing(barracks) > 0) {
                    return TrainTutorialStep.FINISH_NOW;
                } else {
                    return TrainTutorialStep.NONE;
                }
            }
        }
        return TrainTutorialStep.NONE;
    }
    
    private ArmyUnit findBuilding(CityWorld city, BuildingType type) {
        return city.findUnit(type);
    }
    
    /**
     * Maps the build sub-state to a pointer. The speedup flag gates only SELECT_BUILDING and
     * SPEEDUP, and every caller passes true. When a lookup for the menu item, the category or the
     * screen element returns null, nothing is added.
     */
    private void addBuildQuests(BuildingType type, Player player, List<TutorialPrompt> result, boolean speedup) {
        switch (getBuildState(type, player)) {
            case BUILDER_UPSELL_BUY:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPSELL_WINDOW_ADD_BUILDER_BUTTON, ""));
                break;
            case BUILDER_UPSELL_SPEEDUP:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPSELL_WINDOW_FINISH_BUILDER_BUTTON, ""));
                break;
            case NONE:
                break;
            case OPEN_CREATE:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_CREATE_BUTTON, ""));
                break;
            case PRESS_GREEN_CHECK:
                result.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.CITY_SCREEN_CONFIRM_PLACEMENT_BUTTON, ""));
                break;
            case SELECT_CREATE_BUILDING:
                TutorialTarget element = BuildMenu.getItemTutorialName(type);
                if (element != null) {
                    result.add(new TutorialPrompt(PromptKind.QUEST, element, ""));
                }
                break;
            case SELECT_BUILDING:
                if (speedup) {
                    element = TutorialManager.toScreen(type);
                    if (element != null) {
                        result.add(new TutorialPrompt(PromptKind.QUEST, element, ""));
                    }
                }
                break;
            case SELECT_CREATE_TAB:
                element = BuildMenu.getCategoryTutorialName(BuildingStats.getCategory(type));
                if (element != null) {
                    result.add(new TutorialPrompt(PromptKind.QUEST, element, ""));
                }
                break;
            case SPEEDUP:
                if (speedup) {
                    result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_FINISH_NOW_BUTTON, ""));
                }
                break;
            case TAP_BUILDING_TO_FINISH:
                result.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.FINISH_BUILDING_BUBBLE, ""));
                break;
        }
    }
    
    /**
     * Same shape as getTrainState, for upgrades. With no actors, a selected building of the type
     * gives OPEN_WINDOW and anything else gives SELECT_BUILDING. With actors, START_UPGRADE needs
     * a BuildingUpgradeTable among them, a building of the type in the city, and that type still
     * selected; otherwise the result is NONE.
     */
    private UpgradeTutorialStep getUpgradeState(BuildingType type, Player player) {
        BaseScreen currentScreen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return UpgradeTutorialStep.NONE;
        } else if (currentScreen instanceof CityScreen) {
            CityScreen screen = (CityScreen)currentScreen;
            final CityWorld city = screen.getCity();
            ArmyUnit building = findBuilding(city, type);
            if (screen.getActors().isEmpty()) {
                AbstractEntity entity = city.getSelection();
                return entity != null && entity instanceof ArmyUnit && ((ArmyUnit)entity).getBuildingType() == type? UpgradeTutorialStep.OPEN_WINDOW : UpgradeTutorialStep.SELECT_BUILDING;
            } else {
                BuildingUpgradeTable window = null;
                for (Actor actor : screen.getActors()) {
                    if (actor instanceof BuildingUpgradeTable) {
                        window = (BuildingUpgradeTable)actor;
                        break;
                    }
                }
                if (window == null) {
                    return UpgradeTutorialStep.NONE;
                } else if (building == null) {
                    return UpgradeTutorialStep.NONE;
                } else {
                    AbstractEntity entity = city.getSelection();
                    return entity != null && entity instanceof ArmyUnit && ((ArmyUnit)entity).getBuildingType() == type? UpgradeTutorialStep.START_UPGRADE : UpgradeTutorialStep.NONE;
                }
            }
        }
        return UpgradeTutorialStep.NONE;
    }
    
    /**
     * Used only at stage 25. NONE adds nothing, and SELECT_BUILDING adds no prompt when
     * TutorialManager.toScreen has no target.
     */
    private void addUpgradeQuests(BuildingType type, Player player, List<TutorialPrompt> result) {
        switch (getUpgradeState(type, player)) {
            case NONE:
                break;
            case OPEN_WINDOW:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_SHOW_UPGRADE_BUTTON, ""));
                break;
            case SELECT_BUILDING:
                TutorialTarget element = TutorialManager.toScreen(type);
                if (element != null) {
                    result.add(new TutorialPrompt(PromptKind.QUEST, element, ""));
                }
                    
                break;
            case START_UPGRADE:
                result.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPGRADE_BUILDING_WINDOW_UPGRADE_BUTTON, ""));
                break;
        }
    }
    
    /**
     * Combines getBuildingState with what the city screen shows. For a building that does not
     * exist yet, a null updateCamera result lets the open actors choose the create button, the
     * build menu or the builder upsell. A non-null result of the same type gives
     * PRESS_GREEN_CHECK, and one of another type ends at NONE.
     */
    private BuildTutorialStep getBuildState(BuildingType type, Player player) {
        BaseScreen currentScreen = ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return BuildTutorialStep.NONE;
        } else if (currentScreen instanceof CityScreen) {
            CityScreen screen = (CityScreen)currentScreen;
            switch (getBuildingState(type, player)) {
                case DOESNT_EXIST:
                    if (screen.updateCamera() == null) {
                        if (screen.getActors().isEmpty()) {
                            // With no actors, the create button is pointed at unless
                            // shouldBlockBack returns true.
                            return screen.shouldBlockBack() ? BuildTutorialStep.NONE : BuildTutorialStep.OPEN_CREATE;
                        } else {
                            //The first build menu or purchase dialog decides
                            BuildMenu menu = null;
                            PurchaseDialog builder = null;
                            for (Actor actor : screen.getActors()) {
                                if (actor instanceof BuildMenu) {
                                    menu = (BuildMenu)actor;
                                    break;
                                } else if (actor instanceof PurchaseDialog){
                                    builder = (PurchaseDialog)actor;
                                    break;
                                }
                            }
                            
                            // The upsell is recognised by an ADD_BUILDER item in the dialog's
                            // current skin. Without one the method ends at NONE, because the loop
                            // stopped at the dialog and left menu null.
                            if (builder != null) {
                                //Hacky way of knowing if upsell prompt is visible
                                boolean hasAdd = false;
                                boolean needBuy = true;
                                for (QueueItem q : builder.currentSkin().items) {
                                    if (q.state == JobState.ADD_BUILDER) {
                                        hasAdd = true;
                                        break;
                                    }
                                }
                                if (hasAdd) {
                                    //Count the player's resource sources
                                    int count = 0;
                                    Iterator<? extends ResourceSource> sources = player.getBuilders().iterator();
                                    try {
                                        while (sources.hasNext()) {
                                            sources.next();
                                            count++;
                                        }
                                    } finally {
                                        IteratorHelper.markFinished(sources);
                                    }
                                    // One builder or none leads to BUILDER_UPSELL_BUY, and two or
                                    // more to BUILDER_UPSELL_SPEEDUP. For example, a count of 2
                                    // gives BUILDER_UPSELL_SPEEDUP.
                                    needBuy = count <= 1;
                                
                                    return needBuy ? BuildTutorialStep.BUILDER_UPSELL_BUY : BuildTutorialStep.BUILDER_UPSELL_SPEEDUP;
                                }
                            }
                            
                            if (menu != null) {
                                // If the menu's selected category differs from the building's, the
                                // tab is pointed at first; once it matches, the item is pointed
                                // at.
                                return BuildingStats.getCategory(type) != menu.getSelectedCategory()? BuildTutorialStep.SELECT_CREATE_TAB : BuildTutorialStep.SELECT_CREATE_BUILDING;
                            }
                            return BuildTutorialStep.NONE;
                        }
                    } else if (screen.updateCamera().getBuildingType() == type) {
                        return BuildTutorialStep.PRESS_GREEN_CHECK;
                    }
                    break;
                case BUILDING:
                    // While the building is under construction, selecting it leads to SPEEDUP and
                    // any other selection to SELECT_BUILDING. An open window turns either case
                    // into NONE.
                    AbstractEntity entity = screen.getCity().getSelection();
                    return entity != null && entity instanceof ArmyUnit && ((ArmyUnit)entity).getBuildingType() == type? (hasOpenWindow() ? BuildTutorialStep.NONE : BuildTutorialStep.SPEEDUP) : (hasOpenWindow() ? BuildTutorialStep.NONE : BuildTutorialStep.SELECT_BUILDING);
                case NEEDS_TAP:
                    return BuildTutorialStep.TAP_BUILDING_TO_FINISH;
                case FINISHED:
                    return BuildTutorialStep.NONE;
            }
        }
        return BuildTutorialStep.NONE;
    }
    
    /**
     * Checks training first. With the barracks window on top, the stricter hasIdleBarracks test
     * must pass; otherwise only hasBarracks must pass, and failing either gives NEED_TO_TRAIN.
     * After that, the sleeping-hero panel on top gives WAKE_UP_ARMY. The attack screen gives
     * START_ATTACK on the single-player tab or SELECT_SINGLE_PLAYER_TAB on another, and anything
     * else gives SELECT_ATTACK_BUTTON.
     */
    private AttackTutorialStep getAttackState(Player player) {
        if (isTopWindowOfType(BarracksWindow.class)) {
            if (!hasIdleBarracks(player)) {
                return AttackTutorialStep.NEED_TO_TRAIN;
            }
        } else {
            if (!hasBarracks(player)) {
                return AttackTutorialStep.NEED_TO_TRAIN;
            }
        }
        if (isTopWindowOfType(SleepingHeroPanel.class)) {
            return AttackTutorialStep.WAKE_UP_ARMY;
        } else if (isScreenOfType(AttackScreen.class)) {
            AttackScreen screen = (AttackScreen)((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
            return screen.getCurrentTab() == GameMode.SINGLEPLAYER ? AttackTutorialStep.START_ATTACK : AttackTutorialStep.SELECT_SINGLE_PLAYER_TAB; 
        } else {
            return AttackTutorialStep.SELECT_ATTACK_BUTTON;
        }
    }

}
