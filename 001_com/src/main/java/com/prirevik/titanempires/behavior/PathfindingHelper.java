/*
 * Runs an A* search over a battle MapGrid so a unit can reach either one target tile
 * (findMoveTile) or whichever tile of a goal set it reaches first (searchNearestGoal), then turns
 * the resulting chain of PathNode.previous links into a queue of walk and shield actions. Search
 * state lives in instance fields (open and closed sets, frontier, current node, target, cost
 * floor, movement flags) that the two relax methods read while the search loop drives them, so
 * each thread uses its own instance. Costs, links and flags are written directly onto the grid's
 * shared PathNode objects, so a path must be built from a returned node before another search on
 * the same grid overwrites them. Size-zero units move between grid corners through
 * relaxUnitNeighbor, and larger units move between tiles through relaxGridNeighbor. The static
 * helpers classify tiles and entities as blocking or passable for both searches.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IdentityMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;

/**
 * A* search over the map grid. Holds per-search scratch state; use
 * {@link #getInstance()} to get the instance for the current thread.
 */
public class PathfindingHelper {

    /**
     * Each thread reading a ThreadLocal sees its own value, so concurrent searches on different
     * threads never share the scratch fields below.
     */
    private static final ThreadLocal<PathfindingHelper> instance = new ScratchHolder();

    public static PathfindingHelper getInstance() {
        return instance.get();
    }

    /**
     * Equals sqrt(2), about 1.414, because the points (1,1) and (2,2) differ by one in each axis.
     * Straight steps cost exactly 1, so the relax methods use cost > 1 to tell a diagonal step
     * from a straight one.
     */
    private final static float diagonalCost = euclideanDistance(1, 1, 2, 2);
    /**
     * Entries whose key tiles supply the heuristic in estimateDistanceToGoal; they must be
     * non-null before a nearest-goal search starts.
     */
    private ObjectMap<PathNode, GameEntity> targets;
    /**
     * Tiles that end searchNearestGoal when one is polled; goals.size is also reported to
     * PerfStats for every heuristic estimate.
     */
    private ObjectMap<PathNode, GameEntity> goals;
    /**
     * Node being expanded; both relax methods read its cost, weight and position as the step's
     * origin.
     */
    private PathNode current;
    /**
     * Set only by findMoveTile; searchNearestGoal clears it so that the heuristic falls back to
     * fallbackTarget or to the target entries.
     */
    private PathNode target;
    /**
     * In a nearest-goal search this is the goal recorded on the origin node by an earlier search,
     * so the heuristic steers toward it; findMoveTile sets it to null.
     */
    private PathNode fallbackTarget;
    private boolean flying;
    private boolean shortRange;
    /**
     * Flat cost that melee units pay for steps onto flagged tiles or edges, computed by
     * getMinCost.
     */
    private float minCost;
    /**
     * Optional additive per-node penalties; findMoveTile always sets this to null.
     */
    private Map<PathNode, Float> extraCosts;
    private boolean allowPassThrough;

    /**
     * Identity maps compare nodes by reference, which works because every search gets its nodes
     * from the same grid.
     */
    private final IdentityMap<PathNode, PathNode> closedSet = new IdentityMap<PathNode, PathNode>();
    private final IdentityMap<PathNode, PathNode> openSet = new IdentityMap<PathNode, PathNode>();
    /**
     * A PriorityQueue without a comparator orders nodes by PathNode's natural ordering, so it must
     * never hold a node whose key is changed in place.
     */
    private final PriorityQueue<PathNode> frontier = new PriorityQueue<PathNode>();

    /**
     * Counts relaxUnitNeighbor calls only, including out-of-range ones, and is reported to
     * PerfStats when a goal is found.
     */
    private int visits = 0;
    /**
     * Increments once per search and is never reset here.
     */
    public int searchCount = 0;

    PathfindingHelper() {

    }

    /**
     * Searches from an explicit position with pass-through checks turned off.
     */
    public PathNode findNearestGoal(BattleState battle, Unit unit, Vector3 from, ObjectMap<PathNode, GameEntity> goals, ObjectMap<PathNode, GameEntity> targets) {
        return this.searchNearestGoal(battle, unit, from, goals, null, false, targets);
    }

    /**
     * Searches from the unit's own position with pass-through checks turned on.
     */
    public PathNode findNearestGoal(BattleState battle, Unit unit, ObjectMap<PathNode, GameEntity> goals, ObjectMap<PathNode, GameEntity> targets) {
        return this.searchNearestGoal(battle, unit, unit.getPosition(), goals, null, true, targets);
    }

    /**
     * Returns the first goal node polled from the frontier, or null when no start node is found or
     * the frontier empties. The path is read backward from the returned node through its previous
     * links.
     */
    public PathNode searchNearestGoal(BattleState state, Unit unit, Vector3 from, ObjectMap<PathNode, GameEntity> goals, Map<PathNode, Float> extraCosts,
            boolean allowPassThrough, ObjectMap<PathNode, GameEntity> targets) {

        searchCount++;
        target = null;

        this.goals = goals;
        this.targets = targets;

        MapGrid grid = state.getGame();

        // Clearing the sets is enough to discard stale costs on grid nodes, because a node outside
        // both sets is always overwritten when it is first relaxed.
        closedSet.clear();
        openSet.clear();
        frontier.clear();

        updateMoveFlags(unit);
        this.allowPassThrough = allowPassThrough;
        this.minCost = getMinCost(unit);

        // Acquire values used more than once.
        UnitKind type = unit.getUnitType();
        // A value of zero switches the whole search to corner-based movement for small units.
        int size = UnitStats.getUnusedValue(type);
        Vector3 position = from;
        // With findClosest set, an off-grid position is moved to the nearest grid node found along
        // the axes.
        PathNode origin = findTileAt(grid, size, position.x, position.y, true);
        PathNode start = origin;
        current = start;

        if (start == null) {
            return null;
        }

        this.extraCosts = extraCosts;
        // The goal-found step below stores the found goal in origin.parent, so a later search from
        // the same origin reads back the previous result here. It is null when nothing has been
        // stored.
        fallbackTarget = start.parent;

        start.costSoFar = 0;
        start.weight = 0;
        // Uses the smallest straight-line distance to any target entry. This step needs goals and
        // targets assigned first, because estimateDistanceToGoal reads both.
        start.heuristic = estimateDistanceToGoal(start.column, start.row);
        start.previous = null;
        start.closed = false;
        start.next = null;

        openSet.put(start, start);
        frontier.add(start);

        visits = 0;

        // The open set and the frontier always gain and lose nodes together, so an empty open set
        // means the frontier is exhausted.
        while (openSet.size > 0) {

            current = frontier.poll();

            // The goal test happens when a node is polled rather than when it is pushed, so the
            // frontier ordering decides which goal wins.
            if (goals.containsKey(current)) {
                origin.parent = current;

                PerfStats.addSample("PathfindingHelper getMoveGoal visits", visits);
                return current;
            }

            // Moving the node from open to closed lets the relax methods reopen it only when they
            // find a strictly cheaper cost.
            openSet.remove(current);
            closedSet.put(current, current);

            // Eight neighbours are relaxed each time: four straight ones at cost 1 and four
            // diagonal ones at diagonalCost.
            if (isZeroSize(size)) {
                relaxUnitNeighbor(unit, grid, current.column - 1, current.row, 1);
                relaxUnitNeighbor(unit, grid, current.column + 1, current.row, 1);
                relaxUnitNeighbor(unit, grid, current.column, current.row - 1, 1);
                relaxUnitNeighbor(unit, grid, current.column, current.row + 1, 1);
                relaxUnitNeighbor(unit, grid, current.column - 1, current.row - 1, diagonalCost);
                relaxUnitNeighbor(unit, grid, current.column - 1, current.row + 1, diagonalCost);
                relaxUnitNeighbor(unit, grid, current.column + 1, current.row - 1, diagonalCost);
                relaxUnitNeighbor(unit, grid, current.column + 1, current.row + 1, diagonalCost);
            } else {
                relaxGridNeighbor(grid, current.column - 1, current.row, 1, size);
                relaxGridNeighbor(grid, current.column + 1, current.row, 1, size);
                relaxGridNeighbor(grid, current.column, current.row - 1, 1, size);
                relaxGridNeighbor(grid, current.column, current.row + 1, 1, size);
                relaxGridNeighbor(grid, current.column - 1, current.row - 1, diagonalCost, size);
                relaxGridNeighbor(grid, current.column - 1, current.row + 1, diagonalCost, size);
                relaxGridNeighbor(grid, current.column + 1, current.row - 1, diagonalCost, size);
                relaxGridNeighbor(grid, current.column + 1, current.row + 1, diagonalCost, size);
            }
        }
        return null;
    }

    private void updateMoveFlags(Unit unit) {
        flying = isFlying(unit);
        shortRange = !flying && !isRangedUnit(unit);
    }

    public ActionQueue<Unit> findPath(BattleState battleState, Unit unit, float x, float y) {
        PathNode result = findMoveTile(battleState, unit, x, y);
        return result == null ? null : buildPath(unit, result);
    }

    /**
     * Returns the target node itself once it is polled, or null when the target or the start
     * cannot be resolved or the frontier empties.
     */
    public PathNode findMoveTile(BattleState battleState, Unit unit, float x, float y) {

        searchCount++;

        closedSet.clear();
        openSet.clear();
        frontier.clear();

        updateMoveFlags(unit);

        UnitKind type = unit.getUnitType();
        int size = UnitStats.getUnusedValue(type);
        MapGrid grid = battleState.getGame();
        // findClosest is false here, so a target outside the grid ends the search at once, while
        // the start below is moved to the nearest grid node.
        target = findTileAt(grid, size, x, y, false);
        minCost = getMinCost(unit);

        // With no extra costs and no fallback, every heuristic in this search measures distance to
        // the target.
        extraCosts = null;
        fallbackTarget = null;

        if (target == null) {
            return null;
        }

        Vector3 position = unit.getPosition();
        PathNode start = findTileAt(grid, size, position.x, position.y, true);
        current = start;
        if (start == null) {
            return null;
        }

        start.costSoFar = 0;
        start.heuristic = euclideanDistance(start.column, start.row, target.column, target.row);
        start.closed = false;
        start.previous = null;
        start.next = null;
        openSet.put(start, start);
        frontier.add(start);

        visits = 0;

        while (openSet.size > 0) {

            current = frontier.poll();

            // This is a reference comparison, which holds because the target and all expanded
            // nodes are the grid's own objects.
            if (current == target) {

                PerfStats.addSample("PathfindingHelper getMoveGoal visits", visits);
                return target;
            }

            openSet.remove(current);
            closedSet.put(current, current);

            if (isZeroSize(size)) {
                relaxUnitNeighbor(unit, grid, current.column - 1, current.row, 1);
                relaxUnitNeighbor(unit, grid, current.column + 1, current.row, 1);
                relaxUnitNeighbor(unit, grid, current.column, current.row - 1, 1);
                relaxUnitNeighbor(unit, grid, current.column, current.row + 1, 1);
                relaxUnitNeighbor(unit, grid, current.column - 1, current.row - 1, diagonalCost);
                relaxUnitNeighbor(unit, grid, current.column - 1, current.row + 1, diagonalCost);
                relaxUnitNeighbor(unit, grid, current.column + 1, current.row - 1, diagonalCost);
                relaxUnitNeighbor(unit, grid, current.column + 1, current.row + 1, diagonalCost);
            } else {
                relaxGridNeighbor(grid, current.column - 1, current.row, 1, size);
                relaxGridNeighbor(grid, current.column + 1, current.row, 1, size);
                relaxGridNeighbor(grid, current.column, current.row - 1, 1, size);
                relaxGridNeighbor(grid, current.column, current.row + 1, 1, size);
                relaxGridNeighbor(grid, current.column - 1, current.row - 1, diagonalCost, size);
                relaxGridNeighbor(grid, current.column - 1, current.row + 1, diagonalCost, size);
                relaxGridNeighbor(grid, current.column + 1, current.row - 1, diagonalCost, size);
                relaxGridNeighbor(grid, current.column + 1, current.row + 1, diagonalCost, size);
            }
        }
        return null;
    }

    /**
     * The floor is 20 for SCOUT and 5 for every other type, and the unit's attack range wins
     * if it is larger. For example, a getSpeedMultiplier() (attack range) of 12 gives 20 for a SCOUT and 12 for other
     * types.
     */
    private float getMinCost(Unit unit) {
        float minCost;

        switch (unit.getUnitType()) {
            case SCOUT: {
                minCost = 20;
                break;
            }
            default: {
                minCost = 5;
                break;
            }
        }
        return Math.max(minCost, unit.getSpeedMultiplier());
    }

    /**
     * Only a getPriority() value of 2 counts as flying, and a flying unit is never treated as
     * short-range.
     */
    public static boolean isFlying(Unit unit) {
        switch (unit.getPriority()) {
            case 2: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static boolean isRangedUnit(Unit unit) {
        return UnitStats.isSpecial(unit.getUnitType());
    }

    /**
     * Returns 2, 1 or 0 depending on unit type. buildPath and buildPathTo pass this value into
     * every walk and shield effect they create.
     */
    public static float getCostModifier(UnitKind unitType) {
        float modifier;
        switch (unitType) {
            case BOMBER:
            case DRAGON:
            case ICE_DRAGON:
            case ENGINEER: {
                modifier = 2;
                break;
            }
            case DRUID:
            case HEALER: {
                modifier = 1;
                break;
            }
            default: {
                modifier = 0;
                break;
            }
        }

        return modifier;
    }

    /**
     * Relaxes one tile step for a unit whose footprint is size by size tiles. The check below
     * rejects any tile whose footprint would run past the grid edge; for example, with 40 columns
     * and size 2, only columns 0 to 38 are accepted.
     */
    private void relaxGridNeighbor(MapGrid grid, int column, int row, float cost, int size) {

        if (column < 0 || row < 0 || column > grid.getWidthCells() - size || row > grid.getHeightCells() - size) {
            return;
        }

        PathNode neighbor = grid.getTile(column, row);
        if (neighbor == null) {
            return;
        }

        // next is non-null when the footprint holds a WALL tile or reaches a missing tile. It is
        // stored on the neighbour for findLastWaypoint.
        PathNode next = findWalkableNear(grid, current, neighbor, size);
        boolean added = false;

        if (next != null) {

            // Flying and ranged units keep the step's normal cost here and may also move
            // diagonally.
            if (shortRange) {

                // Melee units only step straight onto such tiles, at the flat minimum cost.
                if ((neighbor.column != current.column && neighbor.row != current.row) || cost > 1) {
                    return;
                }
                // A melee unit with attack range 3 therefore pays 5 instead of 1 for this step.
                cost = minCost;
            }
            added = true;
        } else if (!canOccupy(grid, current, neighbor, size)) {

            // Straight steps onto an occupied tile are heavily penalized; diagonal ones are skipped.
            if (cost > 1) {
                return;
            }

            // A straight step costing 1 becomes 100.
            cost *= 100;
            added = false;
        }

        // Extra costs are added after any multiplier, so they are never scaled by it.
        if (extraCosts != null) {
            Float extraCost = extraCosts.get(neighbor);

            if (extraCost != null) {
                cost += extraCost;
            }
        }

        float costSoFar = current.costSoFar + cost;

        // A closed node is reopened only when the new cost is strictly lower.
        if (closedSet.containsKey(neighbor) && costSoFar >= neighbor.costSoFar) {
            return;
        }

        if (!openSet.containsKey(neighbor) || costSoFar < neighbor.costSoFar) {
            // The node must leave the PriorityQueue before its cost changes, because the queue
            // does not reorder an element whose key is edited in place.
            if (openSet.containsKey(neighbor)) {
                frontier.remove(neighbor);
            }

            neighbor.previous = current;
            neighbor.costSoFar = costSoFar;
            // The closed field records whether this step entered a footprint containing a wall.
            // findFlaggedTile and buildPath read this flag later.
            neighbor.closed = added;
            neighbor.next = next;

            if (target != null) {
                // The target distance is weighted by 8. For example, a tile 3 columns and 4 rows
                // from the target gets a heuristic of 40.
                neighbor.heuristic = 8 * euclideanDistance(neighbor.column, neighbor.row, target.column, target.row);
            } else if (fallbackTarget != null) {
                neighbor.heuristic = 2 * euclideanDistance(neighbor.column, neighbor.row, fallbackTarget.column, fallbackTarget.row);
            } else {
                neighbor.heuristic = 0;
            }

            if (!openSet.containsKey(neighbor)) {
                openSet.put(neighbor, neighbor);
            }
            frontier.add(neighbor);
        }
    }

    /**
     * Relaxes one corner-to-corner step for a size-zero unit. Column and row may reach the cell
     * counts themselves, one beyond the last tile index that relaxGridNeighbor accepts.
     */
    private void relaxUnitNeighbor(Unit unit, MapGrid grid, int column, int row, float cost) {

        float stepCost = 0;
        visits++;

        if (column < 0 || row < 0 || column > grid.getWidthCells() || row > grid.getHeightCells()) {
            return;
        }

        PathNode neighbor = grid.getCorner(column, row);
        if (neighbor == null) {
            return;
        }

        boolean add = false;

        // When the step is refused, a diagonal step is dropped. A straight step may still go ahead
        // while the running weight stays within the unit's threshold.
        if (!canMoveTo(unit, allowPassThrough, grid, current, neighbor)) {
            if (cost > 1) {
                return;
            }

            // A stepCost of 0 means the threshold was passed, so the step is dropped.
            stepCost = calcStepCost(unit, grid, current, neighbor, cost);
            if (stepCost <= 0) {
                return;
            }
        }

        // Steps whose flanking or crossed tiles hold walls are flagged through the add variable
        // for findFlaggedTile and buildPath.
        if (!isDiagonalClear(grid, current, neighbor)) {
            if (shortRange) {

                // Melee units pay the flat minimum cost for this step.
                cost = minCost;
            }

            add = true;
        }

        if (!isClearEntity(neighbor.upperTile)) {

            // Tiles holding a live entity are heavily penalized.
            cost *= 100;
        }

        if (extraCosts != null) {
            Float extraCost = extraCosts.get(neighbor);
            if (extraCost != null) {
                cost += extraCost;
            }
        }

        float costSoFar = current.costSoFar + cost;
        if (closedSet.containsKey(neighbor) && costSoFar >= neighbor.costSoFar) {
            return;
        }

        if (!openSet.containsKey(neighbor) || costSoFar < neighbor.costSoFar) {
            if (openSet.containsKey(neighbor)) {
                frontier.remove(neighbor);
            }
            neighbor.previous = current;
            neighbor.costSoFar = costSoFar;
            // The weight is stored even when it is zero, so an ordinary step resets the run that
            // calcStepCost accumulates.
            neighbor.weight = stepCost;
            neighbor.closed = add;

            if (target != null) {
                neighbor.heuristic = euclideanDistance(neighbor.column, neighbor.row, target.column, target.row);
            } else if (fallbackTarget != null) {
                neighbor.heuristic = euclideanDistance(neighbor.column, neighbor.row, fallbackTarget.column, fallbackTarget.row);
            } else {
                // Computed per neighbour, so each expansion costs time in proportion to the number
                // of target entries.
                neighbor.heuristic = estimateDistanceToGoal(neighbor.column, neighbor.row);
            }

            if (!openSet.containsKey(neighbor)) {
                openSet.put(neighbor, neighbor);
            }
            frontier.add(neighbor);

        }
    }

    /**
     * Returns Float.MAX_VALUE when targets is empty; for example, targets at (0,0) and (6,8) give
     * (3,4) an estimate of 5.
     */
    private float estimateDistanceToGoal(int column, int row) {
        PerfStats.addSample("PathFindingHelper lowestEuclidDist count", goals.size);
        float heuristic = Float.MAX_VALUE;

        for (PathNode target : targets.keys()) {
            heuristic = Math.min(heuristic, euclideanDistance(column, row, target.column, target.row));
        }
        return heuristic;
    }

    /**
     * Adds the step cost to the running weight of the previous node and returns 0 once the total
     * exceeds UnitStats.getBonus for the unit type. For example, with a threshold of 3 and a
     * previous weight of 2, a step of 1 gives 3 and is kept, but the next step gives 4 and returns
     * 0.
     */
    private static float calcStepCost(Unit unit, MapGrid grid, PathNode node, PathNode neighbor, float cost) {

        float newCost = node.weight + cost;
        float threshold = UnitStats.getBonus(unit.getUnitType());

        if (newCost > threshold) {
            return 0;
        }

        return newCost;
    }

    /**
     * An empty tile counts as clear. An ArmyUnit counts as clear only when it is a war camp not
     * owned by a City or has no health left. Any other entity always counts as blocking.
     */
    private static boolean isClearEntity(GameEntity entity) {

        if (entity == null) {
            return true;
        }

        if (entity instanceof ArmyUnit) {

            // War camps outside a city never block; everything else blocks while alive.
            if ((entity.getOwner() instanceof City) || (((ArmyUnit)entity).getBuildingType() != BuildingType.WARCAMP)) {
                return entity.getHealthValue() <= 0;
            }

            return true;
        }

        return false;
    }

    /**
     * For a straight step, this looks at the two tiles on either side of the edge between the
     * corners. For example, a vertical step at column 4 checks tiles (4, minRow) and (3, minRow),
     * and fails when one holds a WALL and the other is missing or a wall. For a diagonal step, it
     * checks the single crossed tile: from corner (3,5) to (4,6) that is tile (3,5), which fails
     * if it is missing or holds a WALL.
     */
    public static boolean isDiagonalClear(MapGrid grid, PathNode node, PathNode neighbor) {

        if (node.column == neighbor.column || node.row == neighbor.row) {
            if (node.column == neighbor.column) {
                // check the tiles on both sides of a vertical step
                PathNode top = getTile(grid, node.column, Math.min(node.row, neighbor.row));
                PathNode bottom = getTile(grid, node.column - 1, Math.min(node.row, neighbor.row));
                if ((isBlockedTile(top) && isPassableObstacle(bottom)) || isBlockedTile(bottom) && isPassableObstacle(top)) {
                    return false;
                }
            } else {
                // check the tiles on both sides of a horizontal step
                PathNode left = getTile(grid, Math.min(node.column, neighbor.column), node.row);
                PathNode right = getTile(grid, Math.min(node.column, neighbor.column), node.row - 1);
                if ((isBlockedTile(left) && isPassableObstacle(right)) || (isBlockedTile(right) && isPassableObstacle(left))) {
                    return false;
                }
            }

            return true;
        }

        PathNode diagonal = getTile(grid, Math.min(node.column, neighbor.column), Math.min(node.row, neighbor.row));
        if (isBlockedTile(diagonal)) {
            return false;
        }
        return true;
    }

    /**
     * This returns false when the neighbour holds a CityBuilding with non-zero health or mana. A
     * straight step also returns false when both flanking tiles are traversable and empty or
     * frozen, and a diagonal step returns false when the crossed tile is.
     */
    public static boolean canMoveTo(Unit unit, boolean allowPassThrough, MapGrid grid, PathNode node, PathNode neighbor) {

        // Ranged units skip these checks unless pass-through is requested.
        if (isRangedUnit(unit) && !allowPassThrough) {
            return true;
        }

        // A building fails this check while either its upgrade time or its build end time is
        // non-zero.
        if ((neighbor.upperTile instanceof CityBuilding)) {

            CityBuilding building = (CityBuilding)neighbor.upperTile;
            if ((building.getUpgradeTime() != 0L) || (building.getBuildEndTime() != 0L)) {
                return false;
            }
        }

        if (node.column == neighbor.column || node.row == neighbor.row) {

            if (node.column == neighbor.column) {

                PathNode top = getTile(grid, node.column, Math.min(node.row, neighbor.row));
                PathNode bottom = getTile(grid, node.column - 1, Math.min(node.row, neighbor.row));
                if ((top != null && top.isTraversable() && (top.upperTile == null || top.isFrozen()))
                        && (bottom != null && bottom.isTraversable() && (bottom.upperTile == null || bottom.isFrozen()))) {
                    return false;
                }
            } else {
                PathNode left = getTile(grid, Math.min(node.column, neighbor.column), node.row);
                PathNode right = getTile(grid, Math.min(node.column, neighbor.column), node.row - 1);
                if ((left != null && left.isTraversable() && (left.upperTile == null || left.isFrozen()))
                        && (right != null && right.isTraversable() && (right.upperTile == null || right.isFrozen()))) {
                    return false;
                }
            }

            return true;
        }

        // Between two diagonal corners, the crossed tile is the one at the smaller column and row.
        PathNode diagonal = getTile(grid, Math.min(node.column, neighbor.column), Math.min(node.row, neighbor.row));
        if (diagonal.isTraversable() && (diagonal.upperTile == null || diagonal.isFrozen())) {
            return false;
        }

        if (diagonal != null && (diagonal.upperTile instanceof CityBuilding)) {
            CityBuilding building = (CityBuilding)diagonal.upperTile;
            if ((building.getUpgradeTime() != 0L) || (building.getBuildEndTime() != 0L)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Scans the size by size footprint whose top-left tile is destination, one column at a time,
     * and returns the first tile that isBlockedTile accepts. For example, size 2 at (4,7) checks
     * (4,7), (4,8), (5,7) and (5,8) in that order.
     */
    public static PathNode findWalkableNear(MapGrid grid, PathNode source, PathNode destination, int size) {
        return findFirstWalkable(grid, destination.column, destination.row, size, size);
    }

    private static PathNode findFirstWalkable(MapGrid grid, int minX, int minY, int width, int height) {

        for (int x = minX; x < minX + width; x++)
            for (int y = minY; y < minY + height; y++) {
                PathNode node = grid.getTile(x, y);

                if (isBlockedTile(node)) {
                    return node;
                }
            }

        return null;
    }

    /**
     * Only footprints of size 2 are restricted, and they are refused when the destination's steps
     * count is positive; every other size always passes.
     */
    public static boolean canOccupy(MapGrid grid, PathNode source, PathNode destination, int size) {

        if (size != 2) {
            return true;
        }

        if (destination.steps > 0) {
            return false;

        }

        return true;
    }

    public static PathNode getTile(MapGrid grid, int column, int row) {
        return grid.getTile(column, row);
    }

    /**
     * Returns the corner node at this position rather than the tile.
     */
    public static PathNode getAlternateTile(MapGrid grid, int column, int row) {
        return grid.getCorner(column, row);
    }

    /**
     * True only for a tile holding an ArmyUnit whose building type passes isWallType. A null tile
     * gives false here, while isBlockedTile treats a null tile as blocked.
     */
    public static boolean isPassableObstacle(PathNode neighbor) {

        if (neighbor == null) {
            return false;
        }

        return neighbor.upperTile != null && (neighbor.upperTile instanceof ArmyUnit) && isWallType(((ArmyUnit)neighbor.upperTile).getBuildingType());
    }

    /**
     * Because a missing tile counts as blocked, off-grid positions behave like walls in every
     * check that uses this method.
     */
    public static boolean isBlockedTile(PathNode neighbor) {

        if (neighbor == null) {
            return true;
        }

        return neighbor.upperTile != null && (neighbor.upperTile instanceof ArmyUnit)
                && (((ArmyUnit)neighbor.upperTile).getBuildingType() == BuildingType.WALL);
    }

    public static boolean isWallType(BuildingType unitType) {

        switch (unitType) {

            case WALL: {
                return true;
            }
        }

        return false;
    }

    /**
     * (0,0) to (3,4) gives 5. The sum of squares can only turn negative through int overflow, and
     * in that case 0 is returned.
     */
    public static float euclideanDistance(int column1, int row1, int column2, int row2) {

        int xs = column1 - column2;
        int ys = row1 - row2;

        if (xs * xs + ys * ys < 0) {
            return 0f;
        }
        return (float)Math.sqrt(xs * xs + ys * ys);
    }

    /**
     * Walks from the end node back to the start and keeps overwriting last, so it returns the node
     * nearest the start whose next field holds a blocking tile. It returns null when no node on
     * the path has one.
     */
    private PathNode findLastWaypoint(PathNode node) {
        PathNode last = null;

        while (node.previous != null) {

            if (node.next != null) {
                last = node;
            }

            node = node.previous;
        }

        if (node.next != null) {
            last = node;
        }

        return last;
    }

    /**
     * Records the predecessor of each flagged node while walking back, so the result is the node
     * just before the flagged node nearest the start. For example, on the path S, A, B, C with B
     * flagged, the result is A. If the start itself is flagged, the start is returned.
     */
    private PathNode findFlaggedTile(PathNode node) {

        PathNode last = null;

        int steps = 0;
        while (node.previous != null) {
            if (node.closed) {
                last = node.previous;
            }

            node = node.previous;
            steps++;
        }

        if (node.closed) {
            return node;
        }

        return last;
    }

    /**
     * A positive steps value selects the earliest node with a blocking tile; otherwise the method
     * returns the node before the earliest flagged step.
     */
    public PathNode getWaypoint(PathNode node, int steps) {

        if (steps > 0) {
            return findLastWaypoint(node);
        }

        return findFlaggedTile(node);
    }

    /**
     * Walks from the end node back toward the start, adding one action per node, then reverses the
     * list so that actions run from start to end. The loop stops before the start node, so the
     * path S, A, B yields actions for A then B. A chain of only one node still yields a single
     * action.
     */
    private static ActionQueue<Unit> buildPath(Unit unit, PathNode node, boolean forces) {
        MapGrid grid = unit.getOwner().getGame();
        ActionQueue<Unit> moves = EffectFactory.createDeathEffect(unit);

        boolean shield = false;

        while (true) {
            int column, row;
            // When forces is set, each action is aimed one column and one row past the node; the
            // public overload always passes false.
            if (forces) {
                column = node.column + 1;
                row = node.row + 1;
            } else {
                column = node.column;
                row = node.row;
            }

            if (node.closed && UnitStats.isNotSpecial(unit.getUnitType())) {
                JumpBehavior shieldPerform = EffectFactory.createShieldEffect(unit, grid.columnToX(column), grid.rowToY(row),
                        getCostModifier(unit.getUnitType()), 2f);
                moves.getActions().add(shieldPerform);
            } else if (node.weight > 0 && UnitStats.isNotSpecial(unit.getUnitType())) {

                // A run of consecutive weighted nodes produces only one shield effect, at the
                // run's last node in path order, because the loop walks backward. The shield flag
                // resets on the next walk action.
                if (!shield) {
                    JumpBehavior shieldPerform = EffectFactory.createShieldEffect(unit, grid.columnToX(column), grid.rowToY(row),
                            getCostModifier(unit.getUnitType()), 2f);
                    moves.getActions().add(shieldPerform);
                    shield = true;
                }
            } else {
                WalkBehavior movePerform = EffectFactory.createPositionEffect(unit, grid.columnToX(column), grid.rowToY(row), getCostModifier(unit.getUnitType()));
                moves.getActions().add(movePerform);

                shield = false;
            }

            node = node.previous;

            if (node == null || node.previous == null) {
                break;
            }
        }

        moves.getActions().reverse();
        return moves;
    }

    public static ActionQueue<Unit> buildPath(Unit unit, PathNode node) {
        return buildPath(unit, node, false);
    }

    /**
     * Appends a final walk to the exact point unless the unit has a tile footprint whose centre,
     * node.x - 0.5 + size/2, already matches the point within 0.00001. For example, size 2 at
     * node.x 10 has its centre at 10.5. Size-zero units always get the extra step.
     */
    public static ActionQueue<Unit> buildPathTo(Unit unit, PathNode node, float targetX, float targetY) {
        ActionQueue<Unit> moves = buildPath(unit, node);

        int size = UnitStats.getUnusedValue(unit.getUnitType());
        if (!isZeroSize(size)
                && (Math.abs(node.x - 0.5f + (size / 2f) * 1f - targetX) < .00001f)
                && (Math.abs(node.y - 0.5f + (size / 2f) * 1f - targetY) < .00001f)) {
            return moves;
        }

        WalkBehavior position = EffectFactory.createPositionEffect(unit, targetX, targetY, getCostModifier(unit.getUnitType()));
        moves.getActions().add(position);
        return moves;
    }

    public static ActionQueue<Unit> findAdjacentPath(BattleState state, Unit unit, GameEntity target) {
        MapGrid map = state.getGame();
        Random random = state.getRandom();
        float cellSize = map.getCellSize();

        Vector3 position = target.getPosition();
        float adjustedX = position.x;
        float adjustedY = position.y;

        // Picks one of the target's four sides at random and a random point along it. For example,
        // a target of size 2 with cellSize 1 on side 0 gives x + 1 and a y value between y - 1 and
        // y + 1.
        int side = random.nextInt(4);
        switch (side) {
            case 0: {
                adjustedX += 0.5f * cellSize * target.getSize();
                adjustedY += (random.nextFloat() - 0.5f) * cellSize * target.getSize();
                break;
            }
            case 1: {
                adjustedX -= 0.5f * cellSize * target.getSize();
                adjustedY += (random.nextFloat() - 0.5f) * cellSize * target.getSize();
                break;
            }
            case 2: {
                adjustedX += (random.nextFloat() - 0.5f) * cellSize * target.getSize();
                adjustedY += 0.5f * cellSize * target.getSize();
                break;
            }
            case 3: {
                adjustedX += (random.nextFloat() - 0.5f) * cellSize * target.getSize();
                adjustedY -= 0.5f * cellSize * target.getSize();
                break;
            }
        }

        // This uses the calling thread's shared instance, so it replaces any search state that
        // instance holds.
        PathNode destinationInfo = PathfindingHelper.getInstance().findMoveTile(unit.getOwner(), unit, adjustedX, adjustedY);

        if (destinationInfo == null) {
            return null;
        }

        return buildPathTo(unit, destinationInfo, adjustedX, adjustedY);
    }

    /**
     * For a size-zero unit, looks at the four tiles meeting at the corner and picks the WALL with
     * the highest score: (2 - health ratio) * (lock count + 1) * (getHeightCells() squared -
     * squared distance from source). Damaged, locked and nearer walls therefore score higher. For
     * larger units, only the tile's own WALL is returned.
     */
    public ArmyUnit findBlockingWall(PathNode enemyTile, BattleState battleState, int size, Vector3 source) {
        MapGrid grid = battleState.getGame();
        int cellCount = grid.getHeightCells() * grid.getHeightCells();

        float highestScore = Integer.MIN_VALUE;
        ArmyUnit result = null;

        if (isZeroSize(size)) {
            for (int x = 0; x <= 1; x++) {
                for (int y = 0; y <= 1; y++) {

                    PathNode tile = grid.getTile(enemyTile.column - x, enemyTile.row - y);
                    if (tile == null || !(tile.upperTile instanceof ArmyUnit)) {
                        continue;
                    }

                    ArmyUnit wall = (ArmyUnit)tile.upperTile;
                    if (wall.getBuildingType() == BuildingType.WALL) {

                        float hp = wall.getHealthValue() / wall.getMaxHealth();
                        float currentScore = (2 - hp) * (wall.getLockCount() + 1);
                        float distanceFactor = cellCount - CombatUtil.getSquaredDistanceTo(source, tile);

                        float newScore = distanceFactor * currentScore;

                        // Using >= lets a later tile win a tie.
                        if (newScore >= highestScore) {
                            highestScore = newScore;
                            result = wall;
                        }
                    }
                }
            }
        } else {
            if (enemyTile.upperTile instanceof ArmyUnit) {
                ArmyUnit wall = (ArmyUnit)enemyTile.upperTile;
                if (wall.getBuildingType() == BuildingType.WALL) {
                    result = wall;
                }
            }
        }
        return result;
    }

    /**
     * A size-zero unit maps to the nearest corner. A larger unit maps to the top-left tile of its
     * footprint; for example, size 2 at x = 10.5 gives 10.5 - 1 + 0.5 = 10 before toColumn.
     */
    public static PathNode findTileAt(MapGrid grid, int size, float xPos, float yPos, boolean findClosest) {

        PathNode result;

        if (isZeroSize(size)) {
            result = grid.getCorner(grid.roundToColumn(xPos), grid.roundToRow(yPos));
        } else {
            result = grid.getTile(grid.toColumn(xPos - size / 2f * 1f + 0.5f),
                    grid.toRow(yPos - size / 2f * 1f + 0.5f));
        }

        // Probes one unit at a time along +x, -x, +y and -y, but never diagonally. It stops after
        // max(width, height) rings and returns null if every probe misses.
        if (findClosest && result == null) {

            int maxSteps = Math.max(grid.getWidthCells(), grid.getHeightCells());
            int steps = 1;

            while (result == null && steps <= maxSteps) {

                result = findTileAt(grid, size, xPos + steps * 1f, yPos, false);
                if (result == null) {
                    result = findTileAt(grid, size, xPos - steps * 1f, yPos, false);
                }
                if (result == null) {
                    result = findTileAt(grid, size, xPos, yPos + steps * 1f, false);
                }
                if (result == null) {
                    result = findTileAt(grid, size, xPos, yPos - steps * 1f, false);
                }

                steps++;

            }
        }

        return result;
    }

    public static boolean isZeroSize(int size) {
        return size == 0;
    }

    /**
     * Scans every tile in the bounding box of the two points. It returns true as soon as any tile
     * is missing or reports isTraversable(), and false only when no tile in the box does either.
     */
    public boolean isAreaBlocked(MapGrid grid, Vector3 from, Vector3 to) {

        int xStart = grid.toColumn(Math.min(from.x, to.x));
        int yStart = grid.toRow(Math.min(from.y, to.y));
        int xEnd = grid.toColumn(Math.max(from.x, to.x));
        int yEnd = grid.toRow(Math.max(from.y, to.y));

        for (int x = xStart; x <= xEnd; x++) {
            for (int y = yStart; y <= yEnd; y++) {

                PathNode tile = grid.getTile(x, y);
                if (tile == null || tile.isTraversable()) {
                    return true;
                }
            }
        }

        return false;
    }
}
