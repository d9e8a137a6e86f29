/*
 * Builds a card on the research background that overlays a caption pair on an icon inside a fixed
 * 65 by 50 scaled cell. One constructor draws a building icon with a level line from TIMES_FORMAT
 * and the building's name. The other two take any icon and free caption text; the Drawable form
 * wraps it in a fit-scaled Image and delegates to the Actor form. The color argument names a skin
 * color used by both captions.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ResearchCard extends Table {
	public ResearchCard(DependencySkin defaultSkin, BuildingType buildingType, int level, String color) {
		setBackground(defaultSkin.getDrawable("BaseScreen/research/middle_bg"));
		// Negative padding lets the building icon spill past its cell; the default -20 on top,
		// left and right is reduced for the kinds listed below.
		float padLeft = UIHelper.scaleForDensity(-20);
		float padRight = UIHelper.scaleForDensity(-20);
		float padTop = UIHelper.scaleForDensity(-20);
		
		// offset the building icon if it is one of the ones that is taller
		switch(buildingType) {
		case GOLD_MINE:
		case FIREBALL_TOWER:
		case LIGHTNING_TOWER:
		case WATER:
		case WATER2:
			// With -5 on these three sides, these icons overflow by 15 scaled units less on each
			// side than the default.
			padLeft = UIHelper.scaleForDensity(-5);
			padRight = UIHelper.scaleForDensity(-5);
			padTop = UIHelper.scaleForDensity(-5);
			break;
		case ARCHER_TOWER:
			padLeft = UIHelper.scaleForDensity(-10);
			padRight = UIHelper.scaleForDensity(-10);
			padTop = UIHelper.scaleForDensity(-10);
			break;
		default:
			break;
		}
		
		StyledLabel primaryLabel = new StyledLabel(Localizer.formatText("TIMES_FORMAT", level), new TextStyle("BD_Hero_Combined", 16, defaultSkin.getColor(color), TextEffect.SHADOW));
		StyledLabel secondaryLabel = new StyledLabel(Localizer.getBuildingName(buildingType), new TextStyle("BD_Hero_Combined", 12, defaultSkin.getColor(color), TextEffect.SHADOW));
		
		Table labelTable = new Table();
		// Expand plus bottom pushes the captions to the card's lower edge; the negative pads pull
		// the lines closer together.
		labelTable.add(primaryLabel).expand().bottom().padBottom(UIHelper.scaleForDensity(-3));
		labelTable.row();
		labelTable.add(secondaryLabel).padBottom(UIHelper.scaleForDensity(-3));

		Stack building = UIHelper.buildingIcon(UIHelper.scaleForDensity(50), buildingType);
		Table buildingTable = new Table();
		// There is no bottom padding, so the icon's base stays inside the cell while it overflows
		// at the top and sides.
		buildingTable.add(building).pad(padTop, padLeft, 0, padRight);
		
		Stack all = new Stack();
		// A Stack draws in add order, so the captions render over the icon.
		all.add(buildingTable);
		all.add(labelTable);
		
		// The fixed size keeps every card the same size, whatever the icon's own preferred size.
		add(all).width(UIHelper.scaleForDensity(65)).height(UIHelper.scaleForDensity(50));
	}
	
	public ResearchCard(DependencySkin defaultSkin, Drawable drawible, String primaryText, String secondaryText, String color) {
		this(defaultSkin, new Image(drawible, Scaling.fit), primaryText, secondaryText, color);
	}
	
	public ResearchCard(DependencySkin defaultSkin, Actor icon, String primaryText, String secondaryText, String color) {
		setBackground(defaultSkin.getDrawable("BaseScreen/research/middle_bg"));
		StyledLabel primaryLabel = new StyledLabel(primaryText, new TextStyle("BD_Hero_Combined", 16, defaultSkin.getColor(color), TextEffect.SHADOW));
		StyledLabel secondaryLabel = new StyledLabel(secondaryText, new TextStyle("BD_Hero_Combined", 12, defaultSkin.getColor(color), TextEffect.SHADOW));
		
		Table labelTable = new Table();
		labelTable.add(primaryLabel).expand().bottom().padBottom(UIHelper.scaleForDensity(-3));
		// An empty second caption drops its row, so the first caption sits alone at the bottom;
		// the text must not be null, since its length is read.
		if (secondaryText.length() > 0) {
			labelTable.row();
			labelTable.add(secondaryLabel).padBottom(UIHelper.scaleForDensity(-3));
		}
		
		Stack all = new Stack();
		all.add(icon);
		all.add(labelTable);
		
		add(all).width(UIHelper.scaleForDensity(65)).height(UIHelper.scaleForDensity(50));
	}
}
