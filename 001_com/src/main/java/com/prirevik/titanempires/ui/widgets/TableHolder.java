/*
 * Exposes an icon table and converts local coordinates to stage coordinates.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public interface TableHolder {
	Table getIcon();

	public Vector2 localToStageCoordinates(Vector2 localCoords);
}
