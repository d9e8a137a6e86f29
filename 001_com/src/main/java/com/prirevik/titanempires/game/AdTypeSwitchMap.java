/*
 * Holds a lookup array, indexed by CellCode ordinal, that gives each listed constant a small case
 * number from 1 to 34. A switch can branch on that number instead of on the constant itself. The
 * array is filled once, in a static initializer, when the class loads. After that it is only read.
 */
package com.prirevik.titanempires.game;

/* synthetic */ class AdTypeSwitchMap {

    /**
     * The length equals the number of CellCode constants at run time. Every slot starts at 0, and
     * a slot left at 0 matches no case label, so that constant takes the default branch. For
     * example, if E is found at ordinal 0, slot 0 gets 1. Any constant missing from this table
     * keeps 0.
     */
    static final int[] $SwitchMap$com$prirevik$titanempires$game$CellCode = new int[CellCode.values().length];

    static {
        // Each assignment has its own try block. If a named constant is absent from CellCode at
        // run time, the JVM throws NoSuchFieldError. Only that slot stays 0, and the remaining
        // entries still load.
        try {
            // The case numbers follow the order of these statements, not the ordinal order of
            // CellCode. Changing the order renumbers every entry after the change.
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.E.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.A4.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.C4.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.C3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.B1.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.B3.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.B4.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.D1.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.F3.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.F5.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.K4.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.Y2.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // NONE gets its own case number, 13, so it is handled by its own branch rather than
            // falling to the default.
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.NONE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.A2.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.A3.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.C2.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.F1.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.F8.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.O.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.I1.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.J1.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.J4.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.U1.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.U3.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.U4.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.T2.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.A1.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.C1.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.F4.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.F7.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.I2.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.J3.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.U2.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            // T1 takes the highest number, 34. A new entry should use the next unused number so
            // existing case numbers keep their meaning.
            $SwitchMap$com$prirevik$titanempires$game$CellCode[CellCode.T1.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
    }
}
