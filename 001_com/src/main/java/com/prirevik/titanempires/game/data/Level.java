/*
 * Lists the levels 0 through 22, each with its integer value, and gives the largest value through
 * a cached lookup.
 */
package com.prirevik.titanempires.game.data;

import com.prirevik.common.logging.LogProvider;

public enum Level {
    ZERO(0),
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8),
    NINE(9),
    TEN(10),
    ELEVEN(11),
    TWELVE(12),
    THIRTEEN(13),
    FOURTEEN(14),
    FIFTEEN(15),
    SIXTEEN(16),
    SEVENTEEN(17),
    EIGHTEEN(18),
    NINETEEN(19),
    TWENTY(20),
    TWENTYONE(21),
    TWENTYTWO(22);


    private static int cachedMax = -1;
    /**
     * The first call scans every constant and stores the largest value, which is 22 for these
     * constants. A cachedMax of -1 marks the cache as empty, so later calls return the stored
     * value without scanning.
     */
    public static int getMaxValue() {
        if (cachedMax < 0) {
            Level[] levels = values();
            for (Level level : levels) {
                cachedMax = Math.max(cachedMax, level.value);
            }
        }
        return cachedMax;
    }

    /**
     * All ten of these defaults are THREE.
     */
    public static final Level defaultLevel1 = THREE;
    public static final Level defaultLevel2 = THREE;
    public static final Level defaultLevel3 = THREE;
    public static final Level defaultLevel4 = THREE;
    public static final Level defaultLevel5 = THREE;
    public static final Level defaultLevel6 = THREE;
    public static final Level defaultLevel7 = THREE;
    public static final Level defaultLevel8 = THREE;
    public static final Level defaultLevel9 = THREE;
    public static final Level defaultLevel10 = THREE;


    private final int value;

    Level(int index) {
        // The stored value comes from ordinal(), not from the argument. The argument only detects
        // a constant declared out of order, and that is logged as an error rather than thrown.
        this.value = ordinal();
        if (value != index) {
            LogProvider.getCallerLog().error("It seems an enum value of Level (" + this.name() + ") is out of order!");
        }
    }

    public int getValue() {
        return value;
    }
}
