/*
 * Tween callback that removes a building from the city world when its tween completes. It then
 * posts a toggle event with false for that building on the event bus.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

class BuildingRemoveHandler implements TweenCallback {

    final CityBuilding building;
    final CityScreen screen;

    BuildingRemoveHandler(CityScreen cityScreen, CityBuilding building2) {
        this.screen = cityScreen;
        this.building = building2;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Removal comes before posting, so listeners already see the world without the building.
        this.screen.world.removeUnit(this.building);
        EventBus.post(EventFactory.createToggle(this.building, false));
    }
}
