/*
 * Turns a selected kingdom row into a view-empire screen for that row's kingdom ID, shown through
 * the tab screen's screen manager.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.KingdomRow;

class KingdomSelectListener implements StandingSelectListener {

    final KingdomTabScreen kingdomTab;

    KingdomSelectListener(KingdomTabScreen kingdomTab) {
        this.kingdomTab = kingdomTab;
    }

    @Override
    public void onStandingSelected(KingdomRow standing) {
        // The row's nested kingdomInfo and basicInfo must be set, or this line throws.
        kingdomTab.app.getScreenManager().showScreen(new ViewEmpireScreen(standing.kingdomInfo.basicInfo.kingdomID));
    }
}
