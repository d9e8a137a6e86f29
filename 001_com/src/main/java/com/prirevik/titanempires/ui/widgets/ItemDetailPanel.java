/*
 * Builds the popup shown for one hero item: its name, a wrapped description, the player's shard
 * meter and, for non-flag items, a stat progress bar plus an action button. rebuild clears and
 * refills the content table, so both the constructor and the level-up callback call it to show
 * current values. At max level, or once the item has reached the hero's level, the action button
 * is a disabled label; otherwise it is a shard-cost button wired to LevelUpListener.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.utils.Align;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.CombatStats;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class ItemDetailPanel extends ArrowPopup {
	/**
	 * Package-private so that LevelUpListener and ItemLevelUpCallback can reach the hero, the
	 * world and the button to refresh.
	 */
	final HeroItemButton owner;
	private DependencySkin skin;
	CombatStats item;
	
	public ItemDetailPanel(HeroItemButton owner, DependencySkin skin, CombatStats item) {
		super(skin);
		this.owner = owner;
		this.skin = skin;
		this.item = item;
		this.rebuild();
	}
	
	final void rebuild() {
		this.content.clearChildren();
		ResourceMeter shardBar = new ResourceMeter(this.skin, ResourceType.ITEM_SHARD, UIHelper.scaleForDensity(25.0F), false);
		shardBar.setValues(1000, 1000, false);
		// The meter ends up showing the player's current shard count from the world.
		shardBar.setValues(this.owner.app.getWorld().getResource(ResourceType.ITEM_SHARD), 0, false);
		shardBar.setCallback(new TwoLineMessage(this.skin, Localizer.getGenericText("ITEM_SHARD"), Localizer.getGenericText("ITEM_SHARD_DESC")));
		TextStyle style = new TextStyle(this.owner.app.getAssets().getFont("SoupOfJustice", 16), this.skin.getColor("white"), TextEffect.NORMAL);
		StyledLabel nameLabel = new StyledLabel(Localizer.getItemName(this.item.getKind()), style);
		// Align value 8 is libGDX's Align.left.
		nameLabel.setAlignment(8);
		style = new TextStyle(this.owner.app.getAssets().getFont("BD_Hero_Combined", 12), this.skin.getColor("white"), TextEffect.NORMAL);
		StyledLabel descriptionLabel = new StyledLabel(Localizer.getItemDescription(this.item.getKind()), style);
		descriptionLabel.setWrap(true);
		descriptionLabel.setAlignment(8);
		float currentStat = ItemStats.getItemValue(this.item);
		// The next level is capped at the max hero level, so at the cap the stat is looked up for
		// that same capped level.
		float nextStat = ItemStats.getItemStat(this.item.getKind(), Math.min(this.item.getLevel() + 1, ItemStats.getMaxHeroLevel()));
		// The bar runs from 0 to the max-level stat, and the bonus is the gain to the next level:
		// a current stat of 30 and a next stat of 36 give a bonus of 6.
		ResearchProgressBar progressBar = new ResearchProgressBar(this.owner, currentStat, ItemStats.getItemStat(this.item.getKind(), ItemStats.getMaxHeroLevel()), nextStat - currentStat, Localizer.getItemSpecificDesc(this.item.getKind(), nextStat - currentStat));
		// The cost depends only on the item's current level.
		int shardCost = ItemStats.getShardCost(this.item.getLevel());
		String buttonText = Localizer.getGenericText("LEVEL_UP");
		if(this.item.getLevel() == 0) {
			buttonText = Localizer.getGenericText("CREATE");
		}
		
		ToggleButton actionButton;
		// An item cannot pass its hero's level. An item at level 5 on a level-5 hero is locked,
		// and its button shows the unlock text for level 6.
		boolean levelLocked = this.item.getLevel() >= this.owner.playerState.getLevel();
		boolean maxLevel = this.item.getLevel() >= ItemStats.getMaxHeroLevel();
		TextLabelButton disabledButton;
		// Max level is checked first, so an item that is both capped and level-locked shows
		// MAX_LEVEL.
		if(maxLevel) {
			style = new TextStyle(this.owner.app.getAssets().getFont("SoupOfJustice", 14), this.skin.getColor("white"), TextEffect.SHADOW);
			StyledLabel maxLabel = new StyledLabel(Localizer.getGenericText("MAX_LEVEL"), style);
			disabledButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), maxLabel);
			actionButton = disabledButton;
			disabledButton.setAlignment(Align.center, Align.center);
			disabledButton.setDisabled(true);
		} else if(levelLocked) {
			int nextLevel = this.item.getLevel() + 1;
			style = new TextStyle(this.owner.app.getAssets().getFont("SoupOfJustice", 14), this.skin.getColor("white"), TextEffect.SHADOW);
			StyledLabel unlockLabel = new StyledLabel(Localizer.formatText("UNLOCK_LEVEL_FORMAT", nextLevel), style);
			disabledButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), unlockLabel);
			actionButton = disabledButton;
			disabledButton.setAlignment(Align.center, Align.center);
			disabledButton.setDisabled(true);
		} else {
			ResourceCostButton costButton = new ResourceCostButton(this.skin, buttonText, ResourceType.ITEM_SHARD, shardCost, 18);
			actionButton = costButton;
			costButton.addListener(new LevelUpListener(this));
			// The listener is attached either way; having too few shards only turns the cost text
			// pink.
			if(shardCost > this.owner.app.getWorld().getResource(ResourceType.ITEM_SHARD)) {
				costButton.setFontColor(Colors.get("pink"));
			}
		}
		
		// The name spans both columns. The description and the shard meter share the second row,
		// with the meter pinned to the bottom of its cell.
		this.content.add(nameLabel).expandX().colspan(2).padBottom(UIHelper.scaleForDensity(2.0F));
		this.content.row();
		this.content.add(descriptionLabel).expandX().fillX().padBottom(UIHelper.scaleForDensity(3.0F));
		this.content.add(shardBar).padBottom(UIHelper.scaleForDensity(6.0F)).expandY().bottom();
		// Flag items get an empty 250-unit spacer across both columns in place of the bar and the
		// button.
		if(!this.item.isFlag()) {
			this.content.row();
			this.content.add(progressBar).width(UIHelper.scaleForDensity(150.0F)).height(UIHelper.scaleForDensity(20.0F)).padRight(UIHelper.scaleForDensity(5.0F));
			this.content.add(actionButton).width(UIHelper.scaleForDensity(100.0F)).height(UIHelper.scaleForDensity(40.0F)).padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
		} else {
			this.content.row();
			this.content.add().width(UIHelper.scaleForDensity(250.0F)).colspan(2);
		}
		
	}
	
	@Override
	public float getMaxWidth() {
		// Limits the popup to 70% of the screen width, for example 896 on a 1280-pixel screen.
		return (float)Gdx.graphics.getWidth() * 0.7F;
	}
}
