/*
 * Builder-offer click action: it passes the buy-builder deep link to the game application to
 * handle.
 */
package com.prirevik.titanempires.ui.widgets;

class BuyBuilderAction implements Runnable {
    final ActiveEventPanel owner;
    BuyBuilderAction(ActiveEventPanel panel) {
        this.owner = panel;
    }

    @Override
    public void run() {
        owner.game.handleDeepLink("te://buy_builder");
    }
}
