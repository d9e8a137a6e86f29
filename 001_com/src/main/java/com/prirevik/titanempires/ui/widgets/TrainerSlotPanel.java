/*
 * Builds the slot for buying another trainer: a stack of starburst, trainer image and plus icon
 * above a diamond-cost button. The cost is looked up from the world's current trainer count when
 * the panel is built, so a panel built before a purchase keeps the old price until it is rebuilt.
 * Callers reach the button through getTrainerButton to attach their own handling.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.hero.TrainerCostStats;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class TrainerSlotPanel extends Table {
	private ToggleButton trainerButton;

	public TrainerSlotPanel(DependencySkin skin) {
		// Cost depends on the trainers already bought; -1 hides the button.
		int trainerDiamond = TrainerCostStats.costAt(((GameApplication)Gdx.app.getApplicationListener()).getWorld().getTrainerCount());
		Stack imageStack = new Stack();
		DrawableWidget trainerWidget = new DrawableWidget(skin.getDrawable("BaseScreen/heroes/Titan_Trainer"));
		trainerWidget.setScaling(Scaling.fit);
		trainerWidget.setAlignment(4);
		Table imageTable = new Table();
		imageTable.add(trainerWidget).expand().fill().padLeft(UIHelper.scaleForDensity(10.0F)).padBottom(UIHelper.scaleForDensity(-5.0F));
		DrawableWidget starWidget = new DrawableWidget(skin.getDrawable("BaseScreen/heroes/white_starburst"));
		starWidget.setScaling(Scaling.fit);
		starWidget.setAlignment(4);
		DrawableWidget plusWidget = new DrawableWidget(skin.getDrawable("BaseScreen/builder/icon_plus"));
		plusWidget.setScaling(Scaling.fit);
		Table starTable = new Table();
		// Negative padding lets the starburst spread 10 scaled units past its cell on every side.
		starTable.add(starWidget).expand().fill().pad(UIHelper.scaleForDensity(-10.0F));
		Table plusTable = new Table();
		plusTable.add(plusWidget).size(UIHelper.scaleForDensity(20.0F)).expand().top().left().padLeft(UIHelper.scaleForDensity(10.0F)).padTop(UIHelper.scaleForDensity(15.0F));
		// Stack order sets drawing order: the starburst is at the back, the trainer is drawn over
		// it and the plus icon is on top.
		imageStack.add(starTable);
		imageStack.add(imageTable);
		imageStack.add(plusTable);
		// The button is created even when it is hidden, so getTrainerButton always returns a
		// widget.
		this.trainerButton = new ResourceCostButton(skin, Localizer.getGenericText("ADD_TRAINER"), ResourceType.DIAMONDS, trainerDiamond, 14);
		if(trainerDiamond == -1) {
			this.trainerButton.setVisible(false);
		}

		this.setBackground(skin.getDrawable("BaseScreen/research/middle_bg"));
		// The image area is a fixed 130 by 100 scaled units, with 15 units of padding on each
		// side.
		this.add(imageStack).height(UIHelper.scaleForDensity(100.0F)).width(UIHelper.scaleForDensity(130.0F)).padLeft(UIHelper.scaleForDensity(15.0F)).padRight(UIHelper.scaleForDensity(15.0F));
		this.row();
		this.add(this.trainerButton);
	}

	public ToggleButton getTrainerButton() {
		return this.trainerButton;
	}
}
