package com.prirevik.titanempires.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.messages.TutorialStage;

/**
 * Passes TutorialTriggerEvent events on to every incomplete act.
 */
final class TutorialActionListener implements GameEventListener<TutorialTriggerEvent> {
    
    @Override
    public void onEvent(TutorialTriggerEvent event) {
        TutorialManager.dispatchEvent(event.getScreen(), event.getTrigger(), event.getParams());
        
        // On the client only, finishing the rail intro act is recorded through recordError with a
        // fixed marker.
        if (Platform.isClient() && event.getTrigger() == TutorialEvent.ACT_COMPLETE && TutorialStage.RAIL_INTRO.equals(event.getParams().get(TutorialContextKey.TYPE))) {
            ((GameApplication) Gdx.app.getApplicationListener()).recordError("TutorialFinished");
            // The rail intro stands for the intro: the acts that follow it start on the intro's completion.
            TutorialTriggerEvent intro = EventFactory.createTutorial(event.getScreen(), TutorialEvent.ACT_COMPLETE);
            intro.getParams().put(TutorialContextKey.TYPE, TutorialStage.INTRO);
            EventBus.post(intro);
        }
    }
}
