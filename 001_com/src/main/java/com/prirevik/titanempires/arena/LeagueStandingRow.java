/*
 * Builds one reusable row of a league standings list. The constructor lays out placeholder labels
 * and an empty flag inside a FramedButton. update later fills them from a KingdomRow and keeps
 * that row in standing. A click on the button reaches StandingRowListener, which passes the stored
 * standing to the StandingSelectListener, so a row clicked before its first update reports null.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class LeagueStandingRow extends Table {

    private Label nameLabel;
    private Label rankLabel;
    private Label membersLabel;
    private Label recordLabel;
    private KingdomFlag flagWidget;
    private Label influenceLabel;

    /**
     * May be null; StandingRowListener checks before calling it.
     */
    StandingSelectListener listener;
    private FramedButton button;
    /**
     * The last row passed to update, read by StandingRowListener when the button changes.
     */
    KingdomRow standing;

    public LeagueStandingRow(DependencySkin skin, StandingSelectListener listener) {
        this.button = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_tan"));
        add(button).expandX().fillX().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));

        // Standing data
        this.listener = listener;
        this.button.addListener(new StandingRowListener(this));

        // Widget setup
        rankLabel = new StyledLabel("00", new TextStyle("BD_Hero_Combined", 22, skin.getColor("white"), TextEffect.SHADOW));
        rankLabel.setAlignment(1); // center

        nameLabel = new StyledLabel(" ", new TextStyle("BD_Hero_Combined", 14, skin.getColor("dark_brown"), TextEffect.NORMAL));
        nameLabel.setEllipsis(true);

        // An empty KingdomFlags stands in until update supplies the kingdom's real flag.
        flagWidget = new KingdomFlag(skin, new KingdomFlags());

        TextStyle whiteStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW);
        TextStyle brownLabelStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL);
        recordLabel = new StyledLabel(" ", whiteStyle);
        membersLabel = new StyledLabel(" ", whiteStyle);
        // Placeholders are a single space so the labels already have a text height.
        // influenceLabel's preferred height sizes the influence icon next to it.
        influenceLabel = new StyledLabel(" ", whiteStyle);
        Table influenceContainer = new Table();
        influenceContainer
                .add(new Image(skin.getDrawable(UIHelper.iconPathForName("INFLUENCE_ICON")))).size(influenceLabel.getPrefHeight()).padTop(UIHelper.scaleForDensity(2));
        influenceContainer.add(influenceLabel).padLeft(UIHelper.scaleForDensity(3));

        Table rewardTable = new Table();
        // uniformX gives the three stat columns equal widths.
        rewardTable.defaults().expandX().uniformX().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        rewardTable.add(new StyledLabel(Localizer.getGenericText("WAR_RECORD"), brownLabelStyle));
        rewardTable.add(new StyledLabel(Localizer.getGenericText("MEMBERS"), brownLabelStyle));
        rewardTable.add(new StyledLabel(Localizer.getGenericText("TOTAL_INFLUENCE"), brownLabelStyle));
        rewardTable.row();

        rewardTable.add(recordLabel);
        rewardTable.add(membersLabel);
        rewardTable.add(influenceContainer);

        Table buttonTable = this.button.getContentTable();
        buttonTable.padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        buttonTable.add(rankLabel).width(rankLabel.getPrefWidth()).padRight(UIHelper.scaleForDensity(3));
        // The flag is 85% of the button background's preferred height; a height of 60 gives 51.
        buttonTable.add(flagWidget).size(this.button.getBackgroundImage().getPrefHeight() * 0.85f).padRight(UIHelper.scaleForDensity(3));
        buttonTable.add(nameLabel).expandX().fillX();
        buttonTable.add(rewardTable);
    }

    public ToggleButton getButton() {
        return button;
    }

    public void update(KingdomRow standing, int i) {
        this.standing = standing;
        // The rank is shown exactly as passed, so the caller decides whether ranks start at 0 or
        // 1.
        rankLabel.setText(String.valueOf(i));
        nameLabel.setText(standing.kingdomInfo.basicInfo.name);
        flagWidget.setKingdom(standing.kingdomInfo.basicInfo.flag);

        // For example, 12 wins and 4 losses show as "12 : 4".
        recordLabel.setText(standing.kingdomInfo.wins + " : " + standing.kingdomInfo.losses);
        // Members are shown against a fixed 50, e.g. "37/50".
        membersLabel.setText(standing.kingdomInfo.memberCount + "/" + 50);
        // totalInfluence is a boxed number, converted with floatValue before formatting.
        influenceLabel.setText(UIHelper.formatNumber(standing.kingdomInfo.totalInfluence.floatValue()));

    }

}
