/*
 * Fixes the RangeCheck constructor arguments to null and 7.0f for every subclass.
 */
package com.prirevik.titanempires.game.targeting;

abstract class SpeedFilterBase extends RangeCheck {
    protected SpeedFilterBase() {
        super(null, 7.0f);
    }
}
