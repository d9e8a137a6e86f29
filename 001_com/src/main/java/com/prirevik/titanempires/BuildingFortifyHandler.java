/*
 * Applies a server notice that a player fortified a building in the PLAINS city. The building gets
 * the new fortify end time and full health, and a localized notice names the player and the
 * building type. A building whose fortification moved away is ended and healed as well.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.BuildingFortified;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.arena.LoadState;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

class BuildingFortifyHandler implements MessageHandler<BuildingFortified> {

    BuildingFortifyHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, BuildingFortified message) {
        // The whole update is skipped unless a screen exists and has left UNINITIALIZED, since the
        // notice is shown on that screen.
        if(this.app.inputHandler != null && this.app.inputHandler.getCurrentScreen() != null && this.app.inputHandler.getCurrentScreen().getState() != LoadState.UNINITIALIZED) {
            CityWorld city = this.app.getCityForZone(ZoneType.PLAINS);
            if(city != null) {
                ArmyUnit building = city.getUnitById(message.buildingId.longValue());
                if(building != null) {
                    building.setFortifiedUntil(message.fortifyEndTime.longValue());
                    building.setHealth((float)building.getMaxHealth());
                    String text = Localizer.formatText("BUILDING_FORTIFIED_NOTIF", new Object[]{message.fortifiedByUser.info.name, Localizer.getBuildingName(building.getBuildingType())});
                    this.app.inputHandler.getCurrentScreen().showMessage(text, 3.0F);
                    // An id of 0 means no building lost its fortification, and an id equal to
                    // buildingId is the building just handled; for example buildingId 7 with
                    // buildingIdUnfortified 7 or 0 skips this block.
                    if(message.buildingIdUnfortified.longValue() != 0L && message.buildingIdUnfortified.longValue() != message.buildingId.longValue()) {
                        ArmyUnit previousBuilding = city.getUnitById(message.buildingIdUnfortified.longValue());
                        if(previousBuilding != null) {
                            // Setting the end time to the current server time ends that building's
                            // fortification at once.
                            previousBuilding.setFortifiedUntil(ServerTime.toServerTime(System.currentTimeMillis()));
                            previousBuilding.setHealth((float)previousBuilding.getMaxHealth());
                        }
                    }
                }
            }
        }

    }
	final GameApplication app;
}
