/*
 * Shows the join-kingdom request text in an ItemSlot whose button accepts the request.
 * createButton builds the orange Accept button and its JoinAcceptListener only when no button
 * exists yet, and returns the same instance after that. kingdomId stays 0 until setKingdomId runs,
 * and the listener reads it at click time, so it must be set before the user can press.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

public class JoinKingdomDialog extends ItemSlot {
	long kingdomId;

	public JoinKingdomDialog(DependencySkin skin, String invitingUserName, boolean hasNotification) {
		super(skin, Localizer.getGenericText("JOIN_KINGDOM_REQUEST"), hasNotification);
	}

	@Override
	protected ToggleButton createButton() {
		if(this.button == null) {
			this.button = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("ACCEPT"), new TextStyle("SoupOfJustice", 24, this.skin.getColor("white"), TextEffect.SHADOW));
			this.button.addListener(new JoinAcceptListener(this));
		}

		return this.button;
	}

	public void setKingdomId(long kingdomId) {
		this.kingdomId = kingdomId;
	}
}
