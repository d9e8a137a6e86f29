/*
 * Shows a titan's icon with its localized name along the bottom, optionally over a brown button
 * background; it is used inside slot buttons and as drag visuals.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class TitanCard extends Stack {
	
	final SupportTitansScreen screen;
	
	public TitanCard(SupportTitansScreen screen, UnitKind titan, boolean isSquare) {
	
		this.screen = screen;
		
		Image brown = new Image(screen.skin.getDrawable("BaseScreen/buttons/button_brown"));
		
		// Split the name string into two so that it can be two lines
		String raw = Localizer.getUnitName(titan);
		// Only the first space becomes a line break, so a three-word name keeps its last two words
		// together. Names that contain a space get 2 more density-scaled units of bottom padding
		// (5 becomes 7).
		boolean hasSpacing = raw.contains(" ");
		String heroName = raw.replaceFirst(" ", "\n");
		TextStyle nameStyle = new TextStyle(screen.app.getAssets().getFont("BD_Hero_Combined", 12), screen.skin.getColor("white"), TextEffect.SHADOW);
		float padding = UIHelper.scaleForDensity(5.0f); 
		
		// Large screens swap the 12-point font for the 16-point one.
		if (UIHelper.isLargeScreen()) {
			nameStyle = new TextStyle(screen.app.getAssets().getFont("BD_Hero_Combined", 16), screen.skin.getColor("white"), TextEffect.SHADOW);
		}
		if (hasSpacing) {
			padding += UIHelper.scaleForDensity(2.0f);
		}
		
		StyledLabel name = new StyledLabel(heroName, nameStyle);
		name.setAlignment(Align.center);
		
		Image icon = new Image(screen.skin.getDrawable(UIHelper.unitIconPath(titan)));
		
		Table iconTable = new Table();
		iconTable.add(icon).pad(UIHelper.scaleForDensity(5.0f));
		
		Table nameTable = new Table();		
		nameTable.add(name).expand().bottom().padBottom(padding);
		
		// With isSquare the brown background is added first, so icon and name draw over it;
		// TitanSlotButton passes false because its FramedButton already gets that drawable.
		if (isSquare) {
			add(brown);
		}
		add(iconTable);
		add(nameTable);
		
	}
}
