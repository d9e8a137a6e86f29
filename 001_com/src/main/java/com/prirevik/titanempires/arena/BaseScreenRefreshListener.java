package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.EventListener2;
import com.prirevik.titanempires.game.tutorial.TutorialStateEvent;

/**
 * Rebuilds the owning screen's tutorial whenever the tutorial state changes.
 */
class BaseScreenRefreshListener implements EventListener2<TutorialStateEvent> {
	final BaseScreen screen;
	
	BaseScreenRefreshListener(BaseScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onEvent(TutorialStateEvent event) {
		screen.refreshTutorial();
	}

}
