/*
 * Tutorial act for the WAR_FIRST_RUN stage. On any event it sets the progress stage to 7, the same
 * value getRequiredStage returns. It adds no prompts, returns no step and suppresses no flags.
 */
package com.prirevik.titanempires.game.war.firstrun;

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

public class WarFirstRunPhase extends TutorialAct {
    
    /**
     * Static, so all instances share it; cleanup sets it back to false.
     */
    private static boolean started = false;

    @Override
    public TutorialStage getType() { return TutorialStage.WAR_FIRST_RUN; }

    @Override
    public int getVersion() { return 1; }

    @Override
    public int getRequiredStage() { return 7; }

    @Override
    public void handleEvent(Player player, TutorialProgress researchState, TutorialEvent event, Map<TutorialContextKey, Object> context) { this.setStage(player, researchState, 7); }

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
    public void cleanup() {
        started = false;
    }
}
