package com.prirevik.titanempires.game;

/**
 * The shape code of one frozen map tile, worked out from which of its eight neighbours are solid
 * (see util.TypeMatchups.resolve). E is the tile with every neighbour solid; NONE is a tile that is
 * not frozen. The fog mesh merges runs of tiles into rectangles only across codes that extend that
 * way, which only the full tile does.
 */
public enum CellCode {
    NONE, E, O, R,
    A1, A2, A3, A4, B1, B2, B3, B4, C1, C2, C3, C4, D1, D2,
    F1, F2, F3, F4, F5, F6, F7, F8, I1, I2, J1, J2, J3, J4, K1, K2, K3, K4,
    T1, T2, T3, T4, U1, U2, U3, U4, Y1, Y2, Y3, Y4;

    /** Whether the tile to its right may join its rectangle. */
    public final boolean extendsRight;
    /** Whether the tile below it may join its rectangle. */
    public final boolean extendsDown;

    CellCode() {
        boolean full = "E".equals(name());
        this.extendsRight = full;
        this.extendsDown = full;
    }
}
