/*
 * Builds a tavern card for one hero that shows the hero's shard currency icon next to either a
 * promote button or a shard progress bar. The constructor finds the rarity the hero would promote
 * to and reads the owned shard count and that rarity's cost. It then fills the shared action table
 * with one of the two widgets. Tapping the card or its promote button opens the hero's detail view
 * through the owning screen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.NotificationIcon;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class HeroShardCard extends Table {
    final TavernScreen owner;
    private Table actionTable = new Table();
    HeroUnit hero;
    private int ownedCount;
    private int requiredCount;
    private int requiredShards;

    public HeroShardCard(TavernScreen owner, HeroUnit hero) {
        this.owner = owner;
        this.hero = hero;
        ResourceType shardType = ShardHeroMap.getShardForHero(hero.getUnitType());
        Image shardIcon = new Image(owner.skin.getDrawable(UIHelper.currencyShardIconPath(shardType, false)), Scaling.fit);
        // the next rarity up, or the current one if there is none
        Rarity nextRarity = hero.getRarity();
        // The match is by ordinal, so the order of the returned array does not matter. Once the
        // rarity one step up is found, each later iteration copies it forward. With the hero at
        // ordinal 1, the element with ordinal 2 becomes nextRarity and stays there.
        Rarity[] rarities = Rarity.getValues();
        for (Rarity rarity : rarities) {
            if (rarity.ordinal() != hero.getRarity().ordinal() + 1) {
                rarity = nextRarity;
            }
            nextRarity = rarity;
        }

        this.ownedCount = owner.app.getPlayerData().getResource(shardType);
        this.requiredCount = HeroStats.getRarityCost(nextRarity);
        this.add(shardIcon).size(UIHelper.scaleForDensity(50.0F));
        this.add(this.actionTable);
        // Holds the value of getRarityTitanLevel for the next rarity. showPromoteButton compares
        // it against the hero's level, not against a shard count.
        this.requiredShards = HeroStats.getRarityTitanLevel(nextRarity);
        // A legendary hero always takes the progress branch. A locked hero also gets the progress
        // bar, even when it owns enough shards.
        if (hero.getRarity() != Rarity.LEGENDARY && this.ownedCount >= this.requiredCount && !hero.isLocked()) {
            this.showPromoteButton();
        } else {
            this.showProgress();
        }

        // The card itself has to accept touches for the click listener added below to receive taps
        // on it.
        this.setTouchable(Touchable.enabled);
        this.addListener(new HeroCardClickListener(this, owner, hero));
    }

    private void showProgress() {
        ProgressBarWidget progressBar = new ProgressBarWidget(this.owner.skin.getDrawable("BaseScreen/region_base_new/progress_bg"), this.owner.skin.getDrawable("TitanTavernScreen/heroes/progress_hero_shard"));
        // This guards against dividing by zero: a cost of zero or less shows a full bar. For
        // example, 30 owned shards of 60 required fill the bar to 0.5.
        if (this.requiredCount > 0) {
            progressBar.setFractionImmediate((float)this.ownedCount / (float)this.requiredCount);
        } else {
            progressBar.setFractionImmediate(1.0F);
        }

        progressBar.setSymmetricInsets(UIHelper.scaleForDensity(4.0F), UIHelper.scaleForDensity(4.0F));
        Table labelTable = new Table();
        // For a legendary hero the fraction is forced to full, and a localized MAX label replaces
        // the owned-over-required count.
        if (this.hero.getRarity() == Rarity.LEGENDARY) {
            progressBar.setFractionImmediate(1.0F);
            TextStyle maxStyle = new TextStyle(this.owner.app.getFonts().loadFont("SoupOfJustice", 14), this.owner.skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel maxLabel = new StyledLabel("", maxStyle);
            maxLabel.setText(Localizer.getGenericText("MAX"));
            labelTable.add(maxLabel).expandX();
        } else {
            TextStyle countStyle = new TextStyle(this.owner.app.getFonts().loadFont("BD_Hero_Combined", 14), this.owner.skin.getColor("white"), TextEffect.SHADOW);
            labelTable.add(new StyledLabel(this.ownedCount + " / " + this.requiredCount, countStyle)).expandX();
        }

        Stack progressStack = new Stack();
        progressStack.add(progressBar);
        progressStack.add(labelTable);
        // The negative left pad pulls the bar toward the icon. toBack then puts the action table
        // first in draw order, so the icon is drawn over any overlap.
        this.actionTable.add(progressStack).width(UIHelper.scaleForDensity(75.0F)).height(UIHelper.scaleForDensity(25.0F)).padLeft(UIHelper.scaleForDensity(-7.0F));
        this.actionTable.toBack();
    }

    private void showPromoteButton() {
        TextLabelButton promoteButton = new TextLabelButton(this.owner.skin.getDrawable("TitanTavernScreen/heroes/button_hero_shard"), Localizer.getGenericText("PROMOTE"), new TextStyle("SoupOfJustice", 16, this.owner.skin.getColor("white"), TextEffect.SHADOW));
        promoteButton.setAlignment(1, 1);
        promoteButton.addListener(new PromoteChangeListener(this));
        // The notification badge appears only when the hero's level has reached the value in
        // requiredShards. The button itself is shown either way.
        if (this.hero.getLevel() >= this.requiredShards) {
            NotificationIcon notificationIcon = new NotificationIcon(this.owner.skin);
            notificationIcon.attachTo(promoteButton);
            notificationIcon.setVisible(true);
        }

        this.actionTable.add(promoteButton).width(UIHelper.scaleForDensity(80.0F)).height(UIHelper.scaleForDensity(45.0F));
    }
}
