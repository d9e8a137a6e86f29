/*
 * Event listener that turns builder-related entity events into city screen updates. A STATUS event
 * clears the selection and refreshes the status display. An ELM_ID event finds the unit whose home
 * is the event's builder and makes it process its actions again. Events arriving while the screen
 * has no world, and null events, are ignored.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.game.entity.Builder;
import com.prirevik.titanempires.game.entity.BuilderUnit;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.TypedEntityEvent;

class ElementStatusListener implements GameEventListener<TypedEntityEvent> {
    final CityScreen screen;

    ElementStatusListener(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void onEvent(final TypedEntityEvent typedEntityEvent) {
        if (this.screen.world != null && typedEntityEvent != null) {
            // The entity is cast to Builder before the kind is checked, so any event delivered
            // here must carry a Builder or null.
            final Builder builder = (Builder)typedEntityEvent.getEntity();
            switch (typedEntityEvent.getKind()) {
                // The selection is cleared before the status is refreshed.
                case STATUS: {
                    this.screen.clearSelection();
                    this.screen.refreshStatus();
                    break;
                }
                case ELM_ID: {
                    // With a null builder the unit search is skipped, since no unit could match.
                    if (builder != null) {
                        // Units are scanned in list order, so the first matching unit in the
                        // world's list is the one that gets reset.
                        final Array unitList = this.screen.world.getUnitList();
                        for (int i = 0; i < unitList.size; ++i) {
                            final Unit unit = (Unit)unitList.get(i);
                            // Only the first unit tied to this builder drops its queued actions,
                            // so its AI picks the new target; the loop stops there.
                            if (unit instanceof BuilderUnit && ((BuilderUnit)unit).getHome() == builder) {
                                unit.processActions(true);
                                break;
                            }
                        }
                        break;
                    }
                    break;
                }
            }
        }
    }
}
