/*
 * Decides what the barracks window's next button does, based on tutorial state and the screen on
 * top of the stack.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.ui.widgets.MapSidePanel;

class NextClickListener extends ChangeListener {
    final BarracksWindow screen;
    
    NextClickListener(final BarracksWindow s) {
        screen = s;
    }

	@Override
	public void changed(ChangeEvent event, Actor actor) {
        // short-circuit the attack if running the tutorial
        if (TutorialManager.isFlagActive(screen.game.getGameState(), TutorialFlag.SKIP_MODE_SELECTION_SCREEN)) {
            // The attack button is disabled before the rewards are shown, and NextCallback runs
            // after them.
            screen.attackButton.setDisabled(true);
            MapSidePanel.showRewardsThen(screen.game, new NextCallback(this));
        } else if (screen.game.getScreenStack().getCurrentScreen() instanceof WarMapScreen) {
            // When the war map is already the current screen, the window only closes.
            screen.hide();
        } else {
	        // Otherwise an attack screen is pushed first and then this window is hidden.
	        screen.game.getScreenStack().pushScreen(new AttackScreen());
	        screen.hide();
	    }
	}
}
