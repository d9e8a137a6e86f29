/*
 * Forwards a tap on a PlayerRowCell to the cell's packet handler, passing the cell's current row
 * data and the cell itself. Nothing happens when the cell has no handler.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class PlayerRowChangeListener extends ChangeListener {
    final PlayerRowCell cell;

    PlayerRowChangeListener(PlayerRowCell cell) {
        this.cell = cell;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        if (cell.packetHandler != null) {
            cell.packetHandler.handlePacket(cell.data, cell);
        }
    }
}
