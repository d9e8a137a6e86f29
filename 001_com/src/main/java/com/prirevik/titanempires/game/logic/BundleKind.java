/*
 * Campaign variants that decide how special diamond bundles are gated.
 */
package com.prirevik.titanempires.game.logic;

enum BundleKind {
    CONTROL,
    NONE,
    SEVEN_DAY,
    SERIES_UNLOCK
}
