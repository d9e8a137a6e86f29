/*
 * Builds the league banner: the tier's trophy icon on both sides of a title naming the division,
 * an optional diamond reward, and a countdown to the next reward. All layout happens once in the
 * constructor. Afterwards only the countdown label changes; act rewrites it every frame from the
 * stored deadline and the current clock. A stone-tan background image sits behind the content in a
 * Stack.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.KingdomHelper;
import com.prirevik.titanempires.messages.LeagueTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class LeagueHeader extends Table {

    /**
     * End time in epoch milliseconds, compared with System.currentTimeMillis in act.
     */
    private long deadline;
    private Label countdownLabel;

    public LeagueHeader(DependencySkin skin, LeagueTier leagueTier, long endTime) {
        this.deadline = endTime;
        Table contentTable = new Table();

        // Computed once. A result of zero or less leaves diamondGainTable empty, so no reward is
        // shown.
        int diamondReward = KingdomHelper.computeLeagueReward(leagueTier, 1, 1);

        Table diamondGainTable = new Table();
        if (diamondReward > 0) {
            Label diamondLabel = new StyledLabel(UIHelper.formatNumber(diamondReward),
                    new TextStyle("BD_Hero_Combined", 18, skin.getColor("white"), TextEffect.SHADOW));
            // The diamond icon is sized to the label's preferred height so it matches the text
            // line.
            diamondGainTable.add(new Image(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)))).size(
                    diamondLabel.getPrefHeight());
            diamondGainTable.add(diamondLabel).padLeft(UIHelper.scaleForDensity(3.0f)).left();
        }

        TextStyle brownLabelStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("dark_brown"), TextEffect.NORMAL);
        // Starts empty and is filled on the first act call.
        this.countdownLabel = new StyledLabel("", brownLabelStyle);
        Table rewardCounterTable = new Table();
        rewardCounterTable.add(new StyledLabel(Localizer.getGenericText("LEAGUE_NEXT_REWARD") + ":", brownLabelStyle));
        rewardCounterTable.add(this.countdownLabel).padLeft(UIHelper.scaleForDensity(3));

        Table headerLabelTable = new Table();
        // The tier name is localized through the key LEAGUE_ plus the enum constant's name, so
        // each LeagueTier constant needs such a key.
        headerLabelTable.add(new StyledLabel(Localizer.formatText("DIVISION_HEADER",
                new Object[] { Localizer.getGenericText("LEAGUE_" + leagueTier.name()) }) + ":", new TextStyle("BD_Hero_Combined",
                20, skin.getColor("white"), TextEffect.SHADOW)));
        headerLabelTable.add(diamondGainTable).padLeft(UIHelper.scaleForDensity(10));
        headerLabelTable.row();
        headerLabelTable.add(rewardCounterTable).colspan(2).padTop(UIHelper.scaleForDensity(5));

        // One drawable serves both trophy images, placed left and right of the title.
        Drawable iconDrawable = skin.getDrawable(UIHelper.leagueTrophyIconPath(leagueTier));
        contentTable.add(new Image(iconDrawable, Scaling.fit)).fillY().expandY().maxHeight(UIHelper.scaleForDensity(50))
                .pad(UIHelper.scaleForDensity(5));
        contentTable.add(headerLabelTable).expandX().fillX();
        contentTable.add(new Image(iconDrawable, Scaling.fit)).fillY().expandY().maxHeight(UIHelper.scaleForDensity(50))
                .pad(UIHelper.scaleForDensity(5));

        Stack bgStack = new Stack();
        bgStack.add(UIHelper.createBackgroundImage(skin, Colors.get("stone_tan"), false));
        bgStack.add(contentTable);

        add(bgStack).expandX().fillX();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Recomputed every frame. For example, a deadline 90,000 ms ahead passes 90000 to
        // formatDuration.
        countdownLabel.setText(Localizer.formatDuration(deadline - System.currentTimeMillis(), 2));
    }
}
