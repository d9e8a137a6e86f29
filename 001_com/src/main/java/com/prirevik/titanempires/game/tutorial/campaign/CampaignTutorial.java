/*
 * Runs a campaign combat tutorial as a numbered stage machine kept in TutorialProgress.
 * handleEvent reads the current step, matches the incoming event and its context value, and calls
 * updateStage to move forward or back. getStep, collectPrompts and isFlagSuppressed each read that
 * same step number to pick the dialogue, the on-screen prompts and which UI flags are suppressed.
 * Stages run from 0 to 20, with one attack sequence over stages 5 to 8 and a second over 11 to 15.
 */
package com.prirevik.titanempires.game.tutorial.campaign;

import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialSide;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.util.Localizer;

import java.util.List;
import java.util.Map;

/**
 * Campaign tutorial
 */
public class CampaignTutorial extends TutorialAct {

    /**
     * Returns COMBAT; together with getVersion this also serves as the Localizer key for step text
     * in getStep.
     */
    @Override
    public TutorialStage getType() {
        return TutorialStage.COMBAT;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * 20 is also the highest stage handleEvent sets, reached when the player leaves the crossroads
     * screen at stage 19.
     */
    @Override
    public int getRequiredStage() {
        return 20;
    }

    /**
     * The class declares no fields, so there is no per-player state to release here.
     */
    @Override
    public void cleanup() {
    }

    /**
     * Each case moves the stage only when both the current stage and the context value match; any
     * other combination leaves the progress untouched.
     */
    @Override
    public void handleEvent(Player player, TutorialProgress state, TutorialEvent event, Map<TutorialContextKey, Object> data) {
        int stage = state.getStep();
        switch (event) {
            // Stages 0, 1, 8 to 10, 14 to 18 and 20 survive a restart unchanged.
            case START_APP: {
                // On restart, send the player back to an earlier step
                if (stage > 1 && stage < 5) {
                    updateStage(player, state, 1);
                } else if (stage >= 5 && stage <= 7) {
                    // A restart during the first attack (stages 5 to 7) returns to stage 1, so
                    // that attack starts again from the zone prompt.
                    updateStage(player, state, 1);
                } else if (stage >= 11 && stage <= 13) {
                    // A restart during the second attack (stages 11 to 13) returns to 9, the point
                    // just before it.
                    updateStage(player, state, 9);
                } else if (stage == 19) {
                    updateStage(player, state, 18);
                }
                break;
            }
            case ACT_COMPLETE: {
                // The context value is compared with the enum constant itself here, while
                // VIEW_WINDOW and BUTTON_PRESSED compare it with an enum name string. A caller
                // that passes the other form never matches.
                if (stage == 0 && TutorialStage.INTRO.equals(data.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, 1);
                }
                break;
            }
            case VIEW_WINDOW:
                // Branch order matters: at stage 1 the forest zone moves to 2. Opening the unlock
                // view from stage 1, 2 or 3 jumps straight to 4.
                if (stage == 1 && TutorialTarget.REGION_SCREEN_FOREST_ZONE.name().equals(data.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, 2);
                } else if (stage >= 1 && stage <= 3 && TutorialTarget.REGION_SCREEN_UNLOCK_FOREST.name().equals(data.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, 4);
                } else if (stage == 9 && TutorialTarget.REGION_SCREEN_UNLOCK_FOREST.name().equals(data.get(TutorialContextKey.TYPE))) {
                    // The unlock view is opened again at stage 9, for the second attack.
                    updateStage(player, state, 10);
                }
                break;
            case CLOSE_WINDOW:
                // Closing the window at 2 or 4 drops back to 1, so the zone prompt shows again.
                // Stage 3 is not reset here.
                if (stage == 2 || stage == 4) {
                    updateStage(player, state, 1);
                } else if (stage == 10) {
                    updateStage(player, state, 9);
                }
                break;
            case BUTTON_PRESSED:
                if (stage == 2 && TutorialTarget.CAMPAIGN_UNLOCK_BUTTON.name().equals(data.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, 3);
                } else if (stage == 10 && TutorialTarget.CAMPAIGN_ATTACK_BUTTON.name().equals(data.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, 11);
                }
                break;
            case SELECT_ATTACK_UNIT: {
                // At stage 5 only the scout moves the tutorial on.
                if (stage == 5 && UnitKind.SCOUT.equals(data.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, 6);
                } else if (stage >= 11 && stage <= 13 && UnitKind.SCOUT.equals(data.get(TutorialContextKey.TYPE))) {
                    // Within 11 to 13 the choice can change freely. For example, at 12 picking the
                    // grunt gives 13, and picking the scout again gives 12.
                    updateStage(player, state, 12);
                } else if (stage >= 11 && stage <= 13 && UnitKind.GRUNT.equals(data.get(TutorialContextKey.TYPE))) {
                    updateStage(player, state, 13);
                }
                break;
            }
            case DEPLOY_UNIT: {
                if (stage == 6) {
                    // used starts at zero, so the stage advances whenever the housing cost
                    // returned for the unit is above zero.
                    int used = 0;
                    int capacity = UnitStats.getHousingCost(UnitKind.SCOUT);
                    if (used < capacity) {
                        updateStage(player, state, 7);
                    }
                } else if (stage == 12) {
                    int used = 0;
                    int capacity = UnitStats.getHousingCost(UnitKind.SCOUT);
                    if (used < capacity) {
                        // Both unit choices of the second attack converge on stage 14.
                        updateStage(player, state, 14);
                    }
                } else if (stage == 13) {
                    int used = 0;
                    int capacity = UnitStats.getHousingCost(UnitKind.GRUNT);
                    if (used < capacity) {
                        updateStage(player, state, 14);
                    }
                }
                break;
            }
            case COMBAT_END:
                // Combat ending at 6 also reaches 8, even when no deploy event has been handled
                // yet.
                if (stage == 7 || stage == 6) {
                    updateStage(player, state, 8);
                } else if (stage == 13 || stage == 12 || stage == 14) {
                    updateStage(player, state, 15);
                }
                break;
            case VIEW_SCREEN:
                // Screen events read the SCREEN key rather than TYPE.
                if (stage == 8 && TutorialTarget.REGION_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, state, 9);
                } else if (stage >= 1 && stage <= 4 && TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, state, 5);
                } else if (stage >= 9 && stage <= 10 && TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, state, 11);
                } else if (stage == 15 && TutorialTarget.REGION_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, state, 16);
                } else if (stage >= 16 && stage <= 17 && TutorialTarget.MULTIPLAYER_RAIDING_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    // Either 16 or 17 reaches 18, so leaving the region screen first is not
                    // required.
                    updateStage(player, state, 18);
                } else if (stage == 18 && TutorialTarget.CROSSROADS_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, state, 19);
                }
                break;
            case LEAVE_SCREEN:
                if (stage == 16 && TutorialTarget.REGION_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, state, 17);
                } else if (stage >= 5 && stage <= 7 && TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, state, 1);
                } else if (stage >= 11 && stage <= 14 && TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, state, 9);
                } else if (stage == 19 && TutorialTarget.CROSSROADS_SCREEN.name().equals(data.get(TutorialContextKey.SCREEN))) {
                    updateStage(player, state, 20);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the flag should be suppressed for the current stage. Flags without a case,
     * or stages outside a case's range, fall through to false.
     */
    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress state, TutorialFlag flag, Object testValue) {
        int stage = state.getStep();
        switch (flag) {
            // This flag is suppressed at every stage, including 0 and 20.
            case FIRE_COMBAT_TUTORIAL_EVENTS:
                return true;
            case HIDE_HERO_SELECTION_GROUP:
                // True during both attack sequences (5 to 8 and 11 to 15), the same ranges used
                // for the choose-army and leave buttons below.
                if ((stage >= 5 && stage <= 8) || (stage >= 11 && stage <= 15)) {
                    return true;
                }
                break;
            case ONLY_THIEVES_ARMY:
                if (stage >= 1 && stage <= 8) {
                    return true;
                }
                break;
            case HIDE_CHOOSE_ARMY_BUTTON:
            case HIDE_ATTACK_LEAVE_BUTTON:
                if ((stage >= 5 && stage <= 8) || (stage >= 11 && stage <= 15)) {
                    return true;
                }
                break;
            case HIDE_ATTACK_BUTTON_GROUP:
                // Covers stages 0 through 15, the same set as the unlock-zone check below, written
                // with < instead of <=.
                if (stage < 16) {
                    return true;
                }
                break;
            case HIDE_UNLOCK_ZONE_BUTTON:
                if (stage <= 15) {
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Builds a dialogue step only for stages that map to a side. For all other stages it returns
     * null.
     */
    @Override
    public TutorialStep getStep(Player player, TutorialProgress state) {
        TutorialSide side = null;
        TutorialStep step = null;

        TutorialSide rb;
        int stage = state.getStep();
        TutorialCharacter who = TutorialCharacter.CAPTAIN;
        // Stages 5, 6 and 11 place the captain on the right, and 8, 15 and 19 on the left. The
        // explicit null cases behave exactly like the default.
        switch (stage) {
            case 2:
                rb = null;
                break;
            case 4:
                rb = null;
                break;
            case 5:
                rb = TutorialSide.RIGHT;
                break;
            case 6:
                rb = TutorialSide.RIGHT;
                break;
            case 8:
                rb = TutorialSide.LEFT;
                break;
            case 9:
                rb = null;
                break;
            case 11:
                rb = TutorialSide.RIGHT;
                break;
            case 15:
                rb = TutorialSide.LEFT;
                break;
            case 18:
                rb = null;
                break;
            case 19:
                rb = TutorialSide.LEFT;
                break;
            default:
                rb = null;
                break;
        }
        side = rb;
        if (side != null) {
            // The text is looked up per stage using this act's type and version, so a new speaking
            // stage needs a matching localized entry.
            step = new TutorialStep(side, Localizer.getTutorialStepText(getType(), getVersion(), stage), who);
        }
        return step;
    }

    @Override
    public void collectPrompts(Player player, TutorialProgress state, List<TutorialPrompt> prompts) {
        int stage = state.getStep();
        switch (stage) {
            case 1:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.REGION_SCREEN_FOREST_ZONE, "HELP!"));
                break;
            case 2:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CAMPAIGN_UNLOCK_BUTTON, ""));
                break;
            case 4:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CAMPAIGN_ATTACK_BUTTON, "Travel"));
                break;
            case 5:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_THIEF_BUTTON, ""));
                break;
            case 6:
                // FINGER prompts use the numeric constructor instead of a TutorialTarget; how the
                // four numbers are read is up to TutorialPrompt.
                prompts.add(new TutorialPrompt(PromptKind.FINGER, 33, 16, 3, 3, ""));
                break;
            case 10:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CAMPAIGN_ATTACK_BUTTON, "Travel"));
                break;
            // Stages 8 and 15, the ends of the two attacks, share the same close-button prompt.
            case 8:
            case 15:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RAID_OUTCOME_WINDOW_CLOSE_BUTTON, ""));
                break;
            case 9:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.REGION_SCREEN_UNLOCK_FOREST, "Attack"));
                break;
            case 11:
                // Stage 11 offers both unit buttons, matching the two unit choices
                // SELECT_ATTACK_UNIT accepts in that range.
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_GRUNT_BUTTON, ""));
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_THIEF_BUTTON, ""));
                break;
            case 12:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_GRUNT_BUTTON, ""));
                prompts.add(new TutorialPrompt(PromptKind.FINGER, 33, 15, 3, 3, ""));
                break;
            case 13:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_THIEF_BUTTON, ""));
                prompts.add(new TutorialPrompt(PromptKind.FINGER, 27, 8, 3, 3, ""));
                break;
            case 17:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_ATTACK_BUTTON, ""));
                break;
            case 18:
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.MULTIPLAYER_RAIDING_SCREEN_FIND_MATCH_BUTTON, ""));
                break;
        }
    }
}
