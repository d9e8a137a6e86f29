package com.prirevik.titanempires.arena;

import b.a.a_2;
import b.a.m;
import com.prirevik.titanempires.game.entity.City2;
import com.prirevik.titanempires.game.logic.RewardRecord;
import com.prirevik.titanempires.messages.ZoneType;

/**
 * Adds the reward owner as a world, opens a plains city screen, disables stack input and unpauses
 * timed events.
 */
class ResetCityListener implements m {
    final CityScreen screen;
    final RewardRecord target;

    ResetCityListener(final CityScreen cityScreen, final RewardRecord target) {
        super();
        this.screen = cityScreen;
        this.target = target;
    }

    @Override
    public void a(final int i, final a_2<?> actionEvent) {
        this.screen.app.addWorld((City2)this.target.owner);
        this.screen.app.getInputHandler().navigateTo(new CityScreen(ZoneType.PLAINS, false));
        this.screen.app.getInputHandler().getScreenStack().setInputEnabled(false);
        this.screen.app.getTimedEvents().setPaused(false);
    }
}
