/*
 * Drives the factory that turns framed bytes into a message: it reads the type name, looks it up
 * in its private type table and hands the rest to that class's stream constructor. The tests build
 * every family in the table from a bare header, write each one in every protocol version and read
 * it back through the factory. They also check selected fields the screens read, kingdom flags,
 * and an event list under BootData's tagged reader. Last, they send raw frames over a loopback
 * socket to show that an unknown type is dropped while later messages still arrive.
 */
package com.prirevik.titanempires.network.messages;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.Test;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.ConnectionBuilder;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.titanempires.messages.BootData;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.CombatResults;
import com.prirevik.titanempires.messages.EmpireSaveAttack;
import com.prirevik.titanempires.messages.Event;
import com.prirevik.titanempires.messages.EventList;
import com.prirevik.titanempires.messages.ExtendedKingdomInfo;
import com.prirevik.titanempires.messages.GameState;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.LeagueTier;
import com.prirevik.titanempires.messages.ListRecentWarsResponse;
import com.prirevik.titanempires.messages.NewBattle;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.WarInfoResponse;
import com.prirevik.titanempires.messages.CreateKingdomRequest;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.ReconnectionComplete;
import com.prirevik.titanempires.messages.ResyncData;
import com.prirevik.titanempires.messages.RivalPlayerRow;
import com.prirevik.titanempires.messages.Tier;
import com.prirevik.titanempires.network.CompressionCodec;

/**
 * Job A3: every message family in the factory's table written, framed and read back equal by the factory; a
 * message type the factory does not know is refused the way the connection refuses it.
 */
public class MessageFactoryTest {

    /**
     * This single factory does every read here and is also the one handed to the connection in the
     * socket test.
     */
    private static final MessageFactory FACTORY = MessageFactory.getInstance();

    /**
     * Writes the type name, the message id 7 and a second int 0, and nothing after them: no
     * version byte and no body, so the factory builds a message with every field at its default.
     * The id 7 is then checked on every read copy.
     */
    private static MarkableInputStream header(String type) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataStreams.writeString(out, type);
        DataStreams.writeInt(out, 7);
        DataStreams.writeInt(out, 0);
        return new MarkableInputStream(out.toByteArray());
    }

    /**
     * Unlike header(), this writes a full frame in the given layout: the name, the ids, the
     * version byte and the body.
     */
    private static byte[] wire(Message message, ProtocolVersion version) throws IOException {
        BackpatchOutputStream out = new BackpatchOutputStream();
        message.writeWithVersion(out, version);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> table() throws Exception {
        // The map's keys are the type names the factory accepts, and get(null) works because the
        // field is static. A renamed field makes this throw NoSuchFieldException.
        Field field = MessageFactory.class.getDeclaredField("messageTypes");
        field.setAccessible(true);
        return (Map<String, Integer>) field.get(null);
    }

    @Test
    public void everyFamilyComesBackEqualInBothLayouts() throws Exception {
        // Failures are gathered per type instead of stopping at the first, so one run lists every
        // family that does not round-trip.
        List<String> faults = new ArrayList<>();
        for (String type : table().keySet()) {
            try {
                // A message whose body is missing is built with every field at its default.
                Message sent = FACTORY.createMessage(header(type));
                assertNotNull("no class for " + type, sent);
                assertEquals(type, sent.getMessageType());
                // Every value of ProtocolVersion is tried, so a version added later is covered
                // without changing the test.
                for (ProtocolVersion version : ProtocolVersion.values()) {
                    byte[] first;
                    try {
                        first = wire(sent, version);
                    } catch (UnsupportedOperationException legacyOnly) {
                        // BootData and GetSavingAttackResponse are sent in the V1 layout only.
                        assertEquals(ProtocolVersion.V2, version);
                        continue;
                    }
                    // The bytes are read through the factory rather than through a constructor, so
                    // the type lookup, the ids and the version byte are checked along with the
                    // body.
                    Message read = FACTORY.createMessage(new MarkableInputStream(first));
                    assertEquals(sent.getClass(), read.getClass());
                    assertEquals(7, read.getMessageId());
                    // Prefixing the version and the type names the failing case in the gathered
                    // list.
                    assertEquals(version + " " + type, sent.toString(), read.toString());
                    // Rewriting the read copy must give the same bytes, which catches fields whose
                    // reading and writing disagree even where toString does not show them.
                    assertArrayEquals(version + " " + type, first, wire(read, version));
                }
            } catch (Throwable e) {
                faults.add(type + ": " + e);
            }
        }
        assertTrue(faults.size() + " families: " + String.join("\n", faults), faults.isEmpty());
    }

    /**
     * Joins all six flag values into one string so a single assertion reports every value that
     * differs.
     */
    private static String flagValues(KingdomFlags flag) {
        return Arrays.asList(flag.trimStyle, flag.emblem, flag.baseColor, flag.iconColor, flag.baseColorValue,
            flag.iconColorValue).toString();
    }

    /** A kingdom's flag (what the flag widgets draw) comes back in the messages that carry one, in both layouts. */
    @Test
    public void kingdomFlagsComeBackInBothLayouts() throws Exception {
        // Each entry pairs a message with the path to its flag, and the same function sets the
        // flag on the sent message and fetches it from the read one. The linked map keeps the
        // checks in a fixed order.
        Map<Message, Function<Message, KingdomFlags>> carriers = new LinkedHashMap<>();
        carriers.put(new BootData(), m -> ((BootData) m).buildings.basicInfo.flag);
        carriers.put(new ResyncData(), m -> ((ResyncData) m).basicKingdomInfo.flag);
        carriers.put(new CreateKingdomRequest(), m -> ((CreateKingdomRequest) m).flag);
        carriers.put(new RivalPlayerRow(), m -> ((RivalPlayerRow) m).kingdomInfo.flag);
        for (Map.Entry<Message, Function<Message, KingdomFlags>> carrier : carriers.entrySet()) {
            KingdomFlags flag = carrier.getValue().apply(carrier.getKey());
            flag.trimStyle = 3;
            flag.emblem = 12;
            // values()[2] and values()[5] need at least six Tier constants.
            flag.baseColor = Tier.values()[2];
            flag.iconColor = Tier.values()[5];
            // 0x336699ff is a positive int and -1 has every bit set, so colour values of both
            // signs are tested.
            flag.baseColorValue = 0x336699ff;
            flag.iconColorValue = -1;
            for (ProtocolVersion version : ProtocolVersion.values()) {
                // BootData is written in V1 only, so its V2 pass is skipped.
                if (carrier.getKey() instanceof BootData && version == ProtocolVersion.V2) continue;
                Message read = FACTORY.createMessage(new MarkableInputStream(wire(carrier.getKey(), version)));
                assertEquals(version + " " + read.getMessageType(), flagValues(flag), flagValues(carrier.getValue().apply(read)));
            }
        }
    }

    /**
     * Writes the message in the given layout and reads it back through the factory, and callers
     * cast the result to the type they sent.
     */
    private static Message back(Message sent, ProtocolVersion version) throws IOException {
        return FACTORY.createMessage(new MarkableInputStream(wire(sent, version)));
    }

    /**
     * What the screens read comes back under the name they read, in both layouts: the war map's war id, the war
     * results' sides and winner, the battle log's loot and combat version, the kingdom panel's influence
     * requirement, the save report's combat results, and the player's pending war loot, essence and research.
     */
    @Test
    public void theFieldsTheScreensReadComeBackInBothLayouts() throws Exception {
        // Each message sets only the fields its screen reads, and everything else stays at its
        // default.
        WarInfoResponse war = new WarInfoResponse();
        war.info.id = 41L;
        ListRecentWarsResponse recent = new ListRecentWarsResponse();
        RecentWar result = new RecentWar();
        result.info.winnerId = 7L;
        // The winner id 7 is also the attacker's kingdom id, but only the winner id and the two
        // side names are asserted.
        result.info.attacker.kingdomID = 7L;
        result.info.attacker.name = "Stonewatch";
        result.info.defender.name = "Ashfall";
        recent.results.add(result);
        NewBattle battle = new NewBattle();
        battle.battle.gold = 120;
        battle.battle.stone = 80;
        battle.battle.gemsLost = 2;
        battle.battle.combatVersion = 9;
        // The loot map's one entry matches the gold field of 120, and the expected string puts
        // gold, stone, gems lost, combat version and the map in that order, 120/80/2/9/{GOLD=120}.
        battle.battle.resourcesLooted.put(ResourceType.GOLD, 120);
        ExtendedKingdomInfo kingdom = new ExtendedKingdomInfo();
        kingdom.kingdomInfo.influenceRequired = 500;
        kingdom.kingdomInfo.description = "North";
        // In the joined string 1500f prints as 1500.0, and the league prints as its constant name
        // SILVER.
        kingdom.kingdomInfo.influence = 1500f;
        kingdom.kingdomInfo.league = LeagueTier.SILVER;
        EmpireSaveAttack save = new EmpireSaveAttack();
        CombatBuildingExtra building = new CombatBuildingExtra();
        building.buildingID = 77L;
        building.healthRatio = 0.5f;
        save.combatResults.combatBuildingExtras.add(building);
        // Date(1234L) is compared after reading by its millisecond value, 1234.
        save.combatResults.startTime = new Date(1234L);
        GameState state = new GameState();
        state.bonusByType.put(ResourceType.STONE, 300);
        state.cap = 45;
        state.boostType = UnitType.UNIT_ARCHER;
        state.bonusPoints = 2;
        state.energyRefillTime = 98765L;
        EventList events = new EventList();
        Event event = new Event();
        event.startTime = new Date(1000L);
        event.endTime = new Date(2000L);
        event.sequenceId = 3L;
        event.eventId = 4L;
        events.events.add(event);
        // Joined strings put several fields into one assertion, with the version in front naming
        // the layout that failed.
        for (ProtocolVersion version : ProtocolVersion.values()) {
            assertEquals(version + " war id", 41L, (long) ((WarInfoResponse) back(war, version)).info.id);
            RecentWar readResult = ((ListRecentWarsResponse) back(recent, version)).results.get(0);
            assertEquals(version + " winner", 7L, (long) readResult.info.winnerId);
            assertEquals(version + " sides", "Stonewatch/Ashfall", readResult.info.attacker.name + "/" + readResult.info.defender.name);
            BattleEntry readBattle = ((NewBattle) back(battle, version)).battle;
            assertEquals(version + " loot", "120/80/2/9/{GOLD=120}", readBattle.gold + "/" + readBattle.stone + "/" + readBattle.gemsLost
                + "/" + readBattle.combatVersion + "/" + readBattle.resourcesLooted);
            KingdomInfo readKingdom = ((ExtendedKingdomInfo) back(kingdom, version)).kingdomInfo;
            assertEquals(version + " kingdom", "500/North/1500.0/SILVER", readKingdom.influenceRequired + "/" + readKingdom.description
                + "/" + readKingdom.influence + "/" + readKingdom.league);
            CombatResults readSave = ((EmpireSaveAttack) back(save, version)).combatResults;
            assertEquals(version + " save report", 1, readSave.combatBuildingExtras.size());
            assertEquals(version + " save report", 77L, (long) readSave.combatBuildingExtras.get(0).buildingID);
            assertEquals(version + " save report", 1234L, readSave.startTime.getTime());
            GameState readState = (GameState) back(state, version);
            assertEquals(version + " player", "{STONE=300}/45/UNIT_ARCHER/2/98765", readState.bonusByType + "/" + readState.cap + "/"
                + readState.boostType + "/" + readState.bonusPoints + "/" + readState.energyRefillTime);
            Event readEvent = ((EventList) back(events, version)).events.get(0);
            assertEquals(version + " event window", "1000/2000/3", readEvent.startTime.getTime() + "/" + readEvent.endTime.getTime()
                + "/" + readEvent.sequenceId);
        }
        // BootData is written in the legacy layout only, but its tagged reader takes the same event columns: the
        // 18 fields before them (serverTime to achievements2, as in the legacy order) skipped, then the list.
        BackpatchOutputStream boot = new BackpatchOutputStream();
        // The frame is built by hand with the V2 code byte, since BootData's writer does not
        // produce V2. It holds the type name, id 7, a second int 0 and the version byte, then
        // eighteen bytes of 32 and one of 16 ahead of the event list.
        DataStreams.writeString(boot, "BootData1");
        DataStreams.writeInt(boot, 7);
        DataStreams.writeInt(boot, 0);
        boot.write(ProtocolVersion.V2.getCode());
        for (int field = 0; field < 18; field++) boot.write(32);
        boot.write(16);
        // The event list's body is written between mark and resetToMark on the backpatching
        // stream.
        boot.mark();
        events.writeBody(boot);
        boot.resetToMark();
        // Reading through the factory takes the V2 code byte to BootData's tagged reader, and the
        // event's id 4 is checked along with its times and sequence.
        Event bootEvent = ((BootData) FACTORY.createMessage(new MarkableInputStream(boot.toByteArray()))).events.events.get(0);
        assertEquals("boot data event", "4/1000/2000/3", bootEvent.eventId + "/" + bootEvent.startTime.getTime() + "/"
            + bootEvent.endTime.getTime() + "/" + bootEvent.sequenceId);
    }

    /** The receiving connection drops a message of an unknown type and goes on reading. */
    @Test
    public void anUnknownTypeIsDroppedOnTheWireAndAnOverlongOneRefused() throws Exception {
        // Port 0 lets the system choose a free port, bound to loopback with a backlog of one since
        // only the one client connects.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            BlockingQueue<Message> received = new LinkedBlockingQueue<>();
            Connection client = new ConnectionBuilder(FACTORY).setHost("127.0.0.1").setPort(listener.getLocalPort())
                .setCodec(CompressionCodec.class).build();
            // A handler registered for Message.class receives every message the connection
            // decodes, so anything that is delivered at all lands in the queue.
            client.addHandler(Message.class, (c, m) -> received.add(m));
            client.open();
            try (Socket peer = listener.accept()) {
                CompressionCodec codec = new CompressionCodec();
                // Two frames are sent in order: a bare header naming a type the factory lacks,
                // then a full ReconnectionComplete. Each is encoded with the codec the client uses
                // and prefixed with its length as an int.
                for (byte[] message : new byte[][] { header("NoSuchMessage1").readAllBytes(),
                        wire(new ReconnectionComplete(), ProtocolVersion.V2) }) {
                    byte[] frame = codec.encode(message);
                    DataStreams.writeInt(peer.getOutputStream(), frame.length);
                    peer.getOutputStream().write(frame);
                }
                // The first thing received must be the ReconnectionComplete, which shows the
                // unknown frame was dropped and the connection went on to read the next one; a
                // timeout gives null and fails the check.
                assertTrue(received.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS) instanceof ReconnectionComplete);
            }
            client.close();
        }
        // Called directly, the factory answers an unknown type with null rather than an exception.
        assertNull(FACTORY.createMessage(header("NoSuchMessage1")));
        try {
            // This name has 31 characters, one more than the 30 the type name reader allows, so
            // the read fails with an IOException.
            FACTORY.createMessage(header("RequestInAppPurchaseForVerify12"));
            fail("a 31-character type name was read");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("excedes the max size 30"));
        }
    }

    /**
     * A resync in the tagged layout carries the player's heroes and items under the names the boot data fills and
     * ProtoConverter reads (buildings2, armies2), so the world rebuilt after a resync keeps them.
     */
    @Test
    public void aResyncKeepsHeroesAndItemsWhereTheBootDataPutsThem() throws Exception {
        ResyncData sent = new ResyncData();
        // One hero with id 41 and level 3 goes into buildings2, and one item with id 42, level 2
        // and count 5 goes into armies2.
        com.prirevik.titanempires.messages.HeroData hero = new com.prirevik.titanempires.messages.HeroData();
        hero.id = 41L;
        hero.level = 3;
        sent.inventory.buildings2.add(hero);
        com.prirevik.titanempires.messages.Item item = new com.prirevik.titanempires.messages.Item();
        item.id = 42L;
        item.level = 2;
        item.count = 5;
        sent.inventory.armies2.add(item);
        // Only the V2 layout is written here, and the read copy must hold exactly one entry in
        // each list with the ids and values set above.
        ResyncData read = (ResyncData) FACTORY.createMessage(new MarkableInputStream(wire(sent, ProtocolVersion.V2)));
        assertEquals(1, read.inventory.buildings2.size());
        assertEquals(41L, (long) read.inventory.buildings2.get(0).id);
        assertEquals(3, (int) read.inventory.buildings2.get(0).level);
        assertEquals(1, read.inventory.armies2.size());
        assertEquals(42L, (long) read.inventory.armies2.get(0).id);
        assertEquals(5, (int) read.inventory.armies2.get(0).count);
    }
}
