/*
 * Three mode constants: FULL, LOAD_ONLY and NO_LOAD.
 */
package com.prirevik.titanempires.effects;

public enum LoadMode {
    FULL,
    LOAD_ONLY,
    NO_LOAD
}
