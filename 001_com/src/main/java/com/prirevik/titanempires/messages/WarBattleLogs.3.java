package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This message carries a war ID, two kingdoms, the attack and defense battle logs, and a
 * lastViewed value. writeBody writes the columnar, length-slotted form, and writeLegacyBody writes
 * a separate form built from each member's own writeLegacyBody.
 */
public class WarBattleLogs extends Message {
    /**
     * Every field starts non-null because writeBody unboxes warID and lastViewed and dereferences
     * the other three without checks.
     */
    public Long warID = 0L;
    public BasicKingdomInfo kingdomA = new BasicKingdomInfo();
    public BasicKingdomInfo kingdomB = new BasicKingdomInfo();
    public BattleLogs battleLogs = new BattleLogs();
    public Long lastViewed = 0L;

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Every field, top-level or nested, is preceded by a single 16 byte. Fields are emitted in
        // a fixed order, and changing that order changes the stream.
        out.write(16);
        // Scalars are unboxed with longValue or intValue. A null warID, lastViewed or any null
        // boxed field below throws NullPointerException partway through, and the stream keeps the
        // bytes written so far.
        DataStreams.writeLong(out, warID.longValue());
        out.write(16);
        // reserveLength and patchLength are paired and nested. Each composite value (kingdom,
        // flag, player, list) opens a slot before its fields, and the matching patchLength closes
        // it. The two consecutive patchLength calls after the flag fields close the flag first and
        // then the kingdom. Every reserve needs its patch, or all later patches pair with the
        // wrong slot.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, kingdomA.kingdomID.longValue());
        out.write(16);
        DataStreams.writeString(out, kingdomA.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, kingdomA.flag.backgroundColor.intValue());
        out.write(16);
        DataStreams.writeInt(out, kingdomA.flag.foregroundColor.intValue());
        out.write(16);
        // Enums are written as ordinal(). Reordering or inserting constants in the pattern or
        // emblem enums changes the values written; the same holds for every ordinal() call below.
        DataStreams.writeInt(out, kingdomA.flag.pattern.ordinal());
        out.write(16);
        DataStreams.writeInt(out, kingdomA.flag.emblem.ordinal());
        out.write(16);
        DataStreams.writeInt(out, kingdomA.flag.patternColor.intValue());
        out.write(16);
        DataStreams.writeInt(out, kingdomA.flag.emblemColor.intValue());
        out.patchLength();
        out.patchLength();
        out.write(16);
        // kingdomB uses exactly the kingdomA layout, including its nested flag slot, so the two
        // blocks must change together.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, kingdomB.kingdomID.longValue());
        out.write(16);
        DataStreams.writeString(out, kingdomB.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, kingdomB.flag.backgroundColor.intValue());
        out.write(16);
        DataStreams.writeInt(out, kingdomB.flag.foregroundColor.intValue());
        out.write(16);
        DataStreams.writeInt(out, kingdomB.flag.pattern.ordinal());
        out.write(16);
        DataStreams.writeInt(out, kingdomB.flag.emblem.ordinal());
        out.write(16);
        DataStreams.writeInt(out, kingdomB.flag.patternColor.intValue());
        out.write(16);
        DataStreams.writeInt(out, kingdomB.flag.emblemColor.intValue());
        out.patchLength();
        out.patchLength();
        out.write(16);
        // This slot wraps both logs plus lastBattleTime and unreadCount. It is closed by the
        // patchLength just before lastViewed.
        out.reserveLength();
        out.write(16);
        // This is the attack log slot. It closes together with the battle-list slot through the
        // pair of patchLength calls after battleVersion.
        out.reserveLength();
        out.write(16);
        // The battle list opens its own length slot, and the entry count follows it directly with
        // no 16 byte in between. Every column below then holds exactly that many values, one per
        // entry, in list order. With 3 battles, each per-entry loop writes 3 values. With an empty
        // list the count is 0 and each column is only its 16 byte.
        out.reserveLength();
        DataStreams.writeInt(out, battleLogs.attackLog.battles.size());
        out.write(16);
        // From here the attack battles are written column by column: one field for every entry,
        // then the next field for every entry. A new field needs a whole loop at the same position
        // here, in the defense section, and in whatever reads this stream.
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.id.longValue());
        }
        out.write(16);
        // The attacker columns sit in their own slot. The same player layout (id, name, faction,
        // level, guildID, role, lastActive, status, power) repeats for defender and ally and must
        // stay identical across all three.
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.attacker.id.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.attacker.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.faction.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.level.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.attacker.guildID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.role.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.attacker.lastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.status.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.power.intValue());
        }
        out.patchLength();
        out.write(16);
        // The attacker kingdom repeats the top-level kingdom layout, but column-wise. The id and
        // name columns come first, then a nested slot holds the six flag columns.
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.attackerKingdom.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.attackerKingdom.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.backgroundColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.foregroundColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.pattern.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.emblem.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.patternColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.emblemColor.intValue());
        }
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.defender.id.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.defender.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.faction.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.level.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.defender.guildID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.role.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.defender.lastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.status.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.power.intValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.defenderKingdom.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.defenderKingdom.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.backgroundColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.foregroundColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.pattern.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.emblem.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.patternColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.emblemColor.intValue());
        }
        out.patchLength();
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.stars.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.won.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.replayID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            // The time is written as milliseconds since the epoch from Date.getTime(). A null time
            // throws here.
            DataStreams.writeLong(out, entry.time.getTime());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.result.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.battleType.ordinal());
        }
        out.write(16);
        // Nested lists are written in two passes. The first pass writes each entry's size and the
        // second writes the flattened items of all entries, one loop per item field. With two
        // battles holding 3 and 1 buildings, this writes 3 and 1, then 4 type ordinals, 4 levels,
        // 4 x values, and so on. The sizes must match what the later loops emit, so the building
        // lists must not change while this method runs.
        out.reserveLength();
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.buildings.size());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            // The items are flattened across entries in list order. The reader splits them back
            // using the sizes written above.
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.type.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.level.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.x.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.y.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.health.intValue());
            }
        }
        out.patchLength();
        out.write(16);
        // This uses the same two-pass layout as the buildings: per-entry sizes first, then each
        // log-entry field across all entries in order.
        out.reserveLength();
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.logEntries.size());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeInt(out, logEntry.action.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeInt(out, logEntry.unitType.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeInt(out, logEntry.amount.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeBoolean(out, logEntry.critical.booleanValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeInt(out, logEntry.timestamp.intValue());
            }
        }
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.viewed.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.goldLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.foodLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.woodLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.stoneLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.gemsLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerTrophies.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderTrophies.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerXP.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderXP.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.duration.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.replayData);
        }
        // The 32 byte has no value after it. Its count and position are part of the field
        // sequence, so removing or moving it shifts every later field.
        out.write(32);
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.destructionPercent.intValue());
        }
        // These are three consecutive 32 bytes with no value after them. They follow the same
        // rule: keep all three, in this place.
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackType.ordinal());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.ally.id.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.ally.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.ally.faction.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.ally.level.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.ally.guildID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.ally.role.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.ally.lastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.ally.status.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.ally.power.intValue());
        }
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.warPoints.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.revengeAvailable.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.revenged.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.shared.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerUnitsSent.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerUnitsLost.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderUnitsLost.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerLevel.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderLevel.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            // The per-entry map sizes come first. The key pass below writes exactly this many
            // ordinals for each entry.
            DataStreams.writeInt(out, entry.eventCounts.size());
        }
        // keys are written first, then the values in the same key order
        Map<Object, List<ResourceType>> attackEventKeys = new HashMap<>();
        // Each entry's key order is recorded while its keys are written, because the value loop
        // below must emit counts in exactly that order so they pair up with the keys.
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            attackEventKeys.put(entry.eventCounts, new ArrayList<>());
            for (ResourceType eventType : entry.eventCounts.keySet()) {
                DataStreams.writeInt(out, eventType.ordinal());
                attackEventKeys.get(entry.eventCounts).add(eventType);
            }
        }
        // Counts are fetched by the recorded keys. A key mapped to a null count throws
        // NullPointerException here, after all keys are already in the stream.
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (ResourceType eventType : attackEventKeys.get(entry.eventCounts)) {
                DataStreams.writeInt(out, entry.eventCounts.get(eventType).intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.battleVersion.intValue());
        }
        // The first patch closes the battle-list slot and the second closes the attack log slot,
        // in that order.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // The defense log repeats the attack log layout field for field. A change to one section
        // has to be made in the other so both keep the same shape.
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, battleLogs.defenseLog.battles.size());
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.id.longValue());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.attacker.id.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.attacker.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.faction.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.level.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.attacker.guildID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.role.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.attacker.lastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.status.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.power.intValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.attackerKingdom.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.attackerKingdom.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.backgroundColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.foregroundColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.pattern.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.emblem.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.patternColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.emblemColor.intValue());
        }
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.defender.id.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.defender.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.faction.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.level.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.defender.guildID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.role.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.defender.lastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.status.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.power.intValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.defenderKingdom.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.defenderKingdom.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.backgroundColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.foregroundColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.pattern.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.emblem.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.patternColor.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.emblemColor.intValue());
        }
        out.patchLength();
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.stars.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.won.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.replayID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.time.getTime());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.result.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.battleType.ordinal());
        }
        out.write(16);
        out.reserveLength();
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.buildings.size());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.type.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.level.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.x.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.y.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (BuildingSlot slot : entry.buildings) {
                DataStreams.writeInt(out, slot.health.intValue());
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.logEntries.size());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeInt(out, logEntry.action.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeInt(out, logEntry.unitType.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeInt(out, logEntry.amount.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeBoolean(out, logEntry.critical.booleanValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (LogEntry logEntry : entry.logEntries) {
                DataStreams.writeInt(out, logEntry.timestamp.intValue());
            }
        }
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.viewed.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.goldLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.foodLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.woodLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.stoneLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.gemsLooted.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerTrophies.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderTrophies.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerXP.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderXP.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.duration.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.replayData);
        }
        out.write(32);
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.destructionPercent.intValue());
        }
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackType.ordinal());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.ally.id.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.ally.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.ally.faction.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.ally.level.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.ally.guildID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.ally.role.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.ally.lastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.ally.status.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.ally.power.intValue());
        }
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.warPoints.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.revengeAvailable.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.revenged.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.shared.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerUnitsSent.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerUnitsLost.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderUnitsLost.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerLevel.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderLevel.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.eventCounts.size());
        }
        // keys are written first, then the values in the same key order
        Map<Object, List<ResourceType>> defenseEventKeys = new HashMap<>();
        // This is the same key-then-value scheme as the attack log. Key order is recorded per
        // entry so the counts follow it exactly.
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            defenseEventKeys.put(entry.eventCounts, new ArrayList<>());
            for (ResourceType eventType : entry.eventCounts.keySet()) {
                DataStreams.writeInt(out, eventType.ordinal());
                defenseEventKeys.get(entry.eventCounts).add(eventType);
            }
        }
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (ResourceType eventType : defenseEventKeys.get(entry.eventCounts)) {
                DataStreams.writeInt(out, entry.eventCounts.get(eventType).intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.battleVersion.intValue());
        }
        // The first patch closes the defense battle list and the second closes the defense log.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // lastBattleTime and unreadCount come after both logs but still inside the battleLogs
        // slot. That is why the patchLength after them closes battleLogs rather than a log.
        DataStreams.writeLong(out, battleLogs.lastBattleTime.longValue());
        out.write(16);
        DataStreams.writeInt(out, battleLogs.unreadCount.intValue());
        out.patchLength();
        out.write(16);
        // lastViewed is written outside every slot as the last top-level field.
        DataStreams.writeLong(out, lastViewed.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, warID.longValue());
        DataStreams.writeInt(out, 42);
        kingdomA.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        kingdomB.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        battleLogs.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, lastViewed.longValue());
    }

    /**
     * Null fields print as "null" through string concatenation, and nested members use their own
     * toString.
     */
    public String toString() {
        String warIDText = "warID=" + warID;
        String kingdomAText = ", kingdomA=" + kingdomA;
        String kingdomBText = ", kingdomB=" + kingdomB;
        String battleLogsText = ", battleLogs=" + battleLogs;
        String lastViewedText = ", lastViewed=" + lastViewed;
        return "WarBattleLogs [" + warIDText + kingdomAText + kingdomBText + battleLogsText + lastViewedText + "]";
    }
}
