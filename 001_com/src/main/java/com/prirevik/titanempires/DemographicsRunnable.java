package com.prirevik.titanempires;

/**
 * Loads the profile only if already connected; otherwise it is loaded once the session opens.
 */
class DemographicsRunnable implements Runnable {
    final FacebookManager owner;

    DemographicsRunnable(FacebookManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isConnected()) {
            owner.fetchCurrentUser();
        }
    }
}
