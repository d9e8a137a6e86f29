/*
 * Drives the BASE_MANAGEMENT tutorial act through a step counter kept in TutorialProgress, running
 * from step 0 to step 15. handleEvent reacts to game events by moving that counter with
 * updateStage. For the building steps it also watches BUILDING_BUILT events through
 * advanceOnBuilt, and advanceStep skips past build steps whose building already exists. getStep
 * and collectPrompts do not change the step; they turn the current step and what is on screen into
 * one guide dialog and a list of highlighted targets. Screen state is read fresh on each call from
 * the current BaseScreen of the application's input handler, mostly through getBuildingState and
 * getBarracksState.
 */
package com.prirevik.titanempires.game.tutorial2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.BarracksWindow;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.CrossroadsScreen;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.logic.UnitTraining;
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
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.dialog.RetrainDialog;
import com.prirevik.titanempires.ui.dialog.StartCombatDialog;
import com.prirevik.titanempires.ui.widgets.SleepingHeroPanel;
import com.prirevik.titanempires.util.Localizer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The steps used below are: 1 essence mill, 2 essence storage, 3 collect essence, 4 warcamp, 5
 * barracks, 6 first unit training, 7–8 attack and single player, 9 research, 10 second training,
 * 11–12 attack and raid, 13 retrain, and 14 sleeping hero finish now, after which the act reaches
 * 15.
 */
public class BaseManagementTutorialV1 extends TutorialAct {
    /**
     * True only on a CityScreen whose barracks reports full housing while getArmyHousing is 0.
     * getBarracksState maps this same test to NONE. handleEvent uses it to end training steps 6
     * and 10. Any other screen, or no screen, gives false.
     */
    private boolean isBarracksIdle(final Player player) {
        final BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return false;
        }
        if (currentScreen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen) currentScreen;
            CityWorld city2 = cityScreen.getCity();
            ArmyUnit cblDwelling = this.getBarracks(city2);
            if (UnitTraining.isHousingFull(cblDwelling, city2, player) && UnitTraining.getArmyHousing(cblDwelling) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getRequiredStage() {
        return 15;
    }

    @Override
    public TutorialStage getType() {
        return TutorialStage.BASE_MANAGEMENT;
    }

    /**
     * Works in two passes, both keyed on the step read before any update. The first switch reacts
     * to the event type; the second lets build steps 1, 2, 4, 5 and 9 advance on a matching
     * BUILDING_BUILT event. Because currentStep is not re-read, a change made by the first pass
     * does not steer the second. For example, ACT_COMPLETE at step 0 sets step 1, but the second
     * switch still sees 0 and does nothing.
     */
    @Override
    public void handleEvent(final Player player, final TutorialProgress tutorialState, final TutorialEvent tutorialEvent, final Map<TutorialContextKey, Object> map) {
        final int currentStep = tutorialState.getStep();
        switch (tutorialEvent) {
        case ACT_COMPLETE: {
            // Step 0 is left only when the act that just completed reports TYPE INTRO. Any other
            // completed act, or any later step, is ignored.
            if (currentStep != 0 || !TutorialStage.INTRO.equals(map.get(TutorialContextKey.TYPE))) {
                break;
            }
            this.updateStage(player, tutorialState, 1);
            break;
        }
        case VIEW_SCREEN: {
            // Any visit to the city screen re-runs advanceStep, which can move past build steps
            // whose building is already finished. The break then skips the attack-screen checks
            // below.
            if (TutorialTarget.CITY_SCREEN.name().equals(map.get(TutorialContextKey.SCREEN))) {
                this.advanceStep(player, tutorialState);
                break;
            }
            // Reaching the single player attack screen during step 7 or 8 ends the first attack
            // phase and jumps to research step 9.
            if (currentStep >= 7 && currentStep <= 8 && TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(map.get(TutorialContextKey.SCREEN))) {
                this.updateStage(player, tutorialState, 9);
                break;
            }
            // During steps 11–12, either the crossroads screen or the single player attack screen
            // counts as progress and moves the act to retrain step 13.
            if (currentStep >= 11 && currentStep <= 12 && (TutorialTarget.CROSSROADS_SCREEN.name().equals(map.get(TutorialContextKey.SCREEN)) || TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(map.get(TutorialContextKey.SCREEN)))) {
                this.updateStage(player, tutorialState, 13);
                break;
            }
            // Reaching here at step 12 means some other screen was viewed, so the act goes back to
            // step 11.
            if (currentStep == 12) {
                this.updateStage(player, tutorialState, 11);
                break;
            }
            break;
        }
        case START_APP: {
            // advanceStep runs first on every app start. The checks that follow still compare the
            // step captured before it, so they act on the step as it was when the event arrived.
            this.advanceStep(player, tutorialState);
            // Steps 8 and 12 do not survive a restart: they fall back to 7 and 11, so the flow
            // resumes from the attack button.
            if (currentStep == 8) {
                this.updateStage(player, tutorialState, 7);
                break;
            }
            if (currentStep == 12) {
                this.updateStage(player, tutorialState, 11);
                break;
            }
            // A restart during a training step re-tests the barracks, so training that ran out
            // while the app was closed still ends step 6 or 10.
            if (currentStep == 6) {
                if (this.isBarracksIdle(player)) {
                    this.updateStage(player, tutorialState, 7);
                    break;
                }
                break;
            } else {
                if (currentStep == 10 && this.isBarracksIdle(player)) {
                    this.updateStage(player, tutorialState, 11);
                    break;
                }
                break;
            }
        }
        // Each new unit triggers a re-check of the barracks. Only when isBarracksIdle holds does
        // step 6 move to 7, or step 10 to 11.
        case UNIT_CREATED: {
            if (currentStep == 6) {
                if (this.isBarracksIdle(player)) {
                    this.updateStage(player, tutorialState, 7);
                    break;
                }
                break;
            } else {
                if (currentStep == 10 && this.isBarracksIdle(player)) {
                    this.updateStage(player, tutorialState, 11);
                    break;
                }
                break;
            }
        }
        // Collecting essence is the whole task of step 3, so any such event there moves the act to
        // warcamp step 4.
        case ESSENCE_COLLECTED: {
            if (currentStep == 3) {
                this.updateStage(player, tutorialState, 4);
                break;
            }
            break;
        }
        // Step 13 moves to 14 once units are queued from the retrain prompt. Step 14 moves to 15
        // on the finish-now action below, and getStep and collectPrompts have no case for 15, so
        // no hints follow.
        case RETRAIN_PROMPT_UNITS_QUEUED: {
            if (currentStep == 13) {
                this.updateStage(player, tutorialState, 14);
                break;
            }
            break;
        }
        case SLEEPING_HERO_PROMPT_FINISH_NOW: {
            if (currentStep == 14) {
                this.updateStage(player, tutorialState, 15);
                break;
            }
            break;
        }
        // Closing a modal window during step 8 or 12 reverts to 7 or 11. The step 8 branch has no
        // break, but the step 12 test after it cannot match because currentStep is unchanged.
        case MODAL_WINDOW_HIDDEN: {
            final ModalWindow window = (ModalWindow) map.get(TutorialContextKey.WINDOW);
            if (currentStep == 8) {
                this.updateStage(player, tutorialState, 7);
            }
            if (currentStep == 12) {
                this.updateStage(player, tutorialState, 11);
                break;
            }
            break;
        }
        case MODAL_WINDOW_SHOWN: {
            final ModalWindow window = (ModalWindow) map.get(TutorialContextKey.WINDOW);
            break;
        }
        // Finishing units at once ends training step 6 or 10 directly, without the isBarracksIdle
        // test the other training events use.
        case FINISH_NOW_ON_UNITS: {
            if (currentStep == 6) {
                this.updateStage(player, tutorialState, 7);
                break;
            }
            if (currentStep == 10) {
                this.updateStage(player, tutorialState, 11);
                break;
            }
            break;
        }
        default:
            break;
        }
        // Only the build steps appear here, and advanceOnBuilt ignores every event other than
        // BUILDING_BUILT.
        switch (currentStep) {
        case 1: {
            this.advanceOnBuilt(BuildingType.ESSENCE_MILL, 2, player, tutorialState, tutorialEvent, map);
            break;
        }
        case 2: {
            this.advanceOnBuilt(BuildingType.ESSENCE_STORAGE, 3, player, tutorialState, tutorialEvent, map);
            break;
        }
        case 4: {
            this.advanceOnBuilt(BuildingType.WARCAMP, 5, player, tutorialState, tutorialEvent, map);
            break;
        }
        case 5: {
            this.advanceOnBuilt(BuildingType.BARRACKS, 6, player, tutorialState, tutorialEvent, map);
            break;
        }
        case 9: {
            this.advanceOnBuilt(BuildingType.RESEARCH, 10, player, tutorialState, tutorialEvent, map);
            break;
        }
        }
    }

    /**
     * Writes back the current step or, when the building for the current build step is already
     * finished, the next one. The first three tests are exclusive, but the checks for 5 and 9 read
     * newStep, so they chain. From step 4, a finished warcamp and a finished barracks take the act
     * 4 to 5 to 6 in one call. From step 1, a finished mill reaches only 2, even if the storage is
     * done.
     */
    private void advanceStep(final Player player, final TutorialProgress tutorialState) {
        int newStep = tutorialState.getStep();
        final int step = newStep;
        if (step == 1 && this.hasBuilding(BuildingType.ESSENCE_MILL, player, true)) {
            newStep = 2;
        } else if (step == 2 && this.hasBuilding(BuildingType.ESSENCE_STORAGE, player, true)) {
            newStep = 3;
        } else if (step == 4 && this.hasBuilding(BuildingType.WARCAMP, player, true)) {
            newStep = 5;
        }
        if (newStep == 5 && this.hasBuilding(BuildingType.BARRACKS, player, true)) {
            newStep = 6;
        }
        if (newStep == 9 && this.hasBuilding(BuildingType.RESEARCH, player, true)) {
            newStep = 10;
        }
        this.updateStage(player, tutorialState, newStep);
    }

    // Looks for a plains entity of the given type whose getMana() is zero exactly when b is set
    private boolean hasBuilding(final BuildingType buildingType, final Player player, final boolean b) {
        // Only the PLAINS tile's units are searched. Each element is cast to ArmyUnit, so any
        // other element type there would throw ClassCastException.
        Iterator iterator = player.getTile(ZoneType.PLAINS).getUnits().iterator();
        // The finally block calls markFinished on every exit, including the early return from
        // inside the loop.
        try {
            while (iterator.hasNext()) {
                ArmyUnit structure = (ArmyUnit) iterator.next();
                // A build end time of 0L matches b=true and any other value matches b=false.
                // getBuildingState treats the first as nothing left to do, and the second as a
                // building to select or speed up.
                if ((structure.getBuildEndTime() == 0L) == b && structure.getBuildingType() == buildingType) {
                    return true;
                }
            }
            return false;
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    /**
     * Moves to step n when a BUILDING_BUILT event's TYPE equals buildingType, then calls
     * advanceStep so a following building that is already finished is skipped too. For example, at
     * step 4 a built warcamp sets 5, and an existing finished barracks then sets 6.
     */
    private void advanceOnBuilt(final BuildingType buildingType, final int n,
            final Player player, final TutorialProgress tutorialState,
            final TutorialEvent tutorialEvent, final Map<TutorialContextKey, Object> map) {
        switch (tutorialEvent) {
        case BUILDING_BUILT: {
            if (buildingType.equals(map.get(TutorialContextKey.TYPE))) {
                this.updateStage(player, tutorialState, n);
                this.advanceStep(player, tutorialState);
                break;
            }
            break;
        }
        }
    }

    /**
     * Reports HIDE_RETRAIN_PROMPT as suppressed while the step is at most 10, so it is true at
     * step 10 and false at 11. Every other flag is reported as not suppressed.
     */
    @Override
    public boolean isFlagSuppressed(final Player player, final TutorialProgress tutorialState,
            final TutorialFlag flag, final Object o) {
        final int currentStep = tutorialState.getStep();
        switch (flag) {
        case HIDE_RETRAIN_PROMPT:
            return currentStep <= 10;
        default:
            return false;
        }
    }

    /**
     * Builds at most one guide dialog for the current step. Each case sets the side, a text key
     * and sometimes the character and a building type. A case that leaves side null, such as being
     * on the wrong screen, makes the method return null. Most cases require a CityScreen; steps 13
     * and 14 instead look at the crossroads screen, the retrain dialog or the sleeping hero check.
     */
    @Override
    public TutorialStep getStep(final Player player, final TutorialProgress tutorialState) {
        TutorialSide side = null;
        String string = "";
        // CAPTAIN speaks by default; steps 9 to 12 and the crossroads hint of step 13 switch to
        // ARCHER.
        TutorialCharacter character = TutorialCharacter.CAPTAIN;
        BuildingType buildingType = null;
        final int currentStep = tutorialState.getStep();
        switch (currentStep) {
        case 1: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            // Only step 1 also checks HIDE_CREATE_BUTTON; while that flag is active, no mill
            // dialog is shown.
            if (!TutorialManager.isFlagActive(player, TutorialFlag.HIDE_CREATE_BUTTON)) {
                final CreateBuildingAction tutorialHints = this.getBuildingState(BuildingType.ESSENCE_MILL, player);
                // Steps 1 and 2 have no SELECT_BUILDING or SPEEDUP case, so no dialog appears
                // while hasBuilding finds the mill or storage with a nonzero build end time.
                // collectPrompts passes b=false for the same steps.
                switch (tutorialHints) {
                case OPEN_CREATE: {
                    side = TutorialSide.RIGHT;
                    string = "ESSENCE_MILL_OPEN_CREATE";
                    break;
                }
                case PRESS_GREEN_CHECK: {
                    side = TutorialSide.RIGHT;
                    string = "ESSENCE_MILL_CONFIRM_PLACE";
                    break;
                }
                case SELECT_CREATE_BUILDING: {
                    side = TutorialSide.RIGHT;
                    string = "ESSENCE_MILL_SELECT_BUILDING";
                    break;
                }
                case SELECT_CREATE_TAB: {
                    side = TutorialSide.RIGHT;
                    string = "ESSENCE_MILL_SELECT_TAB";
                    break;
                }
                }
                break;
            }
            break;
        }
        case 2: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            final CreateBuildingAction tutorialHints2 = this.getBuildingState(BuildingType.ESSENCE_STORAGE, player);
            switch (tutorialHints2) {
            case OPEN_CREATE: {
                side = TutorialSide.RIGHT;
                string = "ESSENCE_STORAGE_OPEN_CREATE";
                break;
            }
            case PRESS_GREEN_CHECK: {
                side = TutorialSide.RIGHT;
                string = "ESSENCE_STORAGE_CONFIRM_PLACE";
                break;
            }
            case SELECT_CREATE_BUILDING: {
                side = TutorialSide.RIGHT;
                string = "ESSENCE_STORAGE_SELECT_BUILDING";
                break;
            }
            case SELECT_CREATE_TAB: {
                side = TutorialSide.RIGHT;
                string = "ESSENCE_STORAGE_SELECT_TAB";
                break;
            }
            }
            break;
        }
        case 3: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            side = TutorialSide.RIGHT;
            string = "COLLECT_ESSENCE";
            break;
        }
        case 4: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            final CreateBuildingAction tutorialHints3 = this.getBuildingState(BuildingType.WARCAMP, player);
            switch (tutorialHints3) {
            case OPEN_CREATE: {
                side = TutorialSide.RIGHT;
                string = "WARCAMP_OPEN_CREATE";
                break;
            }
            case PRESS_GREEN_CHECK: {
                side = TutorialSide.RIGHT;
                string = "WARCAMP_CONFIRM_PLACE";
                break;
            }
            case SELECT_BUILDING: {
                side = TutorialSide.RIGHT;
                string = "WARCAMP_SELECT_BUILDING_2";
                break;
            }
            case SELECT_CREATE_BUILDING: {
                side = TutorialSide.RIGHT;
                string = "WARCAMP_SELECT_BUILDING";
                break;
            }
            case SELECT_CREATE_TAB: {
                side = TutorialSide.RIGHT;
                string = "WARCAMP_SELECT_TAB";
                break;
            }
            case SPEEDUP: {
                side = TutorialSide.RIGHT;
                string = "WARCAMP_SPEEDUP";
                break;
            }
            }
            break;
        }
        case 5: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            final CreateBuildingAction tutorialHints4 = this.getBuildingState(BuildingType.BARRACKS, player);
            switch (tutorialHints4) {
            case OPEN_CREATE: {
                side = TutorialSide.RIGHT;
                string = "BARRACKS_OPEN_CREATE";
                break;
            }
            case PRESS_GREEN_CHECK: {
                side = TutorialSide.RIGHT;
                string = "BARRACKS_CONFIRM_PLACE";
                break;
            }
            case SELECT_BUILDING: {
                side = TutorialSide.RIGHT;
                string = "BARRACKS_SELECT_BUILDING_2";
                break;
            }
            case SELECT_CREATE_BUILDING: {
                side = TutorialSide.RIGHT;
                string = "BARRACKS_SELECT_BUILDING";
                break;
            }
            case SELECT_CREATE_TAB: {
                side = TutorialSide.RIGHT;
                string = "BARRACKS_SELECT_TAB";
                break;
            }
            case SPEEDUP: {
                side = TutorialSide.RIGHT;
                string = "BARRACKS_SPEEDUP";
                break;
            }
            }
            break;
        }
        case 6: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            final BarracksAction barracks = this.getBarracksState(player);
            switch (barracks) {
            case FINISH_NOW: {
                // The finish-now and queue hints also need the BarracksWindow to be the top
                // window. getBarracksState only checks that such a window is among the actors, not
                // that it is on top.
                if (!this.isTopWindowOfType(BarracksWindow.class)) {
                    break;
                }
                side = TutorialSide.LEFT;
                string = "BARRACKS_FINISH_NOW";
                break;
            }
            case OPEN_WINDOW: {
                side = TutorialSide.RIGHT;
                string = "BARRACKS_OPEN_WINDOW";
                break;
            }
            case QUEUE_UNITS: {
                if (!this.isTopWindowOfType(BarracksWindow.class)) {
                    break;
                }
                side = TutorialSide.RIGHT;
                string = "BARRACKS_QUEUE_UNITS";
                break;
            }
            case SELECT_BARACKS: {
                side = TutorialSide.RIGHT;
                string = "SELECT_BARACKS";
                break;
            }
            }
            break;
        }
        // Steps 7 and 8 differ only when no sleeping hero panel is on top: step 7 points left at
        // the attack button, and step 8 points right at single player.
        case 7: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            // With the sleeping hero panel on top, the hint switches to the retrain variant of the
            // text key.
            if (this.isTopWindowOfType(SleepingHeroPanel.class)) {
                side = TutorialSide.LEFT;
                string = "SELECT_SINGLE_PLAYER_RETRAIN";
                break;
            }
            side = TutorialSide.LEFT;
            string = "SELECT_ATTACK";
            break;
        }
        case 8: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            if (this.isTopWindowOfType(SleepingHeroPanel.class)) {
                side = TutorialSide.LEFT;
                string = "SELECT_SINGLE_PLAYER_RETRAIN";
                break;
            }
            side = TutorialSide.RIGHT;
            string = "SELECT_SINGLE_PLAYER";
            break;
        }
        case 9: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            // The research hints cover the same states as the warcamp and barracks ones, but
            // ARCHER speaks them.
            final CreateBuildingAction tutorialHints5 = this.getBuildingState(BuildingType.RESEARCH, player);
            switch (tutorialHints5) {
            case OPEN_CREATE: {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                string = "RESEARCH_OPEN_CREATE";
                break;
            }
            case PRESS_GREEN_CHECK: {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                string = "RESEARCH_CONFIRM_PLACE";
                break;
            }
            case SELECT_BUILDING: {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                string = "RESEARCH_SELECT_BUILDING_2";
                break;
            }
            case SELECT_CREATE_BUILDING: {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                string = "RESEARCH_SELECT_BUILDING";
                break;
            }
            case SELECT_CREATE_TAB: {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                string = "RESEARCH_SELECT_TAB";
                break;
            }
            case SPEEDUP: {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                string = "RESEARCH_SPEEDUP";
                break;
            }
            }
            break;
        }
        case 10: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            final BarracksAction barracks2 = this.getBarracksState(player);
            switch (barracks2) {
            // The default covers NONE and leaves side null, so no dialog is shown.
            default: {
                break;
            }
            case FINISH_NOW: {
                if (!this.isTopWindowOfType(BarracksWindow.class)) {
                    break;
                }
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.LEFT;
                string = "BARRACKS_FINISH_NOW_2";
                break;
            }
            case OPEN_WINDOW: {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                string = "BARRACKS_OPEN_WINDOW_2";
                break;
            }
            case QUEUE_UNITS: {
                if (!this.isTopWindowOfType(BarracksWindow.class)) {
                    break;
                }
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                string = "BARRACKS_QUEUE_UNITS_2";
                break;
            }
            case SELECT_BARACKS: {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                string = "SELECT_BARACKS_2";
                // Only this hint passes a building type to TutorialStep; every other case leaves
                // it null.
                buildingType = BuildingType.BARRACKS;
                break;
            }
            }
            break;
        }
        case 11: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            if (this.isTopWindowOfType(SleepingHeroPanel.class)) {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.LEFT;
                string = "SELECT_ATTACK_2_RETRAIN";
                break;
            }
            character = TutorialCharacter.ARCHER;
            side = TutorialSide.LEFT;
            string = "SELECT_ATTACK_2";
            break;
        }
        case 12: {
            if (!this.isScreenOfType(CityScreen.class)) {
                break;
            }
            character = TutorialCharacter.ARCHER;
            side = TutorialSide.RIGHT;
            string = "SELECT_RAID";
            break;
        }
        case 13: {
            // Step 13 does not need the city screen. The crossroads screen gets a narrow left info
            // box, and a retrain dialog on top gets a CAPTAIN hint.
            if (this.isScreenOfType(CrossroadsScreen.class)) {
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.LEFT_NARROW;
                string = "CROSSROADS_INFO";
                break;
            }
            if (this.isTopWindowOfType(RetrainDialog.class)) {
                side = TutorialSide.RIGHT;
                string = "RETRAIN_PROMPT_DO_RETRAIN";
                break;
            }
            break;
        }
        case 14: {
            // Step 14 shows its hint on any screen once isSleepingHeroReady passes.
            if (this.isSleepingHeroReady(player)) {
                side = TutorialSide.LEFT;
                string = "RETRAIN_PROMPT_FINISH_NOW";
                break;
            }
            break;
        }
        }
        // The text is looked up by act type, version and key, so the key strings above are
        // resolved for BASE_MANAGEMENT version 1.
        return (side != null) ? new TutorialStep(side, Localizer.getTutorialStep(this.getType(), this.getVersion(), string), character, buildingType) : null;
    }

    /**
     * Adds the on-screen targets to highlight for the current step, in parallel with getStep.
     * Build steps delegate to addCreateHints, training steps delegate to addTrainHints with round
     * 1 or 2, and the rest add fixed targets. Nothing is added for steps 0 and 15, or for a state
     * that maps to no target.
     */
    @Override
    public void collectPrompts(final Player player, final TutorialProgress tutorialState,
            final List<TutorialPrompt> list) {
        final int currentStep = tutorialState.getStep();

        switch (currentStep) {
        case 1: {
            // b=false for the mill and the storage, so their SELECT_BUILDING and SPEEDUP states
            // give no target, matching the missing dialog cases in getStep.
            this.addCreateHints(BuildingType.ESSENCE_MILL, player, list, false);
            break;
        }
        case 2: {
            this.addCreateHints(BuildingType.ESSENCE_STORAGE, player, list, false);
            break;
        }
        case 3: {
            // Step 3 uses an EMBEDDED_QUEST prompt on the essence bubble instead of a QUEST
            // prompt.
            list.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.ESSENCE_COLLECTION_BUBBLE, ""));
            break;
        }
        case 4: {
            this.addCreateHints(BuildingType.WARCAMP, player, list, true);
            break;
        }
        case 5: {
            this.addCreateHints(BuildingType.BARRACKS, player, list, true);
            break;
        }
        case 6: {
            this.addTrainHints(player, list, 1);
            break;
        }
        // Steps 7 and 11 share one set of targets. The sleeping hero panel yields its finish-now
        // and single player buttons. Otherwise the train army attack button is added, plus the
        // city attack button when no window is open.
        case 7:
        case 11: {
            if (this.isTopWindowOfType(SleepingHeroPanel.class)) {
                list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON, ""));
                list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_WINDOW_SINGLE_PLAYER_BUTTON, ""));
            } else {
                if (!this.hasOpenWindow()) {
                    list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, ""));
                }
                list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_ATTACK_BUTTON, ""));
            }
            break;
        }
        case 8: {
            list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_WINDOW_SINGLE_PLAYER_BUTTON, ""));
            break;
        }
        case 9: {
            this.addCreateHints(BuildingType.RESEARCH, player, list, true);
            break;
        }
        case 10: {
            this.addTrainHints(player, list, 2);
            break;
        }
        case 12: {
            list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_WINDOW_RAID_BUTTON, ""));
            break;
        }
        case 13: {
            list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RETRAIN_PROMPT_TRAIN_BUTTON, ""));
            break;
        }
        case 14: {
            if (this.isSleepingHeroReady(player)) {
                list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON, ""));
                break;
            }
            break;
        }
        }
    }

    /**
     * Finds the first StartCombatDialog among the current screen's actors and reports whether the
     * player's essence covers its pending wake count. For example, a count of 30 with 50 essence
     * gives true, and with 20 essence gives false. No screen, or no such dialog, gives false.
     */
    private boolean isSleepingHeroReady(final Player player) {
        this.isTopWindowOfType(StartCombatDialog.class);
        final BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen != null) {
            for (final Actor next : currentScreen.getActors()) {
                if (StartCombatDialog.class.isInstance(next)) {
                    return ((StartCombatDialog) next).getPendingWakeCount() <= player.getEssence();
                }
            }
        }
        return false;
    }

    /**
     * Maps the barracks state to one target, except QUEUE_UNITS, which also adds the archers
     * button when n is above 1. Step 6 passes 1 and step 10 passes 2, so only the second round
     * highlights archers. NONE adds nothing.
     */
    private void addTrainHints(final Player player, final List<TutorialPrompt> list, final int n) {
        final BarracksAction barracksAction = this.getBarracksState(player);
        switch (barracksAction) {
        case FINISH_NOW: {
            list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_FINISH_NOW, ""));
            break;
        }
        case OPEN_WINDOW: {
            list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_TRAIN_UNITS_BUTTON, ""));
            break;
        }
        case QUEUE_UNITS: {
            list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_GRUNTS_BUTTON, ""));
            if (n > 1) {
                list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_ARCHERS_BUTTON, ""));
            }
            break;
        }
        case SELECT_BARACKS: {
            list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_BARRACKS, ""));
            break;
        }
        }
    }

    /**
     * Decides the next training action on the city screen, and the order of the tests matters. The
     * idle test comes first, so a barracks with no work left yields NONE. An empty actor list then
     * means no window is open. Only when a BarracksWindow is present are queue and finish-now
     * chosen, based on housing.
     */
    private BarracksAction getBarracksState(final Player player) {
        final BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return BarracksAction.NONE;
        }
        if (currentScreen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen) currentScreen;
            CityWorld city2 = cityScreen.getCity();
            ArmyUnit cblDwelling = this.getBarracks(city2);
            // This is the same condition as isBarracksIdle, which handleEvent treats as the end of
            // a training step.
            if (UnitTraining.isHousingFull(cblDwelling, city2, player) && UnitTraining.getArmyHousing(cblDwelling) == 0) {
                return BarracksAction.NONE;
            }
            // With no actors on screen, the player first has to select the barracks, and once it
            // is selected, open its window.
            if (cityScreen.getActors().isEmpty()) {
                final AbstractEntity m = city2.getSelection();
                // The null check is part of instanceof already; getBuildingType here holds the
                // building type, as it does in hasBuilding.
                return (m != null && m instanceof ArmyUnit && ((ArmyUnit) m).getBuildingType() == BuildingType.BARRACKS) ? BarracksAction.OPEN_WINDOW : BarracksAction.SELECT_BARACKS;
            }
            BarracksWindow barracksMenu = null;
            final Iterator<Actor> iterator = cityScreen.getActors().iterator();
            while (iterator.hasNext()) {
                final Actor next = iterator.next();
                if (next instanceof BarracksWindow) {
                    barracksMenu = (BarracksWindow) next;
                    break;
                }
            }
            // If actors are present but none is a BarracksWindow, some other window is open, so no
            // training hint is given.
            if (barracksMenu == null) {
                return BarracksAction.NONE;
            }
            if (cblDwelling == null) {
                return BarracksAction.NONE;
            }
            // Free housing gives QUEUE_UNITS. With full housing, a positive getArmyHousing gives
            // FINISH_NOW; the full-with-zero case already returned NONE at the top.
            if (!UnitTraining.isHousingFull(cblDwelling, city2, player)) {
                return BarracksAction.QUEUE_UNITS;
            }
            if (UnitTraining.getArmyHousing(cblDwelling) > 0) {
                return BarracksAction.FINISH_NOW;
            }
        }
        return BarracksAction.NONE;
    }

    /**
     * The barracks comes from the city being shown, not from the player's PLAINS tile that
     * hasBuilding scans.
     */
    private ArmyUnit getBarracks(final CityWorld city2) {
        return city2.findUnit(BuildingType.BARRACKS);
    }

    /**
     * Adds at most one target for the building's creation state. b enables the SELECT_BUILDING and
     * SPEEDUP targets, and the category or item target is skipped when BuildMenu has no name for
     * it.
     */
    private void addCreateHints(final BuildingType buildingType, final Player player,
            final List<TutorialPrompt> list, final boolean b) {
        final CreateBuildingAction buildingState = this.getBuildingState(buildingType, player);
        switch (buildingState) {
        case OPEN_CREATE: {
            list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_CREATE_BUTTON, ""));
            break;
        }
        case SELECT_CREATE_TAB: {
            final TutorialTarget categoryTutorialName = BuildMenu.getCategoryTutorialName(BuildingStats.getCategory(buildingType));
            if (categoryTutorialName != null) {
                list.add(new TutorialPrompt(PromptKind.QUEST, categoryTutorialName, ""));
                break;
            }
            break;
        }
        case SELECT_CREATE_BUILDING: {
            final TutorialTarget itemTutorialName = BuildMenu.getItemTutorialName(buildingType);
            if (itemTutorialName != null) {
                list.add(new TutorialPrompt(PromptKind.QUEST, itemTutorialName, ""));
                break;
            }
            break;
        }
        case PRESS_GREEN_CHECK: {
            // Placement confirmation is an EMBEDDED_QUEST prompt, while the other targets in this
            // switch are QUEST prompts.
            list.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.CITY_SCREEN_CONFIRM_PLACEMENT_BUTTON, ""));
            break;
        }
        case SELECT_BUILDING: {
            if (!b) {
                break;
            }
            // SELECT_BUILDING points at the target TutorialManager.toScreen gives for the building
            // type, and adds nothing if that is null.
            final TutorialTarget screen = TutorialManager.toScreen(buildingType);
            if (screen != null) {
                list.add(new TutorialPrompt(PromptKind.QUEST, screen, ""));
                break;
            }
            break;
        }
        case SPEEDUP: {
            if (!b) {
                break;
            }
            list.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_FINISH_NOW_BUTTON, ""));
            break;
        }
        }
    }

    /**
     * Works out where the player is in creating the given building. A matching unit with a nonzero
     * build end time yields SPEEDUP when it is selected and SELECT_BUILDING otherwise. A finished
     * one yields NONE, and any screen other than CityScreen yields NONE too.
     */
    private CreateBuildingAction getBuildingState(final BuildingType buildingType, final Player player) {
        final BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (currentScreen == null) {
            return CreateBuildingAction.NONE;
        }
        if (currentScreen instanceof CityScreen) {
            final CityScreen cityScreen = (CityScreen) currentScreen;
            if (this.hasBuilding(buildingType, player, false)) {
                final AbstractEntity m = cityScreen.getCity().getSelection();
                if (m != null && m instanceof ArmyUnit && ((ArmyUnit) m).getBuildingType() == buildingType) {
                    return CreateBuildingAction.SPEEDUP;
                }
                return CreateBuildingAction.SELECT_BUILDING;
            } else {
                if (this.hasBuilding(buildingType, player, true)) {
                    return CreateBuildingAction.NONE;
                }
                // A null updateCamera() with no actors gives OPEN_CREATE. A BuildMenu on another
                // category gives SELECT_CREATE_TAB, and on the right category gives
                // SELECT_CREATE_BUILDING.
                if (cityScreen.updateCamera() == null) {
                    if (!cityScreen.getActors().isEmpty()) {
                        BuildMenu buildMenu = null;
                        for (final Actor next : cityScreen.getActors()) {
                            if (next instanceof BuildMenu) {
                                buildMenu = (BuildMenu) next;
                                break;
                            }
                        }
                        // Actors without a BuildMenu mean some other window is open, so no
                        // creation step is suggested.
                        if (buildMenu == null) {
                            return CreateBuildingAction.NONE;
                        }
                        if (BuildingStats.getCategory(buildingType) != buildMenu.getSelectedCategory()) {
                            return CreateBuildingAction.SELECT_CREATE_TAB;
                        }
                        return CreateBuildingAction.SELECT_CREATE_BUILDING;
                    } else {
                        return CreateBuildingAction.OPEN_CREATE;
                    }
                } else {
                    // A non-null updateCamera() result of the same building type gives
                    // PRESS_GREEN_CHECK, which addCreateHints ties to the placement confirm
                    // button. A different building type gives NONE.
                    if (cityScreen.updateCamera().getBuildingType() == buildingType) {
                        return CreateBuildingAction.PRESS_GREEN_CHECK;
                    }
                    return CreateBuildingAction.NONE;
                }
            }
        } else {
            return CreateBuildingAction.NONE;
        }
    }

    public BaseManagementTutorialV1() {
        super();
    }

    @Override
    public void cleanup() {
    }

    /**
     * getStep passes version 1 with getType to Localizer.getTutorialStep, so the version picks
     * which set of text keys is used.
     */
    @Override
    public int getVersion() {
        return 1;
    }

}
