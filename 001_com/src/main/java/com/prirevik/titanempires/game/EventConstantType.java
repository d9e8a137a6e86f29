/*
 * Gives VALUE as the only column type EventConstants registers.
 */
package com.prirevik.titanempires.game;

public enum EventConstantType {
    VALUE
}
