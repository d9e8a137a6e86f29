/*
 * One device table row: whitelist flag, board, device, and SDK.
 */
package com.norratia.android.whitelist;

final class DeviceEntry {
    boolean whitelisted;
    String board;
    String device;
    int sdkVersion;

    DeviceEntry() {
    }
}
