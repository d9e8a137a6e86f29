/*
 * Holds one stat in three separate slots: float, int and long. Each setter writes only its own
 * slot, so a reader must use the slot that was written; the others stay at zero.
 */
package com.prirevik.titanempires.game.entity;

public class StatValue {
    private float   floatValue;
    private int     intValue;
    private long    longValue;

    public float getFloatValue() {
        return floatValue;
    }

    public void setFloatValue(float value) {
        floatValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int value) {
        intValue = value;
    }

    public long getLongValue() {
        return longValue;
    }

    public void setLongValue(long value) {
        longValue = value;
    }
}
