/*
 * A point on a map: its normalized position, level name, and its lock, victory and interactivity
 * state.
 */
package com.prirevik.titanempires.game.data;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.messages.VictoryStatus;

public class MapNode {
	public Vector2 position;
	public String name;
	public int index;
	public boolean locked;
	public VictoryStatus alignment = VictoryStatus.NONE;
    public boolean interactive = true;
}
