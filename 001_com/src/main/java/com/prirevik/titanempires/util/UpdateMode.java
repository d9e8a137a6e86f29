/*
 * Lists the three update modes an UpdateRequest can carry in its mode field.
 */
package com.prirevik.titanempires.util;

public enum UpdateMode {
    RELOAD, UPDATE, SOFT_UPDATE
}
