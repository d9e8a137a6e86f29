/*
 * Immutable value pairing a target cell code with an inverted flag and an extra flag; the
 * two-argument constructor always sets extra to false.
 */
package com.prirevik.titanempires.util;

import com.prirevik.titanempires.game.CellCode;

public class MatchupEntry {
    public final CellCode target;
    public final boolean inverted;
    public final boolean extra;

    public MatchupEntry(CellCode target, boolean inverted) {
        this(target, inverted, false);
    }

    public MatchupEntry(CellCode target, boolean inverted, boolean extra) {
        this.target = target;
        this.inverted = inverted;
        this.extra = extra;
    }
}
