/*
 * Drives the first version of the titan-levelling tutorial: handleEvent moves the stored step from
 * 0 to 1 when the intro act completes, and from 1 to 2 when a titan is levelled. The other
 * callbacks read that step to decide what to show. At step 1, isFlagSuppressed, getStep and
 * collectPrompts each call getTitanState, which inspects the current screen and the player's city
 * on every call, so hints follow live game state rather than anything cached. The act holds no
 * fields; all progress lives in the TutorialProgress passed in.
 */
package com.prirevik.titanempires.game.tutorial.titan;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialSide;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.Localizer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TitanTutorialStageOne extends TutorialAct {
    
    @Override
    public TutorialStage getType() {
        return TutorialStage.LEVEL_TITAN;
    }
    
    @Override
    public int getVersion() {
        // Passed to Localizer together with getType, so this act's step texts are looked up under
        // version 1.
        return 1;
    }

    @Override
    public int getRequiredStage() {
        // Matches the highest step handleEvent ever sets, 2.
        return 2;
    }
    
    /**
     * The act holds no fields, so there is nothing to release.
     */
    @Override
    public void cleanup() {
    }

    @SuppressWarnings("unused")
    @Override
    public void handleEvent(Player player, TutorialProgress researchItem, TutorialEvent event, Map<TutorialContextKey, Object> eventContext) {
        // Every transition below requires the exact prior step, so a repeated event after the step
        // has moved on is ignored.
        final int stage = researchItem.getStep();
        switch (event) {
            case ACT_COMPLETE: {
                // once the intro act is complete, this tutorial starts
                if (stage == 0 && TutorialStage.INTRO.equals(eventContext.get(TutorialContextKey.TYPE))) {
                    updateStage(player, researchItem, 1);
                }
                break;
            } case TITAN_LEVELED: {
                // leveling a titan finishes the first stage
                if (stage == 1)
                    updateStage(player, researchItem, 2);
            }
        }            
    }
    
    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress researchItem, TutorialFlag flag, Object flagContext) {
        final int stage = researchItem.getStep();
        // HIDE_CREATE_BUTTON is hidden at step 1 only while the hint is OPEN_TITAN_SCREEN;
        // HIDE_QUEST_TAB is hidden at step 1 only for LEVEL_UP, SELECT_TITAN or SELECT_TITANS_TAB.
        switch (flag) {
            case HIDE_CREATE_BUTTON: {
                if (stage == 1) {
                    switch (getTitanState(player)) {
                        case OPEN_TITAN_SCREEN: {
                            return true;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            }
            case HIDE_QUEST_TAB: {
                if (stage == 1) {
                    switch (getTitanState(player)) {
                        case LEVEL_UP:
                        case SELECT_TITAN:
                        case SELECT_TITANS_TAB: {
                            return true;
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
        // Reached for any flag, step or hint not matched above, so by default nothing is
        // suppressed.
        return false;
    }
    
    @Override
    public TutorialStep getStep(Player player, TutorialProgress researchItem) {
        // side doubles as the marker for showing a step: it stays null unless a case below sets
        // it, and a null side makes the method return null instead of a TutorialStep.
        TutorialSide side = null;
        String stepName = "";
        // The druid speaks every step of this act.
        TutorialCharacter character = TutorialCharacter.DRUID;
        
        final int stage = researchItem.getStep();
        // Only step 1 has texts; at step 0 or 2 nothing matches and the method returns null.
        switch (stage) {
            case 1: {
                switch (getTitanState(player)) {
                    case SELECT_TITANS_TAB: {
                        // Each hint shows only when no window is open, so a popup hides the
                        // dialogue without changing the step.
                        if (!hasOpenWindow()) {
                            side = TutorialSide.LEFT;
                            stepName = "SELECT_TITAN_TAB";
                        }
                        break;
                    } 
                    case SELECT_TITAN: {
                        if (!hasOpenWindow()) {
                            side = TutorialSide.RIGHT;
                            stepName = "SELECT_TITAN";
                        }
                        break;
                    }
                    case LEVEL_UP: {
                        if (!hasOpenWindow()) {
                            side = TutorialSide.LEFT;
                            stepName = "LEVEL_UP";
                        }
                        break;
                    }
                }
                
            }
        } 
        
        // stepName selects the text under this act's type and version, e.g. LEVEL_TITAN, version
        // 1, "LEVEL_UP".
        return side != null ? new TutorialStep(side, Localizer.getTutorialStep(getType(), getVersion(), stepName), character) : null;
    }
    
    /**
     * Recomputes the hint from live state on each call. With no current screen, fewer than two
     * city entries, or no rare captain the player can afford to level, the hint is NONE. Otherwise
     * it is OPEN_TITAN_SCREEN while a CityScreen shows with no window open, and NONE on any other
     * screen.
     */
    private TitanTutorialStageOneHint getTitanState(Player player) {
        TitanTutorialStageOneHint retVal = TitanTutorialStageOneHint.NONE;
        // The current screen comes from the input handler of the running GameApplication, reached
        // through libGDX's application listener.
        BaseScreen screen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (screen == null) {
            retVal = TitanTutorialStageOneHint.NONE;
        } else {
            int heroCount = 0;
            boolean captainFound = false;
            // The loop runs to the end even after a captain is found, because heroCount must count
            // every entry.
            Iterator<Building> iterator = player.getCityIterable().iterator();
            try {
                while (iterator.hasNext()) {
                    Building building = iterator.next();
                    // A captain counts only if it is rare and the player's titanite covers
                    // HeroStats.getNextLevelCost for its level; e.g. 80 titanite against a cost of
                    // 100 leaves captainFound false.
                    if (building.getUnitType() == UnitKind.CAPTAIN && building.getRarity() == Rarity.RARE
                            && player.getTitanite() >= HeroStats.getNextLevelCost(building.getLevel())) {
                        captainFound = true;
                    }
                    heroCount++;
                }
            } finally {
                // In finally, so the iterator reaches markFinished even if the loop throws.
                IteratorHelper.markFinished(iterator);
            }
            // With exactly one entry, even an affordable rare captain yields NONE.
            if (heroCount < 2) {
                retVal = TitanTutorialStageOneHint.NONE;
            } else if (!captainFound) {
                retVal = TitanTutorialStageOneHint.NONE;
            } else {
                // hasOpenWindow is checked here as well, so an open window over the city screen
                // also gives NONE.
                if (screen instanceof CityScreen && !hasOpenWindow()) {
                    retVal = TitanTutorialStageOneHint.OPEN_TITAN_SCREEN;
                } else {
                    retVal = TitanTutorialStageOneHint.NONE;
                }
            }
        }
        return retVal;
    }
    
    @Override
    public void collectPrompts(Player player, TutorialProgress researchItem, List<TutorialPrompt> prompts) {
        // Prompts are added only at step 1, and only for the hint getTitanState returns; NONE adds
        // nothing.
        final int stage = researchItem.getStep();
        switch (stage) {
            case 1: {
                switch (getTitanState(player)) {
                    case LEVEL_UP: {
                        // Hero-screen targets are highlighted; the city-screen hero button below
                        // is added without calling setHighlight.
                        prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_LEVEL_BUTTON, "").setHighlight(true));
                        break;
                    } case SELECT_TITAN: {
                        prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_RARE_CAPTIAN, "").setHighlight(true));
                        break;
                    } case SELECT_TITANS_TAB: {
                        prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_TITANS_TAB, "").setHighlight(true));
                        break;
                    } case OPEN_TITAN_SCREEN: {
                        prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.CITY_SCREEN_HERO_BUTTON, ""));
                        break;
                    } default: {
                        break;
                    }
                }
                break;
            }
        }
    }
}
