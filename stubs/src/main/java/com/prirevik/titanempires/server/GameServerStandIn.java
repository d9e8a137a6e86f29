/*
 * Game server stand-in (PLAN.md §5; the game's server is not part of the program): its start. Listens on
 * 127.0.0.1 at the port given as the first argument, else the system property te.server.port,
 * else 10100 (the game port of te/ServerEndpoint), and speaks the client's protocol: the project's
 * MessageFactory and CompressionCodec. Run: java -cp <classes and libraries> \
 * com.prirevik.titanempires.server.GameServerStandIn 10100
 */
package com.prirevik.titanempires.server;

import java.io.IOException;

import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.PlatformType;
import com.prirevik.titanempires.network.CompressionCodec;
import com.prirevik.titanempires.network.messages.MessageFactory;

public final class GameServerStandIn {

    public static final int DEFAULT_PORT = 10100;

    private GameServerStandIn() {
    }

    /** A server with every handler of the stand-in, on its own store; call start() to accept. */
    public static StandInServer create(int port, PlayerStore store) throws IOException {
        StandInServer server = new StandInServer(port, MessageFactory.getInstance(), CompressionCodec.class);
        LoginHandlers.register(server, store);
        SessionHandlers.register(server);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("te.server.port", DEFAULT_PORT);
        // The game code keeps its server-only values (e.g. GameConstants' defaults) for this platform.
        Platform.setPlatform(PlatformType.SERVER);
        StandInServer server = create(port, new PlayerStore());
        System.out.println("game server stand-in on 127.0.0.1:" + server.getPort());
        server.run();
    }
}
