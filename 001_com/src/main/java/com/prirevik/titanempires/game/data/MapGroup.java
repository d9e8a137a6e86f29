/*
 * The asset path, mirror flag and nodes of one map.
 */
package com.prirevik.titanempires.game.data;

import java.util.ArrayList;
import java.util.List;

public class MapGroup {
	public String assetPath;
	public boolean mirrored;
	public List<MapNode> nodes = new ArrayList<MapNode>();
}
