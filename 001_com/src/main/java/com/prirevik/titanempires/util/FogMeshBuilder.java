/*
 * Builds a libGDX mesh that covers frozen map tiles with fog, and separately records each tile's
 * distance from the nearest unit. buildMesh runs its passes over the shared tile grid in a fixed
 * order. resetTileState clears per-tile flags, and countVertices classifies each frozen tile from
 * its eight neighbours into a CellCode stored in kind. mergeQuads then merges classified tiles
 * into rectangles whose sizes are written into the origin tile, and createMesh turns each
 * rectangle into one isometric quad. The passes hand data to each other through static fields and
 * PathNode fields, so two builds must not run at once.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.game.CellCode;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FogMeshBuilder {
    /**
     * Next free slot in vertices, or in the index array while createMesh writes indices; addQuad
     * advances it by 24 per quad.
     */
    private static int writeIndex;
    /**
     * Extent of the first index of tiles, taken from getWidthCells; cols is the extent of the
     * second index, from getHeightCells.
     */
    private static int rows;
    private static int cols;
    /**
     * Projection factors copied from the renderer's half width and height; isoX and isoY multiply
     * by them, and addQuad also scales texture coordinates by xScale.
     */
    private static float xScale;
    private static float yScale;
    private static PathNode[][] tiles;
    /**
     * Interleaved vertex data, 6 floats per vertex: x, y, z, packed color, u, v.
     */
    private static float[] vertices;
    /**
     * Half the map size in cells, subtracted in addQuad so the grid is centred on the origin.
     */
    private static float halfWidth;
    private static float halfHeight;
    /** The width of one tile */
    private static float tileWidth;
    /** The height of one tile */
    private static float tileHeight;
    private static int shapeCount = 0;

    public FogMeshBuilder() {}

    /**
     * Returns the given mesh refilled, or a new one when mesh is null; only which tiles are frozen
     * shapes the result.
     */
    public static Mesh buildMesh( CityWorld city, Mesh mesh, IsoRenderer renderer ) {
        shapeCount = 0;
        MapGrid game = city.getGame();
        tiles = game.getTileGrid();
        rows = game.getWidthCells();
        cols = game.getHeightCells();
        xScale = renderer.halfWidth;
        yScale = renderer.halfHeight;

        // Clearing blocked and the extents first matters: growQuad treats any blocked tile as
        // taken, and createMesh emits a quad for every tile with endIndex above zero, so values
        // left from an earlier build would drop or duplicate quads.
        resetTileState( tiles );
        // Count the vertices
        countVertices( city );

        // Must follow countVertices, which fills kind for every tile.
        mergeQuads( city );

        // Fill the mesh, creating it if needed
        return createMesh( city, mesh );
    }

    /**
     * Skips a null grid, but each inner entry must be non-null. movesLeft 5 is one above the
     * largest distance markVisibility writes (revealZone 4), so cells no unit reaches stay above
     * every revealed one; extents of -1 mark a tile as not a quad origin.
     */
    public static void resetTileState( PathNode[][] tileInfos ) {
        if ( tileInfos == null ) return;

        for ( PathNode[] column : tileInfos ) {
            for ( PathNode info : column ) {
                info.movesLeft = 5;
                info.blocked = false;
                info.endIndex = -1;
                info.startIndex = -1;
            }
        }
    }

    /**
     * Recomputes movesLeft for every tile; because it goes through resetTileState, it also clears
     * blocked and the quad extents that createMesh reads.
     */
    public static void updateFog( CityWorld city ) {
        MapGrid game = city.getGame();
        resetTileState(game.getTileGrid());
        markVisibility(city, game.getTileGrid(), game.getWidthCells(), game.getHeightCells(), game);
    }

    /**
     * Writes into movesLeft the largest per-axis distance in cells from the nearest unit
     * footprint, for cells within revealZone of one; cells farther out keep their earlier value.
     */
    private static void markVisibility( CityWorld city, PathNode[][] tileInfos, int cellsWide, int cellsTall, MapGrid game ) {
        int revealZone = 4;
        float size = game.getCellSize();
        List<ArmyUnit> armies = new ArrayList<>();
        // Copies the units first, calling markFinished whether the loop ends normally or throws,
        // and rethrows the error.
        Iterator<? extends ArmyUnit> iterator = city.getUnits().iterator();
        while (iterator.hasNext()) {
            try {
                armies.add(iterator.next());
            } catch (Throwable t) {
                IteratorHelper.markFinished(iterator);
                throw t;
            }
        }
        IteratorHelper.markFinished(iterator);

        // The selected building is handled like a unit and reveals around itself too.
        if (city.getSelectedBuilding() != null) {
            armies.add(city.getSelectedBuilding());
        }

        for (ArmyUnit spy : armies) {
            // Position is the footprint centre: subtracting half of size cells in world units
            // gives its lower corner as a cell. endX and endY are exclusive, so size 2 starting at
            // 10 covers cells 10 and 11.
            int startX = game.toColumn(spy.getPosition().x - (spy.getSize() * size / 2));
            int startY = game.toRow(spy.getPosition().y - (spy.getSize() * size / 2));
            int endX = startX + spy.getSize();
            int endY = startY + spy.getSize();

            int shiftStartX = startX;
            int shiftStartY = startY;
            int shiftEndX = endX;
            int shiftEndY = endY;

            //expand the bounding box by a default vision radius
            for (int i = 0; i < revealZone; ++i) {
                // Each step grows the box by one cell per side, stopping at 0 or at the map edge,
                // so it reaches at most revealZone cells out.
                if (shiftStartX > 0) shiftStartX--;
                if (shiftStartY > 0) shiftStartY--;
                if (shiftEndX < cellsWide) shiftEndX++;
                if (shiftEndY < cellsTall) shiftEndY++;
            }

            for (int row = shiftStartX; row < shiftEndX; ++row) {
                for (int col = shiftStartY; col < shiftEndY; ++col) {
                    // Rechecked because a footprint already past an edge is left there by the
                    // growing loop, which only moves bounds that are inside the grid.
                    if (row >= 0 && col >= 0 && row < game.getWidthCells() && col < game.getHeightCells()) {
                        // With startX 10 and endX 12, row 9 and row 12 get xDist 1 and row 13 gets
                        // 2; cells inside the footprint get 0.
                        int xDist = 0, yDist = 0;
                        //find x distance from base footprint
                        if (row < startX) xDist = startX - row;
                        else if (endX < row + 1) xDist = row - endX + 1;
                        //find y distance from base footprint
                        if (col < startY) yDist = startY - col;
                        else if (endY < col + 1) yDist = col - endY + 1;
                        // Min keeps the nearest unit's distance where boxes overlap; taking the
                        // larger axis distance gives square rings around the footprint.
                        tileInfos[row][col].movesLeft = Math.min(tileInfos[row][col].movesLeft, Math.max(xDist, yDist));
                    }
                }
            }
        }
    }

    /**
     * Frozen tiles get a CellCode from which of their eight neighbours are also frozen, all others
     * get NONE, and the result goes into kind for mergeQuads. The per-code additions sum over the
     * whole grid.
     */
    private static void countVertices( CityWorld city ) {
        MapGrid map = city.getGame();
        tiles = map.getTileGrid();
        rows = map.getWidthCells();
        cols = map.getHeightCells();

        boolean rightNeighbor, leftNeighbor, downNeighbor, upNeighbor, upRightNeighbor, downRightNeighbor, upLeftNeighbor, downLeftNeighbor;
        PathNode current;
        CellCode code, verticeCode;
        int numVertices = 0;

        for ( int x = 0; x < rows; ++x ) {
            for ( int y = 0; y < cols; ++y ) {
                current = tiles[x][y];

                verticeCode = code = CellCode.NONE;

                if ( current.isFrozen() ) {
                    // Right and left are the second index plus and minus one; down and up are the
                    // first index plus and minus one.
                    rightNeighbor = isTileSolid( map, x, y + 1 );
                    leftNeighbor = isTileSolid( map, x, y - 1 );
                    downNeighbor = isTileSolid( map, x + 1, y );
                    upNeighbor = isTileSolid( map, x - 1, y );
                    upRightNeighbor = isTileSolid( map, x - 1, y + 1 );
                    downRightNeighbor = isTileSolid( map, x + 1, y + 1 );
                    upLeftNeighbor = isTileSolid( map, x - 1, y - 1 );
                    downLeftNeighbor = isTileSolid( map, x + 1, y - 1 );
                    code = TypeMatchups.resolve( rightNeighbor, leftNeighbor, downNeighbor, upNeighbor, upRightNeighbor, downRightNeighbor, upLeftNeighbor, downLeftNeighbor );
                    verticeCode = code;
                }
                // Codes without a case, NONE included, add nothing.
                switch ( verticeCode ) {
                    case A1: {
                        numVertices += 2;
                        break;
                    }

                    case A2: {
                        numVertices += 1;
                        break;
                    }

                    case A3: {
                        numVertices += 2;
                        break;
                    }

                    case A4: {
                        numVertices += 3;
                        break;
                    }

                    case D1: {
                        numVertices += 4;
                        break;
                    }

                    case D2: {
                        numVertices += 4;
                        break;
                    }

                    case B1: {
                        numVertices += 2;
                        break;
                    }

                    case B2: {
                        numVertices += 3;
                        break;
                    }

                    case B3: {
                        numVertices += 2;
                        break;
                    }

                    case B4: {
                        numVertices += 1;
                        break;
                    }

                    case F1: {
                        numVertices += 2;
                        break;
                    }

                    case F2: {
                        numVertices += 3;
                        break;
                    }

                    case F3: {
                        numVertices += 2;
                        break;
                    }

                    case F4: {
                        numVertices += 1;
                        break;
                    }

                    case F5: {
                        numVertices += 3;
                        break;
                    }

                    case F6: {
                        numVertices += 3;
                        break;
                    }

                    case F7: {
                        numVertices += 2;
                        break;
                    }

                    case F8: {
                        numVertices += 1;
                        break;
                    }
                }

                // Written for every tile, so a tile that is no longer frozen drops its old code.
                current.kind = code;
            }
        }

        // mergeQuads replaces this with the quad count that createMesh reads.
        map.revision = numVertices;
    }

    /**
     * Scans in index order and starts a rectangle at each classified tile not yet claimed; every
     * claimed tile is marked blocked, so rectangles never overlap, and the count stored in
     * revision is how many quads createMesh writes.
     */
    private static void mergeQuads( CityWorld city ) {
        MapGrid map = city.getGame();
        int numQuads = 0;
        int numCollapsed = 0;

        for ( int x = 0; x < rows; ++x ) {
            for ( int y = 0; y < cols; ++y ) {
                PathNode current = tiles[x][y];
                CellCode code = current.kind;
                if ( code != CellCode.NONE && !current.blocked ) {
                    growQuad( current, x, y );
                    numQuads++;
                    numCollapsed++;
                }

                current.kind = code;
            }
        }

        map.revision = numQuads;
    }

    /**
     * Grows a rectangle from the origin, first along the first index while tiles are free,
     * stopping after the first tile whose kind lacks extendsDown. It then adds strips along the
     * second index one at a time, taking a strip only if every cell is free and its neighbour in
     * the previous strip extendsRight. The width goes into startIndex and the length into endIndex
     * of the origin tile.
     */
    private static void growQuad( PathNode current, int originX, int originY ) {
        PathNode info = tiles[originX][originY];
        if ( info.blocked ) {
            return;
        }

        int mx = originX;
        CellCode code = null;
        for ( ; mx < rows; ++mx ) {
            info = tiles[mx][originY];
            if ( info.blocked ) {
                break;
            }

            info.blocked = true;
            code = info.kind;

            if ( !code.extendsDown ) {
                // Counts the tile just claimed into the exclusive end, which the loop's own
                // increment would have done had it continued.
                ++mx;
                break;
            }
        }
        // mx is now the exclusive end along the first index, at least originX + 1 since the origin
        // was free.
        int my = originY + 1;
        for ( ; my < cols; ++my ) {
            for ( int ny = originX; ny < mx; ++ny ) {
                info = tiles[ny][my];

                PathNode prev = tiles[ny][ my - 1 ];

                // A failed strip is not taken: cells already claimed in it are released. With
                // origin (2,3) and mx 5, a failure at ny 3 in strip 5 releases only (2,5) and
                // leaves startIndex 3, endIndex 2.
                if ( info.blocked || !prev.kind.extendsRight ) {
                    // Undo the cells already claimed in this row
                    ny--;
                    for ( ; ny >= originX; --ny ) {
                        tiles[ny][my].blocked = false;
                    }
                    current.startIndex = mx - originX;
                    current.endIndex = my - originY;
                    return;
                }

                info.blocked = true;
            }
        }

        // Reached when strips run to the map edge, so my equals cols; endIndex is at least 1 on
        // every path because my starts one past originY.
        current.startIndex = mx - originX;
        current.endIndex = my - originY;
    }

    /**
     * A null tile counts as not frozen.
     */
    private static boolean isTileSolid( MapGrid ws, int x, int y ) {
        PathNode tile = ws.getTile( x, y );
        if ( tile == null ) {
            return false;
        }
        return tile.isFrozen();
    }

    /**
     * revision holds the quad count from mergeQuads, so numVerts counts quads: each takes 24
     * floats (4 vertices of 6) and 6 indices.
     */
    private static Mesh createMesh( CityWorld city, Mesh mesh ) {
        MapGrid map = city.getGame();
        tiles = map.getTileGrid();
        int numVerts = map.revision, numIndices;

        rows = map.getWidthCells();
        cols = map.getHeightCells();

        halfWidth = 0.5f * map.getWidthCells();
        halfHeight = 0.5f * map.getHeightCells();
        // rows equals getWidthCells here, so tileWidth comes out as 1 up to float rounding, and
        // tileHeight likewise.
        tileWidth = 1f / rows * map.getWidthCells();
        tileHeight = 1f / cols * map.getHeightCells();

        // Allocate room for the vertices
        vertices = new float[ numVerts * 24 ];
        // Write the vertices data
        writeIndex = 0;
        PathNode tile;
        for ( int row = 0; row < rows; ++row ) {
            for ( int col = 0; col < cols; ++col ) {
                tile = tiles[row][col];
                // Only quad origins have endIndex above 0; every other tile keeps -1 from
                // resetTileState.
                if ( tile.endIndex > 0 ) {
                    // Arguments are start and end along the first index, then along the second,
                    // all in cells.
                    addQuad( row, row + tile.startIndex, col, col + tile.endIndex );
                }
            }
        }

        // Create an array for the indices
        numIndices = numVerts * 6;
        short[] indices = new short[ numIndices ];
        // Write the indices data
        writeIndex = 0;
        int baseVertPos = 0;
        // Quad ii owns vertices 4*ii to 4*ii+3; triangles 0-1-2 and 2-3-0 split it along the 0-2
        // diagonal.
        for ( int ii = 0; ii < numVerts; ++ii, baseVertPos += 4 ) {
            // Write the first triangle
            indices[ writeIndex++ ] = (short) ( baseVertPos );
            indices[ writeIndex++ ] = (short) ( baseVertPos + 1 );
            indices[ writeIndex++ ] = (short) ( baseVertPos + 2 );

            // Write the second triangle
            indices[ writeIndex++ ] = (short) ( baseVertPos + 2 );
            indices[ writeIndex++ ] = (short) ( baseVertPos + 3 );
            indices[ writeIndex++ ] = (short) ( baseVertPos );
        }

        // Create the mesh, if needed
        if ( mesh == null ) {
            // One quad per cell is enough capacity, since quads never overlap and each covers at
            // least one cell.
            int numObjects = map.getWidthCells() * map.getHeightCells();
            // Attributes total 6 floats per vertex (3, one packed color float, 2), matching the
            // layout addQuad writes.
            mesh = new Mesh( false, numObjects * 4, numObjects * 6,
                    new VertexAttribute( VertexAttributes.Usage.Position, 3, "a_position" ),
                    new VertexAttribute( VertexAttributes.Usage.ColorPacked, 4, "a_color" ),
                    new VertexAttribute( VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0" ) );
        }
        // A mesh passed in is reused as it is, so its capacity must already fit this data.
        mesh.setVertices( vertices );
        mesh.setIndices( indices );

        return mesh;
    }

    /**
     * Maps cell bounds to coordinates centred on the map, then projects each corner isometrically;
     * with 10 cells halfWidth is 5, so cell 0 maps to -5 and cell 10 to 5.
     */
    private static void addQuad( float x1, float x2, float y1, float y2 ) {
        // Calculate the various points
        x1 = -halfWidth + (  tileWidth * x1 );
        x2 = -halfWidth + (  tileWidth * x2 );
        y1 = -halfHeight + (  tileHeight * y1 );
        y2 = -halfHeight + (  tileHeight * y2 );
        // Texture coordinates are the projected position divided by xScale*5 on both axes, with v
        // flipped, so the fog texture repeats in projected space whatever the quad size.
        float USC = xScale * 5f;

        // Generate quad vertices
        // First point             Position                        Color       TexCoord0
        vertices[writeIndex++] = isoX(x1,y1);                      vertices[writeIndex++] = isoY(x1,y1);           vertices[writeIndex++] = -0.05f;
        // Corners run (x1,y1), (x1,y2), (x2,y2), (x2,y1) around the rectangle, so the two
        // triangles from createMesh cover it; all sit at z -0.05 in white.
        vertices[writeIndex++] = Color.WHITE.toFloatBits();  vertices[writeIndex++] = isoX(x1,y1)/USC;       vertices[writeIndex++] = -isoY(x1,y1)/USC;
        // Second point
        vertices[writeIndex++] = isoX(x1,y2);                      vertices[writeIndex++] = isoY(x1,y2);           vertices[writeIndex++] = -0.05f;
        vertices[writeIndex++] = Color.WHITE.toFloatBits();  vertices[writeIndex++] = isoX(x1,y2)/USC;       vertices[writeIndex++] = -isoY(x1,y2)/USC;
        // Third point
        vertices[writeIndex++] = isoX(x2,y2);                      vertices[writeIndex++] = isoY(x2,y2);           vertices[writeIndex++] = -0.05f;
        vertices[writeIndex++] = Color.WHITE.toFloatBits();  vertices[writeIndex++] = isoX(x2,y2)/USC;       vertices[writeIndex++] = -isoY(x2,y2)/USC;
        // Fourth point
        vertices[writeIndex++] = isoX(x2,y1);                      vertices[writeIndex++] = isoY(x2,y1);           vertices[writeIndex++] = -0.05f;
        vertices[writeIndex++] = Color.WHITE.toFloatBits();  vertices[writeIndex++] = isoX(x2,y1)/USC;       vertices[writeIndex++] = -isoY(x2,y1)/USC;
    }

    /**
     * With xScale 32, point (1,0) gives isoX 32 and isoY -yScale, so a step along the first index
     * moves right and down.
     */
    private static float isoX(float x, float y) {
        return (x + y) * xScale;
    }

    private static float isoY(float x, float y) {
        return (y - x) * yScale;
    }
}
