/*
 * Game server stand-in (the game's server is not part of the program): its start. Listens at
 * the address of the setting the client reads, te.server (system property, or environment variable
 * TE_SERVER) as host:port, localhost and the game port of ServerEndpoint when unset; a first argument
 * gives the port instead. Speaks the client's protocol: the project's MessageFactory and CompressionCodec.
 * Also serves the content index and archives (ContentServer) at te.content (TE_CONTENT), port 10070 of the
 * same host when unset, from the shipped assets (te.assets, 001_com/src/main/assets when unset).
 * An operator may name a file in te.kept that gives kept players what a later player holds, or schedules events (give()).
 * Run: java -cp <classes and libraries> com.prirevik.titanempires.server.GameServerStandIn [port]
 */
package com.prirevik.titanempires.server;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.PlatformType;
import com.prirevik.titanempires.ServerEndpoint;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.Event;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Item;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.PromoType;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.network.CompressionCodec;
import com.prirevik.titanempires.network.messages.MessageFactory;

public final class GameServerStandIn {

    private GameServerStandIn() {
    }

    /** A server on the loopback address with every handler of the stand-in, on its own store; call start() to accept. */
    public static StandInServer create(int port, PlayerStore store) throws IOException {
        return create(InetAddress.getLoopbackAddress(), port, store);
    }

    public static StandInServer create(InetAddress address, int port, PlayerStore store) throws IOException {
        StandInServer server = new StandInServer(address, port, MessageFactory.getInstance(), CompressionCodec.class);
        LoginHandlers.register(server, store);
        SessionHandlers.register(server, store);
        KingdomHandlers.register(server, store);
        SocialHandlers.register(server, store);
        GiftHandlers.register(server, store);
        AttackHandlers.register(server, store);
        RankingHandlers.register(server, store);
        WarHandlers.register(server, store);
        AchievementHandlers.register(server, store);
        TreasureHandlers.register(server, store);
        ArenaHandlers.register(server, store);
        CampaignHandlers.register(server, store);
        SaveHandlers.register(server, store);
        ProfileHandlers.register(server, store);
        return server;
    }

    public static void main(String[] args) throws IOException {
        String setting = System.getProperty("te.server", System.getenv("TE_SERVER"));
        if (setting == null || setting.isEmpty()) setting = "localhost:" + ServerEndpoint.LIVE.getPort();
        int colon = setting.lastIndexOf(':');
        String host = colon < 0 ? setting : setting.substring(0, colon);
        int port = args.length > 0 ? Integer.parseInt(args[0])
            : colon < 0 ? ServerEndpoint.LIVE.getPort() : Integer.parseInt(setting.substring(colon + 1));
        // The game code keeps its server-only values (e.g. GameConstants' defaults) for this platform.
        Platform.setPlatform(PlatformType.SERVER);
        // The keep boost's new buildings (CityActions' KEEP_BOOST), as GameApplication.create sets it on the client.
        com.prirevik.titanempires.game.logic.KeepBoostManager.setBuilder(new com.prirevik.titanempires.game.logic.KeepBuildingSource());
        PlayerStore store = new PlayerStore();
        String kept = System.getProperty("te.kept");
        if (kept != null) give(store, Files.readAllLines(Paths.get(kept)));
        StandInServer server = create(InetAddress.getByName(host), port, store);
        System.out.println("game server stand-in on " + host + ":" + server.getPort());
        // The content index at the address the client's te.content setting gives, by default port 10070 of this host.
        String content = System.getProperty("te.content", System.getenv("TE_CONTENT"));
        int contentPort = content == null || content.isEmpty() ? 10070 : new java.net.URL(content).getPort();
        ContentServer contents = new ContentServer(host, contentPort,
            Paths.get(System.getProperty("te.assets", "001_com/src/main/assets"))).start();
        System.out.println("content index at " + contents.getIndexUrl());
        server.run();
    }

    /**
     * The operator's lines, each "device WHAT ...": a ResourceType and its amount (the player's new
     * holding), "TITAN type rarity [level]" (a titan of UnitKind and Rarity, level 1 unless given, with its unlocked skills and
     * its three items of heroitemstats.tab at level 0), "REWARD type amount" (the titan conversion
     * rewards, capacityByType), "BUILDING type level" (a finished building at the first free spot
     * along the row from the city's middle, MapGrid.canPlaceEntity), "KINGDOM name [role]" (a member of the kingdom
     * of that name, MEMBER unless a MemberRole is given; an open kingdom is founded for the first), "ARENA tier rank points"
     * (the arena rank, a RankTier and its level, and the arena points held; a MASTER level given counts as reached, its diamonds given),
     * "RANK tier rank points" (the battle rank, a RankTier and its level, and the battle points held). The device's player is made if it is new.
     * A line "EVENT promoType bonusType from until link title | description | button" schedules an event
     * for every login (PromoType, BonusType or NONE, ISO-8601 instants, the deep link GameApplication.handleDeepLink follows).
     */
    public static void give(PlayerStore store, List<String> lines) {
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            if (w.length < 3 || w[0].startsWith("#")) continue;
            if (w[0].equals("EVENT")) {
                store.events.add(event(store, line.trim().split("\\s+", 7)));
                continue;
            }
            PlayerStore.Player p = store.login(w[0], System.currentTimeMillis());
            synchronized (p) {
                if (w[1].equals("TITAN")) {
                    addTitan(p, UnitKind.valueOf(w[2]), Rarity.valueOf(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 1);
                } else if (w[1].equals("BUILDING")) {
                    CityWorld city = new CityWorld(p.city.zone, 1.0f);
                    city.setListening(false);
                    ProtoConverter.loadSave(p.city, city);
                    CityBuilding building = new CityBuilding(city);
                    building.setId(city.getNextBuildingId());
                    building.setBuildingType(BuildingType.valueOf(w[2]));
                    building.setLevel(Integer.parseInt(w[3]));
                    MapGrid grid = city.getGame();
                    int cell = grid.getWidthCells() * (grid.getHeightCells() + 1) / 2;
                    do {
                        building.setPositionXYZ(grid.columnToX(cell % grid.getWidthCells()), grid.rowToY(cell / grid.getWidthCells()), 0);
                        cell++;
                    } while (!grid.canPlaceEntity(building));
                    city.addUnitEntry(building);
                    p.city = StartingCity.save(city);
                } else if (w[1].equals("KINGDOM")) {
                    KingdomHandlers.keep(store, p, w[2], w.length > 3 ? MemberRole.valueOf(w[3]) : MemberRole.MEMBER);
                } else if (w[1].equals("ARENA")) {
                    p.profile.basicInfo.arenaRankClass = RankTier.valueOf(w[2]);
                    p.profile.basicInfo.arenaRank = Integer.parseInt(w[3]);
                    p.inventory.arenaPoints = Integer.parseInt(w[4]);
                    // a MASTER level held was reached: its diamonds were given (ArenaHandlers)
                    if (p.profile.basicInfo.arenaRankClass == RankTier.MASTER) p.inventory.arenaMasterRankRewards.put(p.profile.basicInfo.arenaRank, true);
                } else if (w[1].equals("RANK")) {
                    p.profile.basicInfo.battleRankClass = RankTier.valueOf(w[2]);
                    p.profile.basicInfo.battleRank = Integer.parseInt(w[3]);
                    p.inventory.attackBonus = Integer.parseInt(w[4]);
                } else if (w[1].equals("REWARD")) {
                    p.inventory.capacityByType.put(ResourceType.valueOf(w[2]), Integer.valueOf(w[3]));
                } else {
                    CityWorld city = new CityWorld(p.city.zone, 1.0f);
                    PlayerData player = CityActions.serverPlayer(p, city);
                    player.setResource(ResourceType.valueOf(w[1]), Integer.parseInt(w[2]));
                    p.profile.diamonds = player.getDiamonds();
                }
            }
        }
    }

    /** The event of an EVENT line, under the names the event prompt, its cards and the login's prompt read. */
    static Event event(PlayerStore store, String[] w) {
        String[] texts = w[6].split("\\s*\\|\\s*");
        Event event = new Event();
        event.eventId = store.nextKey();
        event.promoType = PromoType.valueOf(w[1]);
        event.type = BonusType.valueOf(w[2]);
        event.enabled = true;
        event.startTime = event.activeFrom = new Date(Instant.parse(w[3]).toEpochMilli());
        event.endTime = event.hideAfter = event.activeUntil = event.endDate = event.countdownEnd = new Date(Instant.parse(w[4]).toEpochMilli());
        event.deepLink = w[5];
        event.title = event.cardTitle = texts[0];
        event.description = event.cardDescription = texts.length > 1 ? texts[1] : "";
        event.buttonText = event.cardButtonText = texts.length > 2 ? texts[2] : "";
        return event;
    }

    /** A titan of that type, rarity and level with its unlocked skills and its three items of heroitemstats.tab at level 0. */
    static void addTitan(PlayerStore.Player p, UnitKind type, Rarity rarity, int level) {
        HeroData titan = new HeroData();
        titan.heroId = p.inventory.buildings2.size() + 1L;
        titan.type = type;
        titan.tier = rarity;
        titan.level = level;
        titan.skills.addAll(TitanLogic.getUnlockedSkills(titan.type, titan.tier));
        for (ItemType itemType : ItemStats.getItemsForHero(titan.type)) {
            Item item = new Item();
            item.type = itemType;
            item.equippedHeroID = titan.heroId;
            item.equippedSlot = p.inventory.armies2.size() % 3;
            p.inventory.armies2.add(item);
        }
        p.inventory.buildings2.add(titan);
    }
}
