/*
 * Keeps a square grid of path nodes for a battle map, centred on the world origin, and records
 * which entities cover each cell: buildings and other entities in upperTile, water pieces in
 * overlay, and claims in lowerTile. initTiles builds the cell nodes and the grid-line corner nodes
 * once. World positions map to cells by measuring from the grid's left or bottom edge, so placing,
 * clearing and testing methods first turn an entity's centre and size into its lower-left cell.
 * Placing a non-obstacle entity also raises a per-tile steps counter around it, and the matching
 * removal must be given the same start cell to undo it.
 */
package com.prirevik.titanempires.game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Obstacle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapGrid implements Serializable {

    private static final long serialVersionUID = 1L;

    public int revision;

    /**
     * Indexed [column][row]; each node sits at its cell's centre in world units.
     */
    private PathNode[][] tiles;
    /**
     * One node per grid-line intersection, so each axis is one longer than tiles; footprint
     * writers touch only corners strictly inside a footprint, since edge corners are shared with
     * neighbouring cells.
     */
    private PathNode[][] corners;
    /**
     * The same nodes as tiles, flattened column by column for iteration.
     */
    private Array<PathNode> tileList;
    private Array<PathNode> tempList = new Array(true, 16);
    private float cellSize;
    private int widthCells;
    private int heightCells;
    /**
     * World rectangle of the whole grid; every cell/world conversion measures from its lower-left
     * corner.
     */
    private Rectangle bounds;

    /**
     * Returns the size of the board where units can actually walk.
     */
    public static int getBoardSize(ZoneType map) {
        // Arena maps get a 25-cell board; null and every other zone get 42.
        if (map != null) {
            switch (map) {
                case ARENA:
                    return 25;
                default:
                    break;
            }
        }
        return 42;
    }

    /**
     * Returns the size of the unwalkable border around the board.
     */
    public static int getBorderSize(ZoneType map) {
        return 2;
    }

    /**
     * Returns the total size of the terrain grid.
     */
    public static int getTotalSize(ZoneType map) {
        // With the fixed border of 2 on each side this gives 25 + 4 = 29 for an arena and 42 + 4 =
        // 46 otherwise.
        return getBoardSize(map) + 2 * getBorderSize(map);
    }

    /**
     * Makes a grid with no internals set up.
     */
    protected MapGrid() {
    }

    public MapGrid(ZoneType map, float tileSize) {
        this.cellSize = tileSize;
        this.widthCells = getTotalSize(map);
        this.heightCells = getTotalSize(map);

        // The grid is always square and centred on the origin, so 46 cells of size 1 span -23 to
        // 23 on each axis.
        this.bounds = new Rectangle();
        this.bounds.x = -(widthCells * tileSize) / 2;
        this.bounds.y = -(heightCells * tileSize) / 2;
        this.bounds.width = widthCells * tileSize;
        this.bounds.height = heightCells * tileSize;

        initTiles(map);

    }

    /**
     * Rebuilds both node arrays from scratch, dropping any occupancy; widthCells, heightCells,
     * cellSize and bounds must already be set, as the constructor does.
     */
    public void initTiles(ZoneType map) {
        this.tiles = new PathNode[widthCells][heightCells];

        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                PathNode tile = new PathNode(x, y, bounds.x + cellSize * x + cellSize / 2, bounds.y
                        + cellSize * y + cellSize / 2);
                // The first two and last two columns and rows are locked; on a 46-cell grid that
                // is indices 0–1 and 44–45.
                if (x < getBorderSize(map) || y < getBorderSize(map)
                        || x >= getBoardSize(map) + getBorderSize(map)
                        || y >= getBoardSize(map) + getBorderSize(map)) {
                    tile.locked = true;
                }
                this.tiles[x][y] = tile;
            }
        }

        // Corner nodes sit on cell edges rather than centres, one more per axis than tiles.
        this.corners = new PathNode[widthCells + 1][heightCells + 1];

        for (int x = 0; x < corners.length; x++) {
            for (int y = 0; y < corners[x].length; y++) {
                corners[x][y] = new PathNode(x, y, bounds.x + cellSize * x, bounds.y + cellSize * y);
            }
        }

        // The Array's ordered flag follows whether this is the client; the list is filled column
        // by column either way.
        this.tileList = new Array(Platform.isClient(), 16);
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                tileList.add(tiles[x][y]);
            }
        }
    }

    /**
     * Clears every node's neighbour links; does nothing before initTiles has run.
     */
    public void updateTiles() {
        if (this.tileList == null) {
            return;
        }
        Iterator<PathNode> iterator = tileList.iterator();
        while (iterator.hasNext()) {
            try {
                iterator.next().clearNeighbors();
            } catch (Throwable e) {
                // markFinished is called on the failure path as well as after the loop, and the
                // throwable is rethrown unchanged.
                IteratorHelper.markFinished(iterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(iterator);
    }

    /**
     * Truncates world coordinates to a cell and returns null off the grid, though points up to one
     * cell left of or below the grid still truncate to column or row 0.
     */
    public PathNode getTileAt(float brcX, float brcY) {
        return getTile(toColumn(brcX), toRow(brcY));
    }

    public Iterable<PathNode> getTiles() {
        return tileList;
    }

    /**
     * Straight-line distance between the nodes' x and y fields, truncated to int, with a missing
     * node counting as infinitely far; (0,0) to (3,4) gives 5 and (0,0) to (1,1) gives 1.
     */
    public int distance(PathNode t1, PathNode t2) {
        if (t1 == null || t2 == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.sqrt((t1.x - t2.x) * (t1.x - t2.x) + (t1.y - t2.y) * (t1.y - t2.y));
    }

    /**
     * Out-of-range indices return null rather than throwing.
     */
    public PathNode getTile(int x, int y) {
        if (x >= 0 && x < widthCells && y >= 0 && y < widthCells) {
            return this.tiles[x][y];
        }
        return null;
    }

    /**
     * The upper bound includes widthCells because corners has one more entry per axis.
     */
    public PathNode getCorner(int x, int y) {
        if (x >= 0 && x <= widthCells && y >= 0 && y <= widthCells) {
            return this.corners[x][y];
        }
        return null;
    }

    public float getCellSize() {
        return cellSize;
    }

    public int getWidthCells() {
        return widthCells;
    }

    public int getHeightCells() {
        return heightCells;
    }

    /**
     * Removes the entity from the grid: its lower-left cell is the smallest column and smallest
     * row holding it as upperTile, and occupyTiles then clears the whole footprint. Water units go
     * through clearWaterEntity instead; nothing changes if the entity is not found.
     */
    public void refreshEntity(GameEntity entity) {
        if (entity instanceof ArmyUnit && ((ArmyUnit)entity).getBuildingType() == BuildingType.WATER) {
            clearWaterEntity(entity);
            return;
        }

        int startX = Integer.MAX_VALUE;
        int startY = Integer.MAX_VALUE;
        boolean found = false;
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                if (this.tiles[x][y].upperTile != null && tiles[x][y].upperTile.equals(entity)) {
                    startX = Math.min(startX, x);
                    startY = Math.min(startY, y);
                    found = true;
                }
            }
        }

        if (!found) {
            return;
        }

        occupyTiles(entity, startX, startY);
    }

    /**
     * Same search over overlay instead of upperTile, followed by releaseWaterTiles; no steps
     * counters change for water.
     */
    public void clearWaterEntity(GameEntity entity) {
        int startX = Integer.MAX_VALUE;
        int startY = Integer.MAX_VALUE;

        boolean found = false;
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                if (this.tiles[x][y].overlay != null && tiles[x][y].overlay.equals(entity)) {
                    startX = Math.min(startX, x);
                    startY = Math.min(startY, y);
                    found = true;
                }
            }
        }

        if (!found) {
            return;
        }

        releaseWaterTiles(entity, startX, startY);
    }

    /**
     * Wherever this entity holds a tile's lowerTile claim, the claim passes to whatever occupies
     * upperTile, which may be null.
     */
    public void clearTileRefs(GameEntity entity) {
        for (int x = 0; x < this.tiles.length; x++) {
            for (int y = 0; y < this.tiles[x].length; y++) {
                if (x < 0 || y < 0 || x >= widthCells || y >= heightCells) {
                    continue;
                }

                if (this.tiles[x][y].lowerTile != null && this.tiles[x][y].lowerTile.equals(entity)) {
                    this.tiles[x][y].lowerTile = this.tiles[x][y].upperTile;
                }
            }
        }
    }

    /**
     * Clears upperTile and lowerTile on the size×size footprint from the given lower-left cell and
     * on its inner corners, then lowers the steps counters. Indices are not checked, so the
     * footprint must lie inside the grid.
     */
    public void occupyTiles(GameEntity entity, int startX, int startY) {
        for (int x = 0; x < entity.getSize(); x++) {
            for (int y = 0; y < entity.getSize(); y++) {
                PathNode tile = this.tiles[startX + x][startY + y];
                tile.upperTile = null;
                tile.lowerTile = null;
            }
        }

        // Corners run from 1 to size-1 so only those strictly inside the footprint change; for
        // size 3 that is the 2×2 block at start+1 and start+2.
        for (int x = 1; x < entity.getSize(); x++) {
            for (int y = 1; y < entity.getSize(); y++) {
                this.corners[startX + x][startY + y].upperTile = null;
            }
        }

        removeCoverAt(entity, startX, startY);
    }

    /**
     * Clears overlay and lowerTile on the footprint and overlay on the inner corners; like
     * occupyTiles it indexes without bounds checks.
     */
    public void releaseWaterTiles(GameEntity entity, int startX, int startY) {
        for (int x = 0; x < entity.getSize(); x++) {
            for (int y = 0; y < entity.getSize(); y++) {
                PathNode tile = this.tiles[startX + x][startY + y];
                tile.overlay = null;
                tile.lowerTile = null;
            }
        }

        for (int x = 1; x < entity.getSize(); x++) {
            for (int y = 1; y < entity.getSize(); y++) {
                this.corners[startX + x][startY + y].overlay = null;
            }
        }
    }

    /**
     * Increments steps on the footprint plus one extra column to the left and one extra row below,
     * skipping cells off the grid; obstacles add nothing. Example: size 2 at (5,5) touches columns
     * 4–6 and rows 4–6, nine tiles.
     */
    public void addCover(GameEntity entity, int startX, int startY) {
        if (entity instanceof Obstacle) {
            return;
        }

        for (int x = -1; x < entity.getSize(); x++) {
            for (int y = -1; y < entity.getSize(); y++) {
                if (startX + x < 0 || startX + x >= widthCells || startY + y < 0 || startY + y >= heightCells) {
                    continue;
                }

                this.tiles[startX + x][startY + y].steps++;
            }
        }
    }

    /**
     * If no tile holds the entity, the start stays Integer.MAX_VALUE: offsets -1 and 0 land past
     * the grid and +1 overflows to a negative index, so every cell is skipped and no counter
     * changes.
     */
    public void removeCover(GameEntity entity) {
        int startX = Integer.MAX_VALUE;
        int startY = Integer.MAX_VALUE;
        for (int x = 0; x < this.tiles.length; x++) {
            for (int y = 0; y < this.tiles[x].length; y++) {
                if (this.tiles[x][y].upperTile != null && this.tiles[x][y].upperTile.equals(entity)) {
                    startX = Math.min(startX, x);
                    startY = Math.min(startY, y);
                }
            }
        }

        removeCoverAt(entity, startX, startY);
    }

    /**
     * Exact inverse of addCover; it must receive the same entity size and start cell that were
     * used when the cover was added, or steps counts drift.
     */
    public void removeCoverAt(GameEntity entity, int startX, int startY) {
        if (entity instanceof Obstacle) {
            return;
        }

        for (int x = -1; x < entity.getSize(); x++) {
            for (int y = -1; y < entity.getSize(); y++) {
                if (startX + x < 0 || startX + x >= widthCells || startY + y < 0 || startY + y >= heightCells) {
                    continue;
                }
                this.tiles[startX + x][startY + y].steps--;
            }
        }
    }

    /**
     * Marks the footprint's tiles and inner corners with the entity as upperTile, drops any
     * lowerTile claim there, then adds cover. Indices are unchecked, so the footprint must already
     * be validated, for example with canPlaceAt.
     */
    public void placeBuilding(GameEntity entity, int startX, int startY) {
        for (int x = 0; x < entity.getSize(); x++) {
            for (int y = 0; y < entity.getSize(); y++) {
                this.tiles[startX + x][startY + y].upperTile = entity;
                this.tiles[startX + x][startY + y].lowerTile = null;
            }
        }

        for (int x = 1; x < entity.getSize(); x++) {
            for (int y = 1; y < entity.getSize(); y++) {
                this.corners[startX + x][startY + y].upperTile = entity;
            }
        }

        addCover(entity, startX, startY);
    }

    /**
     * Water pieces go into overlay on the footprint and inner corners, leaving upperTile and steps
     * untouched, so a building and water can share a tile.
     */
    public void placeWaterEntity(GameEntity entity, int startX, int startY) {
        for (int x = 0; x < entity.getSize(); x++) {
            for (int y = 0; y < entity.getSize(); y++) {
                this.tiles[startX + x][startY + y].overlay = entity;
            }
        }

        for (int x = 1; x < entity.getSize(); x++) {
            for (int y = 1; y < entity.getSize(); y++) {
                this.corners[startX + x][startY + y].overlay = entity;
            }
        }
    }

    /**
     * Unlike placeBuilding, cells off the grid are skipped; each remaining footprint tile gets the
     * entity as lowerTile.
     */
    public void claimWaterTiles(GameEntity entity, int startX, int startY) {
        for (int x = 0; x < entity.getSize(); x++) {
            for (int y = 0; y < entity.getSize(); y++) {
                int posX = startX + x;
                int posY = startY + y;
                if (posX < 0 || posY < 0 || posX >= widthCells || posY >= heightCells) {
                    continue;
                }

                this.tiles[startX + x][startY + y].lowerTile = entity;
            }
        }
    }

    /**
     * With pickUp set, the position is snapped first. The start cell is the footprint's
     * lower-left, the centre minus half of size×cellSize; with cellSize 1 on a 46-cell grid, size
     * 2 centred at x=0 gives (23 + (0 - 1)) / 1 = column 22, covering 22–23.
     */
    public void placeEntityAligned(GameEntity entity, boolean pickUp) {
        if (pickUp) {
            markEntity(entity);
        }

        int startX = toColumn(entity.getPosition().x - ((float) entity.getSize() * getCellSize() / 2.0f));
        int startY = toRow(entity.getPosition().y - ((float) entity.getSize() * getCellSize() / 2.0f));

        // Water units go to overlay; every other entity, army unit or not, is placed as a
        // building.
        if (entity instanceof ArmyUnit) {
            if (((ArmyUnit)entity).getBuildingType() == BuildingType.WATER) {
                placeWaterEntity(entity, startX, startY);
                return;
            }
            placeBuilding(entity, startX, startY);
            return;
        }
        placeBuilding(entity, startX, startY);
    }

    /**
     * Same start-cell calculation, but only lowerTile is claimed on the footprint.
     */
    public void placeEntityAlignedWater(GameEntity entity, boolean pickUp) {
        if (pickUp) {
            markEntity(entity);
        }

        int startX = toColumn(entity.getPosition().x - ((float) entity.getSize() * getCellSize() / 2.0f));
        int startY = toRow(entity.getPosition().y - ((float) entity.getSize() * getCellSize() / 2.0f));

        claimWaterTiles(entity, startX, startY);
    }

    /**
     * Shifts x so the grid's left edge is 0, then truncates toward zero; with cellSize 1 and width
     * 46, x = 0.7 gives column 23 and x = -23.5 gives 0, not -1.
     */
    public int toColumn(float x) {
        return (int) ((bounds.width / 2 + x) / cellSize);
    }

    public int toRow(float y) {
        return (int) ((bounds.height / 2 + y) / cellSize);
    }

    /**
     * Rounds to the nearest cell boundary instead; on the same grid x = -0.1 gives 23 where
     * toColumn gives 22.
     */
    public int roundToColumn(float x) {
        return Math.round((bounds.width / 2 + x) / cellSize);
    }

    public int roundToRow(float y) {
        return Math.round((bounds.height / 2 + y) / cellSize);
    }

    /**
     * Returns the column's left edge, not its centre; the centre is half a cell further.
     */
    public float columnToX(int x) {
        return bounds.x + x * cellSize;
    }

    public float rowToY(int y) {
        return bounds.y + y * cellSize;
    }

    /**
     * Snaps the vector returned by getPosition in place, so the entity moves only if that vector
     * is its own.
     */
    public void markEntity(GameEntity entity) {
        snapPosition(entity.getPosition(), entity.getSize());
    }

    /**
     * Even sizes snap the centre to a multiple of cellSize and odd sizes to a multiple offset by
     * half a cell. The position is then clamped so the footprint stays within bounds and rounded
     * to two decimals; the same modified vector is returned.
     */
    public Vector3 snapPosition(Vector3 pos, int size) {
        float snapX, snapY;
        if (size % 2 == 0) {
            snapX = pos.x % cellSize;
            snapY = pos.y % cellSize;
        } else {
            snapX = (pos.x + cellSize / 2) % cellSize;
            snapY = (pos.y + cellSize / 2) % cellSize;
        }

        // Java's % keeps the dividend's sign, so a negative remainder is moved into [0, cellSize);
        // with cellSize 1 and size 2, x = -0.3 gives -0.3, then 0.7, which is over half a cell, so
        // x rises by 0.3 to 0.
        if (snapX < 0) {
            snapX += cellSize;
        }

        if (snapY < 0) {
            snapY += cellSize;
        }

        // Remainders above half a cell round up to the next step and the rest round down; with
        // cellSize 1, size 1 and x = 3.3, (3.3 + 0.5) % 1 = 0.8, so x becomes 3.5.
        if (snapX > cellSize / 2) {
            pos.x += cellSize - snapX;
        } else {
            pos.x -= snapX;
        }

        if (snapY > cellSize / 2) {
            pos.y += cellSize - snapY;
        } else {
            pos.y -= snapY;
        }

        // Example: size 4, cellSize 1 and bounds.x -23; a centre at -22 would overhang the left
        // edge, so it moves to -21.
        if (pos.x - size * cellSize / 2 < bounds.x) {
            pos.x = bounds.x + size * cellSize / 2;
        } else if (pos.x + size * cellSize / 2 > bounds.x + bounds.width) {
            pos.x = (bounds.x + bounds.width) - size * cellSize / 2;
        }

        if (pos.y - size * cellSize / 2 < bounds.y) {
            pos.y = bounds.y + size * cellSize / 2;
        } else if (pos.y + size * cellSize / 2 > bounds.y + bounds.width) {
            pos.y = (bounds.y + bounds.width) - size * cellSize / 2;
        }

        // Drops float noise left by the remainder arithmetic, so 3.4999998 becomes 3.5.
        pos.x = Math.round(pos.x * 100) / 100f;
        pos.y = Math.round(pos.y * 100) / 100f;

        return pos;
    }

    /**
     * For WATER2 units only, sets the slot to the connected frozen-tile count divided by the
     * footprint area, rounded down; 12 connected tiles for a size-2 unit give slot 3.
     */
    public void distributeWater(ArmyUnit water) {
        if (water.getBuildingType() != BuildingType.WATER2) {
            return;
        }
        water.setSlot(countConnectedWater(water) / (water.getSize() * water.getSize()));
    }

    /**
     * Placement test that ignores overlay for non-water entities.
     */
    public boolean canPlaceEntity(GameEntity entity) {
        return canPlaceAt(entity, false);
    }

    public boolean canPlaceAt(GameEntity entity, boolean checkOverlay) {
        // On the server, when the entity has a battle state, every unit in it first has its slot
        // recomputed, since the slot limit below reads it; each unit is cast to ArmyUnit.
        if (Platform.isServer() && entity.getBattleState() != null) {
            Iterator<?> iterator = entity.getBattleState().getUnits().iterator();
            while (iterator.hasNext()) {
                try {
                    distributeWater((ArmyUnit) iterator.next());
                } catch (Throwable e) {
                    IteratorHelper.markFinished(iterator);
                    throw e;
                }
            }
            IteratorHelper.markFinished(iterator);
        }
        float x = entity.getPosition().x;
        float y = entity.getPosition().y;
        int size = entity.getSize();

        int startX = toColumn(x - getCellSize() * size / 2.0f);
        int startY = toRow(y - getCellSize() * size / 2.0f);

        boolean onWater = entity instanceof ArmyUnit && ((ArmyUnit)entity).getBuildingType() == BuildingType.WATER;
        boolean water2 = entity instanceof ArmyUnit && ((ArmyUnit)entity).getBuildingType() == BuildingType.WATER2;

        // Every footprint cell must exist, hold no other entity in upperTile, carry no overlay
        // when checkOverlay is set, and not be locked if the entity is an army unit; a WATER2 unit
        // with slot above 15 fails on the first cell checked.
        if (!onWater) {
            for (int xPos = startX; xPos < startX + size; xPos++) {
                for (int yPos = startY; yPos < startY + size; yPos++) {
                    PathNode tile = getTile(xPos, yPos);
                    if (tile == null || tile.upperTile != null && !tile.upperTile.equals(entity) || checkOverlay
                            && tile.overlay != null || (entity instanceof ArmyUnit) && tile.locked
                            || water2 && (((ArmyUnit)entity).getSlot() > 15)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            if (((ArmyUnit)entity).getSlot() > 15) {
                return false;
            }
            for (int xPos = startX; xPos < startX + size; xPos++) {
                for (int yPos = startY; yPos < startY + size; yPos++) {
                    PathNode tile = getTile(xPos, yPos);
                    if (tile == null || tile.overlay != null && !tile.overlay.equals(entity)
                            || tile.upperTile instanceof Obstacle || tile.locked) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * True if any footprint cell holds an Obstacle in upperTile; cells off the grid are ignored,
     * whereas canPlaceAt fails on them.
     */
    public boolean overlapsBuilding(GameEntity entity) {
        float x = entity.getPosition().x;
        float y = entity.getPosition().y;
        int size = entity.getSize();
        int startX = toColumn(x - getCellSize() * size / 2.0f);
        int startY = toRow(y - getCellSize() * size / 2.0f);

        for (int xPos = startX; xPos < startX + size; xPos++) {
            for (int yPos = startY; yPos < startY + size; yPos++) {
                PathNode tile = getTile(xPos, yPos);
                if (tile == null) {
                    continue;
                }
                if (tile.upperTile instanceof Obstacle) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Water units compare overlay and all others compare upperTile; any different entity in that
     * layer counts as an overlap, and off-grid cells do not.
     */
    public boolean overlapsOther(GameEntity entity) {
        float x = entity.getPosition().x;
        float y = entity.getPosition().y;
        int size = entity.getSize();

        int startX = toColumn(x - getCellSize() * size / 2.0f);
        int startY = toRow(y - getCellSize() * size / 2.0f);

        boolean onWater = entity instanceof ArmyUnit && ((ArmyUnit)entity).getBuildingType() == BuildingType.WATER;

        for (int xPos = startX; xPos < startX + size; xPos++) {
            for (int yPos = startY; yPos < startY + size; yPos++) {
                PathNode tile = getTile(xPos, yPos);
                if (tile == null) {
                    continue;
                }
                if (onWater ? tile.overlay != null && !tile.overlay.equals(entity) : tile.upperTile != null
                        && !tile.upperTile.equals(entity)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Floods from the footprint's lower-left cell only, so the count is 0 when that cell is not
     * frozen; non-WATER2 units also get 0.
     */
    public int countConnectedWater(ArmyUnit entity) {
        if (entity.getBuildingType() != BuildingType.WATER2) {
            return 0;
        }

        float x = entity.getPosition().x;
        float y = entity.getPosition().y;
        int size = entity.getSize();

        int startX = toColumn(x - getCellSize() * size / 2.0f);
        int startY = toRow(y - getCellSize() * size / 2.0f);

        Array<PathNode> waterTiles = new Array(true, 16);
        collectWaterTiles(waterTiles, startX, startY);

        return waterTiles.size;
    }

    /**
     * Walks the same flooded area and adds each WATER2 unit found in upperTile once, using
     * List.contains, so a unit covering several flooded tiles appears once; other building types
     * get an empty list.
     */
    public List<ArmyUnit> getConnectedWater(ArmyUnit entity) {
        List<ArmyUnit> water = new ArrayList();
        if (entity.getBuildingType() != BuildingType.WATER2) {
            return water;
        }

        float x = entity.getPosition().x;
        float y = entity.getPosition().y;
        int size = entity.getSize();

        int startX = toColumn(x - getCellSize() * size / 2.0f);
        int startY = toRow(y - getCellSize() * size / 2.0f);

        Array<PathNode> waterTiles = new Array(true, 16);
        collectWaterTiles(waterTiles, startX, startY);

        Iterator<PathNode> iterator = waterTiles.iterator();
        while (iterator.hasNext()) {
            try {
                PathNode tile = iterator.next();
                if (tile.upperTile instanceof ArmyUnit && ((ArmyUnit)tile.upperTile).getBuildingType() == BuildingType.WATER2) {
                    if (!water.contains(tile.upperTile)) {
                        water.add((ArmyUnit)tile.upperTile);
                    }
                }
            } catch (Throwable e) {
                IteratorHelper.markFinished(iterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(iterator);

        return water;
    }

    /**
     * Recursive four-way flood fill over tiles whose isFrozen is true; the identity contains check
     * stops revisits, and off-grid neighbours stop at the null check.
     */
    private void collectWaterTiles(Array<PathNode> tiles, int x, int y) {
        PathNode tile = getTile(x, y);
        if (tile != null) {
            if (tiles.contains(tile, true)) {
                return;
            }
            if (!isTraversable(tile)) {
                return;
            }
            tiles.add(tile);
            collectWaterTiles(tiles, x + 1, y);
            collectWaterTiles(tiles, x - 1, y);
            collectWaterTiles(tiles, x, y + 1);
            collectWaterTiles(tiles, x, y - 1);
        }
    }

    /**
     * Here traversable means PathNode.isFrozen, not the node's own isTraversable that
     * isValidUnitTile reads.
     */
    private boolean isTraversable(PathNode tile) {
        if (tile == null) {
            return false;
        }
        return tile.isFrozen();
    }

    public boolean isInside(float x, float y) {
        return inBounds(toColumn(x), toRow(y));
    }

    /**
     * Column and row 0 count as outside while the upper edge is exclusive, so a 46-cell grid
     * accepts 1–45 on each axis.
     */
    public boolean inBounds(int x, int y) {
        return x > 0 && x < widthCells && y > 0 && y < heightCells;
    }

    /**
     * Water only needs cells that are unlocked and free of overlay; other terrain also needs an
     * empty upperTile. Off-grid cells fail either way.
     */
    public boolean canPlaceTerrain(BuildingType terrain, float x, float y, int size) {
        if (terrain == BuildingType.WATER) {
            return isAreaFree(x, y, size);
        }
        int startX = toColumn(x - size * getCellSize() / 2.0f);
        int startY = toRow(y - size * getCellSize() / 2.0f);

        for (int xPos = startX; xPos < startX + size; xPos++) {
            for (int yPos = startY; yPos < startY + size; yPos++) {
                PathNode tile = getTile(xPos, yPos);
                if (tile == null || tile.upperTile != null || tile.locked || tile.overlay != null) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean canPlaceTerrainAt(BuildingType terrain, Vector2 pos, int size) {
        return canPlaceTerrain(terrain, pos.x, pos.y, size);
    }

    public boolean isAreaFree(float x, float y, int size) {
        int startX = toColumn(x - size * getCellSize() / 2.0f);
        int startY = toRow(y - size * getCellSize() / 2.0f);
        for (int xPos = startX; xPos < startX + size; xPos++) {
            for (int yPos = startY; yPos < startY + size; yPos++) {
                PathNode tile = getTile(xPos, yPos);
                if (tile == null || tile.overlay != null || tile.locked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Water is looked up in overlay and every other type in upperTile; the occupant must be an
     * ArmyUnit of exactly that building type.
     */
    public boolean isTerrainAt(BuildingType terrain, int x, int y) {
        PathNode tile = getTile(x, y);
        if (terrain == BuildingType.WATER) {
            if (tile != null && tile.overlay instanceof ArmyUnit) {
                if (((ArmyUnit)tile.overlay).getBuildingType() == terrain) {
                    return true;
                }
            }
        } else {
            if (tile != null && tile.upperTile instanceof ArmyUnit) {
                if (((ArmyUnit)tile.upperTile).getBuildingType() == terrain) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses rounding, not truncation, to find the lower-left cell, so the footprint snaps to the
     * cell boundary nearest its edge; every covered cell must pass isValidUnitTile.
     */
    public boolean canUnitPlace(UnitKind faction, float x, float y, int size) {
        int startX = roundToColumn(x - size * getCellSize() / 2.0f);
        int startY = roundToRow(y - size * getCellSize() / 2.0f);

        for (int xPos = startX; xPos < startX + size; xPos++) {
            for (int yPos = startY; yPos < startY + size; yPos++) {
                PathNode tile = getTile(xPos, yPos);
                if (!isValidUnitTile(faction, tile)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A cell fits a unit when it exists, its moves are not exhausted, it is empty or holds only an
     * Obstacle, and either UnitStats marks the faction special or the node's isTraversable is
     * false.
     */
    public boolean isValidUnitTile(UnitKind faction, PathNode tile) {
        return tile != null && !tile.isMovesExhausted() && (tile.upperTile == null || tile.upperTile instanceof Obstacle)
                && (UnitStats.isSpecial(faction) || !tile.isTraversable());
    }

    /**
     * Returns the live array, so writes through it change this grid.
     */
    public PathNode[][] getTileGrid() {
        return this.tiles;
    }

    /**
     * Drops the water overlay from every tile that also holds an upperTile occupant; corner
     * overlays stay as they are.
     */
    public void clearWaterFlags() {
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                PathNode tile = tiles[x][y];

                if (tile.overlay != null && tile.upperTile != null) {
                    tile.overlay = null;
                }
            }
        }
    }
}
