/*
 * Saves edits to an existing kingdom. It builds an EditKingdom message from the screen's
 * description, influence, join policy and flag. It copies the same values into the app's local
 * KingdomInfo, sends the message and pops this screen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.EditKingdom;
import com.prirevik.titanempires.messages.KingdomInfo;

class KingdomSaveListener extends ChangeListener {
	final CreateKingdomScreen		outer;
	
	KingdomSaveListener(CreateKingdomScreen Outer) {
		outer = Outer;
	}
	
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// No name is set on the message; the name field can't be edited in this mode.
		EditKingdom message = new EditKingdom();
		message.description = outer.getDescription();
		message.minInfluence = outer.influence;
		message.newMemberPolicy = outer.joinPolicy;
		message.flag = outer.kingdomType;
		
		// pre-emptively update the local kingdom data before sending
		KingdomInfo ourKingdom = outer.app.getKingdomInfo();
		ourKingdom.description = message.description;
		ourKingdom.minInfluence = outer.influence;
		ourKingdom.newMemberPolicy = outer.joinPolicy;
		ourKingdom.info.flags = outer.kingdomType;
		
		outer.app.getConnection().send(message);
		outer.app.getScreenManager().popScreen();
	}
}
