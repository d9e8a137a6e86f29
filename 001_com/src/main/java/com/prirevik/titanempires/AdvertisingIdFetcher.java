package com.prirevik.titanempires;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Looks up the advertising id off the UI thread; the id becomes the device's session token, and
 * the device info counts as initialized once the lookup ended, found or not.
 */
class AdvertisingIdFetcher implements Runnable {
    final DeviceInfo owner;

    AdvertisingIdFetcher(DeviceInfo owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(owner.activity);
            if (info != null && info.getId() != null) {
                owner.sessionToken.set(info.getId());
            }
        } catch (Exception e) {
            Log.w("DeviceInfo", "advertising id not available", e);
        } finally {
            owner.initialized.set(true);
        }
    }
}
