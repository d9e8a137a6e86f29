/*
 * Serializes a response made of a battle log, a battle view with its replay and result, a starting
 * mana count and reward data into a BackpatchOutputStream, in two formats. writeBody walks the
 * whole object graph depth first in a fixed field order. Most fields get a write(16) before them,
 * nested objects and lists sit between a reserveLength and its matching patchLength, and lists of
 * objects are written column by column. writeLegacyBody writes the same four parts in the same
 * order but hands each nested part to its own writeLegacyBody. The four public fields are the only
 * state; both writers and toString read them, and a reader has to consume the bytes in exactly the
 * order written here.
 */
package com.prirevik.titanempires.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prirevik.grunt.Message;
import com.prirevik.stream.BackpatchOutputStream;

import static com.prirevik.stream.DataStreams.writeBoolean;
import static com.prirevik.stream.DataStreams.writeFloat;
import static com.prirevik.stream.DataStreams.writeInt;
import static com.prirevik.stream.DataStreams.writeLong;
import static com.prirevik.stream.DataStreams.writeString;

/**
 * Both writers and toString read the four public fields directly and in declaration order, so a
 * new field has to be placed consistently in writeBody, writeLegacyBody and toString to keep the
 * formats aligned.
 */
public class GetSavingAttackResponse extends Message {
    /**
     * Starts as an empty BattleLog so that writeBody can dereference battle.id and its nested
     * parts at once; setting it to null makes both writers throw a NullPointerException on their
     * first use of it.
     */
    public BattleLog battle = new BattleLog();
    /**
     * Supplies the attacker and defender profiles and guilds, the full replay, the battle result
     * and the rewards. writeBody dereferences every one of those sub-objects, so none of them may
     * be null when the message is written.
     */
    public ViewBattleResponse viewBattle = new ViewBattleResponse();
    /**
     * Both writers unbox this with intValue(), so replacing the default 0 with null throws a
     * NullPointerException. Unlike the other three fields, it is written as a bare int with no
     * length group around it.
     */
    public Integer startingMana = 0;
    /**
     * Holds the member list and reward totals written last in both formats. Its member and reward
     * layouts are the same as those inside viewBattle.result and viewBattle.rewards.
     */
    public RewardData rewardData = new RewardData();

    // Lists are written column by column: the size first, then one field of every element at a time.
    // Map keys are written first and remembered, so that the values follow in the same key order.
    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {
        // Most fields below get a write(16) before them. The exceptions are the size that opens a
        // list group, the per-element sizes of lists nested inside list elements, and map keys and
        // values, which follow their size directly. A matching reader has to follow this exact
        // sequence to know which case applies at each position.
        stream.write(16);
        // Opens the outer group for battle, which is closed just before the viewBattle block
        // starts. reserveLength and patchLength are used in matched pairs that nest, so each inner
        // pair closes before its enclosing one. Moving a patchLength changes which fields fall
        // inside its group and the groups around it.
        stream.reserveLength();
            stream.write(16);
            // The unboxing calls used throughout this method (longValue, intValue, booleanValue,
            // floatValue) throw a NullPointerException on a null boxed field. Every scalar reached
            // here must therefore be set before the message is written.
            writeLong(stream, battle.id.longValue());
            stream.write(16);
            // The attacker profile is a nested group of nine fields. The same nine-field layout is
            // repeated for the battle log's defender and helper and for viewBattle's attacker and
            // defender, so a change to the profile has to be made in all five places.
            stream.reserveLength();
                stream.write(16);
                writeLong(stream, battle.attacker.id.longValue());
                stream.write(16);
                writeString(stream, battle.attacker.name);
                stream.write(16);
                // Enums are sent as ordinal(), the zero-based position of the constant in its
                // declaration. Inserting or reordering constants in any enum written here changes
                // the numbers sent, without raising any error.
                writeInt(stream, battle.attacker.race.ordinal());
                stream.write(16);
                writeInt(stream, battle.attacker.level.intValue());
                stream.write(16);
                writeLong(stream, battle.attacker.guildId.longValue());
                stream.write(16);
                writeInt(stream, battle.attacker.portrait.ordinal());
                stream.write(16);
                writeLong(stream, battle.attacker.experience.longValue());
                stream.write(16);
                writeInt(stream, battle.attacker.league.ordinal());
                stream.write(16);
                writeInt(stream, battle.attacker.trophies.intValue());
            stream.patchLength();
            stream.write(16);
            // The attacker's guild is written as id, then name, then a nested banner group. This
            // three-part guild layout is repeated for the defender's guild here and for both
            // guilds in viewBattle.
            stream.reserveLength();
                stream.write(16);
                writeLong(stream, battle.attackerGuild.id.longValue());
                stream.write(16);
                writeString(stream, battle.attackerGuild.name);
                stream.write(16);
                // The banner group holds six ints in a fixed order: backgroundColor,
                // foregroundColor, the pattern ordinal, the symbol ordinal, symbolColor and
                // borderColor. The two consecutive patchLength calls after it close the banner
                // group first and then the guild group.
                stream.reserveLength();
                    stream.write(16);
                    writeInt(stream, battle.attackerGuild.banner.backgroundColor.intValue());
                    stream.write(16);
                    writeInt(stream, battle.attackerGuild.banner.foregroundColor.intValue());
                    stream.write(16);
                    writeInt(stream, battle.attackerGuild.banner.pattern.ordinal());
                    stream.write(16);
                    writeInt(stream, battle.attackerGuild.banner.symbol.ordinal());
                    stream.write(16);
                    writeInt(stream, battle.attackerGuild.banner.symbolColor.intValue());
                    stream.write(16);
                    writeInt(stream, battle.attackerGuild.banner.borderColor.intValue());
                stream.patchLength();
            stream.patchLength();
            stream.write(16);
            // The defender block mirrors the attacker block field for field, so one decoding
            // routine can serve both.
            stream.reserveLength();
                stream.write(16);
                writeLong(stream, battle.defender.id.longValue());
                stream.write(16);
                writeString(stream, battle.defender.name);
                stream.write(16);
                writeInt(stream, battle.defender.race.ordinal());
                stream.write(16);
                writeInt(stream, battle.defender.level.intValue());
                stream.write(16);
                writeLong(stream, battle.defender.guildId.longValue());
                stream.write(16);
                writeInt(stream, battle.defender.portrait.ordinal());
                stream.write(16);
                writeLong(stream, battle.defender.experience.longValue());
                stream.write(16);
                writeInt(stream, battle.defender.league.ordinal());
                stream.write(16);
                writeInt(stream, battle.defender.trophies.intValue());
            stream.patchLength();
            stream.write(16);
            // The defender's guild mirrors the attacker's guild, including its inner banner group
            // and the double patchLength that closes both.
            stream.reserveLength();
                stream.write(16);
                writeLong(stream, battle.defenderGuild.id.longValue());
                stream.write(16);
                writeString(stream, battle.defenderGuild.name);
                stream.write(16);
                stream.reserveLength();
                    stream.write(16);
                    writeInt(stream, battle.defenderGuild.banner.backgroundColor.intValue());
                    stream.write(16);
                    writeInt(stream, battle.defenderGuild.banner.foregroundColor.intValue());
                    stream.write(16);
                    writeInt(stream, battle.defenderGuild.banner.pattern.ordinal());
                    stream.write(16);
                    writeInt(stream, battle.defenderGuild.banner.symbol.ordinal());
                    stream.write(16);
                    writeInt(stream, battle.defenderGuild.banner.symbolColor.intValue());
                    stream.write(16);
                    writeInt(stream, battle.defenderGuild.banner.borderColor.intValue());
                stream.patchLength();
            stream.patchLength();
            // After the four nested parts come flat scalars, each with a write(16) before it and
            // none inside a group, until the slots list opens its own group.
            stream.write(16);
            writeInt(stream, battle.stars.intValue());
            stream.write(16);
            writeBoolean(stream, battle.won.booleanValue());
            stream.write(16);
            writeLong(stream, battle.seed.longValue());
            stream.write(16);
            // startTime is sent as the long returned by getTime(), so a null startTime throws
            // here. The other time fields (buildStart, buildEnd, restUntil, endTime and the rest)
            // are sent the same way.
            writeLong(stream, battle.startTime.getTime());
            stream.write(16);
            writeInt(stream, battle.battleType.ordinal());
            stream.write(16);
            writeInt(stream, battle.result.ordinal());
            stream.write(16);
            // The slots list opens a group whose first value is the element count, with no marker
            // before it, followed by one column per field. For two slots with types A and B and
            // levels 3 and 5, the group holds 2, then 16, ord(A), ord(B), then 16, 3, 5, and
            // continues the same way for amount, capacity and bonus.
            stream.reserveLength();
                writeInt(stream, battle.slots.size());
                stream.write(16);
                // Each column loop walks battle.slots from the start in list order, so the i-th
                // value of every column belongs to the i-th slot. The list must not change between
                // the loops, or the columns and the count written above would disagree.
                for (UnitSummary slot : battle.slots) {
                    writeInt(stream, slot.type.ordinal());
                }
                stream.write(16);
                for (UnitSummary slot : battle.slots) {
                    writeInt(stream, slot.level.intValue());
                }
                stream.write(16);
                for (UnitSummary slot : battle.slots) {
                    writeInt(stream, slot.amount.intValue());
                }
                stream.write(16);
                for (UnitSummary slot : battle.slots) {
                    writeInt(stream, slot.capacity.intValue());
                }
                stream.write(16);
                for (UnitSummary slot : battle.slots) {
                    writeInt(stream, slot.bonus.intValue());
                }
            stream.patchLength();
            stream.write(16);
            stream.reserveLength();
                // The log entries use the same columnar layout with five columns. The critical
                // flags form a boolean column: for three entries with flags false, true, false,
                // the reader sees 16 followed by those three booleans in that order.
                writeInt(stream, battle.entries.size());
                stream.write(16);
                for (LogEntry entry : battle.entries) {
                    writeInt(stream, entry.actorType.ordinal());
                }
                stream.write(16);
                for (LogEntry entry : battle.entries) {
                    writeInt(stream, entry.action.ordinal());
                }
                stream.write(16);
                for (LogEntry entry : battle.entries) {
                    writeInt(stream, entry.amount.intValue());
                }
                stream.write(16);
                for (LogEntry entry : battle.entries) {
                    writeBoolean(stream, entry.critical.booleanValue());
                }
                stream.write(16);
                for (LogEntry entry : battle.entries) {
                    writeInt(stream, entry.tick.intValue());
                }
            stream.patchLength();
            stream.write(16);
            // Their order here is the wire order. Swapping two ints of the same type, such as
            // goldStolen and foodStolen, would still encode without error but would be read back
            // into the wrong fields.
            writeBoolean(stream, battle.revenged.booleanValue());
            stream.write(16);
            writeInt(stream, battle.attackerTrophyChange.intValue());
            stream.write(16);
            writeInt(stream, battle.defenderTrophyChange.intValue());
            stream.write(16);
            writeInt(stream, battle.goldStolen.intValue());
            stream.write(16);
            writeInt(stream, battle.foodStolen.intValue());
            stream.write(16);
            writeInt(stream, battle.stoneStolen.intValue());
            stream.write(16);
            writeInt(stream, battle.crystalStolen.intValue());
            stream.write(16);
            writeInt(stream, battle.attackerLevel.intValue());
            stream.write(16);
            writeInt(stream, battle.defenderLevel.intValue());
            stream.write(16);
            writeInt(stream, battle.destructionPercent.intValue());
            stream.write(16);
            // duration goes through longValue() as a plain number rather than through getTime()
            // like the time fields, so it keeps whatever unit the battle log stores it in.
            writeLong(stream, battle.duration.longValue());
            stream.write(16);
            writeString(stream, battle.replayVersion);
            stream.write(32);
            stream.write(16);
            writeInt(stream, battle.mapId.intValue());
            stream.write(32);
            stream.write(32);
            stream.write(32);
            stream.write(16);
            writeInt(stream, battle.mode.ordinal());
            stream.write(16);
            // The helper profile uses the same nine-field layout as attacker and defender and is
            // written unconditionally. battle.helper must therefore be a non-null object even for
            // a battle without a helper.
            stream.reserveLength();
                stream.write(16);
                writeLong(stream, battle.helper.id.longValue());
                stream.write(16);
                writeString(stream, battle.helper.name);
                stream.write(16);
                writeInt(stream, battle.helper.race.ordinal());
                stream.write(16);
                writeInt(stream, battle.helper.level.intValue());
                stream.write(16);
                writeLong(stream, battle.helper.guildId.longValue());
                stream.write(16);
                writeInt(stream, battle.helper.portrait.ordinal());
                stream.write(16);
                writeLong(stream, battle.helper.experience.longValue());
                stream.write(16);
                writeInt(stream, battle.helper.league.ordinal());
                stream.write(16);
                writeInt(stream, battle.helper.trophies.intValue());
            stream.patchLength();
            stream.write(16);
            writeInt(stream, battle.reinforcementCount.intValue());
            stream.write(16);
            writeBoolean(stream, battle.shared.booleanValue());
            stream.write(16);
            writeBoolean(stream, battle.replayAvailable.booleanValue());
            stream.write(16);
            writeBoolean(stream, battle.tutorial.booleanValue());
            stream.write(16);
            writeInt(stream, battle.attackerExperience.intValue());
            stream.write(16);
            writeInt(stream, battle.defenderExperience.intValue());
            stream.write(16);
            writeInt(stream, battle.bonusGold.intValue());
            stream.write(16);
            writeInt(stream, battle.bonusFood.intValue());
            stream.write(16);
            writeInt(stream, battle.bonusStone.intValue());
            stream.write(16);
            // eventCounts is a map. It is written as its size after a marker, then every key
            // ordinal, then every value, with no marker between keys and values. For {X=4, Y=7}
            // iterated as X then Y, the output is 16, 2, ord(X), ord(Y), 4, 7.
            writeInt(stream, battle.eventCounts.size());
            // The recorded key list is stored in a HashMap keyed by the map object itself, so
            // lookups go through that map's own equals and hashCode. For this single map there is
            // only ever one entry.
            Map<Object, List<ResourceType>> battleEventKeys = new HashMap<>();
            battleEventKeys.put(battle.eventCounts, new ArrayList<>());
            // Each key is written and appended to the list in the same pass, so the list holds the
            // exact order in which keys reached the stream.
            for (ResourceType eventType : battle.eventCounts.keySet()) {
                writeInt(stream, eventType.ordinal());
                battleEventKeys.get(battle.eventCounts).add(eventType);
            }
            // Values are fetched by walking the recorded keys, which makes the i-th value the
            // count for the i-th key written. A key whose value is null throws a
            // NullPointerException at intValue().
            for (ResourceType eventType : battleEventKeys.get(battle.eventCounts)) {
                writeInt(stream, battle.eventCounts.get(eventType).intValue());
            }
            stream.write(16);
            writeInt(stream, battle.seasonId.intValue());
        // Closes the battle group opened at the top. Only after this does viewBattle start, at the
        // same nesting level as battle.
        stream.patchLength();
        stream.write(16);
        // viewBattle opens the second top-level group. It starts with the same id, attacker,
        // attackerGuild, defender and defenderGuild sequence as the battle log, then adds the
        // replay, the result and the rewards as three further groups.
        stream.reserveLength();
            stream.write(16);
            writeLong(stream, viewBattle.id.longValue());
            stream.write(16);
            stream.reserveLength();
                stream.write(16);
                writeLong(stream, viewBattle.attacker.id.longValue());
                stream.write(16);
                writeString(stream, viewBattle.attacker.name);
                stream.write(16);
                writeInt(stream, viewBattle.attacker.race.ordinal());
                stream.write(16);
                writeInt(stream, viewBattle.attacker.level.intValue());
                stream.write(16);
                writeLong(stream, viewBattle.attacker.guildId.longValue());
                stream.write(16);
                writeInt(stream, viewBattle.attacker.portrait.ordinal());
                stream.write(16);
                writeLong(stream, viewBattle.attacker.experience.longValue());
                stream.write(16);
                writeInt(stream, viewBattle.attacker.league.ordinal());
                stream.write(16);
                writeInt(stream, viewBattle.attacker.trophies.intValue());
            stream.patchLength();
            stream.write(16);
            stream.reserveLength();
                stream.write(16);
                writeLong(stream, viewBattle.attackerGuild.id.longValue());
                stream.write(16);
                writeString(stream, viewBattle.attackerGuild.name);
                stream.write(16);
                stream.reserveLength();
                    stream.write(16);
                    writeInt(stream, viewBattle.attackerGuild.banner.backgroundColor.intValue());
                    stream.write(16);
                    writeInt(stream, viewBattle.attackerGuild.banner.foregroundColor.intValue());
                    stream.write(16);
                    writeInt(stream, viewBattle.attackerGuild.banner.pattern.ordinal());
                    stream.write(16);
                    writeInt(stream, viewBattle.attackerGuild.banner.symbol.ordinal());
                    stream.write(16);
                    writeInt(stream, viewBattle.attackerGuild.banner.symbolColor.intValue());
                    stream.write(16);
                    writeInt(stream, viewBattle.attackerGuild.banner.borderColor.intValue());
                stream.patchLength();
            stream.patchLength();
            stream.write(16);
            stream.reserveLength();
                stream.write(16);
                writeLong(stream, viewBattle.defender.id.longValue());
                stream.write(16);
                writeString(stream, viewBattle.defender.name);
                stream.write(16);
                writeInt(stream, viewBattle.defender.race.ordinal());
                stream.write(16);
                writeInt(stream, viewBattle.defender.level.intValue());
                stream.write(16);
                writeLong(stream, viewBattle.defender.guildId.longValue());
                stream.write(16);
                writeInt(stream, viewBattle.defender.portrait.ordinal());
                stream.write(16);
                writeLong(stream, viewBattle.defender.experience.longValue());
                stream.write(16);
                writeInt(stream, viewBattle.defender.league.ordinal());
                stream.write(16);
                writeInt(stream, viewBattle.defender.trophies.intValue());
            stream.patchLength();
            stream.write(16);
            stream.reserveLength();
                stream.write(16);
                writeLong(stream, viewBattle.defenderGuild.id.longValue());
                stream.write(16);
                writeString(stream, viewBattle.defenderGuild.name);
                stream.write(16);
                stream.reserveLength();
                    stream.write(16);
                    writeInt(stream, viewBattle.defenderGuild.banner.backgroundColor.intValue());
                    stream.write(16);
                    writeInt(stream, viewBattle.defenderGuild.banner.foregroundColor.intValue());
                    stream.write(16);
                    writeInt(stream, viewBattle.defenderGuild.banner.pattern.ordinal());
                    stream.write(16);
                    writeInt(stream, viewBattle.defenderGuild.banner.symbol.ordinal());
                    stream.write(16);
                    writeInt(stream, viewBattle.defenderGuild.banner.symbolColor.intValue());
                    stream.write(16);
                    writeInt(stream, viewBattle.defenderGuild.banner.borderColor.intValue());
                stream.patchLength();
            stream.patchLength();
            stream.write(16);
            // The replay group nests the city group, then scalars, then three action lists and the
            // arena heroes. The garrison hero's ability and unit lists end up six reserveLength
            // levels below the start of viewBattle: viewBattle, replay, city, buildings,
            // garrisonHero, then the list. A misplaced patchLength here therefore shifts the
            // boundaries of several enclosing groups at once.
            stream.reserveLength();
                stream.write(16);
                stream.reserveLength();
                    stream.write(16);
                    writeLong(stream, viewBattle.replay.city.id.longValue());
                    stream.write(16);
                    writeLong(stream, viewBattle.replay.city.ownerId.longValue());
                    stream.write(16);
                    // Buildings are written column by column after their count. Several columns
                    // are themselves groups (position, slots, garrisonHero), and each of those
                    // again iterates over all buildings rather than handling one building at a
                    // time.
                    stream.reserveLength();
                        writeInt(stream, viewBattle.replay.city.buildings.size());
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeLong(stream, building.id.longValue());
                        }
                        stream.write(16);
                        // Positions form a subgroup with an x column and then a y column. For
                        // buildings at (1.5, 2.0) and (3.0, 4.0), the group holds 16, 1.5, 3.0,
                        // 16, 2.0, 4.0, so the reader pairs the i-th x with the i-th y.
                        stream.reserveLength();
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeFloat(stream, building.position.x.floatValue());
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeFloat(stream, building.position.y.floatValue());
                            }
                        stream.patchLength();
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeInt(stream, building.type.ordinal());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeInt(stream, building.level.intValue());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            // Seven building columns come from getTime(): buildStart, buildEnd,
                            // lastCollected, boostEnd, researchStart, researchEnd and
                            // lastRepaired. A null date on any building throws partway through the
                            // buildings group.
                            writeLong(stream, building.buildStart.getTime());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeLong(stream, building.buildEnd.getTime());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeLong(stream, building.lastCollected.getTime());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeLong(stream, building.storedAmount.longValue());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeInt(stream, building.hitPoints.intValue());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeLong(stream, building.boostEnd.getTime());
                        }
                        stream.write(16);
                        // Each building's slots list is written as one size per building, then
                        // each slot field flattened across all buildings. If building 0 holds
                        // slots P and Q and building 1 holds slot R, the group holds 2, 1, then
                        // 16, ord(P.type), ord(Q.type), ord(R.type), and so on. The reader must
                        // use the sizes to split each column back per building.
                        stream.reserveLength();
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                // The number of buildings is not repeated here; the reader takes
                                // it from the count at the head of the enclosing buildings group.
                                writeInt(stream, building.slots.size());
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                for (UnitSummary slot : building.slots) {
                                    writeInt(stream, slot.type.ordinal());
                                }
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                for (UnitSummary slot : building.slots) {
                                    writeInt(stream, slot.level.intValue());
                                }
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                for (UnitSummary slot : building.slots) {
                                    writeInt(stream, slot.amount.intValue());
                                }
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                for (UnitSummary slot : building.slots) {
                                    writeInt(stream, slot.capacity.intValue());
                                }
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                for (UnitSummary slot : building.slots) {
                                    writeInt(stream, slot.bonus.intValue());
                                }
                            }
                        stream.patchLength();
                        stream.write(16);
                        // The workers, research and repair columns continue the per-building
                        // layout after the nested slots group closes, so they sit at the same
                        // level as the type and level columns.
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeInt(stream, building.workers.intValue());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeLong(stream, building.researchStart.getTime());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeLong(stream, building.researchEnd.getTime());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeBoolean(stream, building.active.booleanValue());
                        }
                        stream.write(16);
                        for (AddedBuilding building : viewBattle.replay.city.buildings) {
                            writeLong(stream, building.lastRepaired.getTime());
                        }
                        stream.write(16);
                        // The garrison hero is a per-building subgroup, so every building must
                        // have a non-null garrisonHero. Its columns follow the hero layout also
                        // used for deployed heroes and arena heroes in the replay, and the three
                        // copies have to be kept in step.
                        stream.reserveLength();
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeLong(stream, building.garrisonHero.id.longValue());
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeInt(stream, building.garrisonHero.type.ordinal());
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeInt(stream, building.garrisonHero.rarity.ordinal());
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeInt(stream, building.garrisonHero.level.intValue());
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeLong(stream, building.garrisonHero.experience.longValue());
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeInt(stream, building.garrisonHero.stars.intValue());
                            }
                            stream.write(16);
                            // Abilities are a list inside the hero inside the building, yet they
                            // are flattened the same way as building slots. First comes one size
                            // per building's hero, then each ability field across all heroes in
                            // building order.
                            stream.reserveLength();
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    writeInt(stream, building.garrisonHero.abilities.size());
                                }
                                stream.write(16);
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    for (Skill ability : building.garrisonHero.abilities) {
                                        writeInt(stream, ability.type.ordinal());
                                    }
                                }
                                stream.write(16);
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    for (Skill ability : building.garrisonHero.abilities) {
                                        writeInt(stream, ability.level.intValue());
                                    }
                                }
                                stream.write(16);
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    for (Skill ability : building.garrisonHero.abilities) {
                                        writeInt(stream, ability.charges.intValue());
                                    }
                                }
                                stream.write(16);
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    for (Skill ability : building.garrisonHero.abilities) {
                                        writeLong(stream, ability.cooldown.longValue());
                                    }
                                }
                            stream.patchLength();
                            stream.write(16);
                            // Hero units use the same two-level flattening as abilities, with five
                            // columns ending in the state ordinal.
                            stream.reserveLength();
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    writeInt(stream, building.garrisonHero.units.size());
                                }
                                stream.write(16);
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    for (Item unit : building.garrisonHero.units) {
                                        writeInt(stream, unit.type.ordinal());
                                    }
                                }
                                stream.write(16);
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    for (Item unit : building.garrisonHero.units) {
                                        writeInt(stream, unit.level.intValue());
                                    }
                                }
                                stream.write(16);
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    for (Item unit : building.garrisonHero.units) {
                                        writeLong(stream, unit.experience.longValue());
                                    }
                                }
                                stream.write(16);
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    for (Item unit : building.garrisonHero.units) {
                                        writeInt(stream, unit.count.intValue());
                                    }
                                }
                                stream.write(16);
                                for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                    for (Item unit : building.garrisonHero.units) {
                                        writeInt(stream, unit.state.ordinal());
                                    }
                                }
                            stream.patchLength();
                            // Hero extras are written as one size per building, then all keys of
                            // all heroes, then all values in the same order. With extras {U1=2}
                            // and {U2=5, U3=1}, the output is 16, 1, 2, ord(U1), ord(U2), ord(U3),
                            // 2, 5, 1; no marker sits between the sizes, the keys and the values.
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeInt(stream, building.garrisonHero.extras.size());
                            }
                            // The key lists are indexed by the extras map objects. Two buildings
                            // whose extras are equal by content share one entry, with the later
                            // put replacing the earlier list. Because equal maps hold the same
                            // keys, every lookup in the value loop still finds its key.
                            Map<Object, List<UnitType>> garrisonExtraKeys = new HashMap<>();
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                garrisonExtraKeys.put(building.garrisonHero.extras, new ArrayList<>());
                                for (UnitType extra : building.garrisonHero.extras.keySet()) {
                                    writeInt(stream, extra.ordinal());
                                    garrisonExtraKeys.get(building.garrisonHero.extras).add(extra);
                                }
                            }
                            // The second pass walks the buildings in the same order and reads each
                            // hero's values by its recorded keys, so the values line up with the
                            // flattened key column written just above.
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                for (UnitType extra : garrisonExtraKeys.get(building.garrisonHero.extras)) {
                                    writeInt(stream, building.garrisonHero.extras.get(extra).intValue());
                                }
                            }
                            stream.write(16);
                            for (AddedBuilding building : viewBattle.replay.city.buildings) {
                                writeLong(stream, building.garrisonHero.restUntil.getTime());
                            }
                        // restUntil ends the hero layout. This patchLength closes the garrisonHero
                        // group, and the next one closes the whole buildings group, returning to
                        // the city level.
                        stream.patchLength();
                    stream.patchLength();
                    stream.write(16);
                    // Map objects follow the buildings at the city level with their own count, an
                    // x/y position subgroup, then type, spawnTime through getTime(), and value as
                    // a long.
                    stream.reserveLength();
                        writeInt(stream, viewBattle.replay.city.mapObjects.size());
                        stream.write(16);
                        for (ObstacleData mapObject : viewBattle.replay.city.mapObjects) {
                            writeLong(stream, mapObject.id.longValue());
                        }
                        stream.write(16);
                        stream.reserveLength();
                            stream.write(16);
                            for (ObstacleData mapObject : viewBattle.replay.city.mapObjects) {
                                writeFloat(stream, mapObject.position.x.floatValue());
                            }
                            stream.write(16);
                            for (ObstacleData mapObject : viewBattle.replay.city.mapObjects) {
                                writeFloat(stream, mapObject.position.y.floatValue());
                            }
                        stream.patchLength();
                        stream.write(16);
                        for (ObstacleData mapObject : viewBattle.replay.city.mapObjects) {
                            writeInt(stream, mapObject.type.ordinal());
                        }
                        stream.write(16);
                        for (ObstacleData mapObject : viewBattle.replay.city.mapObjects) {
                            writeLong(stream, mapObject.spawnTime.getTime());
                        }
                        stream.write(16);
                        for (ObstacleData mapObject : viewBattle.replay.city.mapObjects) {
                            writeLong(stream, mapObject.value.longValue());
                        }
                    stream.patchLength();
                    stream.write(16);
                    // The remaining city fields are flat scalars. defenseRating is the only float
                    // among them and goes through writeFloat.
                    writeLong(stream, viewBattle.replay.city.lastUpdate.getTime());
                    stream.write(16);
                    writeInt(stream, viewBattle.replay.city.layout.ordinal());
                    stream.write(16);
                    writeFloat(stream, viewBattle.replay.city.defenseRating.floatValue());
                    stream.write(16);
                    writeLong(stream, viewBattle.replay.city.gold.longValue());
                    stream.write(16);
                    writeLong(stream, viewBattle.replay.city.food.longValue());
                    stream.write(16);
                    writeInt(stream, viewBattle.replay.city.level.intValue());
                    stream.write(16);
                    // Stocks form a two-column list of resource ordinal and amount. For stocks
                    // [(R1, 100), (R2, 40)], the group holds 2, 16, ord(R1), ord(R2), 16, 100, 40.
                    stream.reserveLength();
                        writeInt(stream, viewBattle.replay.city.stocks.size());
                        stream.write(16);
                        for (ResourceStock stock : viewBattle.replay.city.stocks) {
                            writeInt(stream, stock.resource.ordinal());
                        }
                        stream.write(16);
                        for (ResourceStock stock : viewBattle.replay.city.stocks) {
                            writeInt(stream, stock.amount.intValue());
                        }
                    stream.patchLength();
                    stream.write(16);
                    writeLong(stream, viewBattle.replay.city.version.longValue());
                // Closes the city group. The seed and tickCount that follow belong to the replay,
                // not to the city.
                stream.patchLength();
                stream.write(16);
                // The replay seed goes through intValue() and writeInt, while the battle log's
                // seed above goes through longValue() and writeLong. The two seeds are therefore
                // encoded by different writers.
                writeInt(stream, viewBattle.replay.seed.intValue());
                stream.write(16);
                writeInt(stream, viewBattle.replay.tickCount.intValue());
                stream.write(16);
                // Deploy actions are columnar, with a nested x/y subgroup, a label string column
                // and an ownerIndex column. The tick column comes first, so a reader gets every
                // tick before any unit type.
                stream.reserveLength();
                    writeInt(stream, viewBattle.replay.deployActions.size());
                    stream.write(16);
                    for (DeployAction action : viewBattle.replay.deployActions) {
                        writeInt(stream, action.tick.intValue());
                    }
                    stream.write(16);
                    for (DeployAction action : viewBattle.replay.deployActions) {
                        writeInt(stream, action.unitType.ordinal());
                    }
                    stream.write(16);
                    for (DeployAction action : viewBattle.replay.deployActions) {
                        writeInt(stream, action.level.intValue());
                    }
                    stream.write(16);
                    stream.reserveLength();
                        stream.write(16);
                        for (DeployAction action : viewBattle.replay.deployActions) {
                            writeFloat(stream, action.position.x.floatValue());
                        }
                        stream.write(16);
                        for (DeployAction action : viewBattle.replay.deployActions) {
                            writeFloat(stream, action.position.y.floatValue());
                        }
                    stream.patchLength();
                    stream.write(16);
                    for (DeployAction action : viewBattle.replay.deployActions) {
                        writeString(stream, action.label);
                    }
                    stream.write(16);
                    for (DeployAction action : viewBattle.replay.deployActions) {
                        writeInt(stream, action.count.intValue());
                    }
                    stream.write(16);
                    for (DeployAction action : viewBattle.replay.deployActions) {
                        writeInt(stream, action.ownerIndex.intValue());
                    }
                stream.patchLength();
                stream.write(16);
                // Each hero deploy action carries a full hero, written as a hero subgroup laid out
                // exactly like the garrison hero. It is followed by columns for position, label,
                // health, mana, ownerIndex and slot.
                stream.reserveLength();
                    writeInt(stream, viewBattle.replay.heroDeployActions.size());
                    stream.write(16);
                    for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                        writeInt(stream, heroAction.tick.intValue());
                    }
                    stream.write(16);
                    // The hero subgroup iterates over all deploy actions for each hero field, so
                    // heroAction.hero must be non-null for every action.
                    stream.reserveLength();
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeLong(stream, heroAction.hero.id.longValue());
                        }
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeInt(stream, heroAction.hero.type.ordinal());
                        }
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeInt(stream, heroAction.hero.rarity.ordinal());
                        }
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeInt(stream, heroAction.hero.level.intValue());
                        }
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeLong(stream, heroAction.hero.experience.longValue());
                        }
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeInt(stream, heroAction.hero.stars.intValue());
                        }
                        stream.write(16);
                        // Abilities of deployed heroes are flattened across all actions, with one
                        // size per action first. With actions holding 1 and 3 abilities, the sizes
                        // are 1, 3, and each ability column then holds 4 entries.
                        stream.reserveLength();
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                writeInt(stream, heroAction.hero.abilities.size());
                            }
                            stream.write(16);
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                for (Skill ability : heroAction.hero.abilities) {
                                    writeInt(stream, ability.type.ordinal());
                                }
                            }
                            stream.write(16);
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                for (Skill ability : heroAction.hero.abilities) {
                                    writeInt(stream, ability.level.intValue());
                                }
                            }
                            stream.write(16);
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                for (Skill ability : heroAction.hero.abilities) {
                                    writeInt(stream, ability.charges.intValue());
                                }
                            }
                            stream.write(16);
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                for (Skill ability : heroAction.hero.abilities) {
                                    writeLong(stream, ability.cooldown.longValue());
                                }
                            }
                        stream.patchLength();
                        stream.write(16);
                        stream.reserveLength();
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                writeInt(stream, heroAction.hero.units.size());
                            }
                            stream.write(16);
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                for (Item unit : heroAction.hero.units) {
                                    writeInt(stream, unit.type.ordinal());
                                }
                            }
                            stream.write(16);
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                for (Item unit : heroAction.hero.units) {
                                    writeInt(stream, unit.level.intValue());
                                }
                            }
                            stream.write(16);
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                for (Item unit : heroAction.hero.units) {
                                    writeLong(stream, unit.experience.longValue());
                                }
                            }
                            stream.write(16);
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                for (Item unit : heroAction.hero.units) {
                                    writeInt(stream, unit.count.intValue());
                                }
                            }
                            stream.write(16);
                            for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                                for (Item unit : heroAction.hero.units) {
                                    writeInt(stream, unit.state.ordinal());
                                }
                            }
                        stream.patchLength();
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeInt(stream, heroAction.hero.extras.size());
                        }
                        // This uses the same key-recording scheme as for garrison heroes, here
                        // keyed by each deployed hero's extras map.
                        Map<Object, List<UnitType>> deployHeroExtraKeys = new HashMap<>();
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            deployHeroExtraKeys.put(heroAction.hero.extras, new ArrayList<>());
                            for (UnitType extra : heroAction.hero.extras.keySet()) {
                                writeInt(stream, extra.ordinal());
                                deployHeroExtraKeys.get(heroAction.hero.extras).add(extra);
                            }
                        }
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            for (UnitType extra : deployHeroExtraKeys.get(heroAction.hero.extras)) {
                                writeInt(stream, heroAction.hero.extras.get(extra).intValue());
                            }
                        }
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeLong(stream, heroAction.hero.restUntil.getTime());
                        }
                    stream.patchLength();
                    stream.write(16);
                    // This position subgroup belongs to the action rather than the hero, and it
                    // comes after the hero subgroup has closed.
                    stream.reserveLength();
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeFloat(stream, heroAction.position.x.floatValue());
                        }
                        stream.write(16);
                        for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                            writeFloat(stream, heroAction.position.y.floatValue());
                        }
                    stream.patchLength();
                    stream.write(16);
                    for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                        writeString(stream, heroAction.label);
                    }
                    stream.write(16);
                    for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                        writeInt(stream, heroAction.health.intValue());
                    }
                    stream.write(16);
                    for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                        writeInt(stream, heroAction.mana.intValue());
                    }
                    stream.write(16);
                    for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                        writeInt(stream, heroAction.ownerIndex.intValue());
                    }
                    stream.write(16);
                    for (DeployHeroAction heroAction : viewBattle.replay.heroDeployActions) {
                        writeInt(stream, heroAction.slot.intValue());
                    }
                stream.patchLength();
                stream.write(16);
                // Skill actions are columnar: tick, skill ordinal, an x/y target subgroup, level
                // and ownerIndex. target must be non-null for every action.
                stream.reserveLength();
                    writeInt(stream, viewBattle.replay.skillActions.size());
                    stream.write(16);
                    for (ActivateSkillAction skillAction : viewBattle.replay.skillActions) {
                        writeInt(stream, skillAction.tick.intValue());
                    }
                    stream.write(16);
                    for (ActivateSkillAction skillAction : viewBattle.replay.skillActions) {
                        writeInt(stream, skillAction.skill.ordinal());
                    }
                    stream.write(16);
                    stream.reserveLength();
                        stream.write(16);
                        for (ActivateSkillAction skillAction : viewBattle.replay.skillActions) {
                            writeFloat(stream, skillAction.target.x.floatValue());
                        }
                        stream.write(16);
                        for (ActivateSkillAction skillAction : viewBattle.replay.skillActions) {
                            writeFloat(stream, skillAction.target.y.floatValue());
                        }
                    stream.patchLength();
                    stream.write(16);
                    for (ActivateSkillAction skillAction : viewBattle.replay.skillActions) {
                        writeInt(stream, skillAction.level.intValue());
                    }
                    stream.write(16);
                    for (ActivateSkillAction skillAction : viewBattle.replay.skillActions) {
                        writeInt(stream, skillAction.ownerIndex.intValue());
                    }
                stream.patchLength();
                stream.write(16);
                // Arena heroes are written as a count, then a hero subgroup with the shared hero
                // layout, then a slot column outside that subgroup. The patchLength just before
                // the slot column closes only the hero subgroup.
                stream.reserveLength();
                    writeInt(stream, viewBattle.replay.heroes.size());
                    stream.write(16);
                    stream.reserveLength();
                        stream.write(16);
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            writeLong(stream, arenaHero.hero.id.longValue());
                        }
                        stream.write(16);
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            writeInt(stream, arenaHero.hero.type.ordinal());
                        }
                        stream.write(16);
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            writeInt(stream, arenaHero.hero.rarity.ordinal());
                        }
                        stream.write(16);
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            writeInt(stream, arenaHero.hero.level.intValue());
                        }
                        stream.write(16);
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            writeLong(stream, arenaHero.hero.experience.longValue());
                        }
                        stream.write(16);
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            writeInt(stream, arenaHero.hero.stars.intValue());
                        }
                        stream.write(16);
                        stream.reserveLength();
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                writeInt(stream, arenaHero.hero.abilities.size());
                            }
                            stream.write(16);
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                for (Skill ability : arenaHero.hero.abilities) {
                                    writeInt(stream, ability.type.ordinal());
                                }
                            }
                            stream.write(16);
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                for (Skill ability : arenaHero.hero.abilities) {
                                    writeInt(stream, ability.level.intValue());
                                }
                            }
                            stream.write(16);
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                for (Skill ability : arenaHero.hero.abilities) {
                                    writeInt(stream, ability.charges.intValue());
                                }
                            }
                            stream.write(16);
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                for (Skill ability : arenaHero.hero.abilities) {
                                    writeLong(stream, ability.cooldown.longValue());
                                }
                            }
                        stream.patchLength();
                        stream.write(16);
                        stream.reserveLength();
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                writeInt(stream, arenaHero.hero.units.size());
                            }
                            stream.write(16);
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                for (Item unit : arenaHero.hero.units) {
                                    writeInt(stream, unit.type.ordinal());
                                }
                            }
                            stream.write(16);
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                for (Item unit : arenaHero.hero.units) {
                                    writeInt(stream, unit.level.intValue());
                                }
                            }
                            stream.write(16);
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                for (Item unit : arenaHero.hero.units) {
                                    writeLong(stream, unit.experience.longValue());
                                }
                            }
                            stream.write(16);
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                for (Item unit : arenaHero.hero.units) {
                                    writeInt(stream, unit.count.intValue());
                                }
                            }
                            stream.write(16);
                            for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                                for (Item unit : arenaHero.hero.units) {
                                    writeInt(stream, unit.state.ordinal());
                                }
                            }
                        stream.patchLength();
                        stream.write(16);
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            writeInt(stream, arenaHero.hero.extras.size());
                        }
                        // Keyed like the other extras passes. An arena hero with an empty extras
                        // map writes a size of 0 and adds nothing to the key or value columns.
                        Map<Object, List<UnitType>> arenaHeroExtraKeys = new HashMap<>();
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            arenaHeroExtraKeys.put(arenaHero.hero.extras, new ArrayList<>());
                            for (UnitType extra : arenaHero.hero.extras.keySet()) {
                                writeInt(stream, extra.ordinal());
                                arenaHeroExtraKeys.get(arenaHero.hero.extras).add(extra);
                            }
                        }
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            for (UnitType extra : arenaHeroExtraKeys.get(arenaHero.hero.extras)) {
                                writeInt(stream, arenaHero.hero.extras.get(extra).intValue());
                            }
                        }
                        stream.write(16);
                        for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                            writeLong(stream, arenaHero.hero.restUntil.getTime());
                        }
                    stream.patchLength();
                    stream.write(16);
                    for (ArenaHero arenaHero : viewBattle.replay.heroes) {
                        writeInt(stream, arenaHero.slot.intValue());
                    }
                // Closes the arena heroes group, and the next patchLength closes the whole replay
                // group. The result group that follows is therefore a sibling of replay inside
                // viewBattle.
                stream.patchLength();
            stream.patchLength();
            stream.write(16);
            // The result group holds the victory flag, a members list, a deaths list, the finished
            // flag and the end time, in that order.
            stream.reserveLength();
                stream.write(16);
                writeBoolean(stream, viewBattle.result.victory.booleanValue());
                stream.write(16);
                // Members use a fifteen-column layout that includes an eventCounts map per member.
                // rewardData.members below is written with the identical sequence, so both must
                // change together.
                stream.reserveLength();
                    writeInt(stream, viewBattle.result.members.size());
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeLong(stream, member.id.longValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeFloat(stream, member.contribution.floatValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.level.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.rank.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.trophies.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.donations.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.donationsReceived.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.attacks.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.defenses.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.stars.intValue());
                    }
                    // Event counts per member follow the map scheme: sizes, then all keys, then
                    // all values. With members holding {E1=3} and an empty map, the output is 16,
                    // 1, 0, ord(E1), 3.
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.eventCounts.size());
                    }
                    // Two members with eventCounts equal by content share one entry here, as with
                    // the hero extras.
                    Map<Object, List<ResourceType>> memberEventKeys = new HashMap<>();
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        memberEventKeys.put(member.eventCounts, new ArrayList<>());
                        for (ResourceType eventType : member.eventCounts.keySet()) {
                            writeInt(stream, eventType.ordinal());
                            memberEventKeys.get(member.eventCounts).add(eventType);
                        }
                    }
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        for (ResourceType eventType : memberEventKeys.get(member.eventCounts)) {
                            writeInt(stream, member.eventCounts.get(eventType).intValue());
                        }
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.experience.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.gold.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.food.intValue());
                    }
                    stream.write(16);
                    for (CombatBuildingExtra member : viewBattle.result.members) {
                        writeInt(stream, member.stone.intValue());
                    }
                stream.patchLength();
                stream.write(16);
                // Deaths are written as a count, a unit subgroup, an x/y position subgroup, then
                // friendly flags and times. The time goes through longValue() rather than
                // getTime(), so it is a number the death object stores directly.
                stream.reserveLength();
                    writeInt(stream, viewBattle.result.deaths.size());
                    stream.write(16);
                    // death.unit has the same five fields as a slot and writes them in the same
                    // order as the battle.slots columns. Here they sit inside their own subgroup
                    // with no count of their own.
                    stream.reserveLength();
                        stream.write(16);
                        for (UnitDeath death : viewBattle.result.deaths) {
                            writeInt(stream, death.unit.type.ordinal());
                        }
                        stream.write(16);
                        for (UnitDeath death : viewBattle.result.deaths) {
                            writeInt(stream, death.unit.level.intValue());
                        }
                        stream.write(16);
                        for (UnitDeath death : viewBattle.result.deaths) {
                            writeInt(stream, death.unit.amount.intValue());
                        }
                        stream.write(16);
                        for (UnitDeath death : viewBattle.result.deaths) {
                            writeInt(stream, death.unit.capacity.intValue());
                        }
                        stream.write(16);
                        for (UnitDeath death : viewBattle.result.deaths) {
                            writeInt(stream, death.unit.bonus.intValue());
                        }
                    stream.patchLength();
                    stream.write(16);
                    stream.reserveLength();
                        stream.write(16);
                        for (UnitDeath death : viewBattle.result.deaths) {
                            writeFloat(stream, death.position.x.floatValue());
                        }
                        stream.write(16);
                        for (UnitDeath death : viewBattle.result.deaths) {
                            writeFloat(stream, death.position.y.floatValue());
                        }
                    stream.patchLength();
                    stream.write(16);
                    for (UnitDeath death : viewBattle.result.deaths) {
                        writeBoolean(stream, death.friendly.booleanValue());
                    }
                    stream.write(16);
                    for (UnitDeath death : viewBattle.result.deaths) {
                        writeLong(stream, death.time.longValue());
                    }
                stream.patchLength();
                stream.write(16);
                // finished and endTime are the last result fields. endTime goes through getTime()
                // and must be non-null even when finished is false.
                writeBoolean(stream, viewBattle.result.finished.booleanValue());
                stream.write(16);
                writeLong(stream, viewBattle.result.endTime.getTime());
            stream.patchLength();
            stream.write(16);
            // Rewards are seven flat fields in a group, with multiplier as the only float and in
            // third place. rewardData.rewards is written in the same order.
            stream.reserveLength();
                stream.write(16);
                writeInt(stream, viewBattle.rewards.gold.intValue());
                stream.write(16);
                writeInt(stream, viewBattle.rewards.food.intValue());
                stream.write(16);
                writeFloat(stream, viewBattle.rewards.multiplier.floatValue());
                stream.write(16);
                writeInt(stream, viewBattle.rewards.stone.intValue());
                stream.write(16);
                writeInt(stream, viewBattle.rewards.crystal.intValue());
                stream.write(16);
                writeInt(stream, viewBattle.rewards.experience.intValue());
                stream.write(16);
                writeInt(stream, viewBattle.rewards.trophies.intValue());
            stream.patchLength();
        // Closes viewBattle. The starting mana that follows is a bare int at the outermost level,
        // between the second and third top-level groups.
        stream.patchLength();
        stream.write(16);
        writeInt(stream, startingMana.intValue());
        stream.write(16);
        // rewardData opens the last top-level group, containing a members group and then a rewards
        // group. Its closing patchLength ends the body.
        stream.reserveLength();
            stream.write(16);
            stream.reserveLength();
                // As in viewBattle's members group, the count opens the group with no marker
                // before it.
                writeInt(stream, rewardData.members.size());
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeLong(stream, member.id.longValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeFloat(stream, member.contribution.floatValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.level.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.rank.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.trophies.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.donations.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.donationsReceived.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.attacks.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.defenses.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.stars.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.eventCounts.size());
                }
                // This key-recording map is separate from the one used for viewBattle's members,
                // so equal maps across the two member lists do not share entries.
                Map<Object, List<ResourceType>> rewardMemberEventKeys = new HashMap<>();
                for (CombatBuildingExtra member : rewardData.members) {
                    rewardMemberEventKeys.put(member.eventCounts, new ArrayList<>());
                    for (ResourceType eventType : member.eventCounts.keySet()) {
                        writeInt(stream, eventType.ordinal());
                        rewardMemberEventKeys.get(member.eventCounts).add(eventType);
                    }
                }
                for (CombatBuildingExtra member : rewardData.members) {
                    for (ResourceType eventType : rewardMemberEventKeys.get(member.eventCounts)) {
                        writeInt(stream, member.eventCounts.get(eventType).intValue());
                    }
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.experience.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.gold.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.food.intValue());
                }
                stream.write(16);
                for (CombatBuildingExtra member : rewardData.members) {
                    writeInt(stream, member.stone.intValue());
                }
            stream.patchLength();
            stream.write(16);
            stream.reserveLength();
                stream.write(16);
                writeInt(stream, rewardData.rewards.gold.intValue());
                stream.write(16);
                writeInt(stream, rewardData.rewards.food.intValue());
                stream.write(16);
                writeFloat(stream, rewardData.rewards.multiplier.floatValue());
                stream.write(16);
                writeInt(stream, rewardData.rewards.stone.intValue());
                stream.write(16);
                writeInt(stream, rewardData.rewards.crystal.intValue());
                stream.write(16);
                writeInt(stream, rewardData.rewards.experience.intValue());
                stream.write(16);
                writeInt(stream, rewardData.rewards.trophies.intValue());
            stream.patchLength();
        stream.patchLength();
    }


    /**
     * Writes the same four parts in the same order but delegates each nested part to its own
     * writeLegacyBody. The legacy layout of the battle log, the view and the reward data is
     * therefore set by those classes, not by the columnar code above.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
        // Every part is preceded by writeInt(stream, 42) instead of the write(16) markers used by
        // writeBody, and no reserveLength or patchLength appears at this level.
        writeInt(stream, 42);
        // The nested writer receives the same stream, so whatever it writes follows directly after
        // the preceding int.
        battle.writeLegacyBody(stream);
        writeInt(stream, 42);
        viewBattle.writeLegacyBody(stream);
        writeInt(stream, 42);
        // startingMana is the only part written inline, as a bare int after its 42. A null value
        // throws at intValue() here as well.
        writeInt(stream, startingMana.intValue());
        writeInt(stream, 42);
        rewardData.writeLegacyBody(stream);
    }


    @Override
    public String toString() {
        // The text is built by string concatenation, so a null field appears as null instead of
        // throwing as it would in the writers. Nested parts show whatever their own toString
        // returns.
        String fields = new StringBuilder().toString();
        fields += "battle=" + battle;
        fields += ", viewBattle=" + viewBattle;
        fields += ", startingMana=" + startingMana;
        fields += ", rewardData=" + rewardData;
        // Produces GetSavingAttackResponse [battle=..., viewBattle=..., startingMana=...,
        // rewardData=...], listing the fields in the same order as both writers.
        return "GetSavingAttackResponse [" + fields + "]";
    }


}
