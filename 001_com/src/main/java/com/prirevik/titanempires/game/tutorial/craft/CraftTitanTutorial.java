/*
 * Drives a stage-numbered tutorial act about crafting a titan and then following quests. All
 * progress is held in the TutorialProgress step number rather than in fields. handleEvent advances
 * that number from 0 up to 8 in response to game events, through updateStage from the TutorialAct
 * base. isFlagSuppressed, collectPrompts and getStep read the same number to decide which UI flags
 * report true, which highlight prompts are emitted and which dialogue line is shown, with the
 * craft sub-step coming from getCraftStep.
 */
package com.prirevik.titanempires.game.tutorial.craft;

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
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.QuestType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.util.Localizer;

import java.util.List;
import java.util.Map;

public class CraftTitanTutorial extends TutorialAct {

    @Override
    public TutorialStage getType() {
        return TutorialStage.FREE_ROLLS;
    }

    @Override
    public int getVersion() {
        // Passed with getType to Localizer.getTutorialStep, so the text keys below are looked up
        // under version 2.
        return 2;
    }

    @Override
    public int getRequiredStage() {
        // 8 is the highest stage handleEvent ever sets, reached from stage 7 by START_APP,
        // QUEST_STARTED or leaving the hero screen.
        return 8;
    }

    @Override
    public void handleEvent(Player player, TutorialProgress tutorialOverview, TutorialEvent event, Map<TutorialContextKey, Object> params) {
        // Each case tests this snapshot and calls updateStage at most once, so a single event
        // advances at most one transition even after the stored step changes.
        int currentStage = tutorialOverview.getStep();

        switch (event) {
            case ACT_COMPLETE: {
                if (currentStage == 0) {
                    // The constant is the receiver, so a missing TYPE entry gives false rather
                    // than a NullPointerException; enum equality is identity, so the entry must be
                    // the TutorialStage constant itself.
                    if (TutorialStage.INTRO.equals(params.get(TutorialContextKey.TYPE))) {
                        this.updateStage(player, tutorialOverview, 1);
                    }
                }
                break;
            }
            case START_APP: {
                // Reopening the app releases the waits at stages 3, 5 and 7, the same transitions
                // as QUEST_STARTED and leaving the hero screen.
                if (currentStage == 3) {
                    this.updateStage(player, tutorialOverview, 4);
                } else if (currentStage == 5) {
                    this.updateStage(player, tutorialOverview, 6);
                } else if (currentStage == 7) {
                    this.updateStage(player, tutorialOverview, 8);
                }
                break;
            }
            case TITAN_CRAFTED: {
                // Only stage 1 reacts; a titan crafted at any other stage leaves progress
                // unchanged.
                if (currentStage == 1) {
                    this.updateStage(player, tutorialOverview, 2);
                }
                break;
            }
            case TAB_CHANGE: {
                if (TutorialTarget.HERO_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                }
                break;
            }
            case LEAVE_SCREEN: {
                if (currentStage == 2) {
                    // At stage 2, leaving any screen advances only when the superior treasure
                    // count is exactly zero; the SCREEN entry is not checked here.
                    if (player.getSuperiorTreasures() == 0) {
                        this.updateStage(player, tutorialOverview, 3);
                    }
                } else if (currentStage == 3) {
                    // String.equals returns false for anything that is not a String, so the screen
                    // must arrive as the constant's name, e.g. "HERO_SCREEN", not as the
                    // TutorialTarget value.
                    if (TutorialTarget.HERO_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                        this.updateStage(player, tutorialOverview, 4);
                    }
                } else if (currentStage == 5) {
                    if (TutorialTarget.HERO_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                        this.updateStage(player, tutorialOverview, 6);
                    }
                } else if (currentStage == 7) {
                    if (TutorialTarget.HERO_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                        this.updateStage(player, tutorialOverview, 8);
                    }
                }
                break;
            }
            case QUEST_DONE: {
                // Ranges let a finished quest skip the waiting stage: at stage 0, 1 or 2 it jumps
                // straight to 3, at 3 or 4 to 5, and at 5 or 6 to 7.
                if (currentStage <= 2) {
                    if (QuestType.QUEST.equals(params.get(TutorialContextKey.TYPE))) {
                        this.updateStage(player, tutorialOverview, 3);
                    }
                } else if (currentStage >= 3 && currentStage <= 4) {
                    if (QuestType.QUEST.equals(params.get(TutorialContextKey.TYPE))) {
                        this.updateStage(player, tutorialOverview, 5);
                    }
                } else if (currentStage >= 5 && currentStage <= 6) {
                    if (QuestType.QUEST.equals(params.get(TutorialContextKey.TYPE))) {
                        this.updateStage(player, tutorialOverview, 7);
                    }
                }
                break;
            }
            case QUEST_STARTED: {
                if (currentStage == 3) {
                    this.updateStage(player, tutorialOverview, 4);
                } else if (currentStage == 5) {
                    this.updateStage(player, tutorialOverview, 6);
                } else if (currentStage == 7) {
                    this.updateStage(player, tutorialOverview, 8);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void cleanup() {
        /* empty */ }

    /**
     * True only when the player holds more than zero superior treasures; zero or a negative count
     * means no rolls.
     */
    private boolean hasRewardRolls(Player player) {
        return player.getSuperiorTreasures() > 0;
    }

    /**
     * The arguments are ignored and NONE is returned, which decides the outcome of every caller
     * below.
     */
    private CraftStep getCraftStep(UnitKind targetFaction, Rarity targetRarity) {
        return CraftStep.NONE;
    }

    // ===========================================================================
    // Steps / Prompts / Flags
    // ===========================================================================

    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress activeRecord, TutorialFlag flag, Object param) {
        final int currentStage = activeRecord.getStep();
        // Each flag returns true only inside its stage window; anything else falls through to
        // false.
        switch (flag) {
            case DISABLE_CRAFT_TITAN_BUTTON: {
                if (currentStage <= 1) {
                    // NONE is never CRAFT, so at stages 0 and 1 this branch returns true on every
                    // call.
                    if (getCraftStep(UnitKind.DRUID, Rarity.COMMON) != CraftStep.CRAFT) {
                        return true;
                    }
                }
                break;
            }
            case HIDE_QUEST_TAB: {
                if (currentStage <= 1) {
                    return true;
                }
                break;
            }
            case HIDE_DIAMOND_QUEST_BUTTONS: {
                // True through stage 7, false once stage 8 is reached.
                if (currentStage <= 7) {
                    return true;
                }
                break;
            }
            case BOUNCE_QUEST_BADGE_ON_HUD: {
                // Needs both a stage from 4 to 6 and at least one superior treasure; e.g. stage 5
                // with zero treasures falls through to false.
                if (4 <= currentStage && currentStage <= 6) {
                    if (hasRewardRolls(player)) {
                        return true;
                    }
                }
                break;
            }
            case HIDE_CREATE_BUTTON: {
                // Strict bound: stages 0, 1 and 2 return true, stage 3 onward false.
                if (currentStage < 3) {
                    return true;
                }
                break;
            }
            case RIG_ROLL_3_IS_CAPTIAN: {
                // Independent of the stage: true for every player and record.
                return true;
            }
            default:
                break;
        }

        return false;
    }

    @Override
    public void collectPrompts(Player player, TutorialProgress activeRecord, List<TutorialPrompt> outPrompts) {
        // Only stage 1 can add prompts; additions are appended to whatever the caller's list
        // already holds.
        switch (activeRecord.getStep()) {
            case 1: {
                // hasOpenWindow comes from TutorialAct; while it reports true no prompt is added
                // at all.
                if (!hasOpenWindow()) {
                    outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_HERO_BUTTON, ""));

                    // The switch has no NONE case and no default, so a NONE result adds nothing
                    // beyond the hero-button prompt above, which is the outcome with getCraftStep
                    // as written.
                    switch (getCraftStep(UnitKind.DRUID, Rarity.COMMON)) {
                        case SELECT_CRAFT_TAB:
                            outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_CRAFT_TAB, "").setHighlight(true));
                            break;
                        case SELECT_TYPE:
                            outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CRAFT_TITAN_SCREEN_SELECT_TOKIN, "").setHighlight(true));
                            break;
                        case SELECT_RARITY:
                            outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CRAFT_TITAN_SCREEN_SELECT_COMMON, "").setHighlight(true));
                            break;
                        case CRAFT:
                            outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CRAFT_TITAN_SCREEN_CRAFT_BUTTON, "").setHighlight(true));
                            break;
                    }
                }
                break;
            }
            case 2:
            case 4:
            case 6: {
                if (hasRewardRolls(player)) {

                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public TutorialStep getStep(Player player, TutorialProgress activeRecord) {
        // DRUID is the default character, replaced by CAPTAIN for stage 1.
        TutorialCharacter character = TutorialCharacter.DRUID;
        TutorialSide side = null;
        String texKey = "";

        switch (activeRecord.getStep()) {
            case 1: {
                character = TutorialCharacter.CAPTAIN;
                // As in collectPrompts, a NONE craft step matches no case, leaving side null.
                switch (getCraftStep(UnitKind.DRUID, Rarity.COMMON)) {
                    case SELECT_CRAFT_TAB: {
                        side = TutorialSide.RIGHT;
                        texKey = "CRAFT_SELECT_TAB";
                        break;
                    }
                    case SELECT_TYPE: {
                        side = TutorialSide.RIGHT;
                        texKey = "CRAFT_SELECT_TYPE";
                        break;
                    }
                    case SELECT_RARITY: {
                        side = TutorialSide.RIGHT;
                        texKey = "CRAFT_SELECT_RARITY";
                        break;
                    }
                    case CRAFT: {
                        // The craft-button line is the only one placed on the left.
                        side = TutorialSide.LEFT;
                        texKey = "CRAFT_SELECT_CRAFT";
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }

        TutorialStep result = null;

        // A null side means no dialogue: every stage other than 1, and stage 1 with a NONE craft
        // step, returns null rather than a step with an empty key.
        if (side != null) {
            // Text is resolved by this act's type and version plus the key, e.g. FREE_ROLLS, 2 and
            // "CRAFT_SELECT_TAB".
            result = new TutorialStep(side, Localizer.getTutorialStep(getType(), getVersion(), texKey), character);
        }

        return result;
    }
}
