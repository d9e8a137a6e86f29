/*
 * Builds a small arrow popup holding one localized orange button. Pressing the button hands the
 * stored kingdom ID to a KingdomWatchToggleListener, which either opens that kingdom's view screen
 * or pops back from it.
 */
package com.prirevik.titanempires.ui.war;

import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class KingdomViewButtonRow extends ArrowPopup {
    final WarResultsTable resultsTable;

    public KingdomViewButtonRow(WarResultsTable resultsTable, DependencySkin skin, long kingdomID) {
        super(skin);
        this.resultsTable = resultsTable;
        TextLabelButton watchButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("ACTION_KINGDOM_VIEW"), 14);
        watchButton.addListener(new KingdomWatchToggleListener(this, this.resultsTable, kingdomID));
        // The content field is the inherited popup body. expandX lets the single button take the
        // spare width.
        this.content.add(watchButton).expandX().pad(UIHelper.scaleForDensity(5.0f));
    }

}
