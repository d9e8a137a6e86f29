package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Message with the visited city's user info, city data, kingdom info, battle logs and units.
public class VisitCityResponse extends Message {

    /**
     * writeBody and writeLegacyBody dereference these five fields without null checks, so none may
     * be null when the message is serialized. Starting each one as a new instance lets a fresh
     * message be written as is.
     */
    public UserInfo userInfo = new UserInfo();
    public City cityData = new City();
    public BasicKingdomInfo kingdomInfo = new BasicKingdomInfo();
    public BattleLogs battleLogs = new BattleLogs();
    /**
     * Starts empty with capacity 0, so an untouched message writes a unit count of 0.
     */
    public List<UnitSummary> units = new ArrayList<UnitSummary>(0);

    /**
     * Every value goes out after a 0x10 byte. Each nested object sits between a reserveLength and
     * its matching patchLength. Lists go out column by column: a list's count, then one run per
     * field covering every element, rather than one record per element. The order of writes here
     * is the byte order a reader sees, so adding, dropping or reordering any write changes the
     * meaning of everything after it.
     */
    @Override
    public void writeBody(BackpatchOutputStream outputStream) throws IOException {
        outputStream.write(0x10);
        // Opens the userInfo group, and the next reserveLength opens basicInfo inside it. Every
        // reserveLength in this method is closed by exactly one later patchLength, innermost
        // first. One unbalanced call misplaces every group that follows.
        outputStream.reserveLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        // The same nine fields, in this order, are written for the attacker, defender and
        // commander of every battle entry. There they are columns across entries rather than
        // single values.
        DataStreams.writeLong(outputStream, userInfo.basicInfo.id);
        outputStream.write(0x10);
        DataStreams.writeString(outputStream, userInfo.basicInfo.name);
        outputStream.write(0x10);
        // Enums go out as ordinal(), so the value on the wire depends on the enum's declaration
        // order. Inserting or reordering constants changes what each number decodes to. Every enum
        // field written this way must be non-null, since ordinal() is called on it.
        DataStreams.writeInt(outputStream, userInfo.basicInfo.kind.ordinal());
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, userInfo.basicInfo.level);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, userInfo.basicInfo.timestamp);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, userInfo.basicInfo.state.ordinal());
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, userInfo.basicInfo.updatedTime);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, userInfo.basicInfo.mode.ordinal());
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, userInfo.basicInfo.rank);
        outputStream.patchLength();
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, userInfo.diamonds);
        outputStream.write(0x10);
        DataStreams.writeString(outputStream, userInfo.referralCode);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, userInfo.vipEndDate);
        // A bare 0x20 with no value after it, where every other field gets 0x10 plus a value. It
        // sits between vipEndDate and influence, and removing or moving it shifts the position of
        // influence and of every byte after it.
        outputStream.write(0x20);
        outputStream.write(0x10);
        DataStreams.writeFloat(outputStream, userInfo.influence);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, userInfo.creationTime);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, userInfo.lastLoginTime);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, cityData.cityId);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, cityData.ownerId);
        outputStream.write(0x10);
        // The building count comes straight after the group opens, with no 0x10 before it. Every
        // loop until this group closes must write exactly one value per building, in list order,
        // or the columns fall out of step. An empty list still writes the count 0 and every 0x10
        // marker, just with no values after them.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, cityData.buildings.size());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.buildingId);
        outputStream.write(0x10);
        // x and y form a nested group of their own: all x values, then all y values. For two
        // buildings at (1, 2) and (3, 4), the group holds 1.0, 3.0, then 2.0, 4.0.
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeFloat(outputStream, buildingMessage.position.x);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeFloat(outputStream, buildingMessage.position.y);
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.kind.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.level);
        outputStream.write(0x10);
        // constructionStart, constructionEnd, upgradeStart, lastRepair, startTime, endTime, expiry
        // and detail.updatedAt must be non-null for every building, because getTime() is called on
        // each one.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.constructionStart.getTime());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.constructionEnd.getTime());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.upgradeStart.getTime());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.serverId);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.health);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.lastRepair.getTime());
        outputStream.write(0x10);
        outputStream.reserveLength();
        // Nested lists use a count-then-flattened layout: first one slot count per building, then
        // each slot field across all buildings' slots in order. With two buildings holding 3 and 1
        // slots, this writes 3, 1, then four type ordinals, four counts, four levels, four killed
        // values and four team values.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.slots.size());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.slots) DataStreams.writeInt(outputStream, buildingMessageSummary.type.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.slots) DataStreams.writeInt(outputStream, buildingMessageSummary.count);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.slots) DataStreams.writeInt(outputStream, buildingMessageSummary.level);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.slots) DataStreams.writeInt(outputStream, buildingMessageSummary.killed);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.slots) DataStreams.writeInt(outputStream, buildingMessageSummary.team);
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.priority);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.startTime.getTime());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.endTime.getTime());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeBoolean(outputStream, buildingMessage.active);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.expiry.getTime());
        outputStream.write(0x10);
        // Each building's detail becomes a nested group whose fields are again columns over all
        // buildings. It closes together with the buildings group at the two patchLength calls
        // after updatedAt.
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.detail.detailId);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.detail.stateType.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.detail.category.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.detail.count);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.detail.sequence);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.detail.slotCount);
        outputStream.write(0x10);
        // abilities use the same count-then-flattened layout as slots: one size per building, then
        // type, level, exp and levelingEndTime across every building's skills.
        outputStream.reserveLength();
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.detail.abilities.size());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Skill buildingMessageSkill : buildingMessage.detail.abilities) DataStreams.writeInt(outputStream, buildingMessageSkill.type.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Skill buildingMessageSkill : buildingMessage.detail.abilities) DataStreams.writeInt(outputStream, buildingMessageSkill.level);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Skill buildingMessageSkill : buildingMessage.detail.abilities) DataStreams.writeInt(outputStream, buildingMessageSkill.exp);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Skill buildingMessageSkill : buildingMessage.detail.abilities) DataStreams.writeLong(outputStream, buildingMessageSkill.levelingEndTime);
        outputStream.patchLength();
        outputStream.write(0x10);
        // detail.units uses the count-then-flattened layout: one size per building, then five runs
        // across every building's items.
        outputStream.reserveLength();
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.detail.units.size());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.detail.units) DataStreams.writeInt(outputStream, buildingMessageItem.type.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.detail.units) DataStreams.writeInt(outputStream, buildingMessageItem.level);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.detail.units) DataStreams.writeLong(outputStream, buildingMessageItem.equippedHeroID);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.detail.units) DataStreams.writeInt(outputStream, buildingMessageItem.equippedSlot);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.detail.units) DataStreams.writeInt(outputStream, buildingMessageItem.tier.ordinal());
        outputStream.patchLength();
        outputStream.write(0x10);
        // Each building's unitCounts map becomes its size here, then every building's keys in one
        // run, then every building's values in one run. For two buildings holding {A:5, B:2}
        // (iterated as A, B) and {C:7}, this writes 2, 1, then ord(A), ord(B), ord(C), then 5, 2,
        // 7. A reader needs the sizes to split both runs back into maps.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.detail.unitCounts.size());
        // All keys are written first; the values then follow in the same key order.
        Map<Map<UnitType, Integer>, List<UnitType>> unitCountOrderMap =
                new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for (final AddedBuilding buildingMessage : cityData.buildings) {
            // The lookup table is keyed by the map itself, so by its contents. Buildings with
            // equal unitCounts maps share one entry, and each later put replaces the recorded
            // list. Equal maps hold the same key set, so each building still gets as many values
            // as it wrote keys.
            unitCountOrderMap.put(buildingMessage.detail.unitCounts, new ArrayList<UnitType>());
            for (UnitType unitType : buildingMessage.detail.unitCounts.keySet()) {
                DataStreams.writeInt(outputStream, unitType.ordinal());
                unitCountOrderMap.get(buildingMessage.detail.unitCounts).add(unitType);
            }
        }
        // This pass must walk the buildings in the same order as the key pass and use the recorded
        // key order, so that the n-th value written pairs with the n-th key written.
        for (final AddedBuilding buildingMessage : cityData.buildings) {
            for (UnitType unitType : unitCountOrderMap.get(buildingMessage.detail.unitCounts)) {
                DataStreams.writeInt(outputStream, buildingMessage.detail.unitCounts.get(unitType));
            }
        }
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.detail.updatedAt.getTime());
        // Closes the detail group, and the next call closes the buildings group. Swapping or
        // dropping either one leaves the city's later fields inside the wrong group.
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        // mapObjects repeat the buildings layout: count, ids, a nested group for x then y, then
        // type, clearEndTime and timerTotalTime columns. clearEndTime must be non-null for each
        // object.
        DataStreams.writeInt(outputStream, cityData.mapObjects.size());
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.mapObjects) DataStreams.writeLong(outputStream, mapObjectsData.obstacleId);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.mapObjects) DataStreams.writeFloat(outputStream, mapObjectsData.position.x);
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.mapObjects) DataStreams.writeFloat(outputStream, mapObjectsData.position.y);
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.mapObjects) DataStreams.writeInt(outputStream, mapObjectsData.type.ordinal());
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.mapObjects) DataStreams.writeLong(outputStream, mapObjectsData.clearEndTime.getTime());
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.mapObjects) DataStreams.writeLong(outputStream, mapObjectsData.timerTotalTime);
        outputStream.patchLength();
        outputStream.write(0x10);
        // foundedAt must be non-null, since getTime() is called on it.
        DataStreams.writeLong(outputStream, cityData.foundedAt.getTime());
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, cityData.terrain.ordinal());
        outputStream.write(0x10);
        DataStreams.writeFloat(outputStream, cityData.fertility);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, cityData.seed);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, cityData.revision);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, cityData.level);
        outputStream.write(0x10);
        outputStream.reserveLength();
        // resourceStocks: count, then every buildingType ordinal, then every level.
        DataStreams.writeInt(outputStream, cityData.resourceStocks.size());
        outputStream.write(0x10);
        for (final ReservedBuilding msg : cityData.resourceStocks) DataStreams.writeInt(outputStream, msg.buildingType.ordinal());
        outputStream.write(0x10);
        for (final ReservedBuilding msg : cityData.resourceStocks) DataStreams.writeInt(outputStream, msg.level);
        outputStream.patchLength();
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, cityData.lastUpdated);
        // Closes the city group, which opened before cityId. kingdomInfo starts a new top-level
        // group next.
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, kingdomInfo.kingdomID);
        outputStream.write(0x10);
        DataStreams.writeString(outputStream, kingdomInfo.name);
        outputStream.write(0x10);
        // The flag is a nested group inside the kingdom group. Both close back to back after
        // secondaryColor.
        outputStream.reserveLength();
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, kingdomInfo.flag.width);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, kingdomInfo.flag.height);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, kingdomInfo.flag.shape.ordinal());
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, kingdomInfo.flag.pattern.ordinal());
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, kingdomInfo.flag.primaryColor);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, kingdomInfo.flag.secondaryColor);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        // Three groups open here: battleLogs, attackLog and the attack log's entries, whose count
        // follows at once. The entries group closes at the first of the two patchLength calls
        // after finalScore, and attackLog at the second.
        outputStream.reserveLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, battleLogs.attackLog.entries.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.id);
        outputStream.write(0x10);
        // Each object inside an entry becomes a group whose fields are columns over all entries.
        // This covers attacker, attackerKingdom and its flag, defender, defenderKingdom and its
        // flag, and commander. For three entries, this group holds three ids, then three names,
        // and so on.
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.attacker.id);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeString(outputStream, entry.attacker.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attacker.kind.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attacker.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.attacker.timestamp);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attacker.state.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.attacker.updatedTime);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attacker.mode.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attacker.rank);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.attackerKingdom.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeString(outputStream, entry.attackerKingdom.name);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.width);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.height);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.shape.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.pattern.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.primaryColor);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.secondaryColor);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.defender.id);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeString(outputStream, entry.defender.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defender.kind.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defender.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.defender.timestamp);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defender.state.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.defender.updatedTime);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defender.mode.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defender.rank);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.defenderKingdom.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeString(outputStream, entry.defenderKingdom.name);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.width);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.height);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.shape.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.pattern.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.primaryColor);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.secondaryColor);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.score);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeBoolean(outputStream, entry.victory);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.battleId);
        outputStream.write(0x10);
        // occurredAt must be non-null for every entry, since getTime() is called on it.
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.occurredAt.getTime());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.outcome.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.battleType.ordinal());
        outputStream.write(0x10);
        outputStream.reserveLength();
        // attackerSlots and, below, logEntries use the count-then-flattened layout: per-entry
        // sizes first, then each field across every entry's items in entry order.
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attackerSlots.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.type.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.count);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.killed);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.team);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.logEntries.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeInt(outputStream, summary.type.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeInt(outputStream, summary.tier.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeInt(outputStream, summary.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeBoolean(outputStream, summary.killed);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeInt(outputStream, summary.team);
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeBoolean(outputStream, entry.replay);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.attackerPower);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.defenderPower);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.lootGold);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.lootFood);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.lootWood);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.lootStone);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.lootIron);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.lootDiamonds);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.lootTokens);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.seed);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeString(outputStream, entry.surrendered);
        // This 0x20 and the three after durationSeconds carry no value. Together they form a fixed
        // part of the byte sequence between surrendered and weather, and the defense log block
        // repeats the same sequence.
        outputStream.write(0x20);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.durationSeconds);
        outputStream.write(0x20);
        outputStream.write(0x20);
        outputStream.write(0x20);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.weather.ordinal());
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.commander.id);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeString(outputStream, entry.commander.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.commander.kind.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.commander.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.commander.timestamp);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.commander.state.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeLong(outputStream, entry.commander.updatedTime);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.commander.mode.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.commander.rank);
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.rounds);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeBoolean(outputStream, entry.hasWalls);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeBoolean(outputStream, entry.hasMoat);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeBoolean(outputStream, entry.hasTraps);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.wallLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.moatLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.trapLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.towerLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.gateLevel);
        outputStream.write(0x10);
        // eventCounts uses the same layout as a building's unitCounts: one size per entry, then
        // all entries' keys, then all values in the recorded key order. An entry with an empty map
        // adds a size of 0 and nothing to either run.
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.eventCounts.size());
        // All keys are written first; the values then follow in the same key order.
        Map<Map<ResourceType, Integer>, List<ResourceType>> battleLogMap =
                new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        for (final BattleEntry entry : battleLogs.attackLog.entries) {
            // Entries with equal eventCounts maps share one recorded list, because the table is
            // keyed by map contents; their key sets are equal, so the value count per entry still
            // matches.
            battleLogMap.put(entry.eventCounts, new ArrayList<ResourceType>());
            for (ResourceType resourceType : entry.eventCounts.keySet()) {
                DataStreams.writeInt(outputStream, resourceType.ordinal());
                battleLogMap.get(entry.eventCounts).add(resourceType);
            }
        }
        for (final BattleEntry entry : battleLogs.attackLog.entries) {
            for (ResourceType resourceType : battleLogMap.get(entry.eventCounts)) {
                DataStreams.writeInt(outputStream, entry.eventCounts.get(resourceType));
            }
        }
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.entries) DataStreams.writeInt(outputStream, entry.finalScore);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        // The defense log is written with the same layout as the attack log, field for field,
        // including the lone 0x20 bytes, but taken from defenseLog.entries.
        DataStreams.writeInt(outputStream, battleLogs.defenseLog.entries.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.id);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.attacker.id);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeString(outputStream, entry.attacker.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attacker.kind.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attacker.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.attacker.timestamp);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attacker.state.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.attacker.updatedTime);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attacker.mode.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attacker.rank);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.attackerKingdom.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeString(outputStream, entry.attackerKingdom.name);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.width);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.height);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.shape.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.pattern.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.primaryColor);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.secondaryColor);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.defender.id);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeString(outputStream, entry.defender.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defender.kind.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defender.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.defender.timestamp);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defender.state.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.defender.updatedTime);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defender.mode.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defender.rank);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.defenderKingdom.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeString(outputStream, entry.defenderKingdom.name);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.width);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.height);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.shape.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.pattern.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.primaryColor);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.secondaryColor);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.score);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeBoolean(outputStream, entry.victory);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.battleId);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.occurredAt.getTime());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.outcome.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.battleType.ordinal());
        outputStream.write(0x10);
        outputStream.reserveLength();
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attackerSlots.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.type.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.count);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.killed);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final UnitSummary entryUnitSummary : entry.attackerSlots) DataStreams.writeInt(outputStream, entryUnitSummary.team);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.logEntries.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeInt(outputStream, summary.type.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeInt(outputStream, summary.tier.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeInt(outputStream, summary.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeBoolean(outputStream, summary.killed);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) for (final HeroSummary summary : entry.logEntries) DataStreams.writeInt(outputStream, summary.team);
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeBoolean(outputStream, entry.replay);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.attackerPower);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.defenderPower);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.lootGold);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.lootFood);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.lootWood);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.lootStone);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.lootIron);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.lootDiamonds);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.lootTokens);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.seed);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeString(outputStream, entry.surrendered);
        outputStream.write(0x20);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.durationSeconds);
        outputStream.write(0x20);
        outputStream.write(0x20);
        outputStream.write(0x20);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.weather.ordinal());
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.commander.id);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeString(outputStream, entry.commander.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.commander.kind.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.commander.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.commander.timestamp);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.commander.state.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeLong(outputStream, entry.commander.updatedTime);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.commander.mode.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.commander.rank);
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.rounds);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeBoolean(outputStream, entry.hasWalls);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeBoolean(outputStream, entry.hasMoat);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeBoolean(outputStream, entry.hasTraps);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.wallLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.moatLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.trapLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.towerLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.gateLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.eventCounts.size());
        // All keys are written first; the values then follow in the same key order.
        Map<Map<ResourceType, Integer>, List<ResourceType>> eventsMap =
                new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        for (final BattleEntry entry : battleLogs.defenseLog.entries) {
            // The defense log's event maps are recorded in a separate table, so entries from the
            // attack log never share a key list with these.
            eventsMap.put(entry.eventCounts, new ArrayList<ResourceType>());
            for (ResourceType resourceType : entry.eventCounts.keySet()) {
                DataStreams.writeInt(outputStream, resourceType.ordinal());
                eventsMap.get(entry.eventCounts).add(resourceType);
            }
        }
        for (final BattleEntry entry : battleLogs.defenseLog.entries) {
            for (ResourceType resourceType : eventsMap.get(entry.eventCounts)) {
                DataStreams.writeInt(outputStream, entry.eventCounts.get(resourceType));
            }
        }
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.entries) DataStreams.writeInt(outputStream, entry.finalScore);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        // userId and newReplays follow both logs and come before the battleLogs group closes.
        DataStreams.writeLong(outputStream, battleLogs.userId);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, battleLogs.newReplays);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        // units: count, then five columns. An empty list writes 0 followed by five bare 0x10
        // markers.
        DataStreams.writeInt(outputStream, units.size());
        outputStream.write(0x10);
        for (final UnitSummary unitSummary : units) DataStreams.writeInt(outputStream, unitSummary.type.ordinal());
        outputStream.write(0x10);
        for (final UnitSummary unitSummary : units) DataStreams.writeInt(outputStream, unitSummary.count);
        outputStream.write(0x10);
        for (final UnitSummary unitSummary : units) DataStreams.writeInt(outputStream, unitSummary.level);
        outputStream.write(0x10);
        for (final UnitSummary unitSummary : units) DataStreams.writeInt(outputStream, unitSummary.killed);
        outputStream.write(0x10);
        for (final UnitSummary unitSummary : units) DataStreams.writeInt(outputStream, unitSummary.team);
        outputStream.patchLength();
    }

    /**
     * This layout has no 0x10 markers and no reserved groups. Each of the five parts is preceded
     * by the same int, 42. The four objects write themselves through their own writeLegacyBody.
     * units is written inline here as its count, followed by each element's own legacy body.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream outputStream) throws IOException {
        DataStreams.writeInt(outputStream, 42);
        userInfo.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        cityData.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        kingdomInfo.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        battleLogs.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        // An empty list writes only the count 0.
        DataStreams.writeInt(outputStream, units.size());
        for (UnitSummary msg : units) msg.writeLegacyBody(outputStream);
    }

    @Override
    public String toString() {
        // Each part is formatted by its own toString, and units by the List's. A null part prints
        // as "null" instead of throwing.
        StringBuilder builder = new StringBuilder();
        builder.append("VisitCityResponse [");
        builder.append("userInfo=");
        builder.append(userInfo);
        builder.append(", cityData=");
        builder.append(cityData);
        builder.append(", kingdomInfo=");
        builder.append(kingdomInfo);
        builder.append(", battleLogs=");
        builder.append(battleLogs);
        builder.append(", units=");
        builder.append(units);
        builder.append("]");
        return builder.toString();
    }
}
