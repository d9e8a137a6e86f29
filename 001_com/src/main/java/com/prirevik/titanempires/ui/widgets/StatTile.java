/*
 * Lays out one stat tile: a translucent white backdrop stacked under a row that holds a
 * density-sized icon and a two-by-two table of labels and values. All four labels are drawn in one
 * font.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

/**
 * A tile that shows an icon next to two rows of labelled stats.
 */
class StatTile extends Stack {
	final ProfileView owner;
	public StatTile(ProfileView profileView, String path, String header, String subHeader, String subscript, String subscript2) {
		super();
		owner = profileView;
		// One style serves all four labels: font size 20 on large screens and 16 otherwise.
		int fontSize = UIHelper.isLargeScreen() ? 20 : 16;
		TextStyle headerTextStyle = new TextStyle(owner.app.getAssets().getFont("BD_Hero_Combined",fontSize), owner.skin.getColor("black"), TextEffect.NORMAL);
		Image image = new Image(owner.skin.getDrawable(path), Scaling.fit);
		StyledLabel headLbl = new StyledLabel(header, headerTextStyle);
		StyledLabel subHeadLbl = new StyledLabel(subHeader, headerTextStyle);
		StyledLabel subLbl = new StyledLabel(subscript, headerTextStyle);
		StyledLabel subLbl2 = new StyledLabel(subscript2, headerTextStyle);
		float widthAmount = 0.1f;
		// This is 10% of the screen width, for example 100 px on a 1000 px screen. It is then
		// density-scaled again to give the text table's minimum width.
		float topAmount = Gdx.graphics.getWidth() * widthAmount;

		Table combined = new Table();
		combined.add(headLbl).left().expandX();
		combined.add(subLbl).padRight( UIHelper.scaleForDensity(5.0f) ).right().padLeft(UIHelper.scaleForDensity(5.0f));
		combined.row();
		combined.add(subHeadLbl).left().expandX();
		combined.add(subLbl2).padRight( UIHelper.scaleForDensity(5.0f) ).right().padLeft(UIHelper.scaleForDensity(5.0f));

		float iconSize = UIHelper.scaleForDensity(50.0f);
		if ( UIHelper.isLargeScreen() ) {
			iconSize = UIHelper.scaleForDensity(75.0f);
		}

		Table container = new Table();
		// Negative pads let the icon spill 10 units past the left, top and bottom of its cell.
		container.add(image).size(iconSize).padLeft(UIHelper.scaleForDensity(-10.0f)).padTop(UIHelper.scaleForDensity(-10.0f)).padBottom(UIHelper.scaleForDensity(-10.0f));
		container.add(combined).minWidth(UIHelper.scaleForDensity(topAmount));

		// Added first, so the 30% alpha backdrop is drawn behind the container.
		add(UIHelper.createBackgroundImage(owner.skin, 1,1,1,0.3f, true));
		add(container);
	}
}
