/*
 * Cycles the screen's join policy on each press: ANYONE, then INVITE, then PRIVATE, then back to
 * ANYONE. It then relabels the button with the localized POLICY_ text for the new value.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;

class PolicyCycleListener extends ChangeListener {
	final CreateKingdomScreen		outer;
	final TextLabelButton			button;
	
	PolicyCycleListener(CreateKingdomScreen Outer, TextLabelButton Button) {
		outer = Outer;
		button = Button;
	}
	
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		switch(outer.joinPolicy) {
			case ANYONE:
				outer.joinPolicy = MemberPolicy.INVITE;
				break;
			case INVITE:
				outer.joinPolicy = MemberPolicy.PRIVATE;
				break;
			case PRIVATE:
				outer.joinPolicy = MemberPolicy.ANYONE;
				break;
			// Any other policy value stays as it is, though the label is still refreshed below.
			default:
				break;
		}
		
		button.setLabelText(Localizer.getGenericText("POLICY_" + outer.joinPolicy.name()));
	}
}
