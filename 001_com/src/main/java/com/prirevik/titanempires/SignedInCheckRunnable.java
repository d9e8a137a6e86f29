/*
 * Loads the profile for a just-set demographics listener at once when already connected; otherwise
 * it does nothing and b() loads it when it next runs.
 */
package com.prirevik.titanempires;

class SignedInCheckRunnable implements Runnable
{
    final GooglePlusService service;

    SignedInCheckRunnable(GooglePlusService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        if (service.isConnected())
        {
            this.service.loadCurrentProfile();
        }
    }
}
