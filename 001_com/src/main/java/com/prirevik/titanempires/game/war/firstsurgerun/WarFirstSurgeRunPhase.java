package com.prirevik.titanempires.game.war.firstsurgerun;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.ResearchState;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.messages.TutorialStage;

import java.util.List;
import java.util.Map;

/**
 * Tutorial act for the first surge run, steps 1 through 3, with no prompts, flags or current step.
 */
public class WarFirstSurgeRunPhase extends TutorialAct {

    @Override
    public TutorialStage getStage() { return TutorialStage.WAR_FIRST_SURGE_RUN; }

    @Override
    public int getFirstStep() { return 1; }

    @Override
    public int getLastStep() { return 3; }

    /**
     * Any event jumps straight to the last step (3), so the act finishes on the first event it
     * receives.
     */
    @Override
    public void onEvent(Player player, ResearchState researchState, TutorialEvent event, Map<TutorialContextKey, Object> context) { this.setStep(player, researchState, 3); }

    @Override
    public boolean hasFlag(Player player, ResearchState researchState, TutorialFlag flag, final Object context) { return false; }
    
    @Override
    public void addPrompts(Player player, ResearchState researchState, List<TutorialPrompt> prompts) {
        
    }
    
    /**
     * Always null; no step object is exposed for this act.
     */
    @Override
    public TutorialStep getCurrentStep(Player player, ResearchState researchState) {
        return null;
    }
    
    @Override
    public void reset() { }
}
