/*
 * Rebuilds the player's world after login or reconnect. It keeps the random generators and the
 * war-loot timestamp from any previous world, builds a new world from the guild and inventory,
 * appends a CityWorld for each city entry, and then removes queued ResyncData messages. After that
 * it hands the data to the application, refreshes an open quests dialog, schedules a quest refresh
 * and clears needsRefresh.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.logic.QuestHelper;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.ResyncData;
import com.prirevik.titanempires.messages.RewardType;
import com.prirevik.titanempires.ui.dialog.QuestsDialog;

import java.util.Map;
import java.util.Random;

/**
 * Listener class used for receiving world player data after login or reconnect.
 */
class WorldDataListener implements MessageHandler<ResyncData> {
    final GameApplication outer;

    WorldDataListener(GameApplication g) {
        outer = g;
    }

    @Override
    public void handle(Connection connection, ResyncData msg) {
        // Read worldDatas
        Map<RewardType, Random> lastRandoms = null;
        long lastCheckpoint = 0;
        // These values must be read before outer.world is replaced below, or they would be lost.
        // On first login the world is null, so the new world keeps its own randoms and timer.
        if (outer.world != null) { // preserve randoms in case of reconnect
            lastRandoms = outer.world.getRandoms();
            lastCheckpoint = outer.world.getTimer(LimitedEventType.WAR_LOOT_LAST_COLLECTED);
        }
        outer.world = ProtoConverter.fromCityProto(msg.guild, msg.inventory);
        if (lastRandoms != null) { // preserve randoms in case of reconnect
            outer.world.setRandoms(lastRandoms);
            outer.world.setTimer(LimitedEventType.WAR_LOOT_LAST_COLLECTED, lastCheckpoint);
        }
        for (City cityData : msg.entries) {
            // The zone is passed to performAction before the city is built, the same order
            // CityUpdateListener uses.
            outer.performAction(cityData.zone);
            CityWorld city = new CityWorld(cityData.zone, 1.0f);
            ProtoConverter.loadSave(cityData, city);
            // Cities are appended to the existing worlds list; nothing here clears it first.
            outer.worlds.add(city);
        }

        // Queued ResyncData messages are removed before handleResync runs.
        outer.removeMessagesOfClass(ResyncData.class);
        outer.handleResync(msg);
        QuestsDialog screen = null;
        // When several QuestsDialog actors exist, only the last one found is refreshed.
        if (outer.inputHandler != null && outer.inputHandler.getCurrentScreen() != null) for (Actor a : outer.inputHandler.getCurrentScreen().getActors()) {
            if (a instanceof QuestsDialog) screen = (QuestsDialog) a;
        }
        if (screen != null) screen.refreshQuests();
        // The refresh is scheduled against the newly built world, whether or not a dialog was
        // open.
        QuestHelper.scheduleQuestRefresh(outer.world);
        outer.needsRefresh = false;
    }
}
