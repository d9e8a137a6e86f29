/*
 * Framed button for the city screen showing an attack icon, a localized ATTACK caption and a
 * housing strip that reads the current army count over the maximum army size. The layout is built
 * once in the constructor from two overlaid layers. Each act polls the world's notifier and
 * RewardGranter, and the label is rewritten only when either number has changed.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public class CityAttackCounter extends FramedButton {
	
	/**
	 * Start at -1 so the first refresh sees a change for any non-negative count or capacity and
	 * writes the label.
	 */
	private int lastCount = -1, lastCapacity = -1;
	private StyledLabel countLabel;
	
	public CityAttackCounter(DependencySkin defaultSkin, Drawable backgroundDrawable) {
		super(backgroundDrawable);
		
		DrawableWidget icon = new DrawableWidget(defaultSkin.getDrawable("CityScreen/region_base_new/icon_attack"));
		icon.setScaling(Scaling.fit);
		
		TextStyle armyLabelStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 16), defaultSkin.getColor("white"), TextEffect.SHADOW);
		StyledLabel armyLabel = new StyledLabel(Localizer.getGenericText("ATTACK").toUpperCase(Locale.US), armyLabelStyle);
		DrawableWidget houseIcon2 = new DrawableWidget(defaultSkin.getDrawable(UIHelper.currencyIconPath(ResourceType.HOUSING_SPACE)));
		DrawableWidget longArmyBG = new DrawableWidget(defaultSkin.getDrawable("CityScreen/region_base_new/AttackButton_ArmyBG"));
		TextStyle countStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), defaultSkin.getColor("gold"), TextEffect.SHADOW);
		// Reads 0/0 until the first act; its preferred height also sizes the housing icon below.
		this.countLabel = new StyledLabel("0/0", countStyle);


		Table houseCountTable = new Table();
		// The icon's side is the label height plus 5 scaled units, so it grows with the font; the
		// negative pad lets it spill slightly past its cell.
		houseCountTable.add(houseIcon2).size(countLabel.getPrefHeight() + UIHelper.scaleForDensity(5)).pad(UIHelper.scaleForDensity(-2));
		houseCountTable.add(countLabel).expandX().padRight(UIHelper.scaleForDensity(2));
		

		Stack armyQuantity = new Stack();
		armyQuantity.add(longArmyBG);
		armyQuantity.add(houseCountTable);
		

		Table textIconTable = new Table();
		textIconTable.add(icon).expand().pad(UIHelper.scaleForDensity(-10), UIHelper.scaleForDensity(-10), 
				UIHelper.scaleForDensity(-5), UIHelper.scaleForDensity(-10));
		textIconTable.row();
		textIconTable.add(armyQuantity).expandX().fillX().padBottom(UIHelper.scaleForDensity(3)).padLeft(UIHelper.scaleForDensity(2))
		.padRight(UIHelper.scaleForDensity(2));

		Table armyLabelTable = new Table();
		// Bottom padding equals the count strip's height plus 3, which lifts the caption to sit
		// just above that strip in the overlaid layer.
		armyLabelTable.add(armyLabel).expand().bottom().padBottom(armyQuantity.getPrefHeight() + UIHelper.scaleForDensity(3));
		
		Stack stackTogether = new Stack();
		stackTogether.add(textIconTable);
		stackTogether.add(armyLabelTable);

		getContentTable().add(stackTogether).expand().fill();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Guards against act being called before the constructor has assigned the label.
		if (this.countLabel != null) {
			refreshVisuals();
		}
	}

	private void refreshVisuals() {
		int armyCount = app.getWorld().getNotifier().getCount();
		int maxCapacity = RewardGranter.getMaxArmy(app.getWorld());

		// Comparing against the cached pair avoids rebuilding the label text every frame; e.g. a
		// cached 20/25 and a new count of 21 set the text to 21/25, while a later frame still at
		// 21/25 changes nothing.
		if (this.lastCount != armyCount || this.lastCapacity != maxCapacity) {
			lastCount = armyCount;
			lastCapacity = maxCapacity;
			
			this.countLabel.setText(lastCount + "/" + lastCapacity);
		}
	}
}
