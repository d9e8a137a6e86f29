/*
 * Drives a stage-numbered tutorial act about spending superior-treasure rolls through quests,
 * keeping all progress in the TutorialProgress step number. handleEvent moves that number through
 * 0, 1, 4, 5, 7, 8, 10 and 11; it never sets 2, 3, 6 or 9, because quest completions and leaving a
 * screen jump over them. isFlagSuppressed, collectPrompts and getStep read the same number,
 * together with the player's treasure count and two quest-tab checks, to choose flags, prompts and
 * dialogue.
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
import com.prirevik.titanempires.messages.QuestType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.util.Localizer;

import java.util.List;
import java.util.Map;

public class FreeRollsTutorial extends TutorialAct {

    @Override
    public TutorialStage getType() {
        return TutorialStage.FREE_ROLLS;
    }

    @Override
    public int getVersion() {
        // Passed with getType to Localizer.getTutorialStep to select version 1 of the text keys
        // below.
        return 1;
    }

    @Override
    public int getRequiredStage() {
        // 11 is the highest stage handleEvent sets, reached from stage 10.
        return 11;
    }

    @Override
    public void handleEvent(Player player, TutorialProgress tutorialOverview, TutorialEvent event, Map<TutorialContextKey, Object> params) {
        // Each branch tests this snapshot and calls updateStage at most once, so one event makes
        // at most one transition.
        int currentStage = tutorialOverview.getStep();

        switch (event) {
            case ACT_COMPLETE: {
                if (currentStage == 0) {
                    // The constant is the receiver, so a missing TYPE entry yields false; the
                    // entry must be the TutorialStage constant itself.
                    if (TutorialStage.INTRO.equals(params.get(TutorialContextKey.TYPE))) {
                        this.updateStage(player, tutorialOverview, 1);
                    }
                }
                break;
            }
            case START_APP: {
                // Reopening the app ends the waits at 4, 7 and 10, moving each to 5, 8 or 11.
                if (currentStage == 4) {
                    this.updateStage(player, tutorialOverview, 5);
                } else if (currentStage == 7) {
                    this.updateStage(player, tutorialOverview, 8);
                } else if (currentStage == 10) {
                    this.updateStage(player, tutorialOverview, 11);
                }
                break;
            }
            case LEAVE_SCREEN: {
                if (currentStage == 1) {
                    // At stage 1, leaving any screen with exactly zero superior treasures jumps to
                    // 4, skipping 2 and 3; the screen entry is ignored.
                    if (player.getSuperiorTreasures() == 0) {
                        this.updateStage(player, tutorialOverview, 4);
                    }
                } else if (currentStage == 4) {
                    // Compared as a String, so the SCREEN entry must be the name "QUEST_SCREEN"; a
                    // TutorialTarget constant in the map would not match.
                    if (TutorialTarget.QUEST_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                        this.updateStage(player, tutorialOverview, 5);
                    }
                } else if (currentStage == 7) {
                    if (TutorialTarget.QUEST_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                        this.updateStage(player, tutorialOverview, 8);
                    }
                } else if (currentStage == 10) {
                    if (TutorialTarget.QUEST_SCREEN.name().equals(params.get(TutorialContextKey.SCREEN))) {
                        this.updateStage(player, tutorialOverview, 11);
                    }
                }
                break;
            }
            case QUEST_DONE: {
                // Each range advances by three: a completed quest at 0 or 1 goes to 4, at 4 or 5
                // to 7, at 7 or 8 to 10, e.g. stage 5 becomes 7 without passing 6.
                if (currentStage <= 1) {
                    if (QuestType.QUEST.equals(params.get(TutorialContextKey.TYPE))) {
                        this.updateStage(player, tutorialOverview, 4);
                    }
                } else if (currentStage >= 4 && currentStage <= 5) {
                    if (QuestType.QUEST.equals(params.get(TutorialContextKey.TYPE))) {
                        this.updateStage(player, tutorialOverview, 7);
                    }
                } else if (currentStage >= 7 && currentStage <= 8) {
                    if (QuestType.QUEST.equals(params.get(TutorialContextKey.TYPE))) {
                        this.updateStage(player, tutorialOverview, 10);
                    }
                }
                break;
            }
            case QUEST_STARTED: {
                // Same transitions as START_APP, so starting a quest or relaunching releases the
                // same waits.
                if (currentStage == 4) {
                    this.updateStage(player, tutorialOverview, 5);
                } else if (currentStage == 7) {
                    this.updateStage(player, tutorialOverview, 8);
                } else if (currentStage == 10) {
                    this.updateStage(player, tutorialOverview, 11);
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

    private boolean hasRewardRolls(Player player) {
        // True only for a superior treasure count above zero.
        return player.getSuperiorTreasures() > 0;
    }

    private boolean isQuestTabShown() {
        // Returns false in every case, so each prompt and dialogue branch below that requires it
        // is skipped.
        return false;
    }

    private boolean isHeroQuestTabShown() {
        // Returns false in every case; wherever both checks appear, this one is tested first.
        return false;
    }

    // ===========================================================================
    // Steps / Prompts / Flags
    // ===========================================================================

    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress activeRecord, TutorialFlag flag, Object param) {
        final int currentStage = activeRecord.getStep();
        switch (flag) {
            case HIDE_DIAMOND_QUEST_BUTTONS: {
                // Inclusive range: true from stage 1 through 10, false at 0 and at 11.
                if (1 <= currentStage && currentStage <= 10) {
                    return true;
                }
                break;
            }
            case BOUNCE_QUEST_BADGE_ON_HUD: {
                // Both conditions are needed: e.g. stage 8 with two treasures returns true, while
                // stage 10 with two treasures returns false.
                if (5 <= currentStage && currentStage <= 8) {
                    if (hasRewardRolls(player)) {
                        return true;
                    }
                }
                break;
            }
            case HIDE_CREATE_BUTTON: {
                // Stages 0 to 3 return true; as 2 and 3 are never set by handleEvent, the flag
                // turns false when stage 4 is reached.
                if (currentStage < 4) {
                    return true;
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    @Override
    public void collectPrompts(Player player, TutorialProgress activeRecord, List<TutorialPrompt> outPrompts) {
        switch (activeRecord.getStep()) {
            case 1: {
                // At stage 1 the hero-button prompt needs at least one treasure and no open window
                // reported by TutorialAct; the tab prompts below sit under the same condition.
                if (hasRewardRolls(player) && !hasOpenWindow()) {
                    outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_HERO_BUTTON, ""));

                    // The hero quest tab takes precedence, so when both checks are true only its
                    // prompt is added; as both return false, neither tab prompt is added.
                    if (isHeroQuestTabShown()) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_QUEST_TAB, ""));
                    } else if (isQuestTabShown()) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.QUEST_SCREEN_COMMON_BUTTON, ""));
                    }
                }
                break;
            }
            case 5:
            case 8: {
                // Stages 5 and 8 repeat the tab prompts of stage 1 without the hero-button prompt
                // and without the open-window check.
                if (hasRewardRolls(player)) {
                    if (isHeroQuestTabShown()) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_QUEST_TAB, ""));
                    } else if (isQuestTabShown()) {
                        outPrompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.QUEST_SCREEN_COMMON_BUTTON, ""));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public TutorialStep getStep(Player player, TutorialProgress activeRecord) {
        // CAPTAIN speaks at every stage; only side and key vary.
        TutorialCharacter character = TutorialCharacter.CAPTAIN;
        TutorialSide side = null;
        String texKey = "";

        switch (activeRecord.getStep()) {
            case 1: {
                // INFO lines at stages 1, 5 and 8 also need unused rolls, while the ON_ lines at
                // 4, 7 and 10 need only the quest tab; with isQuestTabShown returning false, side
                // stays null in each case.
                if (isQuestTabShown() && hasRewardRolls(player)) {
                    side = TutorialSide.RIGHT;
                    texKey = "INFO_1";
                }
                break;
            }
            case 4: {
                if (isQuestTabShown()) {
                    texKey = "ON_SWORD_ROLL";
                    side = TutorialSide.RIGHT;
                }
                break;
            }
            case 5: {
                if (isQuestTabShown() && hasRewardRolls(player)) {
                    side = TutorialSide.RIGHT;
                    texKey = "INFO_2";
                }
                break;
            }
            case 7: {
                if (isQuestTabShown()) {
                    texKey = "ON_BAG_ROLL";
                    side = TutorialSide.RIGHT;
                }
                break;
            }
            case 8: {
                if (isQuestTabShown() && hasRewardRolls(player)) {
                    side = TutorialSide.RIGHT;
                    texKey = "INFO_3";
                }
                break;
            }
            case 10: {
                if (isQuestTabShown()) {
                    texKey = "ON_TOKEN_ROLL";
                    side = TutorialSide.RIGHT;
                }
                break;
            }
            default:
                break;
        }

        TutorialStep result = null;

        // A null side means no dialogue, so getStep returns null instead of a step with an empty
        // key.
        if (side != null) {
            // Text comes from Localizer, keyed by type, version 1 and the key, e.g. "INFO_2" at
            // stage 5.
            result = new TutorialStep(side, Localizer.getTutorialStep(getType(), getVersion(), texKey), character);
        }

        return result;
    }
}
