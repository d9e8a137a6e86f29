/*
 * A grid-cell node for path searching. It stores fixed column, row and position values, along with
 * mutable search state: cost so far, heuristic, parent and links, and closed or reached flags.
 * Nodes are ordered by estimated total cost through compareTo, so a priority queue can pick the
 * cheapest node first. Each node also holds references to the upper, lower and overlay entities on
 * its tile. isFrozen reads these to look for the frozen-water buff, and isTraversable uses
 * isFrozen to decide whether the node can be used.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.messages.BuildingType;

import java.io.Serializable;

public class PathNode implements Serializable, Comparable{
	private static final long serialVersionUID = 1L;
	public final int column;
	public final int row;
	public final float x;
	public final float y;
	public boolean reached;
	public float costSoFar;
	public int steps = 0;
	public float weight;
	public float heuristic;
	public int movesLeft = 5;
	public PathNode previous, next;

	public GameEntity upperTile;
	public GameEntity lowerTile;
	public GameEntity overlay;
	public CellCode kind;
	public boolean blocked;

	public PathNode parent;
	public boolean closed;

	/**
	 * Both indexes stay at -1 until other code assigns them.
	 */
	public int startIndex = -1;
	public int endIndex = -1;
	
	public boolean locked;
	
	@Override
	public int compareTo(Object other){
		// Throws ClassCastException if other is not a PathNode.
		return compareCost((PathNode)other);
	}
	
	public PathNode(int col, int row, float x, float y){
		this.column = col;
		this.row = row;
		this.x = x;
		this.y = y;
	}
	
	public int compareCost(PathNode neighbor){

		// Returns -1, 0 or 1 from the difference in costSoFar plus heuristic. For example, 3+2
		// against 4+2 gives signum(-1.0) = -1, so this node sorts first. A NaN sum makes signum
		// return NaN, and the int cast turns that into 0.
		return (int) Math.signum((costSoFar + heuristic) - (neighbor.costSoFar + neighbor.heuristic));
	}
	
	public boolean isMovesExhausted(){
		// True once movesLeft reaches 1 or lower. With the starting value of 5, it becomes true
		// after four decrements.
		return movesLeft <= 1;
	}
	
	public boolean isTraversable() {
		// When isFrozen is true the node counts as traversable no matter what reached holds.
		// Otherwise the result is the reached flag.
		return isFrozen() ? true : reached;
	}

	// True when the water tile at this node carries no frozen-water buff.
	public boolean isFrozen() {

		// The checks run in a fixed order and only the first match decides the result: upper
		// WATER2, then lower WATER2, then the overlay when there is no upper tile, then lower
		// WATER. If nothing matches, the result is false. Note that a lower tile that is WATER is
		// ignored whenever an overlay exists and the upper tile is null.
		boolean retVal = false;
		
		if((upperTile instanceof ArmyUnit) && (((ArmyUnit) upperTile).getBuildingType() == BuildingType.WATER2))
		{
			retVal = (upperTile.getEffect(BuffType.FROZEN_WATER) == null ? true : false);
		}
		else if((lowerTile instanceof ArmyUnit) && (((ArmyUnit) lowerTile).getBuildingType() == BuildingType.WATER2)){
			retVal = (lowerTile.getEffect(BuffType.FROZEN_WATER) == null ? true : false);
		}
		else if((overlay != null) && (upperTile == null)){
			retVal = (overlay.getEffect(BuffType.FROZEN_WATER) == null ? true : false);
		}
		else if((lowerTile instanceof ArmyUnit) && (((ArmyUnit) lowerTile).getBuildingType() == BuildingType.WATER)){
			retVal = (lowerTile.getEffect(BuffType.FROZEN_WATER) == null ? true : false);
		}
		
	    return retVal;
	}
	
	/**
	 * Clears only the three tile references. Coordinates, costs, links and flags are left
	 * unchanged.
	 */
	public void clearNeighbors() {
		this.upperTile = null;
        this.lowerTile = null;
        this.overlay = null;
	}

}
