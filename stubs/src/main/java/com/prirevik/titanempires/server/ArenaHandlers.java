/*
 * Game server stand-in (PLAN.md §5; the game's server is not part of the program): the arena's doors.
 * GetArenaDoorsMessage gets GetArenaDoorsResponse (AttackHubScreen's LoadoutMessageListener; RoomInfoTable
 * shows each door's opponent, the opponent's titans, the points and whether it is locked): a door for each
 * other kept player, up to the six loadout slots the screen shows, with the player's basic info and
 * kingdom and the titans the player holds. No rule in the tree prices a door's points or locks a door,
 * so both keep their defaults (0 points, open).
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.messages.ArenaDoor;
import com.prirevik.titanempires.messages.ArenaHero;
import com.prirevik.titanempires.messages.GetArenaDoorsMessage;
import com.prirevik.titanempires.messages.GetArenaDoorsResponse;
import com.prirevik.titanempires.messages.HeroData;

public final class ArenaHandlers {

    /** The loadout slots AttackHubScreen shows (LoadoutUpdateRunnable). */
    private static final int DOORS = 6;

    private ArenaHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, GetArenaDoorsMessage.class, (s, p, request) -> {
            GetArenaDoorsResponse response = new GetArenaDoorsResponse();
            for (PlayerStore.Player other : store.all()) {
                if (other == p || response.doors.size() == DOORS) continue;
                ArenaDoor door = new ArenaDoor();
                synchronized (other) {
                    door.opponentInfo = other.profile.basicInfo;
                    door.opponentKingdom = store.basicKingdom(other.profile.basicInfo.kingdomID);
                    for (HeroData titan : other.inventory.buildings2) {
                        ArenaHero hero = new ArenaHero();
                        hero.doorUserID = other.profile.basicInfo.userID;
                        hero.hero = titan;
                        hero.slot = door.arenaHeroes.size();
                        door.arenaHeroes.add(hero);
                    }
                }
                response.doors.add(door);
            }
            s.send(response);
        });
    }
}
