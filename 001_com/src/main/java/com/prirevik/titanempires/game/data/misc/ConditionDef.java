/*
 * Plain holder for one parsed condition: the stat to read, the operator, a key, a label, and
 * min/max expressions.
 */
package com.prirevik.titanempires.game.data.misc;

import org.expression.parser.Expression;

class ConditionDef {
    public ConditionStat type;
    public CompareOp operator;
    public String key;
    public String label;
    public Expression minValue;
    public Expression maxValue;
}
