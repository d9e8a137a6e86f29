/*
 * Checks NotifAlarm: two notifications are queued, one due a second ago and one an hour ahead
 * (3600000 ms), and a single onReceive must post only the due one. The posted notification has id
 * 1 and its content intent opens MainActivity, carrying the part of the entry before the colon,
 * here "ARMY_READY" from "ARMY_READY:7", under the package-prefixed type extra. Afterwards the
 * queue prefs keep the later entry and drop the shown one.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifAlarmTest {

    @Test
    public void dueNotificationIsPostedAndOpensTheGame() {
        Context context = RuntimeEnvironment.getApplication();
        NotifAlarm alarm = new NotifAlarm();
        alarm.enqueueNotification(context, "ARMY_READY:7", System.currentTimeMillis() - 1000, "army");
        alarm.enqueueNotification(context, "ARENA_READY:8", System.currentTimeMillis() + 3600000, "arena");

        alarm.onReceive(context, new Intent(context, NotifAlarm.class));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(1);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ARMY_READY", opened.getStringExtra(context.getPackageName() + ".type"));
        // the entry shown leaves the queue; the later one is what the alarm is set for next
        assertTrue(NotifAlarm.getQueuePrefs(context).contains("ARENA_READY:8"));
        assertEquals(false, NotifAlarm.getQueuePrefs(context).contains("ARMY_READY:7"));
    }
}
