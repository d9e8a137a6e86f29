/*
 * Single column key for the constants table, holding each row's value.
 */
package com.prirevik.titanempires.game.data.misc;

public enum KeepBoostValueField {
    VALUE
}
