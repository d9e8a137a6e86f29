/*
 * Holds a selection's index, position, building type and timestamp in public fields.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.messages.BuildingType;

class SelectionInfo {
	public int			index;
	public Vector3		position;
	public BuildingType	type;
	public long			timestamp;
}
