package com.prirevik.titanempires.game.data.misc;

import org.a.a.g_2;

/**
 * Raw condition row with public fields, filled in before being turned into a condition.
 */
class ConditionDef {
    public ConditionStat type;
    public CompareOp operator;
    public String key;
    public String label;
    public g_2 minValue;
    public g_2 maxValue;
}
