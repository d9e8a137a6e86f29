/*
 * Round-trips single messages. Each is written with writeTo or writeWithVersion into a
 * BackpatchOutputStream, its type name is read off with a 30-character bound and checked, and the
 * message's stream constructor reads the ids, version byte and body that follow. Tests compare the
 * fields they set, and often the whole toString, against what was sent, and messages switched to
 * V1 with setProtocolVersion are written again in that layout. One test builds a frame by hand to
 * show that an unknown version byte is refused.
 */
package com.prirevik.titanempires.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

/**
 * Job A3: message families written as on the wire (type name, ids, version byte, body) and read
 * back by their stream constructors, the way network/messages/MessageFactory builds them.
 */
public class MessageRoundTripTest {

    /**
     * Serialises the whole message, type name included, and wraps the bytes so they are read from
     * the start.
     */
    private static MarkableInputStream frame(Message message) throws IOException {
        BackpatchOutputStream out = new BackpatchOutputStream();
        message.writeTo(out);
        return new MarkableInputStream(out.toByteArray());
    }

    /** Reads the type name as MessageFactory does and checks it before the body is read. */
    private static MarkableInputStream body(Message message, String expectedType) throws IOException {
        MarkableInputStream in = frame(message);
        assertEquals(expectedType, DataStreams.readBoundedString(in, 30));
        return in;
    }

    @Test
    public void clientInfoComesBackWithItsDeviceId() throws IOException {
        ClientInfo sent = new ClientInfo();
        // The device id holds spaces and a slash, so the string encoding is tested on more than
        // plain letters.
        sent.deviceId = "Pixel 7 / 14";
        // The message id travels in the header ahead of the version byte and body, and it is
        // checked on the read copy.
        sent.setMessageId(7);
        ClientInfo read = new ClientInfo(body(sent, "ClientInfo1"));
        assertEquals("Pixel 7 / 14", read.deviceId);
        assertEquals(7, read.getMessageId());
        // Comparing toString catches any field that toString prints and the reader drops, even
        // where the explicit checks above do not name it.
        assertEquals(sent.toString(), read.toString());
    }

    @Test
    public void requestsWithOneIdRoundTrip() throws IOException {
        GetProfile profile = new GetProfile();
        // 1234567890123 is far beyond the int range of about 2.1 billion, so a value cut to 32
        // bits would fail here.
        profile.playerId = 1234567890123L;
        assertEquals(1234567890123L, (long) new GetProfile(body(profile, "GetProfile1")).playerId);

        AddFriend friend = new AddFriend();
        friend.userID = 42L;
        assertEquals(42L, (long) new AddFriend(body(friend, "AddFriend1")).userID);
    }

    @Test
    public void nestedMessagesEnumsAndMapsRoundTrip() throws IOException {
        UserInfoResponse sent = new UserInfoResponse();
        // The last LoginType constant is picked so that the highest position in values() is the
        // one written and read.
        sent.authType = LoginType.values()[LoginType.values().length - 1];
        sent.battlePoints = 310;
        sent.info.name = "Aldric";
        sent.info.userID = 99L;
        sent.info.kingdomRole = MemberRole.ELDER;
        sent.kingdomInfo.name = "North";
        // Two entries with different keys and values check that the map keeps its size and each
        // pair, since the equality check below compares content.
        sent.townCenterLevels.put(ZoneType.PLAINS, 6);
        sent.townCenterLevels.put(ZoneType.WAR, 2);

        UserInfoResponse read = new UserInfoResponse(body(sent, "UserInfoResponse1"));
        assertEquals(sent.authType, read.authType);
        assertEquals(310, (int) read.battlePoints);
        assertEquals("Aldric", read.info.name);
        assertEquals(MemberRole.ELDER, read.info.kingdomRole);
        assertEquals("North", read.kingdomInfo.name);
        assertEquals(sent.townCenterLevels, read.townCenterLevels);
        assertEquals(sent.toString(), read.toString());
    }

    @Test
    public void legacyLayoutIsReadBackToo() throws IOException {
        BattleInfoRequest sent = new BattleInfoRequest();
        sent.battleId = 555L;
        // Switches this message to the V1 layout, so body() writes it in that form.
        sent.setProtocolVersion(ProtocolVersion.V1);
        MarkableInputStream in = body(sent, "BattleInfoRequest1");
        BattleInfoRequest read = new BattleInfoRequest(in);
        assertEquals(555L, (long) read.battleId);
        // No bytes left means the V1 reader used up exactly what the writer produced, with nothing
        // trailing.
        assertEquals(0, in.available());
    }

    @Test
    public void anUnknownProtocolVersionIsRefused() throws IOException {
        // The frame has no type name because the stream constructor begins after it: an int 1 and
        // an int 0 in the id slots, then the version byte 44.
        BackpatchOutputStream out = new BackpatchOutputStream();
        DataStreams.writeInt(out, 1);
        DataStreams.writeInt(out, 0);
        out.write(44);
        try {
            new AddFriend(new MarkableInputStream(out.toByteArray()));
            fail("version byte 44 was accepted");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Incompatable grunt version '44'"));
        }
    }

    /** Job A2: the boot state the server sends at login, in the V1 layout the server uses for it. */
    @Test
    public void bootDataComesBackInTheLegacyLayout() throws IOException {
        BootData sent = new BootData();
        sent.serverTime = 1700000000000L;
        sent.name = "Player One";
        sent.tutorialDone = true;
        sent.amounts.put(GameConstant.values()[0], 250);
        BackpatchOutputStream out = new BackpatchOutputStream();
        // The layout is passed with this call, and the type name is then read by hand just as
        // body() would read it.
        sent.writeWithVersion(out, ProtocolVersion.V1);
        MarkableInputStream in = new MarkableInputStream(out.toByteArray());
        assertEquals("BootData1", DataStreams.readBoundedString(in, 30));
        BootData read = new BootData(in);
        assertEquals(1700000000000L, (long) read.serverTime);
        assertEquals("Player One", read.name);
        assertTrue(read.tutorialDone);
        // GameConstant.values()[0] serves as the key, so at least one constant must exist, and the
        // value comes back as a boxed Integer.
        assertEquals(Integer.valueOf(250), read.amounts.get(GameConstant.values()[0]));
    }

    /**
     * The kept research levels, item shards, conversion rewards and their claim, the troops to retrain, and the maps the
     * stand-in fills (war attacks on two cities, a war's unclaimed loot, arena defence, counters, timers, quest times), the
     * fortify count, the kingdom's minimum influence and member policy and a building timer's total time come back with
     * the next login, and in the tagged layout too.
     */
    @Test
    public void bootDataCarriesTheKeptResearchShardsAndConversionRewards() throws IOException {
        BootData sent = new BootData();
        // Each map gets entries whose keys are of its own type, including the negative key -1 in
        // costs, so both key and value encodings are exercised.
        sent.inventory.attributeValues.put(UnitType.UNIT_GRUNT, 2);
        sent.inventory.currencyAmounts.put(ResourceType.ITEM_SHARD, 5000);
        sent.inventory.capacityByType.put(ResourceType.DIAMONDS, 500);
        sent.inventory.flagsByName.put("COLLECTED_PHASE_4_REWARDS", true);
        sent.inventory.bonusAmounts.put(UnitKind.GRUNT, 10);
        sent.inventory.warAttacks.put(11L, VictoryStatus.THREE_STAR);
        sent.inventory.warAttacks.put(12L, VictoryStatus.ONE_STAR);
        sent.inventory.unclaimedWars.add(13L);
        sent.inventory.arenaDefense.put(7L, 2);
        sent.inventory.badgeCounts.put("FORTIFIED", 3);
        sent.inventory.totalsByCode.put(LimitedEventType.LAST_WAR_ATTACK, 99L);
        sent.inventory.amountsByType.put(UnitKind.GRUNT, 4);
        sent.inventory.costs.put(-1, 98L);
        sent.inventory.counterByName.put("FORCE_CLAIMABLE_5", 1);
        sent.inventory.fortifyCount = 2;
        sent.buildings.minInfluence = 300;
        sent.buildings.newMemberPolicy = MemberPolicy.INVITE;
        City city = new City();
        // The building's energy of 60000 is checked both inside the boot data's city list and
        // through AddedBuilding's own reader under the name BuildingData1.
        city.buildings.add(new AddedBuilding());
        city.buildings.get(0).energy = 60000L;
        sent.records.add(city);
        sent.inventory.arenaMasterRankRewards.put(24, true);
        BackpatchOutputStream out = new BackpatchOutputStream();
        sent.writeWithVersion(out, ProtocolVersion.V1);
        MarkableInputStream in = new MarkableInputStream(out.toByteArray());
        assertEquals("BootData1", DataStreams.readBoundedString(in, 30));
        BootData boot = new BootData(in);
        // Comparing toString covers the minimum influence and member policy set above without
        // naming each field.
        assertEquals(sent.buildings.toString(), boot.buildings.toString());
        assertEquals(60000L, (long) boot.records.get(0).buildings.get(0).energy);
        // sent.buildings is also written alone through writeTo and read as a KingdomInfo, so the
        // same values are checked outside the boot data's V1 frame.
        assertEquals(sent.buildings.toString(), new KingdomInfo(body(sent.buildings, "KingdomInfo1")).toString());
        assertEquals(60000L, (long) new AddedBuilding(body(city.buildings.get(0), "BuildingData1")).energy);
        GameState read = boot.inventory;
        assertEquals(sent.inventory.attributeValues, read.attributeValues);
        assertEquals(sent.inventory.currencyAmounts, read.currencyAmounts);
        assertEquals(sent.inventory.capacityByType, read.capacityByType);
        assertEquals(sent.inventory.flagsByName, read.flagsByName);
        assertEquals(sent.inventory.bonusAmounts, read.bonusAmounts);
        assertEquals(sent.inventory.toString(), read.toString());
        // The game state travels under the type name UserExtra1, and this second read checks the
        // inventory in writeTo's layout as well as inside the V1 boot data.
        assertEquals(sent.inventory.toString(), new GameState(body(sent.inventory, "UserExtra1")).toString());
    }

    /** A defence's heroes, their counts and the slot cooldowns come back, in both layouts. */
    @Test
    public void defenseInfoKeepsItsHeroesAndCooldowns() throws IOException {
        DefenseInfo sent = new DefenseInfo();
        sent.heroIds.add(31L);
        sent.heroCounts.put(UnitKind.GRUNT, 4);
        sent.cooldowns.put(DefenseSlot.DEFAULT, 90000L);
        // The first check uses the message's default version, and after setProtocolVersion the
        // same object is written again in V1, so one set of values is checked in both layouts.
        assertEquals(sent.toString(), new DefenseInfo(body(sent, "DefenseInfo1")).toString());
        sent.setProtocolVersion(ProtocolVersion.V1);
        assertEquals(sent.toString(), new DefenseInfo(body(sent, "DefenseInfo1")).toString());
    }

    /** The counts kept by name come back with their names and values, in both layouts. */
    @Test
    public void gameStateKeepsItsCountsByKey() throws IOException {
        GameState sent = new GameState();
        sent.countsByKey.put("QUEST_7", 3);
        // The same GameState object is written twice, before and after switching it to V1, and the
        // counts map must match each time.
        assertEquals(sent.countsByKey, new GameState(body(sent, "UserExtra1")).countsByKey);
        sent.setProtocolVersion(ProtocolVersion.V1);
        assertEquals(sent.countsByKey, new GameState(body(sent, "UserExtra1")).countsByKey);
    }
}
