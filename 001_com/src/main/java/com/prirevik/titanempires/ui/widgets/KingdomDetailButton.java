/*
 * Builds a tappable summary button for one kingdom and fills it from a KingdomRow. The constructor
 * lays out one fixed row: a league trophy image, the flag emblem, the name, and a two-row grid of
 * four captions over four values. bind then writes the kingdom's data into those cached widgets,
 * so it must follow construction and can be called again to show another row. A click goes through
 * KingdomDetailChangeListener, which reads this button's kingdom and selectListener fields and
 * reports the bound row.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.StandingSelectListener;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class KingdomDetailButton extends FramedButton {

    /**
     * Set only by bind and null until then; while it is null, clicks do nothing.
     */
    KingdomRow kingdom;

    // Core UI elements
    private DependencySkin skin;
    /**
     * Package-visible so KingdomDetailChangeListener can read it; when null, clicks are ignored.
     */
    StandingSelectListener selectListener;

    private KingdomFlag emblem;
    private Image flagImage;

    // Text
    private Label nameLabel;
    private Label scoreLabel;
    private Label rateLabel;
    private Label membersLabel;
    private Label influenceLabel;

    public KingdomDetailButton(DependencySkin skin, StandingSelectListener selectListener) {
        super(skin.getDrawable("BaseScreen/kingdom/button_kingdom_tan"));

        this.skin = skin;
        this.selectListener = selectListener;
        this.addListener(new KingdomDetailChangeListener(this));

        // The fonts that'll be used
        TextStyle kingdomStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW);
        TextStyle titleStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL);
        TextStyle valueStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW);

        // Created with an empty KingdomFlags; the real flag arrives in bind through setKingdom.
        emblem = new KingdomFlag(skin, new KingdomFlags());
        flagImage = new Image();

        // Setting up the text elements
        nameLabel = new StyledLabel(" ", new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
        nameLabel.setEllipsis(true);
        // 8 is libGDX's Align.left, so short names sit at the left edge and long ones are cut with
        // an ellipsis instead of widening the button.
        nameLabel.setAlignment(8);
        scoreLabel = new StyledLabel(" ", kingdomStyle);
        rateLabel = new StyledLabel(" ", kingdomStyle);
        membersLabel = new StyledLabel("", kingdomStyle);
        influenceLabel = new StyledLabel(" ", valueStyle);

        Table influenceTable = new Table();
        // The icon is sized to the label's preferred height, so the icon and the number line up at
        // the same height.
        influenceTable.add(new Image(skin.getDrawable(UIHelper.iconPathForName("INFLUENCE_ICON")))).size(influenceLabel.getPrefHeight());
        influenceTable.add(influenceLabel).padLeft(UIHelper.scaleForDensity(3f));

        Table informationTable = new Table();
        // uniformX gives all four columns the same width, so each value in the second row sits
        // centred under the caption in the same position.
        informationTable.defaults().uniformX().padLeft(UIHelper.scaleForDensity(3f)).padRight(UIHelper.scaleForDensity(3f));
        informationTable.add(new StyledLabel(Localizer.getGenericText("WAR_RECORD"), titleStyle));
        informationTable.add(new StyledLabel(Localizer.getGenericText("MEMBERS"), titleStyle));
        informationTable.add(new StyledLabel(Localizer.getGenericText("REQUIRED_INFLUENCE"), titleStyle));
        informationTable.add(new StyledLabel(Localizer.getGenericText("TOTAL_INFLUENCE"), titleStyle));
        // Values follow in the same column order as the captions: record, member count, the
        // influence table, then rating.
        informationTable.row();
        informationTable.add(scoreLabel);
        informationTable.add(membersLabel);
        informationTable.add(influenceTable);
        informationTable.add(rateLabel);

        // Lay out the button content
        Table contentTable = getContentTable();
        contentTable.padRight(UIHelper.scaleForDensity(5f));
        // Trophy and emblem are both squares at 75% of the background's minimum height; for
        // example, a 60px-high background gives 45px icons.
        contentTable.add(flagImage).size(this.background.getMinHeight() * 0.75f).padLeft(UIHelper.scaleForDensity(5f));
        contentTable.add(emblem).size(this.background.getMinHeight() * 0.75f).padLeft(UIHelper.scaleForDensity(5f));
        // Only the name cell expands, so it takes the leftover width and the information grid
        // keeps its preferred size.
        contentTable.add(nameLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(5f));
        contentTable.add(informationTable);
    }

    /**
     * kingdom.kingdomInfo and its basicInfo must be non-null.
     */
    public void bind(KingdomRow kingdom) {
        // Stored first so clicks report this row; if kingdomInfo is null, the next line throws and
        // the labels keep the previous row's text.
        this.kingdom = kingdom;

        this.emblem.setKingdom(kingdom.kingdomInfo.basicInfo.flag);
        this.flagImage.setDrawable(skin.getDrawable(UIHelper.leagueTrophyIconPath(kingdom.kingdomInfo.league)));
        this.nameLabel.setText(kingdom.kingdomInfo.basicInfo.name);
        // Wins and losses are formatted separately and joined with " : ", so 12 wins and 3 losses
        // read as the two formatted numbers around the colon.
        this.scoreLabel.setText(UIHelper.formatNumber(kingdom.kingdomInfo.wins) + " : " + UIHelper.formatNumber(kingdom.kingdomInfo.losses));
        // The member count is shown over a fixed 50; for example, 37 members display as 37/50.
        this.membersLabel.setText(kingdom.kingdomInfo.memberCount + "/50");
        // The kingdom's level fills the label beside the influence icon in the third column.
        this.influenceLabel.setText(UIHelper.formatNumber(kingdom.kingdomInfo.level));
        this.rateLabel.setText(UIHelper.formatNumber(kingdom.kingdomInfo.rating));
    }
}
