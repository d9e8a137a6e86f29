/*
 * Shows one hero item as a toggle button with an icon, a level badge, a level-up marker and, for
 * uncrafted items, a CRAFT banner. refresh builds all of these into a stack inside the button
 * body. Each frame, act checks whether shards allow a level-up and shows or hides the marker to
 * match. As a PopupAnchor, the button hands out a new ItemDetailPanel for its item, and that
 * panel's level-up callback calls refresh again after a successful upgrade.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.CombatStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PopupAnchor;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class HeroItemButton extends ToggleButton implements PopupAnchor {
	private static final Color SHADE_COLOR = new Color(0.0F, 0.0F, 0.0F, 0.4F);
	private Image levelUpIcon;
	/**
	 * Package-private because ItemDetailPanel and LevelUpListener read the hero through the owning
	 * button.
	 */
	HeroUnit playerState;
	private float prefSize;
	private CombatStats item;
	DependencySkin skin;
	private Stack contentStack;
	
	public HeroItemButton(DependencySkin skin, HeroUnit playerState, CombatStats item, ItemButtonConfig config) {
		// The background is chosen in the super call, before any field is set, which is why the
		// helper is static.
		super(skin.getDrawable(backgroundPath(config, item)));
		this.playerState = playerState;
		this.prefSize = config.preferredSize;
		this.item = item;
		this.skin = skin;
		this.contentStack = new Stack();
		// Content gets its own stack so that refresh can clear only these children.
		this.bodyStack.add(this.contentStack);
		this.refresh();
	}
	
	final void refresh() {
		if(this.item == null) {
			// A null item is logged with a fresh exception to capture its stack trace, and the
			// previous content is left as it was.
			Gdx.app.error("HCItemButton", "item cannot be null", new Exception());
		} else {
			// Cleared first so that repeated refreshes do not pile duplicate layers into the
			// stack.
			this.contentStack.clearChildren();
			GameApplication application = (GameApplication)Gdx.app.getApplicationListener();
			DrawableWidget icon = new DrawableWidget(this.skin.getDrawable(UIHelper.itemIconPath(this.item.getKind())));
			icon.setScaling(Scaling.fit);
			Table iconTable = new Table();
			iconTable.add(icon).expand().fill().pad(UIHelper.scaleForDensity(10.0F));
			TextStyle labelStyle = new TextStyle(application.getAssets().getFont("BD_Hero_Combined", 12), this.skin.getColor("white"), TextEffect.SHADOW);
			DrawableWidget levelBackground = new DrawableWidget(this.skin.getDrawable("BaseScreen/gifting/whiterounded"));
			// Translucent black tint behind the level number.
			levelBackground.setColor(SHADE_COLOR);
			StyledLabel levelLabel = new StyledLabel(UIHelper.formatNumber(this.item.getLevel()), labelStyle);
			levelLabel.setAlignment(Align.center, Align.center);
			Stack levelStack = new Stack();
			levelStack.add(levelBackground);
			levelStack.add(levelLabel);
			Table levelTable = new Table();
			levelTable.add(levelStack).pad(0.0F).height(UIHelper.scaleForDensity(15.0F)).width(UIHelper.scaleForDensity(20.0F)).expand().top().left();
			this.contentStack.add(iconTable);
			// Level 0 means the item is not crafted yet, so no badge is added.
			if(this.item.getLevel() > 0) {
				this.contentStack.add(levelTable);
			}
			
			// A new marker is created on every refresh; act only toggles its visibility.
			this.levelUpIcon = new Image(this.skin.getDrawable("BaseScreen/region_base_new/icon_levelup"), Scaling.fit);
			Table levelUpTable = new Table();
			// Negative padding lets the marker stick out past the top-right corner.
			levelUpTable.add(this.levelUpIcon).size(UIHelper.scaleForDensity(20.0F)).expand().top().right().pad(UIHelper.scaleForDensity(-5.0F)).padRight(UIHelper.scaleForDensity(-3.0F));
			this.contentStack.add(levelUpTable);
			// Uncrafted, non-flag items get a dark banner with the CRAFT text along the bottom,
			// sized to the label's height.
			if(this.item.getLevel() == 0 && !this.item.isFlag()) {
				labelStyle = new TextStyle(application.getAssets().getFont("SoupOfJustice", 12), this.skin.getColor("white"), TextEffect.SHADOW);
				StyledLabel craftLabel = new StyledLabel(Localizer.getGenericText("CRAFT"), labelStyle);
				craftLabel.setAlignment(Align.center, Align.center);
				Stack craftStack = new Stack();
				craftStack.add(UIHelper.createBackgroundImage(this.skin, 0.0F, 0.0F, 0.0F, 0.6F, false));
				craftStack.add(craftLabel);
				Table craftTable = new Table();
				craftTable.add(craftStack).expand().bottom().fillX().height(craftLabel.getPrefHeight());
				this.contentStack.add(craftTable);
			}
			
			if(this.item.isFlag()) {
				// Flagged items are disabled here, and the detail panel also leaves out their
				// progress bar and action button.
				this.setDisabled(true);
			}
			
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(this.levelUpIcon != null) {
			// The marker shows only when shards can be spent, the item is not flagged and it is
			// already crafted. Uncrafted items show the CRAFT banner instead.
			boolean canLevelUp = CombatItems.canSpendShards(this.item, this.app.getWorld().getResource(ResourceType.ITEM_SHARD), this.playerState, this.app.getWorld());
			if(this.item.isFlag()) {
				canLevelUp = false;
			}
			
			if(this.item.getLevel() == 0) {
				canLevelUp = false;
			}
			
			this.levelUpIcon.setVisible(canLevelUp);
		}
		
	}
	
	private static String backgroundPath(ItemButtonConfig config, CombatStats stats) {
		return "BaseScreen/buttons/button_orange";
	}
	
	@Override
	public float getPrefWidth() {
		// -1 is the ItemButtonConfig default and means the ToggleButton's own preferred size is
		// used.
		return this.prefSize == -1.0F ? super.getPrefWidth() : this.prefSize;
	}
	
	@Override
	public float getPrefHeight() {
		return this.prefSize == -1.0F ? super.getPrefHeight() : this.prefSize;
	}
	
	@Override
	public Vector2 getAnchorPoint() {
		// The anchor is the bottom centre of the button, converted to stage coordinates.
		return this.localToStageCoordinates(new Vector2(this.getWidth() / 2.0F, 0.0F));
	}
	
	@Override
	public ArrowPopup refreshVisuals() {
		// A new panel is built on each call, so it reads the item's level and the shard count as
		// they are at that moment.
		return new ItemDetailPanel(this, this.skin, this.item);
	}
}
