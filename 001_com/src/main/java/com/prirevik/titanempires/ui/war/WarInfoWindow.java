/*
 * Builds a popup that explains war rules as four icon-and-text rows: conquest, attacks, treasure
 * and cooldown. Each message is a localized template filled with a current value from WarLogic,
 * which is either a percentage, a count or a cooldown formatted as a short duration. createInfoRow
 * pairs a fitted icon with a wrapping label, and the constructor stacks the rows in the inherited
 * bodyTable.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.AccountPopup;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Dialog which provides info for a war.
 */
public class WarInfoWindow extends AccountPopup {

    public WarInfoWindow() {
        super(Localizer.getGenericText("WAR_INFO_WINDOW_TITLE"));
        
        // Create the rows
        Table conquestRow = createInfoRow("BaseScreen/war_update/icon_conquest", Localizer.formatText("WAR_INFO_CONQUEST", new Object[]{Integer.valueOf(WarLogic.getWarLossRewardPercent())}));
        Table attacksRow = createInfoRow("BaseScreen/region_base_new/icon_train", Localizer.formatText("WAR_INFO_ATTACKS", new Object[]{Integer.valueOf(WarLogic.getMaxAttacksPerWar())}));
        Table treasureRow = createInfoRow("BaseScreen/war_update/icon_loot", Localizer.formatText("WAR_INFO_TREASURE", new Object[]{Integer.valueOf(WarLogic.getConquestBonusPercent())}));
        Table cooldownRow = createInfoRow("BaseScreen/region_base_new/icon_timer", Localizer.formatText("WAR_INFO_COOLDOWN", new Object[]{Localizer.formatDurationShort(WarLogic.getAttackCooldownMillis())}));

        // defaults() applies this bottom padding to every cell added afterwards, so it has to be
        // set before the rows are added.
        bodyTable.defaults().padBottom(UIHelper.scaleForDensity(5));
        // Each row is fixed at 70% of the screen width, read once at construction. A
        // 1000-pixel-wide screen gives 700-pixel rows.
        bodyTable.add(conquestRow).expandX().width(Gdx.graphics.getWidth() * 0.7f);
        bodyTable.row();
        bodyTable.add(attacksRow).expandX().width(Gdx.graphics.getWidth() * 0.7f);
        bodyTable.row();
        bodyTable.add(treasureRow).expandX().width(Gdx.graphics.getWidth() * 0.7f);
        bodyTable.row();
        bodyTable.add(cooldownRow).expandX().width(Gdx.graphics.getWidth() * 0.7f);
        bodyTable.row();
    }
    
    private Table createInfoRow(String iconPath, String message) {
        Table row = new Table();
        
        Image icon = new Image(skin.getDrawable(iconPath), Scaling.fit);
        
        StyledLabel messageLabel = new StyledLabel(message, new TextStyle("BD_Hero_Combined", 16, Colors.get("black"), TextEffect.NORMAL));
        // Wrapping needs a bounded width, which comes from the fixed row width and the
        // expand().fill() cell below.
        messageLabel.setWrap(true);
        
        row.add(icon).size(UIHelper.scaleForDensity(25)).padRight(UIHelper.scaleForDensity(5));
        row.add(messageLabel).expand().fill();
        
        return row;
    }
}
