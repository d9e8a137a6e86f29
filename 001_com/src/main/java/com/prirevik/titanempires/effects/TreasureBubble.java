/*
 * Shows a clickable treasure bubble, labelled with the player's name, above a war building while
 * the building is highlighted. Each update calls getPriority, which rebuilds the bubble only when
 * the highlight state changes and otherwise just toggles its visibility. A click goes through
 * BubbleClickListener to notifyTreasure, which asks the current war map screen to collect loot and
 * destroy the base. release removes the bubble table after the base release.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.WarBuilding;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.WarMapScreen;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.util.UIHelper;

public class TreasureBubble extends UnitEffectLayer {

	private Table bubbleTable;
	private boolean available;
	private WarBuilding hero;
	private DrawableWidget chestIcon;

	public TreasureBubble(RepresentationManager newRepManager, WarBuilding newUnit, DependencySkin dependencies, boolean live) {
		super(dependencies, newRepManager, newUnit, false);
		this.context = newRepManager;
		this.hero = newUnit;
		this.skin = dependencies;
	}

	/**
	 * Despite its name, keeps the bubble in step with the highlight: on a change, the old table
	 * and its listeners are dropped and a new table is built, or none when the highlight went off.
	 * Visibility then follows context.isPendingUpdate on every call.
	 */
	protected void getPriority() {
		boolean show = hero.isHighlighted();
		if (show != available) {
			if (bubbleTable != null) {
				bubbleTable.clearListeners();
				context.removeActor(bubbleTable);
				bubbleTable = null;
			}

			available = show;

			Actor bubbleActor = createHealthBar();
			if (bubbleActor != null) {
				bubbleTable = new Table();
				float bubbleHeight = UIHelper.scaleForDensity(160);
				// Bottom padding of 160, passed through scaleForDensity, lifts the bubble above
				// the building.
				bubbleTable.add(bubbleActor).padBottom(bubbleHeight);
				context.addEntityActor(hero, bubbleTable);
			}
		} 

		if (bubbleTable != null) {
			bubbleTable.setVisible(context.isPendingUpdate());
		}
	}



	/**
	 * Returns null when the skin is missing or the building is not highlighted, so getPriority
	 * attaches nothing.
	 */
	private Actor createHealthBar() {
		if (skin != null && available ) {
			String playerName = hero.getPlayerName();
			return buildBubble(playerName, "BaseScreen/region_base_new/bubble_green", "BaseScreen/region_base_new/icon_treasurechest", false);
		} else {
			return null;
		}
	}

	/**
	 * Acts only when the current screen is a WarMapScreen. Loot is collected for either value of
	 * notify, and the base is destroyed only when notify is true, which is the value the click
	 * listener passes.
	 */
	void notifyTreasure(boolean notify) {
		final GameApplication application = (GameApplication) Gdx.app.getApplicationListener();
		if (application.getInputHandler().getCurrentScreen() instanceof WarMapScreen) {
			((WarMapScreen)application.getInputHandler().getCurrentScreen()).collectWarLoot(hero, notify);
			if (notify) {
				((WarMapScreen)application.getInputHandler().getCurrentScreen()).destroyBase(hero, false);
			}
		}

	}

	/**
	 * Stacks the name label over a 200 by 236 button. The button's chest icon fills the space left
	 * by 40 units of padding on three sides and 80 below, and preget sets the button's toggled
	 * state.
	 */
	private Actor buildBubble(String playerName, String bubbleDrawable, String icon, boolean preget) {
		Drawable bubbleSkin = skin.getDrawable(bubbleDrawable);
		Drawable battleCups = skin.getDrawable(icon);
		Table bubbleTable = new Table();
		FramedButton bubbleButton =  new FramedButton(bubbleSkin);
		bubbleButton.addListener(new BubbleClickListener(this));
		bubbleButton.setToggled(preget);
		chestIcon = new DrawableWidget(battleCups);
		chestIcon.setScaling(Scaling.fill);
		bubbleButton.getContentTable().add(chestIcon)
				.expand().fill().padLeft(40).padRight(40).padTop(40).padBottom(80);
		Color warHeader = new Color(0.7f, 1.0f, 0.7f, 1.0f);
		BitmapFont headerFont = renderer.getFont("BD_Hero_Combined", 28);
		TextStyle headerStyle = new TextStyle(headerFont, warHeader, TextEffect.SHADOW);
		StyledLabel nameLabel = new StyledLabel(playerName, headerStyle);
	
		bubbleTable.add(nameLabel);
		bubbleTable.row();
		bubbleTable.add(bubbleButton).width(200).height(236);
		return bubbleTable;
	}

	@Override
	public void update (IsoRenderer renderer, float areaFactor, float areaOffset){
		getPriority();
	}

	@Override
	public void attach(IsoRenderer renderer) {


	}

	@Override
	protected float getAnchorX() {
		return 0;
	}

	@Override
	protected float getAnchorY() {
		return 0;
	}

	@Override
	public void release(SoundEffect newProvider) {
		super.release(newProvider);
		if (bubbleTable!=null) {
			context.removeActor(bubbleTable);
		}
	}

}
