/*
 * Builds a compact row of four icon and signed-number pairs drawn over a beige rounded background.
 * The pairs are gold, stone, titanite, and a fourth icon from UIHelper.playerRankIconPath for the
 * current world, which shows the essence value. All four labels share one dark brown, 12-size
 * font, and buildSlot puts each icon together with its label.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class ResourceCostRow extends Stack {
    public ResourceCostRow(YouWereAttackedDialog youWereAttackedDialog, int gold, int stone, int titanite, int essence, boolean saved) {
        Drawable drawable = youWereAttackedDialog.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD));
        Image image = new Image(drawable, Scaling.fit);
        Drawable drawable2 = youWereAttackedDialog.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE));
        Image image2 = new Image(drawable2, Scaling.fit);
        Drawable drawable3 = youWereAttackedDialog.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE));
        Image image3 = new Image(drawable3, Scaling.fit);
        Drawable drawable4 = youWereAttackedDialog.skin.getDrawable(UIHelper.playerRankIconPath(youWereAttackedDialog.game.getWorld()));
        Image image4 = new Image(drawable4, Scaling.fit);
        TextStyle textStyle = new TextStyle(youWereAttackedDialog.game.getAssets().getFont("BD_Hero_Combined", 12), youWereAttackedDialog.skin.getColor("dark_brown"), TextEffect.NORMAL);
        // Values are formatted exactly as given, so the caller decides their sign; BattleLogEntry,
        // for example, negates lost amounts before passing them.
        StyledLabel styledLabel = new StyledLabel(UIHelper.formatSignedNumber(gold), textStyle);
        StyledLabel styledLabel2 = new StyledLabel(UIHelper.formatSignedNumber(stone), textStyle);
        StyledLabel styledLabel3 = new StyledLabel(UIHelper.formatSignedNumber(titanite), textStyle);
        StyledLabel styledLabel4 = new StyledLabel(UIHelper.formatSignedNumber(essence), textStyle);
        // The gold, stone and titanite slots each get 65 density-scaled units, and the essence
        // slot gets 50.
        float scaleForDensity = UIHelper.scaleForDensity(65.0f);
        Table table = new Table();
        table.add(buildSlot(image, styledLabel)).width(scaleForDensity);
        table.add(buildSlot(image2, styledLabel2)).width(scaleForDensity);
        table.add(buildSlot(image3, styledLabel3)).width(scaleForDensity);
        table.add(buildSlot(image4, styledLabel4)).width(UIHelper.scaleForDensity(50.0f));
        // The background is added before the table, so the Stack draws it underneath and sizes
        // both to the row.
        Drawable bg = youWereAttackedDialog.skin.getDrawable("BaseScreen/gifting/whiterounded");
        Image bgImage = new Image(bg);
        bgImage.setColor(youWereAttackedDialog.skin.getColor("beige"));
        add(bgImage);
        add(table);
    }

    /**
     * The icon is sized to the label's preferred height, and the label takes the remaining width,
     * left-aligned 2 units after the icon.
     */
    private Table buildSlot(Image iconImg, StyledLabel valueLbl) {
        Table slot = new Table();
        slot.add(iconImg).size(valueLbl.getPrefHeight());
        slot.add(valueLbl).expandX().left().padLeft(UIHelper.scaleForDensity(2.0f));
        return slot;
    }
}
