/*
 * Banner that shows a limited-time VIP offer with a live countdown to the offer's end time. A
 * Stack draws a colored background under a table that holds a timer icon with the remaining time
 * and the offer statement. The remaining time is computed against server time when the banner is
 * built and is rebuilt on every frame in act, so the label counts down while the banner is on
 * screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class VipCountdownStack extends Stack {

	final VipPurchaseScreen screen;
	/**
	 * Absolute end time, in the same units as ServerTime.currentServerTime(), since the two are
	 * subtracted.
	 */
	private long endTime;
	/**
	 * Read each frame in act; it is set in the constructor before any frame can run.
	 */
	private StyledLabel remainingText;

	public VipCountdownStack(VipPurchaseScreen screen, long endTime, String statement) {
		this.screen = screen;
		this.endTime = endTime;
		Image background = UIHelper.createBackgroundImage(screen.skin, Colors.get("pink"), true);
		Image icon = new Image(this.screen.skin.getDrawable("BaseScreen/region_base_new/icon_timer"), Scaling.fit);
		// Only the first text uses this value; act computes it again each frame.
		long remaining = endTime - ServerTime.currentServerTime();
		TextStyle remainingStyle = new TextStyle("BD_Hero_Combined", 14, "white", TextEffect.SHADOW);
		TextStyle titleStyle = new TextStyle("SoupOfJustice", 14, "white", TextEffect.SHADOW);
		StyledLabel title = new StyledLabel(statement, titleStyle);
		this.remainingText = new StyledLabel(Localizer.formatText("VIP_REMAINING_FORMAT", Localizer.formatDurationShort(remaining)), remainingStyle);
		Table textBackground = new Table();
		// The icon is sized from the title's preferred height, times 1.25, so it keeps pace with
		// the title font.
		textBackground.add(icon).size(title.getPrefHeight() * 1.25f);
		textBackground.add(this.remainingText).padLeft(UIHelper.scaleForDensity(3.0f)).padRight(UIHelper.scaleForDensity(10.0f));
		Table contents = new Table();
		// The icon and timer block take a fixed 100-unit density-scaled cell aligned right. The
		// statement sits left in the next cell, so the two meet near the middle.
		contents.add(textBackground).width(UIHelper.scaleForDensity(100.0f)).expandX().right();
		contents.add(title).expandX().left().padLeft(UIHelper.scaleForDensity(5.0f));
		// Children of a Stack are drawn in the order they are added, so the background is added
		// before the contents to keep it behind them.
		add(background);
		add(contents);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (this.remainingText != null) {
			// Each frame applies the same VIP_REMAINING_FORMAT wrapping used when the label
			// was built.
			this.remainingText.setText(Localizer.formatText("VIP_REMAINING_FORMAT", Localizer.formatDurationShort(this.endTime - ServerTime.currentServerTime())));
		}
	}
}
