/*
 * Game server stand-in (PLAN.md §5; the game's server is not part of the program): its start. Listens at
 * the address of the setting the client reads, te.server (system property, or environment variable
 * TE_SERVER) as host:port, localhost and the game port of ServerEndpoint when unset; a first argument
 * gives the port instead. Speaks the client's protocol: the project's MessageFactory and CompressionCodec.
 * Also serves the content index and archives (ContentServer) at te.content (TE_CONTENT), port 10070 of the
 * same host when unset, from the shipped assets (te.assets, 001_com/src/main/assets when unset).
 * Run: java -cp <classes and libraries> com.prirevik.titanempires.server.GameServerStandIn [port]
 */
package com.prirevik.titanempires.server;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Paths;

import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.PlatformType;
import com.prirevik.titanempires.ServerEndpoint;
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
        SessionHandlers.register(server);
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
        StandInServer server = create(InetAddress.getByName(host), port, new PlayerStore());
        System.out.println("game server stand-in on " + host + ":" + server.getPort());
        // The content index at the address the client's te.content setting gives, by default port 10070 of this host.
        String content = System.getProperty("te.content", System.getenv("TE_CONTENT"));
        int contentPort = content == null || content.isEmpty() ? 10070 : new java.net.URL(content).getPort();
        ContentServer contents = new ContentServer(host, contentPort,
            Paths.get(System.getProperty("te.assets", "001_com/src/main/assets"))).start();
        System.out.println("content index at " + contents.getIndexUrl());
        server.run();
    }
}
