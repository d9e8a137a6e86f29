/*
 * Lays out one reward line: gold, stone and diamond icons, each followed by a formatted amount
 * taken from the constructor arguments. ProfileInfoPanel does not use it; RankInfoPanel uses one
 * row for each reward tier it shows.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class RewardRow extends Table {
    public RewardRow(final ProfileView screen, int goldAmount, int diamonds, TextStyle textStyle) {
        this.screen = screen;

        Image goldIcon = new Image(screen.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)));
        Image stoneIcon = new Image(screen.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE)));
        Image diamondIcon = new Image(screen.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)));
        StyledLabel goldLabel = new StyledLabel(UIHelper.formatNumber(goldAmount), textStyle);
        StyledLabel stoneLabel = new StyledLabel(UIHelper.formatNumber(goldAmount), textStyle);
        StyledLabel diamondLabel = new StyledLabel(UIHelper.formatNumber(diamonds), textStyle);
        // Each icon is sized to 1.25 times the gold label's height. All labels share textStyle, so
        // that one height fits them all.
        add(goldIcon).size(goldLabel.getPrefHeight() * 1.25f);
        add(goldLabel).padLeft(UIHelper.scaleForDensity(2));
        add(stoneIcon).size(goldLabel.getPrefHeight() * 1.25f).padLeft(UIHelper.scaleForDensity(5));
        add(stoneLabel).padLeft(UIHelper.scaleForDensity(2));
        add(diamondIcon).size(goldLabel.getPrefHeight() * 1.25f).padLeft(UIHelper.scaleForDensity(5));
        // expandX().left() on the last cell takes up the spare width, keeping the whole row packed
        // to the left.
        add(diamondLabel).padLeft(UIHelper.scaleForDensity(2)).expandX().left();
    }

    final ProfileView screen;
}
