/*
 * Scans its list in insertion order and returns the first entry whose board equals the lowercased
 * Build.BOARD, or whose device equals Build.DEVICE, and whose sdkVersion is negative or equals the
 * running SDK. It returns null when no entry matches. Because only the device's board is
 * lowercased, an entry's board must be lowercase to match.
 */
package com.norratia.android.whitelist;

import android.os.Build;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

final class DeviceTable {
    private LinkedList<DeviceEntry> entries;

    final DeviceEntry findMatchingEntry() {
        String boardValue = Build.BOARD.toLowerCase(Locale.ENGLISH);
        String deviceValue = Build.DEVICE;
        int sdkVersion = Build.VERSION.SDK_INT;
        Iterator<DeviceEntry> iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            DeviceEntry ent = iterator.next();
            if ((boardValue.equals(ent.board) || deviceValue.equals(ent.device)) && (ent.sdkVersion < 0 || sdkVersion == ent.sdkVersion)) {
                return ent;
            }
        }
        return null;
    }

    DeviceTable() {
        this.entries = new LinkedList<>();
    }
}
