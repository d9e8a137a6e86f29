/*
 * Selection-event listener that re-adds to the screen's world every entry of the world's event
 * collection whose unit type equals the event's target. Before each entry is re-added, its level
 * is set to the application world's object count for that target.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.SelectionEvent;
import java.util.Iterator;

class ItemUpdateListener implements GameEventListener<SelectionEvent> {
    final CityScreen screen;

    ItemUpdateListener(final CityScreen cityScreen) {
        this.screen = cityScreen;
    }

    @Override
    public void onEvent(final SelectionEvent selectionEvent) {
        // Nothing happens while the screen has no world.
        if (this.screen.world != null) {
            final Iterator iterator = this.screen.world.getEvents().iterator();
            // the iterator is released even when the loop throws
            try {
                while (iterator.hasNext()) {
                    // Every entry is cast to Unit, so the collection must hold only Unit objects,
                    // or the loop throws.
                    final Unit unit = (Unit) iterator.next();
                    // Types are compared by identity, which suits enum-like type values. Units of
                    // other types are left untouched.
                    if (unit.getUnitType() == selectionEvent.getTarget()) {
                        // The level comes from the application's world, while the entity is
                        // re-added to the screen's world.
                        unit.setLevel(this.screen.app.getWorld().getObjectCount(selectionEvent.getTarget()));
                        // The level is set before the entity is added, so the added entity already
                        // carries the new level.
                        this.screen.world.addEntity((GameEntity) unit);
                    }
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }
        }
    }
}
