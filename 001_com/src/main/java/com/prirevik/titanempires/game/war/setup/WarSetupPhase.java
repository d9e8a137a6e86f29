/*
 * Tutorial act for the WAR_SETUP stage. On any event it sets the progress stage to 9, matching
 * getRequiredStage. It adds no prompts, returns no step, suppresses no flags and keeps no state to
 * clean up.
 */
package com.prirevik.titanempires.game.war.setup;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.messages.TutorialStage;

import java.util.List;
import java.util.Map;

public class WarSetupPhase extends TutorialAct {

    @Override
    public TutorialStage getType() { return TutorialStage.WAR_SETUP; }

    @Override
    public int getVersion() { return 1; }

    @Override
    public int getRequiredStage() { return 9; }

    @Override
    public void handleEvent(Player player, TutorialProgress researchState, TutorialEvent event, Map<TutorialContextKey, Object> context) { this.setStage(player, researchState, 9); }

    @Override
    public boolean isFlagSuppressed(Player player, TutorialProgress researchState, TutorialFlag flag, final Object context) { return false; }

    @Override
    public void collectPrompts(Player player, TutorialProgress researchState, List<TutorialPrompt> prompts) {
        
    }
    
    @Override
    public TutorialStep getStep(Player player, TutorialProgress researchState) {
        // Returns null, so this act supplies no tutorial step.
        return null;
    }
    
    @Override
    public void cleanup() { }
}
