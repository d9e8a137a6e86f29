package com.prirevik.titanempires.game;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.scene.EnvironmentLoader;
import com.prirevik.titanempires.game.entity.WarBuilding;

/**
 * This class describes a grid system which is formed by hexagons rather than squares. Each hexagon looks like this:
 * @formatter:off
 *      __
 *    _/  \_
 *   / \__/ \
 *   \_/  \_/
 *     \__/ 
 * @formatter:on
 * This grid initializes by creating an array of cells and then populating each of the cells with neighbor data.
 */
public class HexGrid {

    public HexCell[][] cells;

    /** Width is the width of a block, height is the height */
    public HexGrid(int columns, int rows, float cellWidth, float cellHeight) {
        // First, create the layout.
        // The grid is centered around the origin; odd rows are shifted by half a cell
        cells = new HexCell[columns][rows];
        // Cells are laid out from the top-left corner so the grid spans half its size on each side
        // of the origin; y decreases as row grows.
        float baseX = -(columns * cellWidth) / 2;
        float baseY = (rows * cellHeight) / 2;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                // Odd rows shift right by half a cell, e.g. with cellWidth 2, cell (0,1) sits one
                // unit right of cell (0,0).
                float x = baseX + col * cellWidth + Math.abs(row % 2) * cellWidth / 2;
                float y = baseY - row * cellHeight;
                cells[col][row] = new HexCell(col, row, x, y);
            }
        }
        // Then, populate all neighbors
        // Each cell will have six neighbors on its border.
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                HexCell cell = cells[col][row];
                // The Y-index of the cell can produce an offset based on whether the Y is even or odd
                int ne = Math.abs(cell.row % 2);
                // Diagonal neighbours depend on row parity: odd rows reach column and column+1 in
                // adjacent rows, even rows column-1 and column.
                cell.lowerLeft = getCell(cell.column - 1 + ne, cell.row - 1);
                cell.left = getCell(cell.column - 1, cell.row);
                cell.upperLeft = getCell(cell.column - 1 + ne, cell.row + 1);
                cell.upperRight = getCell(cell.column + ne, cell.row + 1);
                cell.right = getCell(cell.column + 1, cell.row);
                cell.lowerRight = getCell(cell.column + ne, cell.row - 1);
            }
        }
    }

    /** Return a cell at a given location. Returns null if out of bounds.   */
    public HexCell getCell(int col, int row) {
        // Every column has the same row count, so cells[0].length bounds rows for all columns.
        if (col < 0 || col >= cells.length) return null;
        if (row < 0 || row >= cells[0].length) return null;
        return cells[col][row];
    }
    
    /**
     * When you assign an entity to a given position within the grid, it is mostly related to the view. Note that this
     * does not clear any previous view that might have been at this location. It just overwrites it.
     */
    public void assignView(WarBuilding view, HexCell cell) {
        view.setPositionXY(cell.centerX, cell.centerY);
        // The cell's occupantId is handed to the view as its stage, overwriting whatever stage the
        // view had.
        view.setStage(cell.occupantId);
        cell.view = view;
    }
    
    /**
     * Finds the nearest cell to a given x, y coordinates. This is useful when trying to find out which grid cell is
     * closest to a click or touch event.
     */
    public HexCell nearestCell(float x, float y, boolean checkAngle) {
        HexCell result = null;
        float bestDistance = Float.MAX_VALUE;
        for (int col = 0; col < cells.length; col++)
            for (int row = 0; row < cells[col].length; row++) {
                HexCell cell = cells[col][row];
                float cellX = cell.centerX;
                // With checkAngle the target point is raised by half the angle for the occupant,
                // shifting hit testing toward where the view is drawn.
                float cellY = cell.centerY + (checkAngle ? EnvironmentLoader.getLayerOffset(cell.occupantId) * .5f : 0);
                float distance = Vector2.dst2(x, y, cellX, cellY);
                // Strict comparison keeps the first cell found on ties; an empty grid returns
                // null.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    result = cell;
                }
            }
        return result;
    }
}
