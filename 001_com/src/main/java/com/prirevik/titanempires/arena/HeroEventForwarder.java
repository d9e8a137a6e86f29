package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ItemStackEvent;

/** forwards item stack events to the city screen while another screen is on top */
class HeroEventForwarder implements GameEventListener<ItemStackEvent> {
    final BarracksWindow screen;
    
    HeroEventForwarder(final BarracksWindow s) {
        screen = s;
    }

    @Override
    public void onEvent(ItemStackEvent event) {
        // Forwards only when the city screen exists and is not already on top, so it is never
        // handled twice.
        CityScreen realScreen = screen.game.getCityScreen();
        if (realScreen != null && screen.game.getScreenStack().getCurrentScreen() != realScreen) {
            realScreen.onGameEvent(event);
        }
    }
}
