/*
 * Builds messages field by field, writes them with writeWithVersion, checks each type name with
 * readString and reads them back through their stream constructors. The visited city is checked in
 * V2 only, while the battle and the level rewards are checked in both V1 and V2. Each test ends by
 * writing the read copy again and comparing bytes, which covers every field the writer emits,
 * including the ones no assertion names.
 */
package com.prirevik.titanempires.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.titanempires.network.messages.BattleLog;

/**
 * The visited city (VisitCityScreen's input) and the battle messages that feed the battle logs and
 * level rewards, written as the server sends them and read back by their stream constructors.
 */
public class VisitCityResponseRoundTripTest {

    private static byte[] wire(Message message, ProtocolVersion version) throws IOException {
        BackpatchOutputStream out = new BackpatchOutputStream();
        message.writeWithVersion(out, version);
        return out.toByteArray();
    }

    /**
     * Leaves the stream at the start of the body for the stream constructor, and a wrong type name
     * fails here first.
     */
    private static MarkableInputStream body(byte[] wire, String type) throws IOException {
        MarkableInputStream in = new MarkableInputStream(wire);
        assertEquals(type, DataStreams.readString(in));
        return in;
    }

    @Test
    public void visitedCityComesBackWithBuildingsBattlesAndUnits() throws IOException {
        VisitCityResponse sent = new VisitCityResponse();
        sent.header.basicInfo.name = "Aldric";
        // The last RankTier constant is used so the highest position in the enum is the one
        // written.
        sent.header.basicInfo.battleRankClass = RankTier.values()[RankTier.values().length - 1];
        sent.header.influence = 2.5f;
        sent.cityData.cityId = 5L;
        sent.cityData.lastUpdate = new Date(1234L);
        AddedBuilding building = new AddedBuilding();
        building.id = 9L;
        building.level = 3;
        // Position, hero and kingdom flags are given objects here, so the nested values set on
        // them, such as posX and the hero's upgrade map, are part of what is written and compared.
        building.position = new Position();
        building.position.posX = 4f;
        building.hero = new HeroData();
        building.hero.level = 8;
        building.hero.heroUpgrades.put(UnitType.values()[1], 4);
        sent.cityData.buildings = new ArrayList<>(Arrays.asList(building));
        sent.character.name = "North";
        sent.character.flag = new KingdomFlags();
        sent.character.flag.iconColorValue = 7;
        // Both logs get objects, but only the defence log carries a battle, so the empty attack
        // log is checked through the byte comparison alone.
        sent.battleLogs.attackLog = new BattleLog();
        sent.battleLogs.defenseLog = new BattleLog();
        BattleEntry battle = new BattleEntry();
        battle.attacker.name = "Bran";
        battle.attackerKingdom.flag = new KingdomFlags();
        battle.defenderKingdom.flag = new KingdomFlags();
        battle.won = true;
        battle.time = new Date(555L);
        // values()[2] needs at least three VictoryStatus constants, and the same index is compared
        // after reading.
        battle.stars = VictoryStatus.values()[2];
        battle.experience = 31;
        battle.resourcesLooted.put(ResourceType.values()[0], 17);
        battle.heroes.add(new HeroSummary());
        sent.battleLogs.defenseLog.battles.add(battle);
        sent.battleLogs.unseenCount = 3;
        UnitSummary units = new UnitSummary();
        units.count = 12;
        sent.logEntries.add(units);

        // The visited city is written only in the V2 layout.
        byte[] first = wire(sent, ProtocolVersion.V2);
        VisitCityResponse read = new VisitCityResponse(body(first, "VisitCityResponse1"));

        assertEquals("Aldric", read.header.basicInfo.name);
        assertEquals(sent.header.basicInfo.battleRankClass, read.header.basicInfo.battleRankClass);
        assertEquals(9L, (long) read.cityData.buildings.get(0).id);
        assertEquals(4, (int) read.cityData.buildings.get(0).hero.heroUpgrades.get(UnitType.values()[1]));
        assertEquals(7, (int) read.character.flag.iconColorValue);
        BattleEntry readBattle = read.battleLogs.defenseLog.battles.get(0);
        assertEquals("Bran", readBattle.attacker.name);
        assertTrue(readBattle.won);
        assertEquals(VictoryStatus.values()[2], readBattle.stars);
        assertEquals(17, (int) readBattle.resourcesLooted.get(ResourceType.values()[0]));
        assertEquals(1, readBattle.heroes.size());
        assertEquals(3, (int) read.battleLogs.unseenCount);
        assertEquals(12, (int) read.logEntries.get(0).count);
        // Everything the reader took in is written again in the same order and encoding.
        assertArrayEquals(first, wire(read, ProtocolVersion.V2));
    }

    @Test
    public void newBattleAndLevelRewardsRoundTripInBothLayouts() throws IOException {
        NewBattle battle = new NewBattle();
        battle.isDefense = true;
        // NewBattle carries a nested battle entry, and although only isDefense is asserted,
        // attackerWon and the rest are covered by the byte comparison.
        battle.battle.attackerWon = true;
        StartLevelRewards rewards = new StartLevelRewards();
        rewards.availableRaidPoints = 5;
        CombatBuildingExtra extra = new CombatBuildingExtra();
        // The rewards nest reward data two levels deep, and both the extra's event map and the
        // bonus gold further down are set, so each level of nesting is read back.
        extra.eventAmounts.put(ResourceType.values()[0], 2);
        rewards.rewardData.combatBuildingExtras.add(extra);
        rewards.rewardData.rewardData.bonusGold = 9;

        // Both layouts are written from the same objects, so each pass of the loop must read back
        // the same values and rewrite identical bytes for its version.
        for (ProtocolVersion version : new ProtocolVersion[] { ProtocolVersion.V1, ProtocolVersion.V2 }) {
            byte[] battleWire = wire(battle, version);
            NewBattle readBattle = new NewBattle(body(battleWire, "NewBattle1"));
            assertTrue(readBattle.isDefense);
            assertArrayEquals(battleWire, wire(readBattle, version));

            byte[] rewardsWire = wire(rewards, version);
            StartLevelRewards readRewards = new StartLevelRewards(body(rewardsWire, "StartLevelRewards1"));
            assertEquals(5, (int) readRewards.availableRaidPoints);
            assertEquals(9, (int) readRewards.rewardData.rewardData.bonusGold);
            assertEquals(2, (int) readRewards.rewardData.combatBuildingExtras.get(0).eventAmounts.get(ResourceType.values()[0]));
            assertArrayEquals(rewardsWire, wire(readRewards, version));
        }
    }
}
