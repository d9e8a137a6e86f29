/*
 * Builds a friend card: a frame image with the avatar stacked on top, and the friend's name in one
 * centered line below. The avatar starts empty and is filled in later by loadAvatar, which asks
 * the social network for the picture and hands it to AvatarLoadCallback.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

public class FriendGiftCard extends Table {
	DrawableWidget avatar;
	private Label nameLabel;
	/**
	 * Read from the running libGDX application when the card is created, so cards can only be
	 * built once Gdx.app is set.
	 */
	private GameApplication game = ((GameApplication) Gdx.app.getApplicationListener());

	public void loadAvatar(String id) {
		// id must be non-null; an id equal to "0" or a missing social network leaves the avatar
		// empty.
		if (!id.equals("0") && game.getCityViews().getSocialNetwork() != null) {
			game.getCityViews().getSocialNetwork().fetchImage(id, new AvatarLoadCallback(this));
		}
	}
	
	public FriendGiftCard(DependencySkin skin) {
		this(skin, "");
	}
	
	public FriendGiftCard (DependencySkin skin, String label) {
		nameLabel = new StyledLabel(label, new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.SHADOW));
		// Long names are cut with an ellipsis instead of widening the card.
		nameLabel.setEllipsis(true);
		nameLabel.setAlignment(Align.center);
		
	    avatar = new DrawableWidget((Drawable) null);
		avatar.setGlow(true);
		
		Table avatarTable = new Table();
		// Padding order is top, left, bottom, right, which insets the avatar from the frame image
		// stacked under it.
		avatarTable.add(avatar).expand().fill().pad(UIHelper.scaleForDensity(15), UIHelper.scaleForDensity(12), UIHelper.scaleForDensity(2), UIHelper.scaleForDensity(12));
		
		Stack stack = new Stack();
		stack.add(new Image(skin.getDrawable("GiftScreen/gifting/gifting_UI"), Scaling.fit));
		stack.add(avatarTable);
		
		add(stack);
		row();
		add(nameLabel).expandX().fillX();
	}

	public void setDisplayName(String label) {
		nameLabel.setText(label);		
	}
}
