/*
 * Confirms a war attack on the panel's city. It swaps the attack label for a loading label and
 * disables the button, then sends a start-attack message stamped with server time and switches to
 * the raid attack screen for that city.
 */
package com.prirevik.titanempires.ui.war;

import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.StartAttack;
import com.prirevik.titanempires.arena.RaidAttackScreen;
import com.prirevik.titanempires.util.ServerTime;

class OccupyConfirmRunnable implements Runnable {
    private final AttackListener panel;

    OccupyConfirmRunnable( AttackListener panel ) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.attackLabel.setVisible( false );
        this.panel.loadingLabel.setVisible( true );
        // Disabling the button keeps a second click from sending another start message.
        this.panel.button.setDisabled( true );

        StartAttack start = new StartAttack();
        start.startTime.setTime( ServerTime.currentServerTime() );
        start.userID = this.panel.city.data.userID;
        start.cityID = this.panel.city.matchSummary.cityId;
        start.warAttack = true;
        this.panel.app.getConnection().send( start );
        this.panel.app.getInputHandler().showScreen( new RaidAttackScreen( WarLogic.isRecentlyConquered( this.panel.city ), WarLogic.getTotalPoints( this.panel.city ), this.panel.city.data.userID.longValue() ) );
    }
}
