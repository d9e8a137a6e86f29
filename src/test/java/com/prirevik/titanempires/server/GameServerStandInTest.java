package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.ConnectionBuilder;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.BootData;
import com.prirevik.titanempires.messages.ClientInfo;
import com.prirevik.titanempires.messages.RequestResync;
import com.prirevik.titanempires.messages.ResyncData;
import com.prirevik.titanempires.network.CompressionCodec;
import com.prirevik.titanempires.network.messages.MessageFactory;

/** Job A2 against the stand-in: a client logs in over the project's MessageFactory and codec and gets its kept state. */
public class GameServerStandInTest {

    private final PlayerStore store = new PlayerStore();
    private StandInServer server;
    private Connection client;
    private final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

    @Before
    public void start() throws Exception {
        server = GameServerStandIn.create(0, store).start();
        client = new ConnectionBuilder(MessageFactory.getInstance()).setHost("127.0.0.1").setPort(server.getPort())
            .setCodec(CompressionCodec.class).build();
        client.addHandler(BootData.class, (c, m) -> received.add(m));
        client.addHandler(ResyncData.class, (c, m) -> received.add(m));
        client.open();
    }

    @After
    public void stop() throws Exception {
        client.close();
        server.close();
    }

    private BootData login(String device) throws Exception {
        ClientInfo info = new ClientInfo();
        info.deviceId = device;
        client.send(info);
        Message m = received.poll(5, TimeUnit.SECONDS);
        assertNotNull("no BootData", m);
        return (BootData) m;
    }

    @Test
    public void loginGetsBootDataOfTheKeptPlayer() throws Exception {
        BootData boot = login("device-a");
        PlayerStore.Player kept = store.get("device-a");
        assertNotNull(kept);
        assertEquals(kept.profile.basicInfo.userID, boot.profile.basicInfo.userID);
        assertEquals(kept.profile.diamonds, boot.profile.diamonds);
        assertTrue(Math.abs(boot.serverTime - System.currentTimeMillis()) < 60_000);
        assertEquals(boot.profile.basicInfo.userID, login("device-a").profile.basicInfo.userID);
        assertNotEquals(boot.profile.basicInfo.userID, login("device-b").profile.basicInfo.userID);
    }

    @Test
    public void resyncShowsTheKeptState() throws Exception {
        BootData boot = login("device-c");
        client.send(new RequestResync());
        ResyncData resync = (ResyncData) received.poll(5, TimeUnit.SECONDS);
        assertNotNull("no ResyncData", resync);
        assertEquals(boot.profile.basicInfo.userID, resync.guild.basicInfo.userID);
        assertTrue(resync.complete);
    }
}
