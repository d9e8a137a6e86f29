package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.UnitEvent;

class HeroSelectListener implements GameEventListener<UnitEvent> {
    final TavernScreen owner;

    HeroSelectListener(TavernScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(UnitEvent event) {
        // Events with no unit are ignored, so the bottom bar keeps its last hero rather than
        // receiving a null dereference.
        if (event.getUnit() != null) {
            this.owner.bottomBar.selectHeroById(event.getUnit().getId());
        }
    }
}
