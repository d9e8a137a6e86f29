/*
 * Tab button for a tavern tab. After the base tab is built, it attaches a notification badge
 * offset by -5 density-scaled units vertically. getBadge lets callers show or hide that badge.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.NotificationIcon;
import com.prirevik.titanempires.ui.widgets.TabButton;
import com.prirevik.titanempires.util.UIHelper;

public class TavernButton extends TabButton<TavernTab> {

	/**
	 * Null until buildTab runs. Each run of buildTab creates and attaches a new badge.
	 */
	private NotificationIcon badge;

	public TavernButton(DependencySkin skin, ButtonStyle style, TavernTab tab) {
		super(skin, style, tab);
	}

	@Override
	protected void buildTab(ButtonStyle style, int count) {
		super.buildTab(style, count);
		
		TextStyle ts = new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.NORMAL);
		ts.background = skin.getDrawable("BaseScreen/chat/Chat_Notification");

		badge = new NotificationIcon(skin);
		badge.setOffset(0, UIHelper.scaleForDensity(-5));
		badge.attachTo(this);
	}
	
	public NotificationIcon getBadge() {
		return badge;
	}
}
