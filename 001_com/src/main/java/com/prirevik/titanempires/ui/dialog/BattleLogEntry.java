/*
 * Builds one battle-log entry from two stacked blocks. The top block is a tinted header band with
 * a result icon, the VICTORY or DEFEAT word and how long ago the battle was. The bottom block is a
 * framed body with the opponent's rank badge, their name and the resources lost. The defeat flag
 * picks one color, which tints the header band, the body's side frame and the optional divider, so
 * a whole entry reads either gray or olive green. When savedBy has a positive user ID, a divider
 * and a second ResourceCostRow with the saved amounts are added under the loss row. Skins, fonts
 * and the shared row width all come from the passed YouWereAttackedDialog.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.FixedHeightTable;
import com.prirevik.titanempires.ui.widgets.RankBadge;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class BattleLogEntry extends Table {
    public BattleLogEntry(YouWereAttackedDialog youWereAttackedDialog, BattleEntry battleEntry) {
        String iconPath;
        Color color;
        String resultText;
        BattleEntry battleEntry2 = battleEntry;
        // The age is the current server time minus the entry's time value, formatted as a duration
        // and inserted into the TIME_AGO text.
        String timeAgoText = Localizer.formatText("TIME_AGO", Localizer.formatDuration(ServerTime.currentServerTime() - battleEntry2.time.getTime(), 1));
        // This one flag chooses the tint, the result word and the icon path together, so the three
        // always agree.
        if (battleEntry2.defeat) {
            color = youWereAttackedDialog.skin.getColor("battle_log_gray");
            resultText = Localizer.getGenericText("DEFEAT");
            iconPath = "BaseCityScreen/battlelog/icon_defeat";
        } else {
            color = youWereAttackedDialog.skin.getColor("olive_green");
            resultText = Localizer.getGenericText("VICTORY");
            iconPath = "BaseCityScreen/battlelog/icon_victory";
        }
        // Header: the tinted white band goes in first and the icon and text table second, because
        // a Stack draws its children in add order and sizes them all to the same area.
        Stack stack = new Stack();
        Drawable drawable = youWereAttackedDialog.skin.getDrawable("BaseScreen/battlelog/bg_header_white");
        Image image = new Image(drawable);
        image.setColor(color);
        Table table = new Table();
        Drawable drawable2 = youWereAttackedDialog.skin.getDrawable(iconPath);
        Image image2 = new Image(drawable2, Scaling.fit);
        StyledLabel styledLabel = new StyledLabel(resultText, new TextStyle(youWereAttackedDialog.game.getAssets().getFont("SoupOfJustice", 18), youWereAttackedDialog.skin.getColor("white"), TextEffect.SHADOW));
        StyledLabel styledLabel2 = new StyledLabel(timeAgoText, new TextStyle(youWereAttackedDialog.game.getAssets().getFont("BD_Hero_Combined", 12), youWereAttackedDialog.skin.getColor("stone_tan"), TextEffect.NORMAL));
        // The icon is sized to the result label's preferred height, so it matches the text line at
        // any density.
        table.add(image2).size(styledLabel.getPrefHeight()).pad(UIHelper.scaleForDensity(3.0f));
        table.add(styledLabel);
        // Only the time label expands, so it takes the leftover width and stays left-aligned just
        // after the result word.
        table.add(styledLabel2).expandX().left().padLeft(UIHelper.scaleForDensity(5.0f));
        stack.add(image);
        stack.add(table);
        // Body: a stone_tan fill, the tinted side frame and then the content table are stacked in
        // that order, so the content draws on top.
        Stack stack2 = new Stack();
        Drawable drawable3 = youWereAttackedDialog.skin.getDrawable("BaseScreen/gifting/whitesquare");
        Stack table2 = stack;
        Image image3 = new Image(drawable3);
        image3.setColor(youWereAttackedDialog.skin.getColor("stone_tan"));
        Drawable drawable4 = youWereAttackedDialog.skin.getDrawable("BaseScreen/battlelog/bg_sides_white");
        Image image4 = new Image(drawable4);
        image4.setColor(color);
        Table table3 = new Table();
        Table table4 = new Table();
        Table table5 = table4;
        // The rank badge is wrapped in a FixedHeightTable with a density-scaled height of 20.
        FixedHeightTable fixedHeightTable = new FixedHeightTable(new RankBadge(youWereAttackedDialog.skin, battleEntry2.opponent.battleRankClass, battleEntry2.opponent.battleRank.intValue(), 12), UIHelper.scaleForDensity(20.0f));
        TextStyle textStyle = new TextStyle(youWereAttackedDialog.game.getAssets().getFont("BD_Hero_Combined", 12), youWereAttackedDialog.skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel styledLabel3 = new StyledLabel(battleEntry2.opponent.name, textStyle);
        // Lost gold, stone and titanite are forced negative with -Math.abs, so a stored 150 or
        // -150 both show as -150. Essence uses essenceOverride when it is non-null and is passed
        // without any sign change. false marks this as the loss row.
        ResourceCostRow resourceCostRow = new ResourceCostRow(youWereAttackedDialog, -Math.abs(battleEntry2.gold.intValue()), -Math.abs(battleEntry2.stone.intValue()), -Math.abs(battleEntry2.titanite.intValue()), battleEntry2.essenceOverride != null ? battleEntry2.essenceOverride.intValue() : battleEntry2.essence, false);
        // Grandmaster opponents get 15 density-scaled units of left padding on the badge and name,
        // instead of 5.
        float horizontalMargin = battleEntry2.opponent.battleRankClass == RankTier.GRANDMASTER ? UIHelper.scaleForDensity(15.0f) : UIHelper.scaleForDensity(5.0f);
        table5.add(fixedHeightTable).padLeft(horizontalMargin);
        table5.add(styledLabel3).expandX().left().padLeft(horizontalMargin).padRight(UIHelper.scaleForDensity(5.0f));
        // The loss row uses the dialog's shared RESOURCE_ROW_WIDTH so it lines up with the saved
        // row below it.
        table5.add(resourceCostRow).width(YouWereAttackedDialog.RESOURCE_ROW_WIDTH).padRight(UIHelper.scaleForDensity(5.0f));
        table3.add(table5).expandX().fillX().padTop(UIHelper.scaleForDensity(3.0f)).padBottom(UIHelper.scaleForDensity(5.0f)).padLeft(UIHelper.scaleForDensity(5.0f));
        // Extra section for resources that another player saved
        if (battleEntry2.savedBy.userID > 0) {
            Table savedTable = new Table();
            Drawable drawable5 = youWereAttackedDialog.skin.getDrawable("BaseScreen/gifting/whitesquare");
            Image image5 = new Image(drawable5);
            image5.setColor(color);
            Image image6 = new Image(youWereAttackedDialog.skin.getDrawable("BaseScreen/region_base_new/icon_confirm"), Scaling.fit);
            TextStyle textStyle2 = new TextStyle(youWereAttackedDialog.game.getAssets().getFont("BD_Hero_Combined", 12), youWereAttackedDialog.skin.getColor("dark_brown"), TextEffect.NORMAL);
            StyledLabel styledLabel4 = new StyledLabel(Localizer.formatText("SAVED_BY_PLAYER", battleEntry2.savedBy.name), textStyle2);
            // Saved gold, stone and titanite are passed as stored, essence is fixed at 0, and true
            // marks this as the saved row.
            ResourceCostRow resourceCostRow2 = new ResourceCostRow(youWereAttackedDialog, battleEntry2.savedGold, battleEntry2.savedStone, battleEntry2.savedTitanite, 0, true);
            Table table6 = new Table();
            table6.add(image6).size(styledLabel4.getPrefHeight());
            table6.add(styledLabel4).expandX().left();
            table6.row();
            table6.add(resourceCostRow2).padTop(UIHelper.scaleForDensity(3.0f)).colspan(2).expandX().fillX();
            // A strip 2 units high in the entry color divides the loss row from the saved details.
            savedTable.add(image5).expandX().fillX().height(UIHelper.scaleForDensity(2.0f)).padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
            savedTable.row();
            // The saved row uses the same RESOURCE_ROW_WIDTH as the loss row and is aligned right,
            // so the saved amounts sit directly under the lost amounts.
            savedTable.add(table6).width(YouWereAttackedDialog.RESOURCE_ROW_WIDTH).expandX().right().padRight(UIHelper.scaleForDensity(5.0f)).padTop(UIHelper.scaleForDensity(3.0f));
            table3.row();
            table3.add(savedTable).expandX().fillX().padBottom(UIHelper.scaleForDensity(8.0f));
        }
        stack2.add(image3);
        stack2.add(image4);
        stack2.add(table3);
        Stack table7 = table2;
        // The header goes in the first row of the entry and the body in the second, and both fill
        // the entry's width.
        super.add(table7).expandX().fillX();
        super.row();
        super.add(stack2).expandX().fillX();
    }
}
