package com.prirevik.titanempires;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the dismissal of the game's notification and forgets the texts stacked in it, so the
 * next notification starts a new stack.
 */
public class DeleteNotificationListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("hc_saved_notifications", 0).edit().clear().commit();
    }
}
