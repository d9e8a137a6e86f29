/*
 * Keeps a queue of scheduled local notifications in the hc_notifs_queue preferences and uses one
 * AlarmManager alarm to show them when due. enqueueNotification stores an entry whose key begins
 * with a NotificationType name and whose value is "time:content". It re-arms the alarm only when
 * the new time is earlier than the stored next time. When the alarm fires, onReceive shows every
 * entry whose time has passed, deletes it, and re-arms for the earliest remaining time. Shown
 * texts are also recorded in hc_saved_notifications, so each new notification lists earlier ones
 * in a single inbox-style notification.
 */
package com.prirevik.titanempires;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.common.collect.Pair;
import com.prirevik.titanempires.util.NotificationType;
import com.prirevik.titanempires.util.PushNotifications;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotifAlarm extends BroadcastReceiver {
    /**
     * The public no-argument constructor lets the system create the receiver when the alarm
     * broadcast arrives.
     */
    public NotifAlarm() {
        
    }
    
    public NotifAlarm(Context context) {
        this.rescheduleAlarm(context);
    }
    
    public void setNotificationsEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = getQueuePrefs(context).edit();
        
        // Stored in the same preferences file as the queue; areNotificationsEnabled treats an
        // unset flag as true.
        editor.putBoolean("hc_notifs_enabled", enabled);
        
        editor.commit();
    }
    
    public static boolean areNotificationsEnabled(Context context) {
        return getQueuePrefs(context).getBoolean("hc_notifs_enabled", true);
    }
    
    public void enqueueNotification(Context context, String key, long timeMillis, String content) {
        SharedPreferences.Editor editor = getQueuePrefs(context).edit();
        
        editor.putString(key, String.valueOf(timeMillis) + ":" + content);
        
        editor.commit();
        
        // next_notif_time defaults to Long.MAX_VALUE, so the first entry always arms the alarm.
        // Example: with 5000 stored, enqueueing at 3000 re-arms at 3000. Enqueueing at 8000 leaves
        // 5000, and the 8000 entry is picked up later because dispatch returns the earliest
        // remaining time.
        if (timeMillis < getNextNotifTime(context)) {
            this.scheduleAlarm(context, timeMillis);
        }
    }
    
    /**
     * Only deletes the entry; the armed alarm is kept and simply finds nothing due for this key.
     */
    public void removeFromQueue(Context context, String notifKey) {
        SharedPreferences.Editor editor = getQueuePrefs(context).edit();
        
        editor.remove(notifKey);
        editor.commit();
    }
    
    public long getNextNotifTime(Context context) {
        return getQueuePrefs(context).getLong("next_notif_time", Long.MAX_VALUE);
    }
    
    public void rescheduleAlarm(Context context) {
        this.scheduleAlarm(context, getNextNotifTime(context));
    }
    
    public void scheduleAlarm(Context context, long time) {
        SharedPreferences.Editor editor = getQueuePrefs(context).edit();
        
        editor.putLong("next_notif_time", time);
        editor.commit();
        
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and Intent give the same PendingIntent each time, so each call
        // replaces the previously armed alarm rather than adding another.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(context, 0, new Intent(context, NotifAlarm.class), 0));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Check for due notifications
        this.scheduleAlarm(context, dispatchDueNotifications(context));
    }
    
    /**
     * Returns the earliest time still pending, or Long.MAX_VALUE when nothing is left; onReceive
     * stores and arms that value.
     */
    public long dispatchDueNotifications(Context context) {
        SharedPreferences pref = getQueuePrefs(context);
        // Every key in the file is visited, including hc_notifs_enabled and next_notif_time, which
        // share the file with the queue entries.
        Set<String> queue = pref.getAll().keySet();
        Set<String> toRemove = new HashSet<String>();
        long timeMillis = System.currentTimeMillis();
        long rescheduleTime = Long.MAX_VALUE;
        
        for (String key : queue) {
            String[] splitkey = key.split(":");
            
            if (splitkey.length > 0) {
                // INVALID is the fallback given for a first segment that is not a type name, and
                // such keys are left untouched.
                NotificationType type = EnumUtil.parseEnumOr(NotificationType.class, splitkey[0], NotificationType.INVALID);
                
                try {
                    switch (type) {
                        default:
                            long delay = PushNotifications.parseNotificationTime(type, key);
                            String zoneKey = PushNotifications.parseNotificationParam(type, key);
                            String entry = pref.getString(key, "");
                            // The due time is the part of the value before the first colon. A
                            // missing value reads as "", whose parse throws, and the key is then
                            // dropped below.
                            long when = Long.parseLong(entry.split(":")[0]);
                            
                            if (when < timeMillis) {
                                toRemove.add(key);
                                showTypedNotification(context, PushNotifications.getNotificationTitle(type), PushNotifications.getNotificationMessage(type, entry), type, zoneKey, delay);
                            } else {
                                rescheduleTime = Math.min(when, rescheduleTime);
                            }
                            
                            break;
                        case INVALID:
                            break;
                    }
                } catch (Throwable th) {
                    // Any failure while parsing or showing removes the entry, so a malformed one
                    // is not retried on every alarm.
                    toRemove.add(key);
                }
            }
        }
        
        // Removals are batched into one commit after the loop instead of editing while the key set
        // is being iterated.
        SharedPreferences.Editor editor = pref.edit();
        
        for (String rem : toRemove) {
            editor.remove(rem);
        }
        
        editor.commit();
        
        return rescheduleTime;
    }
    
    public static SharedPreferences getQueuePrefs(Context context) {
        return context.getSharedPreferences("hc_notifs_queue", 0);
    }
    
    public static void showNotification(Context context, String title, String text, String type, int typeID, String zoneKey, long delay) {
        // Nothing is shown or recorded while ErrorReporting.isEnabled() is true or the user has
        // turned notifications off.
        if (ErrorReporting.isEnabled() || !areNotificationsEnabled(context)) {
            return;
        }
        
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra(context.getPackageName() + ".type", type);
        notificationIntent.putExtra(context.getPackageName() + ".start_zone_key", zoneKey);
        
        if (delay > 0L) {
            // A positive delay is attached under the .userID extra key; a zero or negative delay
            // adds no extra.
            notificationIntent.putExtra(context.getPackageName() + ".userID", delay);
        }
        
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // The current time cast to int gives a request code that differs between calls, so each
        // notification keeps its own PendingIntent and extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        BitmapDrawable largeIconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.app_icon_live);
        SharedPreferences pref = context.getSharedPreferences("hc_saved_notifications", 0);
        List<Pair<Long, String>> storedNotifs = new ArrayList<Pair<Long,String>>();
        
        // History keys are posting times in milliseconds; keys that are non-numeric or not
        // positive are skipped.
        for (String key : pref.getAll().keySet()) {
            long notifTime = 0L;
            
            try { notifTime = Long.parseLong(key); }
            catch (Exception ex) {
                continue;
            }
            
            if (notifTime > 0L) {
                storedNotifs.add(new Pair(notifTime, pref.getString(key, "")));
            }
        }
        
        Collections.sort(storedNotifs, new DescendingKeyComparator());
        // The new text goes first with key 0 before it is saved, so it is not counted twice.
        // Example: two stored texts plus this one give three lines and a title such as "Title
        // (3)".
        storedNotifs.add(0, new Pair(0L, text));
        
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Long.toString(System.currentTimeMillis()), text);
        editor.commit();
        
        if (storedNotifs.size() > 1) {
            title += " (" + storedNotifs.size() + ")";
        }
        
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(title);
        
        for (Pair<Long, String> notif : storedNotifs) {
            inboxStyle.addLine(notif.getSecond());
        }
        
        // Posted under the fixed id 1, so it replaces the previous notification instead of
        // stacking.
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(largeIconDrawable.getBitmap())
                .setSmallIcon(R.drawable.app_icon_live)
                .setContentIntent(contentIntent)
                .setDeleteIntent(createDeleteIntent(context))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setStyle(inboxStyle)
                .setNumber(storedNotifs.size())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setColor(context.getResources().getColor(R.color.notification_accent))
                .setLights(context.getResources().getColor(R.color.notification_accent), 1000, 1000)
                .build();
        
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
    }
    
    protected static PendingIntent createDeleteIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, DeleteNotificationListener.class), PendingIntent.FLAG_CANCEL_CURRENT);
    }
    
    public static void showTypedNotification(Context context, String title, String text, NotificationType type, String zoneKey, long delay) {
        showNotification(context, title, text, type.name(), type.ordinal(), zoneKey, delay);
    }
}
