/*
 * Game server stand-in (the game's server is not part of the program): the login and resync
 * answers. ClientInfo logs the device's player in and gets BootData built from that player's kept state
 * (read by the client's LoginResponseHandler), then ResyncData with the player's city and the player's timers
 * (PostPurchaseUserUpdate: the world data does not carry them), and a device seen
 * before ReconnectionComplete; between them the LevelStatus of each campaign level played (CampaignHandlers),
 * SocialHistory (the kingdom's chat, the conversations), the friends (ListFriendsResponse), WarState, the kept Achievements and the scheduled
 * events (EventList). RequestResync gets ResyncData from the same state (read by WorldDataListener), then the
 * timers and the LevelStatus again (a resync replaces the client's player data, which holds them); so do they follow
 * the player's state pushed unasked after a battle or an action (pushResync). The game constants are
 * the server's defaults in GameConstants (set when the platform is SERVER, as GameServerStandIn.main sets
 * it). The game-data tables are not sent (BootData.properties stays empty): the client keeps the copies it
 * ships with.
 */
package com.prirevik.titanempires.server;

import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.messages.BootData;
import com.prirevik.titanempires.messages.ClientInfo;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.ErrorResponseType;
import com.prirevik.titanempires.messages.EventList;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.PostPurchaseUserUpdate;
import com.prirevik.titanempires.messages.ReconnectionComplete;
import com.prirevik.titanempires.messages.RequestResync;
import com.prirevik.titanempires.messages.ResyncData;
import com.prirevik.titanempires.messages.WarState;

public final class LoginHandlers {

    private LoginHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        server.handle(ClientInfo.class, (c, info) -> {
            ServerSession s = (ServerSession) c;
            if (info.deviceId == null || info.deviceId.isEmpty()) {
                refuseLogin(s, "No device id");
                return;
            }
            long now = System.currentTimeMillis();
            s.player = store.login(String.valueOf(info.deviceId), now);
            // The kingdom's war state, read before this session takes what a war's end pushes (the login sends that state).
            WarState war = WarHandlers.warState(store, s.player);
            s.player.session = s;
            try {
                s.send(bootData(s.player, now, war));
                // The client builds its cities from the world data that follows the login (WorldDataListener).
                s.send(resyncData(s.player));
                // Its timers, which the world data does not carry (ResourceBatchHandler).
                s.send(times(s.player));
                // The treasure chest's seed, for the world just read (RandomSeedListener).
                s.send(TreasureHandlers.seed(s.player));
                // The campaign levels played, which the client keeps with the player data just read.
                CampaignHandlers.sendStatuses(s, s.player);
                // The kingdom's chat and the player's conversations (KingdomListListener).
                s.send(SocialHandlers.socialHistory(store, s.player));
                // The kept friends (FriendListLoadListener).
                s.send(SocialHandlers.friends(store, s.player));
                // The kingdom's war status (GameApplication keeps it for WarPanel).
                s.send(WarHandlers.warState(store, s.player));
                s.send(AchievementHandlers.achievements(s.player));
                // The scheduled events (EventListHandler; EventPromptDialog lists them).
                EventList events = new EventList();
                // The legacy layout carries every field of an event (the tagged one only some), as for the boot data.
                events.setProtocolVersion(ProtocolVersion.V1);
                synchronized (store) {
                    events.events.addAll(store.events);
                }
                s.send(events);
                // A device seen before is logging in again on a new connection: its client holds what it
                // queued meanwhile until the reconnection is complete (ResetListener).
                if (s.player.previousSeen != 0) s.send(new ReconnectionComplete());
            } catch (ConnectionException e) {
                s.close();
            }
        });
        server.handle(RequestResync.class, (c, request) -> {
            ServerSession s = (ServerSession) c;
            try {
                if (s.player == null) {
                    s.sendError("Not logged in", ErrorResponseType.DISCONNECT);
                    return;
                }
                s.send(resyncData(s.player));
                s.send(times(s.player));
                CampaignHandlers.sendStatuses(s, s.player);
            } catch (ConnectionException e) {
                s.close();
            }
        });
    }

    /**
     * A player is kept by the device id of the login (PlayerStore): a login without one names no player and
     * is refused for good, with the reason the client shows before it quits (ErrorMessageHandler).
     */
    private static void refuseLogin(ServerSession s, String reason) {
        ErrorResponse refusal = new ErrorResponse();
        refusal.errorMessage = reason;
        refusal.errorType = ErrorResponseType.DISCONNECT;
        refusal.forceShowMessage = true;
        try {
            s.send(refusal);
        } catch (ConnectionException e) {
            s.close();
        }
    }

    /**
     * The boot data of the player as kept now; BootData has only the legacy (V1) writer. The kingdom's war state in it
     * (LoginResponseHandler holds it) makes the WarState that follows the war held, not a new one (GameApplication).
     */
    static BootData bootData(PlayerStore.Player p, long now, WarState war) {
        BootData boot = new BootData();
        boot.achievements = war;
        boot.setProtocolVersion(ProtocolVersion.V1);
        synchronized (p) {
            boot.serverTime = now;
            boot.profile = p.profile;
            boot.economy = p.account;
            boot.buildings = p.kingdom;
            boot.inventory = p.inventory;
            boot.records.add(p.city);
            boot.name = p.profile.basicInfo.name;
            boot.lastSyncTime = now;
            boot.endTime = now;
            boot.lastSeen = p.previousSeen;
            // The attacked report lists the defences since then (YouWereAttackedDialog reads the profile's).
            p.inventory.lastSeen = new java.util.Date(p.previousSeen);
            // The player's battle logs (BattleLogScreen, YouWereAttackedDialog).
            boot.alliance = SocialHandlers.battleLogs(p);
        }
        for (GameConstant constant : GameConstant.values()) {
            int amount = GameConstants.getIntValue(constant);
            float rate = GameConstants.getFloatValue(constant);
            if (amount != 0) boot.amounts.put(constant, amount);
            if (rate != 0) boot.resourceRates.put(constant, rate);
        }
        return boot;
    }

    /** The player's flags and timers (the war attack's cooldown among them), as ResourceBatchHandler sets them. */
    static PostPurchaseUserUpdate times(PlayerStore.Player p) {
        PostPurchaseUserUpdate update = new PostPurchaseUserUpdate();
        synchronized (p) {
            update.flags.putAll(p.inventory.flagsByName);
            update.times.putAll(p.inventory.totalsByCode);
        }
        return update;
    }

    /**
     * The player's state pushed unasked, followed by what the player data it replaces held, as RequestResync
     * answers: the timers and the campaign's statuses.
     */
    static void pushResync(PlayerStore.Player p) {
        KingdomHandlers.pushTo(p, resyncData(p));
        KingdomHandlers.pushTo(p, times(p));
        for (LevelStatus status : CampaignHandlers.statuses(p)) KingdomHandlers.pushTo(p, status);
    }

    static ResyncData resyncData(PlayerStore.Player p) {
        ResyncData resync = new ResyncData();
        resync.setProtocolVersion(ProtocolVersion.V1);
        synchronized (p) {
            resync.guild = p.profile;
            resync.stats = p.account;
            resync.inventory = p.inventory;
            resync.basicKingdomInfo = p.kingdom.basicInfo;
            resync.entries.add(p.city);
            resync.complete = true;
        }
        return resync;
    }
}
