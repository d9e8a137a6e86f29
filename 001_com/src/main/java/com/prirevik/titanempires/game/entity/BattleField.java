/*
 * Builds and holds the hex battle map for a kingdom war. buildFromWar sizes a HexGrid from the
 * largest participant and empty-location coordinates, then sorts the participants with
 * BuildingComparator. It then creates a WarBuilding for each participant with a positive userID
 * and places it through addUnit, and finally marks the empty locations on the grid. Callers read
 * the resulting units array, grid and selected building through getters; assignPlayerNames is a
 * later pass over the same units that fills in attacker names.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.scene.EnvironmentLoader;
import com.prirevik.titanempires.game.HexCell;
import com.prirevik.titanempires.game.HexGrid;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.EmptyWarMapLocation;
import com.prirevik.titanempires.messages.WarKingdomInfo;
import com.prirevik.titanempires.messages.WarPlayerInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BattleField {
    /**
     * Live list handed out by getUnits; addUnit appends to it, and getUnits returns this same
     * array rather than a separate one.
     */
    private Array<WarBuilding> units = new Array<WarBuilding>();
    private HexGrid grid;
    private Color color;
    private long timestamp;
    /**
     * Set by buildFromWar for each building that passes the recommended test, so the last such
     * building in sorted order remains; null when none passes.
     */
    private WarBuilding selected = null;

    public BattleField(int xDim, int yDim, float x, float y, long ts, Color zoc) {
        this.timestamp = ts;
        grid = new HexGrid(xDim, yDim, x, y);
        color = zoc;
    }

    public Color getColor() {
        return this.color;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Array<WarBuilding> getUnits() {
        return this.units;
    }

    public void addUnit(WarBuilding b, HexCell cell) {
        this.units.add(b);
        this.grid.assignView(b, cell);
        // The z value comes from the cell's occupantId, so occupantId must be set before the unit
        // is added, as buildFromWar does.
        b.setPositionXYZ(cell.view.getPosition().x, cell.view.getPosition().y, EnvironmentLoader.getLayerOffset(cell.occupantId));
    }

    public HexGrid getGrid() {
        return grid;
    }

    public static BattleField buildFromWar(PlayerData store, WarKingdomInfo war, long timestamp, boolean renderOccupantNames,
            boolean isShielded, Color color) {
        // Both dimensions start at 0 and only grow, so negative coordinates never enlarge the
        // grid; for example, a largest x of 10 gives a width of 10 + 1 + 14 = 25.
        int xDim = 0;
        int yDim = 0;
        for (WarPlayerInfo info : war.participants) {
            if (info.data.hexPositionX > xDim) {
                xDim = info.data.hexPositionX.intValue();
            }
            if (info.data.hexPositionY > yDim) {
                yDim = info.data.hexPositionY.intValue();
            }
        }
        for (EmptyWarMapLocation loc : war.extraMapData) {
            if (loc.hexPositionX > xDim) {
                xDim = loc.hexPositionX.intValue();
            }
            if (loc.hexPositionY > yDim) {
                yDim = loc.hexPositionY.intValue();
            }
        }

        // The extra 14 cells leave room for the +6 shift below: an index x+6 stays inside
        // 0..xDim+14 only for positions from -6 to xDim+8.
        BattleField field = new BattleField(xDim + 1 + 14, yDim + 1 + 14, 3.0f, 2.0f, war.info.kingdomID, color);
        HexGrid grid = field.getGrid();

        // Sorts war.participants in place, with larger conquest value first; queue indexes follow this
        // order.
        Collections.sort(war.participants, new BuildingComparator());
        for (int i = 0; i < war.participants.size(); ++i) {
            WarPlayerInfo info = war.participants.get(i);
            // Shift coordinates so that they are positive
            int x = info.data.hexPositionX + 6;
            int y = info.data.hexPositionY + 6;

            HexCell cell = grid.cells[x][y];
            cell.occupantId = info.data.hexHeight;

            // Add building
            if (info.data.userID > 0) {
                WarBuilding ub = new WarBuilding();
                ub.setBuilding(info);
                ub.setShielded(isShielded);
                // The queue index is the 1-based sorted position; participants skipped for a
                // non-positive userID still use up their number, so the indexes can have gaps.
                ub.setQueueIndex(i + 1);

                // Highlight occupied buildings whose occupant is above the player's town center level
                if (renderOccupantNames && isShielded && WarLogic.isOccupied(info)) {
                    int townCenterLevel = store.getTile(com.prirevik.titanempires.messages.ZoneType.PLAINS).getPlayerCount();
                    if (townCenterLevel < ub.getLevel() && info.data.attackLockUserID != store.getPlayerId()) {
                        ub.setHighlighted(true);
                    }
                }

                // Display recommended attack border
                if (info.data.userID == timestamp && !WarLogic.isOccupied(info)) {
                    ub.setRecommended(true);
                    // setSelected runs even when setRecommended declines the change, for example
                    // for a building owned by another empire.
                    field.setSelected(ub);
                }

                field.addUnit(ub, cell);
            }
        }

        // Mark the empty map locations
        for (EmptyWarMapLocation darn : war.extraMapData) {
            int xc = darn.hexPositionX + 6;
            int yc = darn.hexPositionY + 6;
            grid.cells[xc][yc].occupantId = darn.hexHeight;
        }

        return field;
    }

    /**
     * For each unit locked by an attacker (attackLockUserID > 0), copies the name of the matching
     * user, searching real players first and dummies only when none matched; with no match the
     * name stays as it was and getPlayerName falls back to generic text.
     */
    public void assignPlayerNames(List<WarPlayerInfo> playerInfoBuildings, List<WarPlayerInfo> dummyPlayers) {
        Iterator<WarBuilding> iterator = this.getUnits().iterator();
        try {
            while (iterator.hasNext()) {
                WarBuilding b = iterator.next();
                if (b.getBuilding().data.attackLockUserID > 0) {
                    boolean found = false;
                    for (WarPlayerInfo playerInfo : playerInfoBuildings) {
                        if (playerInfo.data.userID.longValue() == b.getBuilding().data.attackLockUserID) {
                            b.setPlayerName(playerInfo.matchSummary.user.name);
                            found = true;
                            break;
                        }
                    }
                    if (!found) { // Dummies.
                        for (WarPlayerInfo dummy : dummyPlayers) {
                            if (dummy.data.userID.longValue() == b.getBuilding().data.attackLockUserID) {
                                b.setPlayerName(dummy.matchSummary.user.name);
                                break;
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs in finally, so the iterator is marked finished even when a lookup throws.
            IteratorHelper.markFinished(iterator);
        }
    }

    public WarBuilding getSelected() {
        return this.selected;
    }

    public void setSelected(WarBuilding selected) {
        this.selected = selected;
    }
}
