package com.prirevik.titanempires;

/**
 * Profile fields a social network reports about the player, in the order Facebook is asked for
 * them, then the ones only Google+ gives.
 */
public enum UserInfoField {
    ID,
    FIRSTNAME,
    TIMEZONE,
    HOMETOWN,
    LOCATION,
    LOCALE,
    LASTNAME,
    GENDER,
    MINAGE,
    MAXAGE,
    DISPLAY_NAME,
    BIRTHDAY,
    NICKNAME
}
