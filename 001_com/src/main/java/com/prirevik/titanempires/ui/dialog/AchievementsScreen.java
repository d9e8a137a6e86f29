/*
 * Builds a popup that lists the user's achievements in a vertically scrolling table, or a single
 * localized message when there are none. Both branches give the body the same size: 75% of screen
 * width by 65% of screen height. After the body is built, a full-size overlay that ignores touches
 * is added over the popup. A title row holding a GameCenterRow and the localized title is stacked
 * into the frame.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.messages.Achievement;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.List;

public class AchievementsScreen extends AccountPopup {

	/**
	 * Starts empty; it fills its parent and cannot be touched, so it covers the popup without
	 * taking input from the rows below it.
	 */
	WidgetGroup overlay = new WidgetGroup();

	/**
	 * Instance initializers run after super("") returns and before the constructor body, so the
	 * list is ready when the size check runs.
	 */
	private List<Achievement> achievements = game.getAchievementManager().getSortedAchievements();

	public AchievementsScreen() {
		super("");
		if (achievements.size() > 0) {
			Table achievementsTable = new Table();
			// Each row gets a 3-unit density-scaled gap above it.
			achievementsTable.defaults().padTop(UIHelper.scaleForDensity(3.0f));
			for (Achievement achievement : achievements) {
				AchievementRow achievementsRow = new AchievementRow(this, this.skin);
				achievementsRow.setAchievement(achievement);
				// Each row fills the table's width, and row() starts a new line, so achievements
				// stack one per line in the list's order.
				achievementsTable.add(achievementsRow).expandX().fillX();
				achievementsTable.row();
			}
			ScrollPane achievementsScroll = new ScrollPane(achievementsTable);
			// Horizontal scrolling is off and vertical scrolling is on, so a long list scrolls
			// only up and down.
			achievementsScroll.setScrollingDisabled(true, false);
			this.bodyTable.add(achievementsScroll).size(Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getHeight() * 0.65f);
		} else {
			Table emptyTable = new Table();
			TextStyle emptyTextStyle = new TextStyle("BD_Hero_Combined", 24, this.skin.getColor("white"), TextEffect.SHADOW);
			StyledLabel emptyLabel = new StyledLabel(Localizer.getGenericText("ACHIEVEMENTS_EMPTY"), emptyTextStyle);
			emptyTable.add(emptyLabel);
			this.bodyTable.add(emptyTable).size(Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getHeight() * 0.65f);
		}
		// The overlay is added after the body is filled, so it is drawn above the body.
		this.overlay.setTouchable(Touchable.disabled);
		this.overlay.setFillParent(true);
		addActor(this.overlay);
		StyledLabel titleLabel = new StyledLabel(Localizer.getGenericText("ACHIEVEMENTS_TITLE"), createTitleStyle());
		Table titleTable = new Table();
		titleTable.setFillParent(true);
		titleTable.add(new GameCenterRow(this)).padLeft(UIHelper.scaleForDensity(10.0f));
		titleTable.add(titleLabel).expandX().left().padLeft(UIHelper.scaleForDensity(10.0f));
		// The title table fills its parent and is placed in the frame stack, not in the body, so
		// it stays outside the scroll area.
		this.frameStack.add(titleTable);
	}
}
