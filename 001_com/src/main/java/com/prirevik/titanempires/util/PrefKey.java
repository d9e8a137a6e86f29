/*
 * One constant per stored preference entry; the trailing semicolon closes the constant list with
 * no members after it.
 */
package com.prirevik.titanempires.util;

/**
 * Keys of the stored Preferences
 */
public enum PrefKey {
    INSTALL_REFERRER,
    REGISTRATION,
    REFERRAL_CODE,
    NUM_ATTACKS,
    TROOP_REQUEST_MSG,
    EVENT_ID,
    HAS_ACCOUNT,
    GL_EXTENSIONS_SENT,
    LAST_BETA_PAYMENT_AWARD,
    LAST_LOGOUT,
    CREATION_TIME,;
}
