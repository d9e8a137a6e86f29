/*
 * Friend card used in the received-gifts row, with a fixed preferred size of 65 by 75 scaled for
 * density, so every card in the row matches.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

class GiftSlotCard extends FriendGiftCard
{
	GiftSlotCard(GiftsPanel argPanel, DependencySkin argSkin) {
		super(argSkin);
		this.panel = argPanel;
	}

	final GiftsPanel panel;

	@Override
	public float getPrefWidth() {
		return UIHelper.scaleForDensity(65.0F);
	}

	@Override
	public float getPrefHeight() {
		return UIHelper.scaleForDensity(75.0F);
	}
}
