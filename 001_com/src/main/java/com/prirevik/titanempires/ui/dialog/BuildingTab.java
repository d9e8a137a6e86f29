/*
 * Builds one category tab of the build menu: a three-state tab button, with a centered localized
 * caption and an optional count badge laid over it. Checking the button reaches TabSelectListener,
 * which reports the tab's group through the selection callback and rebuilds the menu's items. The
 * tab asks for less height than its button's preferred height.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.game.data.building.BuildingGroup;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.ui.ButtonProvider;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class BuildingTab extends WidgetGroup implements ButtonProvider {

	public BuildingTab(final BuildMenu screen, final Skin skin, BuildingGroup type, int numBadges, BuildingSelectionCallback selectionCallback) {

		this.screen = screen;
		this.tabButton = new Button(skin.getDrawable("CityScreen/create/tab_closed"),
			skin.getDrawable("CityScreen/create/tab_current"), skin.getDrawable("CityScreen/create/tab_current"));

		this.selectionCallback = selectionCallback;
		this.buildingType = type;
		this.contents = new Table();

		// The caption key comes from the enum name, so for TREASURE it is CREATE_TAB_TREASURE.
		StyledLabel name = new StyledLabel(Localizer.getGenericText("CREATE_TAB_" + type.name()),
				new TextStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.SHADOW));
		// This empty expanding cell and the one added after the badge keep the caption and badge
		// centered.
		this.contents.add().expandX();
		this.contents.add(name);

		// The badge appears only for a positive count, so zero or a negative count shows none.
		if(numBadges > 0) {

			TextStyle badgeNumberStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"),
					TextEffect.SHADOW);
			StyledLabel badgeNumber = new StyledLabel(String.valueOf(numBadges), badgeNumberStyle);

			Table labelWrapper = new Table();
			labelWrapper.add(badgeNumber).expand();

			Stack badgeStack = new Stack();
			badgeStack.add(new Image(skin.getDrawable("BaseScreen/chat/Chat_Notification")));
			badgeStack.add(labelWrapper);
			// The badge is a square as tall as the caption text.
			this.contents.add(badgeStack).size(name.getPrefHeight());
		}

		this.contents.add().expandX();
		this.addActor(this.tabButton);
		this.addActor(this.contents);

		this.tabButton.addListener(new TabSelectListener(this, screen));
		
		// Groups that have a tutorial target name the button after that target. Groups without one
		// leave the button unnamed.
		TutorialTarget target = BuildMenu.getCategoryTutorialName(type);
		if(target != null) {
			this.tabButton.setName(target.name());
		}
	}

	public BuildingGroup getBuildingType() {
		return this.buildingType;
	}

	@Override
	public float getPrefHeight() {
		// Example: with a button preferred height of 60 and a density scale of 1, this returns 60
		// * 0.7 - 1 = 41.
		return this.tabButton.getPrefHeight() * 0.7f - UIHelper.scaleForDensity(1);
	}

	@Override
	public void layout() {
		// Button and contents share one box, capped at the button's preferred height, so the
		// labels sit over the button art.
		this.tabButton.setBounds(0, 0, this.getWidth(), Math.min(this.tabButton.getPrefHeight(), this.getHeight()));
		this.contents.setBounds(0, 0, this.getWidth(), Math.min(this.tabButton.getPrefHeight(), this.getHeight()));
	}

	@Override
	public Button getButton() {
		return this.tabButton;
	}
	
	final BuildMenu screen;
	Button tabButton;
	BuildingSelectionCallback selectionCallback;
	private Table contents;
	BuildingGroup buildingType;
}
