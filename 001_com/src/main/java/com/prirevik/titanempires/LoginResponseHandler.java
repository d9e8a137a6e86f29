/*
 * Handles the BootData message that ends login. It syncs server time, loads constants, stats and
 * overrides, copies boot fields into the application, builds the player slot and the world, and
 * blocks listed users. It then queues the message with addMessage and schedules two repeating
 * timer tasks, a clock adjustment and a heartbeat. Order matters in places: playerData and world
 * are set before blockedIds is read and before addMessage hands the data on.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.TimedSlot;
import com.prirevik.titanempires.game.data.StatsRegistry;
import com.prirevik.titanempires.game.logic.DataRegistry;
import com.prirevik.titanempires.messages.BootData;
import com.prirevik.titanempires.messages.SeasonPosition;
import com.prirevik.titanempires.util.ServerTime;

class LoginResponseHandler implements MessageHandler<BootData> {
        final GameApplication owner;
        LoginResponseHandler(GameApplication thisobject) {
                owner = thisobject;
        }

        @Override
        public void handle(Connection source, BootData bootData) {

                // Server time is synced first, before any other boot data is processed.
                ServerTime.syncClock(bootData.serverTime, owner.deviceInfo.getTimestamp());
                // Every 60 seconds, starting after 60, the offset is adjusted for changes of the
                // device clock.
                Timer.schedule(new ClockAdjustTask(this), 60F, 60F);

                GameConstants.setValues(bootData.labels, bootData.amounts, bootData.resourceRates);
                StatsRegistry.loadAll(bootData.properties);
                // A new TimedSlot replaces any previous player on every login.
                owner.player = new TimedSlot(bootData.count, bootData.lastSyncTime);
                // Only the first season entry is used; with an empty list the slot keeps the
                // values given to its constructor.
                if (!bootData.entries.isEmpty()) {
                        SeasonPosition pos = bootData.entries.get(0);
                        owner.player.setCount(pos.rank);
                        owner.player.setOwner(pos.rankClass);
                        owner.player.setLevel(pos.season);
                }
                owner.lastSyncTime = bootData.endTime;
                owner.lastLocalTime = bootData.lastSeen;
                EventWindows.updateWindows(bootData.events);
                // bootData.events is used twice, for the event windows and as battleState.
                owner.battleState = bootData.events;
                owner.lastResponse = bootData.missions;
                owner.cityState = bootData.messages;
                owner.worldInfo = bootData.alliance;
                owner.warState = bootData.achievements;

                GameApplication.LOG.info("UserID: " + bootData.profile.basicInfo.userID + " KingdomID: " + bootData.buildings.basicInfo.kingdomID);
                // The session listener and stats tracker are optional, and each is skipped when
                // null.
                if (owner.sessionListener != null) {
                        owner.sessionListener.attach(owner.networkClient);
                }
                if (owner.statsTracker != null) {
                        owner.statsTracker.setUserId(Long.toString(bootData.profile.basicInfo.userID));
                }
                DataRegistry.addOverrides(bootData.boosters);
                // The soft update dialog is requested before the world is built, and loading
                // carries on after it.
                if (bootData.flagged) {
                        owner.showSoftUpdateDialog();
                }
                // Before the world: the loading screen builds the city once the world is in, and reads the kingdom.
                owner.playerData = bootData.buildings;
                // The world must be loaded before the blocked-id loop below reads it.
                owner.world = ProtoConverter.fromCityProto(bootData.profile, bootData.inventory);
                for (Long id : owner.world.getProfileData().blockedIds) {
                        // Id 0 is skipped; every other blocked id is handed to the chat manager.
                        if (id.longValue() != 0) {
                                owner.titanCache.blockUser(id.longValue());
                        }
                }
                // Queued only after playerData and world are set, so consumers of the message find
                // them in place.
                owner.addMessage(bootData);

                // Each call schedules a new heartbeat here and a new clock task above. The
                // heartbeat starts after SHORT_TIMEOUT_SECONDS and repeats every
                // LONG_TIMEOUT_SECONDS, and a second login adds another pair alongside the first.
                Timer.schedule(new HeartbeatTask(this),
                                GameApplication.SHORT_TIMEOUT_SECONDS, GameApplication.LONG_TIMEOUT_SECONDS);
        }
}
