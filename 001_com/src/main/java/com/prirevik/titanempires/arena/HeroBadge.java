/*
 * Builds a square badge from layered actors in a Stack: a black rounded square, the holder's
 * container, a gold ring, a bottom sub-label and a name label hung below the badge. Every inset
 * scales with size, which also sets the badge's cell size in the content table.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.WidgetHolder;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.util.UIHelper;

class HeroBadge extends FramedButton {

	public HeroBadge(DependencySkin skin, WidgetHolder holder, float size) {
		super(null);
		
		Table bgTable = new Table();
		// The container is inset by 15% of size and the black square by 10%, so with size 100 a
		// 5-unit black margin shows around the container inside the ring.
		bgTable.add(holder.container).expand().fill().pad(0.15f * size);
		
		TextStyle textStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("gold"), TextEffect.SHADOW);
		StyledLabel label = new StyledLabel(holder.label, textStyle);
		label.setAlignment(Align.center);
		
		TextStyle subStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
		// holder.width is shown as a signed number only when it is positive; zero or a negative
		// value gives a single space.
		StyledLabel subLabel = new StyledLabel(holder.width > 0 ? UIHelper.formatSignedNumber(holder.width) : " ", subStyle);
		
		Stack badge = new Stack();
		Image blackSquare = new Image(skin.getDrawable("BaseScreen/gifting/whiterounded"));
		
		blackSquare.setColor(Colors.get("black"));
		
		Table circleTable = new Table();
		circleTable.add(blackSquare).expand().fill().pad(size * 0.1f);
		
		Image ring = new Image(skin.getDrawable("BaseScreen/treasure/frame_gold"));
		
		Table subTable = new Table();
		subTable.add(subLabel).expand().bottom().padBottom(0.1f * size);
		
		Table labelTable = new Table();
		// Negative side pads of half the label's width let a long name spread past the badge by
		// half its width on each side, and a bottom pad of minus its height drops it fully below
		// the badge's bottom edge.
		labelTable.add(label).expand().fillX().padLeft(label.getPrefWidth() * -0.5f).padRight(label.getPrefWidth() * -0.5f).bottom().padBottom(-label.getPrefHeight());
		
		// Stack draws children in add order, so the ring covers the container's edge and both
		// labels sit on top.
		badge.add(circleTable);
		badge.add(bgTable);
		badge.add(ring);
		badge.add(subTable);
		// Bottom aligned, but centered at the bottom
		badge.add(labelTable);
		
		getContentTable().add(badge).size(size);
	}
}
