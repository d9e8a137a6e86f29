/*
 * Runs a numbered tutorial act covering city building, unit training, attacks, retraining and
 * achievements, with the current step kept in TutorialProgress and read through rs.getStep().
 * handleEvent moves that step forward or back in response to game events, and advanceStep and
 * advanceOnBuilt skip steps whose building already exists. getStep and collectPrompts combine the
 * same step with the live screen, its open actors and the city selection to produce one tutorial
 * step (side, character and localized text) and a list of highlighted targets. getCreateState,
 * getUpgradeState and getBarracksState reduce that UI state to small enum values that both methods
 * switch on, so text and prompts stay in agreement. isFlagSuppressed answers flag queries by
 * comparing the step with fixed thresholds. All screen lookups go through the GameApplication
 * screen manager reached from Gdx.app.
 */
package com.prirevik.titanempires.game.tutorial2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.game.JobState;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.entity.ResourceSource;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialSide;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.game.tutorial.equip.HeroEquipStep;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.ui.GameMode;
import com.prirevik.titanempires.ui.dialog.AchievementsScreen;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.dialog.RetrainDialog;
import com.prirevik.titanempires.ui.dialog.StartCombatDialog;
import com.prirevik.titanempires.ui.dialog.BuildingUpgradeTable;
import com.prirevik.titanempires.ui.dialog.PurchaseDialog;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.CrossroadsScreen;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.arena.BarracksWindow;
import com.prirevik.titanempires.ui.widgets.SleepingHeroPanel;
import com.prirevik.titanempires.util.Localizer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base management tutorial act.
 */
public class BaseManagementTutorialV3 extends TutorialAct {
    /**
     * Identifies this tutorial act; getStep also passes it to Localizer together with getVersion
     * to look up step text.
     */
    @Override
    public TutorialStage getType() {
        return TutorialStage.BASE_MANAGEMENT;
    }

    /**
     * Version 3 is combined with getType in getStep's Localizer.getTutorialStep call, so the text
     * keys below are looked up under this version.
     */
    @Override
    public int getVersion() {
        return 3;
    }

    /**
     * Returns 18, which is also the highest step handleEvent sets (SLEEPING_HERO_PROMPT_FINISH_NOW
     * moves 17 to 18).
     */
    @Override
    public int getRequiredStage() {
        return 18;
    }

    /**
     * Handles one event in two passes: a switch on the event for event-specific moves, then a
     * switch on the step that advances building steps on BUILDING_BUILT. updateStage is the only
     * call that changes the step here. Several transitions move backward (9 to 8, 13 to 12), which
     * brings back the attack-screen prompts of steps 8 and 12.
     */
    @Override
    public void handleEvent(Player player, TutorialProgress rs, TutorialEvent event, Map<TutorialContextKey, Object> context) {
        // Read once before either switch, so both switches test the step as it was when the event
        // arrived, even if updateStage changes it during this call. Example: ESSENCE_COLLECTED at
        // step 4 stores 5, but the second switch still sees 4, which has no case there.
        int stage = rs.getStep();
        switch (event) {
            // Step 0 waits for the act whose context TYPE is INTRO to complete. Calling equals on
            // the constant means a missing TYPE does not throw.
            case ACT_COMPLETE:
                if (stage == 0 && TutorialStage.INTRO.equals(context.get(TutorialContextKey.TYPE))) {
                    updateStage(player, rs, 1);
                }
                break;
            // advanceStep runs first to catch up on buildings that already exist when the app
            // starts. The later checks still use the captured stage, so a start during step 9 or
            // 13 drops back to 8 or 12.
            case START_APP:
                advanceStep(player, rs);
                if (stage == 9) {
                    updateStage(player, rs, 8);
                } else if (stage == 13) {
                    updateStage(player, rs, 12);
                }
                break;
            // At steps 7 and 11, a new unit moves the step on only once hasIdleBarracks reports
            // full housing and zero army housing on the barracks of the city being shown.
            case UNIT_CREATED:
                if (stage == 7 && hasIdleBarracks(player)) {
                    updateStage(player, rs, 8);
                } else if (stage == 11 && hasIdleBarracks(player)) {
                    updateStage(player, rs, 12);
                }
                break;
            // Viewing the city screen re-runs advanceStep and then resolves steps 7, 11 and 16.
            // The other screen names are checked only when the screen is not the city screen,
            // because the branches are chained with else-if.
            case VIEW_SCREEN:
                if (TutorialTarget.CITY_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
                    advanceStep(player, rs);
                    if (stage == 7 && hasBarracks(player)) {
                        updateStage(player, rs, 8);
                    } else if (stage == 11 && hasBarracks(player)) {
                        updateStage(player, rs, 12);
                    } else if (stage == 16) {
                        updateStage(player, rs, 17);
                    }
                } else if (stage >= 8 && stage <= 9
                        && TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
                    // At step 8 or 9, reaching the single player attack screen moves to 10, the
                    // research building step.
                    updateStage(player, rs, 10);
                } else if (stage >= 12 && stage <= 13
                        && (TutorialTarget.CROSSROADS_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))
                                || TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN)))) {
                    // At step 12 or 13, either the crossroads screen or the single player attack
                    // screen moves to 14.
                    updateStage(player, rs, 14);
                } else if (stage == 13) {
                    // Any other non-city screen during step 13 sends the tutorial back to 12.
                    // Example: step 13 with a screen name other than the two above stores 12,
                    // while step 12 stays where it is.
                    updateStage(player, rs, 12);
                }
                break;
            case MODAL_WINDOW_HIDDEN:
                // A WINDOW value of another type throws ClassCastException here. A null value
                // casts without error and fails every instanceof test below.
                ModalWindow win = (ModalWindow) context.get(TutorialContextKey.WINDOW);
                // Steps 9 and 13 fall back to 8 and 12 whenever any window closes, before the
                // window type is checked.
                if (stage == 9) {
                    updateStage(player, rs, 8);
                } else if (stage == 13) {
                    updateStage(player, rs, 12);
                } else if (stage == 7 && (win instanceof BarracksWindow) && hasBarracks(player)) {
                    updateStage(player, rs, 8);
                } else if (stage == 11 && (win instanceof BarracksWindow) && hasBarracks(player)) {
                    updateStage(player, rs, 12);
                } else if (stage == 16 && (win instanceof AchievementsScreen)) {
                    updateStage(player, rs, 17);
                }
                break;
            case ESSENCE_COLLECTED:
                if (stage == 4) {
                    updateStage(player, rs, 5);
                }
                break;
            // Finishing unit training instantly moves steps 7 and 11 on, with no barracks check.
            case FINISH_NOW_ON_UNITS:
                if (stage == 7) {
                    updateStage(player, rs, 8);
                } else if (stage == 11) {
                    updateStage(player, rs, 12);
                }
                break;
            case RETRAIN_PROMPT_UNITS_QUEUED:
                if (stage == 14) {
                    updateStage(player, rs, 15);
                }
                break;
            case SLEEPING_HERO_PROMPT_FINISH_NOW:
                if (stage == 17) {
                    updateStage(player, rs, 18);
                }
                break;
            // Only step 15 reacts to a shown window: opening the achievements screen moves it to
            // 16.
            case MODAL_WINDOW_SHOWN:
                win = (ModalWindow) context.get(TutorialContextKey.WINDOW);
                if (stage == 8) {
                } else if (stage == 12) {
                } else if (stage == 15) {
                    if (win instanceof AchievementsScreen) {
                        updateStage(player, rs, 16);
                    }
                }
                break;
            case BUILDING_UPGRADE_STARTED:
                // This needs the BUILDING context value to be an ArmyUnit. A value of another type
                // throws ClassCastException, and a null value throws on getBuildingType.
                ArmyUnit building = (ArmyUnit) context.get(TutorialContextKey.BUILDING);
                BuildingType upgraded = building.getBuildingType();
                // Only a town center upgrade at step 1 counts; upgrades of other building types
                // leave the step unchanged.
                if (stage == 1 && upgraded == BuildingType.TOWN_CENTER) {
                    updateStage(player, rs, 2);
                }
                break;
        }

        // Advance once the building this stage asks for has been built
        switch (stage) {
            // Only steps 2, 3, 5, 6 and 10 wait on a building. Each names its building and the
            // step to store, and advanceOnBuilt ignores any event other than BUILDING_BUILT.
            case 2:
                advanceOnBuilt(BuildingType.ESSENCE_MILL, 3, player, rs, event, context);
                break;
            case 3:
                advanceOnBuilt(BuildingType.ESSENCE_STORAGE, 4, player, rs, event, context);
                break;
            case 5:
                advanceOnBuilt(BuildingType.WARCAMP, 6, player, rs, event, context);
                break;
            case 6:
                advanceOnBuilt(BuildingType.BARRACKS, 7, player, rs, event, context);
                break;
            case 10:
                advanceOnBuilt(BuildingType.RESEARCH, 11, player, rs, event, context);
                break;
        }
    }

    /**
     * Returns true only when the current screen is a CityScreen and UnitTraining.isHousingFull
     * holds for that city's barracks. Any other screen, or no screen, gives false. This is the
     * gate for leaving steps 7 and 11 when the city screen is viewed or the barracks window is
     * closed.
     */
    private boolean hasBarracks(Player player) {
        GameApplication gameApp = (GameApplication) Gdx.app.getApplicationListener();
        BaseScreen base = gameApp.getScreenManager().getCurrentScreen();
        if (base == null) {
            return false;
        }
        if (base instanceof CityScreen) {
            CityWorld city = ((CityScreen) base).getCity();
            ArmyUnit barracks = getBuildingOfType(city, BuildingType.BARRACKS);
            if (UnitTraining.isHousingFull(barracks, city, player)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stricter than hasBarracks: the barracks housing must be full and UnitTraining.getArmyHousing
     * on it must also be 0. getBarracksState returns NONE for the same combination, so at that
     * point the barracks prompts disappear and UNIT_CREATED moves the step on.
     */
    private boolean hasIdleBarracks(Player player) {
        GameApplication gameApp = (GameApplication) Gdx.app.getApplicationListener();
        BaseScreen base = gameApp.getScreenManager().getCurrentScreen();
        if (base == null) {
            return false;
        }
        if (base instanceof CityScreen) {
            CityWorld city = ((CityScreen) base).getCity();
            ArmyUnit barracks = getBuildingOfType(city, BuildingType.BARRACKS);
            if (UnitTraining.isHousingFull(barracks, city, player) && (UnitTraining.getArmyHousing(barracks) == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Catches up on steps whose building already exists on the player's plains tile, then stores
     * the result through updateStage, which is called even when nothing changed. The first three
     * checks form an else-if chain, so one call makes at most one of the moves 2 to 3, 3 to 4 or 5
     * to 6. The checks for 6 and 10 stand alone. Example: step 5 with a warcamp and a barracks
     * whose build end time is 0 goes from 5 to 6 to 7 in one call, while step 2 with both mill and
     * storage stops at 3.
     */
    private void advanceStep(Player player, TutorialProgress rs) {
        int upgradeIdx = rs.getStep();
        // The mill, storage and warcamp checks pass null, so any unit of that type matches,
        // whatever its build end time.
        if (upgradeIdx == 2 && hasBuilding(BuildingType.ESSENCE_MILL, player, null)) {
            upgradeIdx = 3;
        } else if (upgradeIdx == 3 && hasBuilding(BuildingType.ESSENCE_STORAGE, player, null)) {
            upgradeIdx = 4;
        } else if (upgradeIdx == 5 && hasBuilding(BuildingType.WARCAMP, player, null)) {
            upgradeIdx = 6;
        }

        // The barracks and research checks pass true, so only a unit whose getBuildEndTime() is 0
        // counts.
        if (upgradeIdx == 6 && hasBuilding(BuildingType.BARRACKS, player, true)) {
            upgradeIdx = 7;
        }

        if (upgradeIdx == 10 && hasBuilding(BuildingType.RESEARCH, player, true)) {
            upgradeIdx = 11;
        }

        updateStage(player, rs, upgradeIdx);
    }

    /**
     * Scans the units on the player's PLAINS tile for one of the given building type.
     * incompletePredicate selects on whether getBuildEndTime() is 0: null accepts any unit, true
     * accepts only zero and false accepts only non-zero. Returns on the first match; an empty tile
     * gives false.
     */
    private boolean hasBuilding(BuildingType type, Player player, Boolean incompletePredicate) {
        Iterator<ArmyUnit> it = player.getTile(ZoneType.PLAINS).getUnits().iterator();
        try {
            while (it.hasNext()) {
                ArmyUnit au = it.next();
                boolean incomplete = au.getBuildEndTime() == 0;
                if ((incompletePredicate == null || incomplete == incompletePredicate) && au.getBuildingType() == type) {
                    return true;
                }
            }
            return false;
        } finally {
            // Runs on the early return as well, so markFinished is called on the iterator however
            // the loop ends.
            IteratorHelper.markFinished(it);
        }
    }

    /**
     * Acts only on BUILDING_BUILT events whose context TYPE equals cb. It stores newIdx, then
     * calls advanceStep, which rereads rs.getStep() and can move further if the next building
     * already qualifies. Example: at step 6, a built BARRACKS stores 7; advanceStep has no check
     * for 7, so it stores 7 again.
     */
    private void advanceOnBuilt(BuildingType cb, int newIdx, Player player, TutorialProgress rs, TutorialEvent event,
            Map<TutorialContextKey, Object> context) {
        switch (event) {
            case BUILDING_BUILT:
                if (cb.equals(context.get(TutorialContextKey.TYPE))) {
                    updateStage(player, rs, newIdx);
                    advanceStep(player, rs);
                }
                break;
        }
    }

    /**
     * Returns true while the step is below a per-flag threshold, and false for any flag not
     * listed. Example: at step 12, HIDE_ALL_BUT_SINGLE_PLAYER_ATTACK_BUTTONS,
     * HIDE_INSTANT_UPGRADE_BUTTON and HIDE_RETRAIN_PROMPT are off, while HIDE_ACHIEVEMENTS_BUTTON
     * (below 15) and HIDE_GIFT_BUTTON (up to 16) are still on.
     */
    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress rs, TutorialFlag flag, Object arg) {
        int stage = rs.getStep();
        switch (flag) {
            // Lifted at step 12, where the prompts point at the multiplayer tab.
            case HIDE_ALL_BUT_SINGLE_PLAYER_ATTACK_BUTTONS:
                return stage < 12;
            case HIDE_INSTANT_UPGRADE_BUTTON:
                return stage <= 9;
            case HIDE_RETRAIN_PROMPT:
                return stage <= 11;
            // Lifted at step 15, the step that shows OPEN_ACHIEVEMENTS and highlights the
            // achievements button.
            case HIDE_ACHIEVEMENTS_BUTTON:
            case HIDE_EVENTS_PROMPT:
                return stage < 15;
            case HIDE_GIFT_BUTTON:
            case HIDE_CHAT_TAB:
            case HIDE_MY_RANK_ON_HUD:
                return stage <= 16;
            case HIDE_ATTACK_AND_REPLAY_LOGS:
                return stage <= 7;
            // Stays on through step 14, the retrain step, and is lifted once
            // RETRAIN_PROMPT_UNITS_QUEUED moves the step to 15.
            case HIDE_CANCEL_BUILDING_BUTTON:
            case HIDE_FINISH_NOW_ON_TOWN_CENTER:
                return stage <= 14;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds the tutorial step for the current step and screen. Each case sets side, text key and
     * character; a case that finds the wrong screen or an unhandled UI state leaves side null, so
     * null is returned and no step shows. character starts as CAPTAIN and is switched to ARCHER in
     * many cases of steps 10 to 14, and forcedTarget is set only at step 11.
     */
    @Override
    public TutorialStep getStep(Player player, TutorialProgress rs) {
        TutorialSide side = null;
        String textKey = "";
        BuildingType forcedTarget = null;
        TutorialCharacter character = TutorialCharacter.CAPTAIN;
        switch (rs.getStep()) {
            case 1: {
                // Step 1 has no screen check of its own. getUpgradeState returns NONE off the city
                // screen, and NONE matches none of the cases.
                UpgradeTutorialAction state = getUpgradeState(BuildingType.TOWN_CENTER, player);
                switch (state) {
                    case SELECT_BUILDING:
                        side = TutorialSide.LEFT;
                        textKey = "UPGRADE_TC_SELECT_BUILDING";
                        break;
                    case OPEN_WINDOW:
                        side = TutorialSide.LEFT;
                        textKey = "UPGRADE_TC_OPEN_WINDOW";
                        break;
                    case START_UPGRADE:
                        side = TutorialSide.LEFT;
                        textKey = "UPGRADE_TC_START_UPGRADE";
                        break;
                }
                break;
            }
            case 2: {
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                // While HIDE_CREATE_BUTTON is active, step 2 shows no text, even on the city
                // screen.
                if (!TutorialManager.isFlagActive(player, TutorialFlag.HIDE_CREATE_BUTTON)) {
                    BuildTutorialAction state = getCreateState(BuildingType.ESSENCE_MILL, player);
                    switch (state) {
                        case OPEN_CREATE:
                            side = TutorialSide.RIGHT;
                            textKey = "ESSENCE_MILL_OPEN_CREATE";
                            break;
                        case SELECT_CREATE_TAB:
                            side = TutorialSide.RIGHT;
                            textKey = "ESSENCE_MILL_SELECT_TAB";
                            break;
                        case SELECT_CREATE_BUILDING:
                            side = TutorialSide.RIGHT;
                            textKey = "ESSENCE_MILL_SELECT_BUILDING";
                            break;
                        case PRESS_GREEN_CHECK:
                            side = TutorialSide.RIGHT;
                            textKey = "ESSENCE_MILL_CONFIRM_PLACE";
                            break;
                    }
                }
                break;
            }
            case 3: {
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                BuildTutorialAction state = getCreateState(BuildingType.ESSENCE_STORAGE, player);
                switch (state) {
                    case OPEN_CREATE:
                        side = TutorialSide.RIGHT;
                        textKey = "ESSENCE_STORAGE_OPEN_CREATE";
                        break;
                    case SELECT_CREATE_TAB:
                        side = TutorialSide.RIGHT;
                        textKey = "ESSENCE_STORAGE_SELECT_TAB";
                        break;
                    case SELECT_CREATE_BUILDING:
                        side = TutorialSide.RIGHT;
                        textKey = "ESSENCE_STORAGE_SELECT_BUILDING";
                        break;
                    case PRESS_GREEN_CHECK:
                        side = TutorialSide.RIGHT;
                        textKey = "ESSENCE_STORAGE_CONFIRM_PLACE";
                        break;
                    // Both speedup states share one text. The buy-builder upsell uses a narrow
                    // left placement and the shared BUY_BUILDER key, which steps 5, 6 and 10 use
                    // too.
                    case BUILDER_UPSELL_SPEEDUP:
                    case SPEEDUP:
                        side = TutorialSide.RIGHT;
                        textKey = "ESSENCE_STORAGE_SPEEDUP";
                        break;
                    case BUILDER_UPSELL_BUY:
                        side = TutorialSide.LEFT_NARROW;
                        textKey = "BUY_BUILDER";
                        break;
                }
                break;
            }
            // Step 4 needs only the city screen; its prompt in collectPrompts is the embedded
            // essence-collection bubble.
            case 4: {
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                side = TutorialSide.RIGHT;
                textKey = "COLLECT_ESSENCE";
                break;
            }
            case 5: {
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                BuildTutorialAction state = getCreateState(BuildingType.WARCAMP, player);
                switch (state) {
                    case OPEN_CREATE:
                        side = TutorialSide.RIGHT;
                        textKey = "WARCAMP_OPEN_CREATE";
                        break;
                    case SELECT_CREATE_TAB:
                        side = TutorialSide.RIGHT;
                        textKey = "WARCAMP_SELECT_TAB";
                        break;
                    case SELECT_CREATE_BUILDING:
                        side = TutorialSide.RIGHT;
                        textKey = "WARCAMP_SELECT_BUILDING";
                        break;
                    case PRESS_GREEN_CHECK:
                        side = TutorialSide.RIGHT;
                        textKey = "WARCAMP_CONFIRM_PLACE";
                        break;
                    case BUILDER_UPSELL_SPEEDUP:
                    case SPEEDUP:
                        side = TutorialSide.RIGHT;
                        textKey = "WARCAMP_SPEEDUP";
                        break;
                    case BUILDER_UPSELL_BUY:
                        side = TutorialSide.LEFT_NARROW;
                        textKey = "BUY_BUILDER";
                        break;
                    // getCreateState returns SELECT_BUILDING when a warcamp with a non-zero build
                    // end time exists but is not selected. Step 3 has no such case, so that state
                    // shows nothing there.
                    case SELECT_BUILDING:
                        side = TutorialSide.RIGHT;
                        textKey = "WARCAMP_SELECT_BUILDING_2";
                        break;
                }
                break;
            }
            case 6: {
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                BuildTutorialAction state = getCreateState(BuildingType.BARRACKS, player);
                switch (state) {
                    case OPEN_CREATE:
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_OPEN_CREATE";
                        break;
                    case SELECT_CREATE_TAB:
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_SELECT_TAB";
                        break;
                    case SELECT_CREATE_BUILDING:
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_SELECT_BUILDING";
                        break;
                    case PRESS_GREEN_CHECK:
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_CONFIRM_PLACE";
                        break;
                    case BUILDER_UPSELL_SPEEDUP:
                    case SPEEDUP:
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_SPEEDUP";
                        break;
                    case BUILDER_UPSELL_BUY:
                        side = TutorialSide.LEFT_NARROW;
                        textKey = "BUY_BUILDER";
                        break;
                    case SELECT_BUILDING:
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_SELECT_BUILDING_2";
                        break;
                }
                break;
            }
            case 7: {
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                BarracksTutorialAction state = getBarracksState(player);
                switch (state) {
                    case SELECT_BARACKS:
                        side = TutorialSide.RIGHT;
                        textKey = "SELECT_BARACKS";
                        break;
                    case OPEN_WINDOW:
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_OPEN_WINDOW";
                        break;
                    case QUEUE_UNITS:
                        // The queue text waits until a BarracksWindow is the top window; until
                        // then side stays null.
                        if (!isTopWindowOfType(BarracksWindow.class)) {
                            break;
                        }
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_QUEUE_UNITS";
                        break;
                }
                break;
            }
            case 8: {
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                // Step 8 is placed on the left in both branches; only the text changes when the
                // sleeping hero panel is on top.
                if (isTopWindowOfType(SleepingHeroPanel.class)) {
                    side = TutorialSide.LEFT;
                    textKey = "SELECT_SINGLE_PLAYER_RETRAIN";
                } else {
                    side = TutorialSide.LEFT;
                    textKey = "SELECT_ATTACK";
                }
                break;
            }
            case 9: {
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                // The text shows only when hasEquippedHeroes(player, 2) is true or
                // hasUnequippedTypes(player, 2) is false. collectPrompts uses the same test at
                // steps 8 and 9, so text and prompts appear together.
                if (HeroEquipStep.hasEquippedHeroes(player, 2) || !HeroEquipStep.hasUnequippedTypes(player, 2)) {
                    if (isTopWindowOfType(SleepingHeroPanel.class)) {
                        side = TutorialSide.LEFT;
                        textKey = "SELECT_SINGLE_PLAYER_RETRAIN";
                    } else {
                        side = TutorialSide.RIGHT;
                        textKey = "SELECT_SINGLE_PLAYER";
                    }
                }
                break;
            }
            case 10: {
                if (!isScreenOfType(CityScreen.class)) {
                    break;
                }
                BuildTutorialAction state = getCreateState(BuildingType.RESEARCH, player);
                switch (state) {
                    case OPEN_CREATE:
                        // On OPEN_CREATE the research text is held back while HIDE_CREATE_BUTTON
                        // is active, as at step 2.
                        if (!TutorialManager.isFlagActive(player, TutorialFlag.HIDE_CREATE_BUTTON)) {
                            character = TutorialCharacter.ARCHER;
                            side = TutorialSide.RIGHT;
                            textKey = "RESEARCH_OPEN_CREATE";
                        }
                        break;
                    case SELECT_CREATE_TAB:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        textKey = "RESEARCH_SELECT_TAB";
                        break;
                    case SELECT_CREATE_BUILDING:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        textKey = "RESEARCH_SELECT_BUILDING";
                        break;
                    case PRESS_GREEN_CHECK:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        textKey = "RESEARCH_CONFIRM_PLACE";
                        break;
                    case BUILDER_UPSELL_SPEEDUP:
                    case SPEEDUP:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        textKey = "RESEARCH_SPEEDUP";
                        break;
                    // This upsell keeps the default CAPTAIN character, unlike the other research
                    // texts.
                    case BUILDER_UPSELL_BUY:
                        side = TutorialSide.LEFT_NARROW;
                        textKey = "BUY_BUILDER";
                        break;
                    case SELECT_BUILDING:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        textKey = "RESEARCH_SELECT_BUILDING_2";
                        break;
                }
                break;
            }
            case 11: {
                if (!isScreenOfType(CityScreen.class))
                    break;
                BarracksTutorialAction state = getBarracksState(player);
                switch (state) {
                    case SELECT_BARACKS:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        textKey = "SELECT_BARACKS_2";
                        // This is the only case that sets forcedTarget, which is passed to
                        // TutorialStep as the barracks building type.
                        forcedTarget = BuildingType.BARRACKS;
                        break;
                    case OPEN_WINDOW:
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_OPEN_WINDOW_2";
                        break;
                    case QUEUE_UNITS:
                        if (!isTopWindowOfType(BarracksWindow.class))
                            break;
                        character = TutorialCharacter.ARCHER;
                        side = TutorialSide.RIGHT;
                        textKey = "BARRACKS_QUEUE_UNITS_2";
                        break;
                }
                break;
            }
            case 12: {
                if (!isScreenOfType(CityScreen.class))
                    break;
                if (isTopWindowOfType(SleepingHeroPanel.class)) {
                    character = TutorialCharacter.ARCHER;
                    side = TutorialSide.LEFT;
                    textKey = "SELECT_ATTACK_2_RETRAIN";
                } else {
                    character = TutorialCharacter.ARCHER;
                    side = TutorialSide.LEFT;
                    textKey = "SELECT_ATTACK_2";
                }
                break;
            }
            case 13: {
                if (!isScreenOfType(CityScreen.class))
                    break;
                character = TutorialCharacter.ARCHER;
                side = TutorialSide.RIGHT;
                textKey = "SELECT_RAID";
                break;
            }
            case 14: {
                // Step 14 has two texts: crossroads information when that screen is current,
                // otherwise the retrain text when a RetrainDialog is on top. With neither, nothing
                // shows.
                if (isScreenOfType(CrossroadsScreen.class)) {
                    character = TutorialCharacter.ARCHER;
                    side = TutorialSide.LEFT_NARROW;
                    textKey = "CROSSROADS_INFO";
                } else if (isTopWindowOfType(RetrainDialog.class)) {
                    side = TutorialSide.RIGHT;
                    textKey = "RETRAIN_PROMPT_DO_RETRAIN";
                }
                break;
            }
            // Steps 15 and 16 show on any screen, with no screen or window check.
            case 15: {
                side = TutorialSide.LEFT;
                textKey = "OPEN_ACHIEVEMENTS";
                break;
            }
            case 16: {
                side = TutorialSide.LEFT_NARROW;
                textKey = "SEND_OFF";
                break;
            }
            case 17: {
                // Shown only when a StartCombatDialog is open and its pending wake count is within
                // the player's essence.
                if (isSleepingHeroReady(player)) {
                    side = TutorialSide.LEFT;
                    textKey = "RETRAIN_PROMPT_FINISH_NOW";
                }
                break;
            }
        }

        // A null side means no case applied; the text key is looked up only when a case set a
        // side.
        if (side == null) {
            return null;
        }

        // The text comes from Localizer, using this act's type, version 3 and the chosen key.
        return new TutorialStep(side, Localizer.getTutorialStep(getType(), getVersion(), textKey), character, forcedTarget);
    }

    /**
     * Adds the targets to highlight for the current step to outPrompts without clearing it. Steps
     * 0, 16 and 18 add nothing. The building steps delegate to addUpgradeTargets, addCreateTargets
     * and addBarracksTargets, which build their targets from the same state enums that getStep
     * reads.
     */
    @Override
    public void collectPrompts(Player player, TutorialProgress rs, List<TutorialPrompt> outPrompts) {
        switch (rs.getStep()) {
            case 1: {
                addUpgradeTargets(BuildingType.TOWN_CENTER, player, outPrompts);
                break;
            }
            case 2: {
                // Passing false drops the finish-now and building highlights for the mill; steps
                // 3, 5, 6 and 10 pass true.
                addCreateTargets(BuildingType.ESSENCE_MILL, player, outPrompts, false);
                break;
            }
            case 3: {
                addCreateTargets(BuildingType.ESSENCE_STORAGE, player, outPrompts, true);
                break;
            }
            case 4: {
                // An EMBEDDED_QUEST prompt on the essence collection bubble; ESSENCE_COLLECTED
                // then moves the step to 5.
                outPrompts.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.ESSENCE_COLLECTION_BUBBLE, ""));
                break;
            }
            case 5: {
                addCreateTargets(BuildingType.WARCAMP, player, outPrompts, true);
                break;
            }
            case 6: {
                addCreateTargets(BuildingType.BARRACKS, player, outPrompts, true);
                break;
            }
            case 7: {
                addBarracksTargets(player, outPrompts, 1);
                break;
            }
            // Off the attack screen, this points at the city attack button (only when no window is
            // open) and at the attack button in the train-army window. On the attack screen it
            // first points to the single player tab, then to the sleeping hero finish-now button
            // if that panel is on top, and only then to the attack button.
            case 8: {
                // Prompt to open single player tab
                if (isScreenOfType(AttackScreen.class)) {
                    // The cast depends on the isScreenOfType check above referring to this same
                    // current screen.
                    GameApplication gameApp = (GameApplication) Gdx.app.getApplicationListener();
                    AttackScreen as = (AttackScreen) gameApp.getScreenManager().getCurrentScreen();
                    if (as.getCurrentTab() != GameMode.SINGLEPLAYER) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_TAB, ""));
                    } else if (isTopWindowOfType(SleepingHeroPanel.class)) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON, ""));
                    } else {
                        // No attack prompt is added when hasEquippedHeroes(player, 2) is false and
                        // hasUnequippedTypes(player, 2) is true. This is the exact opposite of the
                        // test getStep uses at step 9.
                        if (!HeroEquipStep.hasEquippedHeroes(player, 2) && HeroEquipStep.hasUnequippedTypes(player, 2)) {
                            // no attack prompt in this state
                        } else {
                            if (!hasOpenWindow()) {
                                // This is the only prompt in this method that calls setIndex, with
                                // the value 2.
                                outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_ATTACK_BUTTON, "")
                                        .setIndex(2));
                            }
                        }
                    }
                } else { // Prompt to open attack screen
                    if (!hasOpenWindow()) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, ""));
                    }
                    // Added whether or not a window is open, unlike the city attack button above.
                    outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_ATTACK_BUTTON, ""));
                }
                break;
            }
            case 9: {
                // Prompt to attack via single player
                if (HeroEquipStep.hasEquippedHeroes(player, 2) || !HeroEquipStep.hasUnequippedTypes(player, 2)) {
                    // Step 9 highlights the single player button under the same hero test that
                    // getStep applies to its text.
                    outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_WINDOW_SINGLE_PLAYER_BUTTON, ""));
                }
                break;
            }
            case 10: {
                addCreateTargets(BuildingType.RESEARCH, player, outPrompts, true);
                break;
            }
            case 11: {
                addBarracksTargets(player, outPrompts, 2);
                break;
            }
            // Mirrors step 8 for the multiplayer tab: tab first, then the sleeping hero finish-now
            // button, then the raid button when no window is open. Off the attack screen it points
            // at both attack buttons.
            case 12: {
                // Prompt to open multiplayer tab
                if (isScreenOfType(AttackScreen.class)) {
                    GameApplication gameApp = (GameApplication) Gdx.app.getApplicationListener();
                    AttackScreen as = (AttackScreen) gameApp.getScreenManager().getCurrentScreen();
                    as.getCurrentTab();
                    if (as.getCurrentTab() != GameMode.MULTIPLAYER) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_MULTIPLAYER_TAB, ""));
                    } else if (isTopWindowOfType(SleepingHeroPanel.class)) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON, ""));
                    } else {
                        if (!hasOpenWindow()) {
                            outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_MULTIPLAYER_RAID_BUTTON, ""));
                        }
                    }
                } else { // Prompt to open attack screen
                    if (!hasOpenWindow()) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, ""));
                    }
                    outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_ATTACK_BUTTON, ""));
                }
                break;
            }
            // Step 13 highlights the raid button on every call, with no screen or window check.
            case 13: {
                // Prompt to do multiplayer raid
                outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_WINDOW_RAID_BUTTON, ""));
                break;
            }
            case 14: {
                // The retrain train button is highlighted at step 14; RETRAIN_PROMPT_UNITS_QUEUED
                // then moves the step to 15.
                outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RETRAIN_PROMPT_TRAIN_BUTTON, ""));
                break;
            }
            case 15: {
                // The achievements button is highlighted only while no window is open; opening
                // that screen at step 15 moves to 16 through MODAL_WINDOW_SHOWN.
                if (!hasOpenWindow()) {
                    outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ACHIEVEMENT_BUTTON, ""));
                }
                break;
            }
            case 17: {
                // Uses the same essence test as getStep, so the finish-now text and prompt appear
                // together. SLEEPING_HERO_PROMPT_FINISH_NOW then moves the step to 18.
                if (isSleepingHeroReady(player)) {
                    outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON, ""));
                }
                break;
            }
        }
    }

    /**
     * Looks through the current screen's actors for the first StartCombatDialog and compares its
     * pending wake count with the player's essence. Example: 30 pending with 50 essence gives
     * true, and 60 pending gives false. No screen, or no such dialog, gives false.
     */
    private boolean isSleepingHeroReady(Player player) {
        isTopWindowOfType(StartCombatDialog.class);
        GameApplication gameApp = (GameApplication) Gdx.app.getApplicationListener();
        BaseScreen base = gameApp.getScreenManager().getCurrentScreen();
        if (base != null) {
            for (Actor actor : base.getActors()) {
                if (actor instanceof StartCombatDialog) {
                    StartCombatDialog dialog = (StartCombatDialog) actor;
                    return dialog.getPendingWakeCount() <= player.getEssence();
                }
            }
        }
        return false;
    }

    /**
     * Maps getBarracksState to prompts. A min above 1 adds the archers button next to the grunts
     * button, so step 7 (min 1) points at grunts only and step 11 (min 2) points at both. NONE
     * adds nothing.
     */
    private void addBarracksTargets(Player player, List<TutorialPrompt> prompts, int min) {
        switch (getBarracksState(player)) {
            case SELECT_BARACKS: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_BARRACKS, ""));
                break;
            }
            case OPEN_WINDOW: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_TRAIN_UNITS_BUTTON, ""));
                break;
            }
            case QUEUE_UNITS: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_GRUNTS_BUTTON, ""));
                if (min > 1) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.TRAIN_ARMY_WINDOW_ARCHERS_BUTTON, ""));
                }
                break;
            }
            case CLOSE_DIALOG: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.MODAL_WINDOW_CLOSE_BUTTON, ""));
                break;
            }
        }
    }

    /**
     * Works out the barracks sub-step from the city screen. A barracks with full housing and zero
     * army housing gives NONE before anything else. With no actors open, the state is OPEN_WINDOW
     * if the selection is a barracks and SELECT_BARACKS otherwise. With actors open, only a
     * BarracksWindow leads to a prompt: housing not full gives QUEUE_UNITS, and full housing with
     * positive army housing gives CLOSE_DIALOG. Every other path ends in NONE.
     */
    private BarracksTutorialAction getBarracksState(Player player) {
        GameApplication gameApp = (GameApplication) Gdx.app.getApplicationListener();
        BaseScreen base = gameApp.getScreenManager().getCurrentScreen();
        if (base == null) {
            return BarracksTutorialAction.NONE;
        }

        if (base instanceof CityScreen) {
            CityScreen cs = (CityScreen) base;
            CityWorld city = cs.getCity();
            ArmyUnit barracks = getBuildingOfType(city, BuildingType.BARRACKS);

            // This is the same test as hasIdleBarracks, and it ends the barracks prompts once that
            // state is reached.
            if (UnitTraining.isHousingFull(barracks, city, player) && (UnitTraining.getArmyHousing(barracks) == 0)) {
                return BarracksTutorialAction.NONE;
            }

            if (cs.getActors().isEmpty()) {
                AbstractEntity selection = city.getSelection();
                if ((selection != null) && (selection instanceof ArmyUnit)) {
                    ArmyUnit selectedBuilding = (ArmyUnit) selection;
                    if (selectedBuilding.getBuildingType() == BuildingType.BARRACKS) {
                        return BarracksTutorialAction.OPEN_WINDOW;
                    }
                }
                return BarracksTutorialAction.SELECT_BARACKS;
            } else {
                // The first BarracksWindow among the actors is used; other actors open alongside
                // it do not change the result.
                BarracksWindow bw = null;
                for (Actor actor : cs.getActors()) {
                    if (actor instanceof BarracksWindow) {
                        bw = (BarracksWindow) actor;
                        break;
                    }
                }

                if (bw != null) {
                    // A missing barracks gives NONE here, before any housing test on it.
                    if (barracks == null) {
                        return BarracksTutorialAction.NONE;
                    }

                    if (!UnitTraining.isHousingFull(barracks, city, player)) {
                        return BarracksTutorialAction.QUEUE_UNITS;
                    }

                    if (UnitTraining.getArmyHousing(barracks) > 0) {
                        return BarracksTutorialAction.CLOSE_DIALOG;
                    }
                } else {
                    return BarracksTutorialAction.NONE;
                }
            }
        }

        return BarracksTutorialAction.NONE;
    }

    /**
     * Delegates to CityWorld.findUnit with the type. The window branches of getBarracksState and
     * getUpgradeState return NONE when this gives null.
     */
    private ArmyUnit getBuildingOfType(CityWorld city, BuildingType type) {
        return city.findUnit(type);
    }

    /**
     * Highlights, following the upgrade flow, the building on screen, then the show-upgrade
     * button, then the upgrade button in the upgrade window. A null from TutorialManager.toScreen
     * adds nothing.
     */
    private void addUpgradeTargets(BuildingType cb, Player player, List<TutorialPrompt> prompts) {
        switch (getUpgradeState(cb, player)) {
            case SELECT_BUILDING: {
                TutorialTarget target = TutorialManager.toScreen(cb);
                if (target != null) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                }
                break;
            }
            case OPEN_WINDOW: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_SHOW_UPGRADE_BUTTON, ""));
                break;
            }
            case START_UPGRADE: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPGRADE_BUILDING_WINDOW_UPGRADE_BUTTON, ""));
                break;
            }

        }
    }

    /**
     * Turns getCreateState into one prompt. advancedSpeedupPrompt gates the two states reached
     * after placement: SPEEDUP highlights the finish-now button and SELECT_BUILDING highlights the
     * building itself, and with false both add nothing. The placement confirm is an EMBEDDED_QUEST
     * prompt, unlike the others. Null targets from BuildMenu or TutorialManager add nothing.
     */
    private void addCreateTargets(BuildingType cb, Player player, List<TutorialPrompt> prompts, boolean advancedSpeedupPrompt) {
        switch (getCreateState(cb, player)) {
            case OPEN_CREATE: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_CREATE_BUTTON, ""));
                break;
            }
            case SELECT_CREATE_TAB: {
                TutorialTarget target = BuildMenu.getCategoryTutorialName(BuildingStats.getCategory(cb));
                if (target != null) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                }
                break;
            }
            case SELECT_CREATE_BUILDING: {
                TutorialTarget target = BuildMenu.getItemTutorialName(cb);
                if (target != null) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                }
                break;
            }
            case PRESS_GREEN_CHECK: {
                prompts.add(new TutorialPrompt(PromptKind.EMBEDDED_QUEST, TutorialTarget.CITY_SCREEN_CONFIRM_PLACEMENT_BUTTON, ""));
                break;
            }
            case BUILDER_UPSELL_SPEEDUP: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPSELL_WINDOW_FINISH_BUILDER_BUTTON, ""));
                break;
            }
            case SPEEDUP:
                if (advancedSpeedupPrompt) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_FINISH_NOW_BUTTON, ""));
                }
                break;
            case BUILDER_UPSELL_BUY: {
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.UPSELL_WINDOW_ADD_BUILDER_BUTTON, ""));
                break;
            }
            case SELECT_BUILDING: {
                if (advancedSpeedupPrompt) {
                    TutorialTarget target = TutorialManager.toScreen(cb);
                    if (target != null) {
                        prompts.add(new TutorialPrompt(PromptKind.QUEST, target, ""));
                    }
                }
                break;
            }
        }
    }

    /**
     * Works out the upgrade sub-step for building type cb on the city screen. With no actors open,
     * it is OPEN_WINDOW when the selection is a cb building and SELECT_BUILDING otherwise. With
     * actors open, it is START_UPGRADE only when a BuildingUpgradeTable is among them, a cb
     * building exists in the city and the selection is of type cb. Everything else, including any
     * non-city screen, gives NONE.
     */
    private UpgradeTutorialAction getUpgradeState(BuildingType cb, Player player) {
        GameApplication gameApp = (GameApplication) Gdx.app.getApplicationListener();
        BaseScreen base = gameApp.getScreenManager().getCurrentScreen();
        if (base == null) {
            return UpgradeTutorialAction.NONE;
        }

        if (base instanceof CityScreen) {
            CityScreen cs = (CityScreen) base;
            CityWorld city = cs.getCity();
            ArmyUnit building = getBuildingOfType(city, cb);
            if (cs.getActors().isEmpty()) {
                AbstractEntity selection = city.getSelection();
                if ((selection != null) && (selection instanceof ArmyUnit)) {
                    ArmyUnit selectedBuilding = (ArmyUnit) selection;
                    if (selectedBuilding.getBuildingType() == cb) {
                        return UpgradeTutorialAction.OPEN_WINDOW;
                    }
                }
                return UpgradeTutorialAction.SELECT_BUILDING;
            } else {
                BuildingUpgradeTable but = null;
                for (Actor actor : cs.getActors()) {
                    if (actor instanceof BuildingUpgradeTable) {
                        but = (BuildingUpgradeTable) actor;
                        break;
                    }
                }

                if (but != null) {
                    if (building == null) {
                        return UpgradeTutorialAction.NONE;
                    }

                    AbstractEntity selection = city.getSelection();
                    if ((selection != null) && (selection instanceof ArmyUnit)) {
                        ArmyUnit selectedBuilding = (ArmyUnit) selection;
                        if (selectedBuilding.getBuildingType() == cb) {
                            return UpgradeTutorialAction.START_UPGRADE;
                        }
                    }
                }
            }
        }

        return UpgradeTutorialAction.NONE;
    }

    /**
     * Works out the placement sub-step for building type cb, and the order of checks matters. An
     * existing unit with a non-zero build end time comes first (SPEEDUP when selected,
     * SELECT_BUILDING otherwise). A unit with zero build end time means NONE. Only when there is
     * no such unit does the open UI choose between the create button, the build menu tab or item,
     * the builder upsell and the placement confirm.
     */
    private BuildTutorialAction getCreateState(BuildingType cb, Player player) {
        GameApplication gameApp = (GameApplication) Gdx.app.getApplicationListener();
        BaseScreen base = gameApp.getScreenManager().getCurrentScreen();
        if (base == null) {
            return BuildTutorialAction.NONE;
        }

        if (base instanceof CityScreen) {
            CityScreen cs = (CityScreen) base;
            if (hasBuilding(cb, player, false)) {
                AbstractEntity selection = cs.getCity().getSelection();
                if ((selection != null) && (selection instanceof ArmyUnit)) {
                    ArmyUnit selectedBuilding = (ArmyUnit) selection;
                    if (selectedBuilding.getBuildingType() == cb) {
                        return BuildTutorialAction.SPEEDUP;
                    }
                }
                return BuildTutorialAction.SELECT_BUILDING;
            }

            if (hasBuilding(cb, player, true)) {
                return BuildTutorialAction.NONE;
            }

            // When updateCamera() returns null, the open actors decide the state. Otherwise the
            // type returned by its getBuildingType decides whether the confirm-placement prompt shows.
            if (cs.updateCamera() == null) {
                if (cs.getActors().isEmpty()) {
                    // With nothing open, the create button is prompted unless the screen's
                    // shouldBlockBack returns true.
                    return base.shouldBlockBack() ? BuildTutorialAction.NONE : BuildTutorialAction.OPEN_CREATE;
                }

                // the first build menu or purchase dialog found decides the state
                BuildMenu bm = null;
                // The loop stops at the first actor of either kind, so a build menu listed before
                // a purchase dialog hides the dialog, and the reverse.
                PurchaseDialog purchase = null;
                for (Actor actor : cs.getActors()) {
                    if (actor instanceof BuildMenu) {
                        bm = (BuildMenu) actor;
                        break;
                    } else if (actor instanceof PurchaseDialog) {
                        purchase = (PurchaseDialog) actor;
                        break;
                    }
                }
                if (purchase != null) {
                    boolean hasAddBuilder = false;
                    // Only a purchase dialog whose current skin lists an ADD_BUILDER job counts as
                    // the builder upsell. Otherwise bm is null here and the result is NONE.
                    for (QueueItem item : purchase.currentSkin().items) {
                        if (item.state == JobState.ADD_BUILDER) {
                            hasAddBuilder = true;
                            break;
                        }
                    }

                    if (hasAddBuilder) {
                        // Counts builders by walking the iterator, with markFinished in finally as
                        // in hasBuilding. Example: one builder gives BUILDER_UPSELL_BUY, and two
                        // or more give BUILDER_UPSELL_SPEEDUP.
                        int builders = 0;
                        Iterator<? extends ResourceSource> builderIt = player.getBuilders().iterator();
                        try {
                            while (builderIt.hasNext()) {
                                @SuppressWarnings("unused")
                                ResourceSource builder = builderIt.next();
                                builders++;
                            }
                        } finally {
                            IteratorHelper.markFinished(builderIt);
                        }
                        return (builders > 1) ? BuildTutorialAction.BUILDER_UPSELL_SPEEDUP : BuildTutorialAction.BUILDER_UPSELL_BUY;
                    }
                }

                // With a build menu open, a selected category other than cb's asks for the tab,
                // and a matching category asks for the building within it.
                return (bm != null) ? ((BuildingStats.getCategory(cb) != bm.getSelectedCategory())
                        ? BuildTutorialAction.SELECT_CREATE_TAB
                        : BuildTutorialAction.SELECT_CREATE_BUILDING) : BuildTutorialAction.NONE;
            } else if (cs.updateCamera().getBuildingType() == cb) {
                // Reached only when updateCamera() returned non-null. It is called a second time,
                // and the type from that second call is compared with cb.
                return BuildTutorialAction.PRESS_GREEN_CHECK;
            }
        }
        return BuildTutorialAction.NONE;
    }

    /**
     * The act has no fields, so there is nothing to release.
     */
    @Override
    public void cleanup() {
    }
}
