package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.ui.dialog.AnchorTable;

class WarResultRightAvatar extends AnchorTable {
    final WarResultsTable resultsTable;

    WarResultRightAvatar(WarResultsTable resultsTable) {
        this.resultsTable = resultsTable;
    }

    @Override
	public Vector2 getAnchorPoint() {
        // Anchor point is the middle of the avatar's bottom edge, in stage coordinates.
        return this.localToStageCoordinates(new Vector2(this.getWidth() / 2.0f, 0.0f));
    }
}
