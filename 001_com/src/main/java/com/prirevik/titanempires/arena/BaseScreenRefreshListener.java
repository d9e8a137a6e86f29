/*
 * Forwards each TutorialStateEvent to the screen's refreshTutorial, so the bubble and hints are
 * rebuilt while the screen's listeners are registered.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.tutorial.TutorialStateEvent;

class BaseScreenRefreshListener implements GameEventListener<TutorialStateEvent> {
	final BaseScreen screen;
	
	BaseScreenRefreshListener(BaseScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onEvent(TutorialStateEvent event) {
		screen.refreshTutorial();
	}

}
