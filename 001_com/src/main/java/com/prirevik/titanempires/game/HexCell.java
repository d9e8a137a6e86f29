package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.WarBuilding;

/**
 * The basic building block of the hex grid. Each cell is centered within a hexagon, at specific coordinates,
 * and aware of what its neighbors are and what view is assigned to it.
 */
public class HexCell {

    public final int column;
    public final int row;
    public final float centerX;
    public final float centerY;
    /**
     * Neighbour links are null at the grid edges.
     */
    public HexCell lowerLeft, left, upperLeft, upperRight, right, lowerRight;
    public WarBuilding view;
    /** Passed to the assigned view as its stage; -1 by default. */
    public int occupantId = -1;

    public HexCell(int col, int row, float centerX, float centerY) {
        this.column = col;
        this.row = row;
        this.centerX = centerX;
        this.centerY = centerY;
    }
}
