/*
 * Opens the empire view for the kingdom of the tapped standing row, by its kingdom id, through the
 * application's input handler.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.KingdomRow;

class KingdomSelectHandler implements StandingSelectListener {
    final KingdomDivisionScreen screen;

    KingdomSelectHandler(KingdomDivisionScreen kingdomDivisionScreen) {
        this.screen = kingdomDivisionScreen;
    }

    @Override
    public void onStandingSelected(KingdomRow clicked) {
        this.screen.app.getInputHandler().showScreen(new ViewEmpireScreen(clicked.kingdomInfo.basicInfo.kingdomID.longValue()));
    }
}
