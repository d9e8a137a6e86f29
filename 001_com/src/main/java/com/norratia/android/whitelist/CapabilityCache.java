/*
 * Stores CapabilitySettings in one HashMap under keys "name@version" or "name@*". For example,
 * putEntry("x", 21, e) stores e under "x@21", and a second put with the same key replaces the
 * first.
 */
package com.norratia.android.whitelist;

import java.util.HashMap;

final class CapabilityCache {
    HashMap<String, CapabilitySettings> entries;

    final void putEntry(String str, int deviceSdkVersion, CapabilitySettings entry) {
        entries.put(str + "@" + deviceSdkVersion, entry);
    }

    final void putDefault(String str, CapabilitySettings entry) {
        entries.put(str + "@*", entry);
    }

    CapabilityCache() {
        entries = new HashMap<>();
    }
}
