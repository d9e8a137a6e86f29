/*
 * Lays out one fortify entry as a vertical column: status labels at the top, a unit level badge,
 * and an action button when one applies. The constructor first picks a FortifyState from the entry
 * and the enableButtons flag, then builds the layout for that state. FortifyPanel reads getState
 * so that only one requested row is enabled. Rows in the FORTIFYING state get a finish-now cost
 * button and a progress bar whose completion time is the entry's startTime.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.QueuedMessage;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.FortifyButton;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

/**
 * UI component used in {@link FortifyPanel}
 */
class FortifyRow extends Table {
    final FortifyPanel panel;
    /**
     * This field is non-final; FortifyListener and FinishFortifyListener read the entry through
     * the row.
     */
    QueuedMessage entry;

    private FortifyState state;

    /**
     * The state is fixed once the constructor returns; the panel checks for REQUESTED_ENABLED to
     * turn off buttons on later rows.
     */
    public FortifyState getState() {
        return state;
    }

    /**
     * In FortifyPanel both panel and fortifyPanel receive the same panel; the second is only
     * passed on to FinishFortifyListener.
     */
    public FortifyRow(FortifyPanel panel, DependencySkin skin, QueuedMessage entry, boolean enableButtons,
                      FortifyPanel fortifyPanel) {
        super();

        this.panel = panel;
        this.entry = entry;

        TextStyle userNameStyle =
                new TextStyle(panel.game.getFonts().getFont("SoupOfJustice", 14), skin.getColor("white"), TextEffect.SHADOW);
        TextStyle statusStyle =
                new TextStyle(panel.game.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("black"), TextEffect.NORMAL);
        TextStyle bottomLabelTextStyle =
                new TextStyle(panel.game.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("diamond_blue"), TextEffect.SHADOW);

        // Starts empty and gets a FORTIFYING or FORTIFIED heading in the states that show it.
        StyledLabel userNameLabel = new StyledLabel("", userNameStyle);
        StyledLabel statusLabel = new StyledLabel(Localizer.getGenericText("REQUESTED"), statusStyle);

        BuildingType buildingType = entry.payload;
        int count = entry.count;
        String userName = entry.key;

        StyledLabel fortifiedLabel = new StyledLabel(Localizer.getFortifiedName(buildingType), bottomLabelTextStyle);

        // An entry with an empty key is an open request; enableButtons decides whether it can be
        // fortified from this row.
        state = enableButtons ? FortifyState.REQUESTED_ENABLED : FortifyState.REQUESTED_DISABLED;
        if (!userName.isEmpty()) {
            // A fortified entity has a user name, and is either completing fortification, or already
            // fortified.
            if (entry.startTime > ServerTime.currentServerTime()) {
                state = FortifyState.FORTIFYING;
            } else {
                state = FortifyState.FORTIFIED;
            }
        }

        //Build unit badge
        UnitLevelBadge badge = new UnitLevelBadge(panel, skin, buildingType, count);

        switch (state) {
            case REQUESTED_ENABLED:
                FortifyButton fortifyButton = new FortifyButton(skin, UIHelper.scaleForDensity(16));
                fortifyButton.addListener(new FortifyListener(this, panel));

                Table topLabelTable = new Table();
                topLabelTable.add(statusLabel).expandY().bottom();
                topLabelTable.row();
                topLabelTable.add(fortifiedLabel);
                // The top table has a fixed height so the badges of neighbouring rows line up
                // across the panel.
                add(topLabelTable).height(FortifyPanel.rowHeight);
                row();
                add(badge).padTop(UIHelper.scaleForDensity(3)).size(FortifyPanel.cardWidth, FortifyPanel.cardHeight);
                row();
                add(fortifyButton).width(FortifyPanel.cardWidth).padTop(UIHelper.scaleForDensity(5));
                break;
            // Same layout as the enabled case but with no button, so nothing can be sent from this
            // row.
            case REQUESTED_DISABLED:
                Table topLabelTableDisabled = new Table();
                topLabelTableDisabled.add(statusLabel).expandY().bottom();
                topLabelTableDisabled.row();
                topLabelTableDisabled.add(fortifiedLabel);
                add(topLabelTableDisabled).height(FortifyPanel.rowHeight);
                row();
                add(badge).padTop(UIHelper.scaleForDensity(3)).size(FortifyPanel.cardWidth, FortifyPanel.cardHeight);
                break;
            case FORTIFYING:
                userNameLabel.setText(Localizer.getGenericText("FORTIFYING"));

                ResourceCostButton costButton =
                        new ResourceCostButton(skin, Localizer.getGenericText("FINISH_NOW"), 16, new FinishNowCost(this, panel, entry));
                costButton.addListener(new FinishFortifyListener(this, panel, entry, fortifyPanel));

                // startTime is the completion time, so it is passed where the progress bar expects
                // its end time; FIVE_MINUTES is the span the bar fills over.
                long startTime = entry.startTime;
                long duration = FortifyLogic.FIVE_MINUTES;
                FortifyProgressBar bar = new FortifyProgressBar(panel, startTime, duration);
                Table topLabelTableFortifying = new Table();
                topLabelTableFortifying.add(userNameLabel).expandY().bottom();
                topLabelTableFortifying.row();
                topLabelTableFortifying.add(fortifiedLabel);
                topLabelTableFortifying.row();
                topLabelTableFortifying.add(bar).expandX().fillX().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
                add(topLabelTableFortifying).height(FortifyPanel.rowHeight).expandX().fillX();
                row();
                add(badge).padTop(UIHelper.scaleForDensity(3)).size(FortifyPanel.cardWidth, FortifyPanel.cardHeight);
                row();
                add(costButton).width(FortifyPanel.cardWidth).padTop(UIHelper.scaleForDensity(5));
                break;
            case FORTIFIED:
                userNameLabel.setText(Localizer.getGenericText("FORTIFIED"));
                // In this state the status line shows the user name from the entry's key instead
                // of REQUESTED.
                statusLabel.setText(userName);

                Table topLabelTableFortified = new Table();
                topLabelTableFortified.add(userNameLabel).expandY().bottom();
                topLabelTableFortified.row();
                topLabelTableFortified.add(statusLabel);
                topLabelTableFortified.row();
                topLabelTableFortified.add(fortifiedLabel);
                add(topLabelTableFortified).height(FortifyPanel.rowHeight);
                row();
                add(badge).padTop(UIHelper.scaleForDensity(3)).size(FortifyPanel.cardWidth,
                                                                    FortifyPanel.cardHeight);
                break;
        }
    }
}
