/*
 * Builds a popup that compares a hero's current rarity with the next one and offers promotion.
 * currentSkin clears and rebuilds the body. It shows the current stats card and an info text.
 * Unless the hero is LEGENDARY, it also adds an arrow, a preview card built by briefly setting the
 * next rarity on the hero, and a promote button. That button is enabled only when both the level
 * and the shard requirements are met. PromoteListener sends the upgrade, and PromoteResultCallback
 * calls currentSkin again after success, so currentSkin must be able to run repeatedly.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class RarityPromotionDialog extends AccountPopup{

    /**
     * This field is package-private because PromoteListener reads it to send the upgrade;
     * currentSkin briefly changes this object's rarity while building the preview.
     */
    HeroUnit hero;
    public RarityPromotionDialog(HeroUnit hero) {
        super(Localizer.getGenericText("RARITY_PROMOTION_TITLE"));
        this.hero = hero;
        // The body is built once at construction, and it is rebuilt only through the promotion
        // callback.
        currentSkin();
    }

    final void currentSkin() {
        // Clearing first lets a rebuild after a successful promotion replace the old cards instead
        // of appending a second set.
        bodyTable.clearChildren();

        Table infoTable = new Table();
        HeroStatsCard currentRarity = new HeroStatsCard(this, hero, false);
        infoTable.add(currentRarity).pad(UIHelper.scaleForDensity(5));
        TextStyle arial = new TextStyle(game.getFontManager().getFont("BD_Hero_Combined", 12), skin.getColor("dark_brown"), TextEffect.NORMAL);
        TextStyle redArial = new TextStyle(game.getFontManager().getFont("BD_Hero_Combined", 12), skin.getColor("red"), TextEffect.NORMAL);
        StyledLabel promoteInfo = new StyledLabel(Localizer.getGenericText("TITAN_PROMOTE_INFO"), arial);
        promoteInfo.setWrap(true);
        // 8 = left alignment
        promoteInfo.setAlignment(8);
        infoTable.row();
        infoTable.add(promoteInfo).expandX().fillX();
        bodyTable.add(infoTable);

        // A LEGENDARY hero gets only the current card and the info text, with no arrow, preview or
        // button.
        if (hero.getRarity() != Rarity.LEGENDARY) {

            Table promoteTable = new Table();
            Image arrow = new Image(skin.getDrawable("BaseScreen/heroes/arrow_horiz"), Scaling.fit);
            // The arrow goes straight into bodyTable, between the info table and the promote table
            // added at the end, so the three line up side by side.
            bodyTable.add(arrow).expandY().size(UIHelper.scaleForDensity(40));

            // temporarily apply the next rarity so the card previews the promoted stats
            Rarity currRarity = hero.getRarity();
            // The next rarity is found by declaration order, so a hero at ordinal 1 previews
            // ordinal 2; this relies on the Rarity constants being ordered from lowest to highest.
            Rarity nextRarity = Rarity.values()[hero.getRarity().ordinal() + 1];
            hero.setRarity(nextRarity);
            HeroStatsCard nextRarityStats = new HeroStatsCard(this, hero, true);
            promoteTable.add(nextRarityStats).pad(UIHelper.scaleForDensity(5));
            // The real rarity is restored right after the preview card is built; the requirement
            // lookups below use nextRarity directly and do not read it from the hero.
            hero.setRarity(currRarity);

            int requiredTitanLevel = HeroStats.getRarityTitanLevel(nextRarity);
            int requiredShards = HeroStats.getRarityCost(nextRarity);
            boolean hasTitanLevelRequirement = hero.getLevel() >= requiredTitanLevel;
            // The shard type depends on the hero's unit type through ShardHeroMap, so each hero is
            // paid for with its own shard currency.
            boolean hasShardRequirement = this.game.getPlayerData().getResource(ShardHeroMap.getShardForHero(hero.getUnitType())) >= requiredShards;
            // For example, with a required level of 20, a hero at level 19, a cost of 100 and 150
            // shards held, the level check fails, canPromote is false and the button is disabled.
            boolean canPromote = hasTitanLevelRequirement && hasShardRequirement;

            TextLabelButton promote = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("PROMOTE"), new TextStyle("SoupOfJustice", 24, skin.getColor("white"), TextEffect.SHADOW));
            promote.addListener(new PromoteListener(this));
            promote.setDisabled(!canPromote);

            promoteTable.row();
            promoteTable.add(promote).expandX().fillX().height(UIHelper.scaleForDensity(35)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));

            Table promotionCostlabel = new Table();

            String levelText = Localizer.formatText("LEVEL_FORMAT", new Object[]{requiredTitanLevel});
            // Each requirement is coloured on its own, so only the unmet part, either the level or
            // the shard count, turns red.
            StyledLabel level = new StyledLabel(levelText, hasTitanLevelRequirement ? arial : redArial);

            StyledLabel costLabel = new StyledLabel("+", arial);
            final StyledLabel countCostLabel = new StyledLabel(UIHelper.formatNumber(requiredShards), hasShardRequirement ? arial : redArial);

            Image shardIcon = new Image(skin.getDrawable(UIHelper.currencyShardIconPath(ShardHeroMap.getShardForHero(this.hero.getUnitType()), true)), Scaling.fit);
            StyledLabel requiresTitanLevel = new StyledLabel(Localizer.getGenericText("REQUIRES"), arial);

            promotionCostlabel.defaults().pad(UIHelper.scaleForDensity(1.5f));
            promotionCostlabel.add(requiresTitanLevel);
            promotionCostlabel.add(level);
            promotionCostlabel.add(costLabel);
            // The shard icon is sized to the count label's preferred height so it matches the text
            // line.
            promotionCostlabel.add(shardIcon).size(countCostLabel.getPrefHeight());
            promotionCostlabel.add(countCostLabel);

            promoteTable.row();
            promoteTable.add(promotionCostlabel).expandX().padTop(UIHelper.scaleForDensity(3));
            bodyTable.add(promoteTable);
        }
    }
}
