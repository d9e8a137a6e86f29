/*
 * Opens the flag chooser when the flag button is pressed, passing the screen's selection callback,
 * its current flag and its edit mode.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ViewKingdomListener extends ChangeListener {
	final CreateKingdomScreen		outer;
	
	ViewKingdomListener(CreateKingdomScreen Outer) {
		outer = Outer;
	}
	

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		outer.app.getScreenManager().pushScreen(new FlagChooserScreen(outer.kingdomSelectListener, outer.kingdomType, outer.editing));
	}
}
