/*
 * Applies a division listing reply to KingdomDivisionScreen on the application thread, then stops
 * listening for further replies of that type on the request.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.ListDivisionKingdomsResponse;
import com.prirevik.titanempires.util.Localizer;

class DivisionResponseRunnable implements Runnable {
    final DivisionResponseListener listener;
    final ListDivisionKingdomsResponse response;

    DivisionResponseRunnable(DivisionResponseListener divisionResponseListener, ListDivisionKingdomsResponse listDivisionKingdomsResponse) {
        this.listener = divisionResponseListener;
        this.response = listDivisionKingdomsResponse;
    }

    @Override
    public void run() {
        // Entries are set before updateLayout so the adapter's count already includes the new rows
        // when the pane lays out.
        this.listener.screen.entries = this.response.kingdoms;
        // A division without kingdoms shows that in place of the loading text.
        if (this.response.kingdoms.isEmpty()) this.listener.screen.emptyLabel.setText(Localizer.getGenericText("NONE"));
        this.listener.screen.loader.updateLayout();
        this.listener.request.removeHandler(this.response.getClass());
    }
}
