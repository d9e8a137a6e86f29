/*
 * Moves a player through a tutorial stage numbered 0 to 9 in reaction to game events, and answers
 * UI queries from that stage. handleEvent reads the stored step once and writes the next value
 * through updateStage, so the other methods see the change on their next call. isFlagSuppressed,
 * getStep and collectPrompts only read the step. The last two also branch on getCraftStage, whose
 * result is fixed. Most events advance one stage at a time, but a finished quest can jump from 0
 * or 1 straight to 3.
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

/**
 * Tutorial act driven by a numeric stage from TutorialProgress. Events move the stage forward, flags
 * gate UI while the stage is low, and stage 1 supplies the step text and prompts.
 */
public class CraftTitanTutorialV3 extends TutorialAct {
    /**
     * Together with getVersion, this value keys the localized text lookup in getStep.
     */
    @Override
    public TutorialStage getType() {
        return TutorialStage.FREE_ROLLS;
    }

    @Override
    public int getVersion() {
        return 3;
    }

    /**
     * Nine is also the highest step handleEvent can set, reached only by starting a superior quest
     * at step 8.
     */
    @Override
    public int getRequiredStage() {
        return 9;
    }

    @Override
    public void handleEvent(Player player, TutorialProgress state, TutorialEvent event, Map<TutorialContextKey, Object> context) {
        // The step is read once, so every branch below tests the stage the event arrived at, and a
        // single event advances it at most once.
        int tutorialStage = state.getStep();
        switch(event) {
            // Only QUEST-type completions count, and each range jumps to the next odd stage: step
            // 4 goes to 5, and step 0 or 1 goes straight to 3. From step 7 upward a finished quest
            // changes nothing.
            case QUEST_DONE: {
                if(tutorialStage <= 2 && QuestType.QUEST.equals(context.get(TutorialContextKey.TYPE))) {
                    this.updateStage(player, state, 3);
                    return;
                }

                if(tutorialStage >= 3 && tutorialStage <= 4 && QuestType.QUEST.equals(context.get(TutorialContextKey.TYPE))) {
                    this.updateStage(player, state, 5);
                    return;
                }

                if(tutorialStage >= 5 && tutorialStage <= 6 && QuestType.QUEST.equals(context.get(TutorialContextKey.TYPE))) {
                    this.updateStage(player, state, 7);
                    return;
                }

                return;
            }
            // Reopening the app moves the odd stages 3, 5 and 7 to the even stage after them.
            // Starting a quest and leaving the hero screen make the same moves.
            case START_APP: {
                if(tutorialStage == 3) {
                    this.updateStage(player, state, 4);
                    return;
                }

                if(tutorialStage == 5) {
                    this.updateStage(player, state, 6);
                    return;
                }

                if(tutorialStage == 7) {
                    this.updateStage(player, state, 8);
                    return;
                }

                return;
            }
            case ACT_COMPLETE: {
                // Step 0 moves to 1 only when the finished act's type in the context is INTRO; any
                // other act is ignored.
                if(tutorialStage == 0 && TutorialStage.INTRO.equals(context.get(TutorialContextKey.TYPE))) {
                    this.updateStage(player, state, 1);
                }

                return;
            }
            // At stages 3 and 5 any quest start advances without a type check. Stage 8 needs a
            // SUPERIOR_QUEST, so a plain quest start leaves it at 8.
            case QUEST_STARTED: {
                if(tutorialStage == 3) {
                    this.updateStage(player, state, 4);
                    return;
                }

                if(tutorialStage == 5) {
                    this.updateStage(player, state, 6);
                    return;
                }

                if(tutorialStage == 8 && QuestType.SUPERIOR_QUEST.equals(context.get(TutorialContextKey.TYPE))) {
                    this.updateStage(player, state, 9);
                    return;
                }

                return;
            }
            case TITAN_CRAFTED: {
                // Crafting a titan ends step 1; at any other step it changes nothing.
                if(tutorialStage == 1) {
                    this.updateStage(player, state, 2);
                }

                return;
            }
            case TAB_CHANGE: {
                if(TutorialTarget.HERO_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
                }

                return;
            }
            // Unlike the branches after it, the stage 2 check ignores which screen was left.
            case LEAVE_SCREEN: {
                // Leaving a screen at stage 2 advances only once no reward rolls are left, for
                // example right after the last one is spent. Any roll left keeps stage 2.
                if(tutorialStage == 2 && player.getSuperiorTreasures() == 0) {
                    this.updateStage(player, state, 3);
                    return;
                }

                // The screen arrives in the context as a String, so it is compared with the enum
                // constant's name.
                if(tutorialStage == 3 && TutorialTarget.HERO_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
                    this.updateStage(player, state, 4);
                    return;
                }

                if(tutorialStage == 5 && TutorialTarget.HERO_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
                    this.updateStage(player, state, 6);
                    return;
                }

                if(tutorialStage == 7 && TutorialTarget.HERO_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
                    this.updateStage(player, state, 8);
                    return;
                }

                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * This is true for any positive reward roll count, and false for zero.
     */
    private boolean hasPlayerUnits(Player player) {
        return player.getSuperiorTreasures() > 0;
    }

    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress state, TutorialFlag flag, Object context) {
        int tutorialStage = state.getStep();
        // Every case that breaks, and any flag not listed, falls through to false.
        switch(flag) {
            case HIDE_CONVERT_AND_LEVEL_UP_BUTTONS:
            case HIDE_QUEST_TAB:
            case HIDE_HERO_ITEM_BUTTONS: {
                // Steps 0 and 1 give true for all three of these flags.
                if(tutorialStage <= 1) {
                    return true;
                }

                break;
            }
            case DISABLE_CRAFT_TITAN_BUTTON: {
                // getCraftStage always returns NONE, so the CRAFT check never holds and this gives
                // true at every step up to 1.
                if(tutorialStage <= 1 && this.getCraftStage(UnitKind.DRUID, Rarity.COMMON) != CraftStage.CRAFT) {
                    return true;
                }

                break;
            }
            case RIG_ROLL_3_IS_CAPTIAN: {
                // True at every step, with no stage check.
                return true;
            }
            case HIDE_CREATE_BUTTON: {
                // True for steps 0 to 2 only.
                if(tutorialStage < 3) {
                    return true;
                }

                break;
            }
            case BOUNCE_QUEST_BADGE_ON_HUD: {
                // Needs both a step from 4 to 6 and at least one roll left. Step 5 with zero rolls
                // gives false.
                if(tutorialStage >= 4 && tutorialStage <= 6 && this.hasPlayerUnits(player)) {
                    return true;
                }

                break;
            }
            case HIDE_DIAMOND_QUEST_BUTTONS: {
                // True through step 7, so only steps 8 and 9 give false.
                if(tutorialStage <= 7) {
                    return true;
                }

                break;
            }
            default: {
                break;
            }
        }

        return false;
    }

    @Override
    public TutorialStep getStep(Player player, TutorialProgress state) {
        TutorialSide side;
        String text;
        // DRUID is the default speaker; only step 1 switches to CAPTAIN.
        TutorialCharacter character = TutorialCharacter.DRUID;
        switch(state.getStep()) {
            case 1: {
                character = TutorialCharacter.CAPTAIN;
                // Each craft sub-stage picks a text key and a screen side, and only the final
                // craft step sits on the left.
                switch(this.getCraftStage(UnitKind.DRUID, Rarity.COMMON)) {
                    case SELECT_CRAFT_TAB: {
                        text = "CRAFT_SELECT_TAB";
                        side = TutorialSide.RIGHT;
                        break;
                    }
                    case SELECT_TYPE: {
                        text = "CRAFT_SELECT_TYPE";
                        side = TutorialSide.RIGHT;
                        break;
                    }
                    case SELECT_RARITY: {
                        text = "CRAFT_SELECT_RARITY";
                        side = TutorialSide.RIGHT;
                        break;
                    }
                    case CRAFT: {
                        text = "CRAFT_SELECT_CRAFT";
                        side = TutorialSide.LEFT;
                        break;
                    }
                    default: {
                        // A null side means there is no step to show. With getCraftStage returning
                        // NONE, step 1 also lands here.
                        text = "";
                        side = null;
                        break;
                    }
                }

                break;
            }
            default: {
                text = "";
                side = null;
                break;
            }
        }

        // The text is looked up by this act's type, its version and the key chosen above.
        return side == null ? null : new TutorialStep(side, Localizer.getTutorialStep(this.getType(), this.getVersion(), text), character);
    }

    // Craft progress is not tracked here; always reports NONE.
    private CraftStage getCraftStage(UnitKind faction, Rarity rarity) {
        return CraftStage.NONE;
    }

    @Override
    public void collectPrompts(Player player, TutorialProgress state, List<TutorialPrompt> prompts) {
        String locKey = "";
        switch(state.getStep()) {
            case 1: {
                // Prompts are added only at step 1 and only while no window is open. The hero
                // button prompt comes first, then at most one highlighted target for the current
                // craft sub-stage, and none for NONE.
                if(!this.hasOpenWindow()) {
                    prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_HERO_BUTTON, locKey));
                    switch(this.getCraftStage(UnitKind.DRUID, Rarity.COMMON)) {
                        case SELECT_CRAFT_TAB: {
                            prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_CRAFT_TAB, locKey).setHighlight(true));
                            break;
                        }
                        case SELECT_TYPE: {
                            prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CRAFT_TITAN_SCREEN_SELECT_TOKIN, locKey).setHighlight(true));
                            break;
                        }
                        case SELECT_RARITY: {
                            prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CRAFT_TITAN_SCREEN_SELECT_COMMON, locKey).setHighlight(true));
                            break;
                        }
                        case CRAFT: {
                            prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CRAFT_TITAN_SCREEN_CRAFT_BUTTON, locKey).setHighlight(true));
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The act keeps no fields, so there is nothing to release.
     */
    @Override
    public void cleanup() {
    }
}
