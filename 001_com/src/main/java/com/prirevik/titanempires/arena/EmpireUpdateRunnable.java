/*
 * Applies one extended kingdom reply to its ViewEmpireScreen on the render thread. It stores the
 * kingdom info on the screen, shows the name as the header title and hands the whole reply to the
 * member list.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.ExtendedKingdomInfo;

import java.util.Locale;

class EmpireUpdateRunnable implements Runnable {
    final ExtendedKingdomInfo response;
    final EmpireUpdateHandler handler;


    EmpireUpdateRunnable(EmpireUpdateHandler handler, ExtendedKingdomInfo response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        this.handler.screen.empireData = this.response.kingdomInfo;
        // Locale.ENGLISH keeps the upper-casing the same whatever the device's locale is.
        this.handler.screen.headerLabel.setTitle(this.handler.screen.empireData.basicInfo.name.toUpperCase(Locale.ENGLISH));
        this.handler.screen.empireView.setMembers(this.response);
    }
}
