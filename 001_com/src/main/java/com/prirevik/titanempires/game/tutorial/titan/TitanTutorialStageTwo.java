/*
 * Drives the second version of the titan-levelling tutorial, which adds a confirmation step. The
 * stored step goes from 0 to 1 when the intro act completes, from 1 to 2 when a titan is levelled,
 * and from 2 to 3 when the level-up done button is pressed or any VIEW_SCREEN event arrives. At
 * step 1 the callbacks consult getTitanState, which recomputes a hint from the current screen and
 * the player's city on each call. At step 2 the quest tab and hero item buttons are hidden
 * outright, and only the done-button prompt is offered. Progress is kept solely in the
 * TutorialProgress passed in.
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

public class TitanTutorialStageTwo extends TutorialAct {
    
    @Override
    public TutorialStage getType() {
        return TutorialStage.LEVEL_TITAN;
    }
    
    @Override
    public int getVersion() {
        // Passed to Localizer with getType, so this act's texts are looked up under version 2
        // while reusing version 1's step names.
        return 2;
    }

    @Override
    public int getRequiredStage() {
        // Matches the last step handleEvent sets, 3.
        return 3;
    }
    
    /**
     * No fields are held, so nothing needs releasing.
     */
    @Override
    public void cleanup() {
    }

    @SuppressWarnings("unused")
    @Override
    public void handleEvent(Player player, TutorialProgress researchItem, TutorialEvent event, Map<TutorialContextKey, Object> eventContext) {
        // Each transition requires the exact prior step, so an event arriving at any other step
        // leaves progress unchanged.
        final int stage = researchItem.getStep();
        switch (event) {
            case ACT_COMPLETE: {
                // once the intro act is complete, this tutorial starts
                if (stage == 0 && TutorialStage.INTRO.equals(eventContext.get(TutorialContextKey.TYPE))) {
                    updateStage(player, researchItem, 1);
                }
                break;
            } case TITAN_LEVELED: {
                // leveling a titan moves on to the confirmation stage
                if (stage == 1)
                    updateStage(player, researchItem, 2);
                break;
            } case BUTTON_PRESSED: {
                // Here TYPE carries the pressed target's name as a string, so it is compared with
                // the constant's name(); any other button leaves step 2 in place.
                if (stage == 2 && TutorialTarget.HERO_SCREEN_LEVEL_UP_DONE_BUTTON.name()
                        .equals(eventContext.get(TutorialContextKey.TYPE))) {
                    updateStage(player, researchItem, 3);
                }
                break;
            } case VIEW_SCREEN: {
                // Any screen view at step 2 also moves to step 3, without checking the context.
                if (stage == 2) {
                    updateStage(player, researchItem, 3);
                }
                break;
            }
        }            
    }
    
    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress researchItem, TutorialFlag flag, Object flagContext) {
        final int stage = researchItem.getStep();
        switch (flag) {
            // At step 1 the create button is hidden only while the hint is OPEN_TITAN_SCREEN.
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
            // The two flags share one rule: at step 2 both are hidden unconditionally, and at step
            // 1 they are hidden for every hint except NONE.
            case HIDE_HERO_ITEM_BUTTONS:
            case HIDE_QUEST_TAB: {
                if (stage == 2)
                    return true;
                if (stage == 1) {
                    switch (getTitanState(player)) {
                        case LEVEL_UP:
                        case SELECT_TITAN:
                        case SELECT_TITANS_TAB:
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
            default: {
                break;
            }
        }
        // Step 0, step 3 and unmatched flags suppress nothing.
        return false;
    }
    
    @Override
    public TutorialStep getStep(Player player, TutorialProgress researchItem) {
        // side stays null unless a case sets it, and a null side makes the method return null.
        TutorialSide side = null;
        String stepName = "";
        // The druid speaks every step of this act.
        TutorialCharacter character = TutorialCharacter.DRUID;
        
        final int stage = researchItem.getStep();
        // Only step 1 has dialogue; step 2 is guided by its prompt alone, so getStep returns null
        // there.
        switch (stage) {
            case 1: {
                switch (getTitanState(player)) {
                    case SELECT_TITANS_TAB: {
                        // No hint text is shown while a window is open; the step itself does not
                        // change.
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
        
        // Texts come from Localizer by type, version 2 and stepName, e.g. LEVEL_TITAN, 2,
        // "SELECT_TITAN".
        return side != null ? new TutorialStep(side, Localizer.getTutorialStep(getType(), getVersion(), stepName), character) : null;
    }
    
    /**
     * Builds the hint afresh from the current screen and the city each time it is asked. The hint
     * is OPEN_TITAN_SCREEN only when a screen exists, the city has at least two entries, a rare
     * captain is affordable to level, and a CityScreen shows with no window open. In every other
     * case it is NONE.
     */
    private TitanTutorialStageTwoHint getTitanState(Player player) {
        TitanTutorialStageTwoHint retVal = TitanTutorialStageTwoHint.NONE;
        BaseScreen screen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if (screen == null) {
            retVal = TitanTutorialStageTwoHint.NONE;
        } else {
            int heroCount = 0;
            boolean captainFound = false;
            // Iteration never stops early, since heroCount needs the full count of entries.
            Iterator<Building> iterator = player.getCityIterable().iterator();
            try {
                while (iterator.hasNext()) {
                    Building building = iterator.next();
                    // e.g. with 250 titanite and a next-level cost of 200 for the captain's level,
                    // captainFound becomes true.
                    if (building.getUnitType() == UnitKind.CAPTAIN && building.getRarity() == Rarity.RARE
                            && player.getTitanite() >= HeroStats.getNextLevelCost(building.getLevel())) {
                        captainFound = true;
                    }
                    heroCount++;
                }
            } finally {
                // The finally block ensures markFinished runs even when iteration fails partway.
                IteratorHelper.markFinished(iterator);
            }
            // Both tests must pass; a city of three entries with no affordable rare captain still
            // gives NONE.
            if (heroCount < 2) {
                retVal = TitanTutorialStageTwoHint.NONE;
            } else if (!captainFound) {
                retVal = TitanTutorialStageTwoHint.NONE;
            } else {
                // Outside a CityScreen, or with a window open, the hint falls back to NONE.
                if (screen instanceof CityScreen && !hasOpenWindow()) {
                    retVal = TitanTutorialStageTwoHint.OPEN_TITAN_SCREEN;
                } else {
                    retVal = TitanTutorialStageTwoHint.NONE;
                }
            }
        }
        return retVal;
    }
    
    @Override
    public void collectPrompts(Player player, TutorialProgress researchItem, List<TutorialPrompt> prompts) {
        // Step 1 prompts depend on the hint; step 2 always asks for the done button, whatever
        // screen shows.
        final int stage = researchItem.getStep();
        switch (stage) {
            case 1: {
                switch (getTitanState(player)) {
                    case LEVEL_UP: {
                        // Hero-screen targets get setHighlight(true); the city hero button and the
                        // done button are added without it.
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
            } case 2: {
                // This target's name is what the BUTTON_PRESSED branch of handleEvent waits for to
                // reach step 3.
                prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.HERO_SCREEN_LEVEL_UP_DONE_BUTTON, ""));
                break;
            }
        }
    }
}
