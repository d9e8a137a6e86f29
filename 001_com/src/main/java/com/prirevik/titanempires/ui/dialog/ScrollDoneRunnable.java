/*
 * Callback given to the purchase buttons; running it closes the currency dialog.
 */
package com.prirevik.titanempires.ui.dialog;

class ScrollDoneRunnable implements Runnable {
    ScrollDoneRunnable(CurrencyScrollDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        owner.hide();
    }

    private final CurrencyScrollDialog owner;
}
