/*
 * Reads and writes one message that holds a battle replay, its combat results, an army
 * composition, a level id and a name, in two wire layouts. The tagged layout is read by readFields
 * and written by writeBody. readFields calls readReplay, readCombatResults and readArmyComp in
 * that order, then reads the two scalars. Every field carries a 16 tag, and each nested group is
 * bracketed by mark/resetToMark when read and by reserveLength/patchLength when written. Lists go
 * column by column: a count, then one run per attribute across all elements. The older layout puts
 * an int 42 before each top-level field and is handled by readFrom and writeLegacyBody.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The five payload fields are public. The stream constructor fills them, and writeBody and
 * writeLegacyBody serialise them. A field the input never reaches keeps the value set in its
 * declaration, so a short stream still yields usable top-level objects.
 */
public class SinglePlayerAttack extends Message {
	/**
	 * Created eagerly, so a message built with the no-argument constructor, or decoded from a
	 * stream that stops early, still has a replay object. readReplay replaces it with a fresh
	 * Replay only when it actually reads the group.
	 */
	public Replay replay = new Replay();
	public CombatResults combatResults = new CombatResults();
	public ArmyComposition armyComp = new ArmyComposition();
	/**
	 * A boxed Long starting at 0. On the tagged path it is read right after armyComp. On the
	 * legacy path it is read only after the fourth 42 marker.
	 */
	public Long levelID = 0L;
	/**
	 * Starts as the empty string. It is the last field in both layouts, so any input that ends
	 * before it leaves this value unchanged.
	 */
	public String name = "";

	/**
	 * Builds an empty message for sending. Both constructors hand Message the same name string.
	 * The payload fields keep their declared defaults until the caller assigns them.
	 */
	public SinglePlayerAttack() {
		super("SinglePlayerAttack1");
	}

	/**
	 * Decodes a message and picks the layout from the first byte. An empty stream gives a V1
	 * message with every field at its default. A first byte of 42 starts the legacy layout and 43
	 * the tagged one. Any other first byte raises a RuntimeException whose text includes that
	 * byte.
	 */
	public SinglePlayerAttack(MarkableInputStream markableinputstream) throws IOException {
		super("SinglePlayerAttack1", markableinputstream);
		// There is nothing to read, so the message is tagged V1 and no payload field is touched.
		if (markableinputstream.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			// A single raw byte decides the layout, not an int. On the 43 branch exactly one byte
			// has been consumed when readFields starts.
			final int firstByte = markableinputstream.read();
			if (firstByte == 42) {
				// The legacy marker is a four-byte int, read here one byte at a time: 42 then 0,
				// 0, 0. If any of the three following bytes is not zero, it throws.
				if (markableinputstream.read() == 0 && markableinputstream.read() == 0 && markableinputstream.read() == 0) {
					// The whole four-byte marker has now been consumed, so readFrom is told it was
					// already seen. Otherwise it would expect another int 42 before the replay.
					setProtocolVersion(ProtocolVersion.V1);
					readFrom(markableinputstream, true);
				} else {
					throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
				}
			} else if (firstByte == 43) {
				// The tagged layout. The boolean that readFields returns is not checked here, and
				// setProtocolVersion is not called on this branch. The version stays whatever the
				// superclass constructor set.
				readFields(markableinputstream);
			} else {
				// For example, a first byte of 7 raises "Incompatable grunt version '7'". The
				// message text keeps that spelling.
				throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
			}
		}
	}

	/**
	 * Reads the tagged layout in a fixed order: the three nested groups, then levelID, then name.
	 * It returns false as soon as any reader meets a RETURN action, and later fields keep their
	 * current values. It returns true when everything present was read or the stream ran out.
	 */
	protected boolean readFields(MarkableInputStream markableinputstream) throws IOException {
		boolean didNotReturn = false;
		// Each group reader returns false only on a RETURN action, and that stops all further
		// reading. A reader that finds the stream empty returns true, and the next reader then
		// sees the same empty stream and also succeeds.
		if (!readReplay(markableinputstream)) {
			return didNotReturn;
		}
		if (!readCombatResults(markableinputstream)) {
			return didNotReturn;
		}
		if (!readArmyComp(markableinputstream)) {
			return didNotReturn;
		}
		// Scalars use the same guard as groups. If no bytes remain, the field is skipped. If
		// resolveFieldAction yields anything other than READ or RETURN, the switch has no default,
		// so the field is also skipped and this method reads no value.
		if (markableinputstream.available() != 0) {
		  switch (resolveFieldAction(16, markableinputstream)) {
			case READ: {
			  levelID = DataStreams.readLong(markableinputstream);
			  break;
			}
			case RETURN: {
			  return didNotReturn;
			}
		  }
		}
		// Read with DataStreams.readString, which pairs with the final writeString call in
		// writeBody.
		if (markableinputstream.available() != 0) {
		  switch (resolveFieldAction(16, markableinputstream)) {
			case READ: {
			  name = DataStreams.readString(markableinputstream);
			  break;
			}
			case RETURN: {
			  return didNotReturn;
			}
		  }
		}
		// Reaching this line means no RETURN action was met at the top level or inside any group.
		didNotReturn = true;
		return didNotReturn;
	}

	/**
	 * Reads the replay group. It holds the initial city with its buildings, obstacles and reserved
	 * buildings, then the combat start and end ticks, then four action lists: deploys, hero
	 * deploys, skill activations and arena heroes. Every sub-field sits behind the same
	 * available/resolveFieldAction guard, so any trailing part of the group may be absent. Absent
	 * fields keep what the newly made objects hold. The method returns false on the first RETURN
	 * at any depth.
	 */
	protected boolean readReplay(MarkableInputStream markableinputstream) throws IOException {
		boolean didNotReturn = false;
		// If the stream is already exhausted, the existing replay object is kept and the method
		// reports success.
		if (markableinputstream.available() != 0) {
		  // 16 is the tag value writeBody writes before every field. resolveFieldAction uses it
		  // and the stream to decide whether this field is read or reading stops. Any other
		  // outcome falls out of the switch and the field is skipped.
		  switch (resolveFieldAction(16, markableinputstream)) {
			case READ: {
			  // Opens the replay group at the point where writeBody reserves its length. The
			  // matching resetToMark comes after the arena heroes list, the last replay sub-field.
			  markableinputstream.mark();
			  // Replaced before any sub-field is read, so values from an earlier replay never mix
			  // into a partly read one.
			  replay = new Replay();
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  markableinputstream.mark();
					  // Marks nest here. The replay mark is still open when the initCity mark is
					  // taken, and the resets come back in reverse order, initCity first.
					  replay.initCity = new City();
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // City ids are plain longs, one tag each, read in the same order
							  // writeBody emits them: cityId, then ownerId.
							  replay.initCity.cityId = DataStreams.readLong(markableinputstream);
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  replay.initCity.ownerId = DataStreams.readLong(markableinputstream);
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  markableinputstream.mark();
							  // The count is read first and checked by readCount against the bytes
							  // left before any list is allocated.
							  int arrSize = readCount(markableinputstream);
							   replay.initCity.buildings = new ArrayList<>(arrSize);
							   // Every building object is created before any column is read. Each
							   // following column can then fill the same objects by position in
							   // the list.
							   for (int i = 0; i < arrSize; i++) {
								   AddedBuilding variable = new AddedBuilding();
								   replay.initCity.buildings.add(variable);
							   }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  // Column layout: all building ids come one after another, so
									  // building i gets the i-th long. If this column is absent,
									  // each id keeps what a new AddedBuilding holds.
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  addedBuilding.id = DataStreams.readLong(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  // Position is a tagged group of its own inside the buildings
									  // list. A Position is created for every building before
									  // either coordinate column is read, so a missing posY column
									  // still leaves every building with a non-null position.
									  markableinputstream.mark();
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  addedBuilding.position = new Position();
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  // posX and posY are separate float runs. For three
												  // buildings, six floats are read in total: three x
												  // values, then, after another tag, three y values.
												  addedBuilding.position.posX = DataStreams.readFloat(markableinputstream);
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  addedBuilding.position.posY = DataStreams.readFloat(markableinputstream);
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  // Closes the position group. The building columns then
									  // continue with buildingType.
									  markableinputstream.resetToMark();
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  // Ordinals are range-checked, not trusted. With 12
										  // BuildingType values, for example, ordinals 0 to 11 map
										  // directly, while -1 or 12 become BuildingType.DEFAULT
										  // instead of throwing.
										  int ordinal = DataStreams.readInt(markableinputstream);
										  addedBuilding.buildingType = ordinal >= 0 && ordinal < BuildingType.getValues().length ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  // level is a plain int column. It keeps the same
										  // building order as the id column above.
										  addedBuilding.level = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  // Time-valued columns arrive as a long and are rebuilt
										  // with new Date(long), the inverse of getTime() in
										  // writeBody. mana, time, health, maxHealth, maxMana,
										  // maxEnergy and speed all use this form.
										  addedBuilding.mana = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  addedBuilding.time = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  addedBuilding.health = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  // energy is a plain long stored as is, unlike its
										  // Date-typed neighbours.
										  addedBuilding.energy = DataStreams.readLong(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  // formation is an int column. Unlike the enum columns,
										  // it is stored without any range check.
										  addedBuilding.formation = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  addedBuilding.maxHealth = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  // Units form a ragged nested list. First comes one count per
									  // building, then each unit column runs over every building
									  // in order, flattening the lists. For two buildings with 2
									  // and 1 units, the type column holds three ints: building
									  // 0's two units, then building 1's one.
									  markableinputstream.mark();
									  long totalUnits = 0;
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										   // Each building's count is checked against the bytes
										   // left, and so is the combined total across buildings.
										   int arrSize1 = readCount(markableinputstream);
										   totalUnits += arrSize1;
										   if (totalUnits > markableinputstream.available()) {
											   throw new IOException("Invalid element count " + totalUnits);
										   }
										   // The unit list for each building is sized from its own
										   // count. The UnitSummary objects are created empty so
										   // the five columns below can fill them.
										   addedBuilding.units = new ArrayList<>(arrSize1);
										   for (int i = 0; i < arrSize1; i++) {
											   UnitSummary variable = new UnitSummary();
											   addedBuilding.units.add(variable);
										   }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  // The double loop must visit buildings and units in
												  // exactly the order writeBody does. The column has
												  // no separators between buildings, so a different
												  // order would attach values to the wrong units.
												  for (UnitSummary unitSummary : addedBuilding.units) {
													  int ordinal = DataStreams.readInt(markableinputstream);
													  // Unit types use UnitKind. An ordinal outside
													  // getCachedValues() becomes UnitKind.DEFAULT.
													  unitSummary.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  for (UnitSummary unitSummary : addedBuilding.units) {
													  // count, level, killed and team are all int columns
													  // over the same flattened unit order as type.
													  unitSummary.count = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  for (UnitSummary unitSummary : addedBuilding.units) {
													  unitSummary.level = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  for (UnitSummary unitSummary : addedBuilding.units) {
													  unitSummary.killed = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  for (UnitSummary unitSummary : addedBuilding.units) {
													  unitSummary.team = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  // Closes the units group. Reading resumes with the building
									  // size column.
									  markableinputstream.resetToMark();
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  // size is an int per building. It comes after the units
										  // group because that is where writeBody places it.
										  addedBuilding.size = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  addedBuilding.maxMana = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  addedBuilding.maxEnergy = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  // active is one readBoolean per building, paired with
										  // writeBoolean on the write side.
										  addedBuilding.active = DataStreams.readBoolean(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  addedBuilding.speed = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  // Each building carries a hero group, read column by column
									  // like the other nested groups. Every building gets a fresh
									  // HeroData first, so the hero columns below can assume the
									  // hero is non-null.
									  markableinputstream.mark();
									  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
										  addedBuilding.hero = new HeroData();
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  // heroId is a long per building, read before the
												  // type and tier ordinals.
												  addedBuilding.hero.heroId = DataStreams.readLong(markableinputstream);
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  int ordinal = DataStreams.readInt(markableinputstream);
												  // Hero type uses the same UnitKind enum as unit
												  // summaries. UnitKind.DEFAULT covers ordinals
												  // outside the range.
												  addedBuilding.hero.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  int ordinal = DataStreams.readInt(markableinputstream);
												  // Tier falls back to Rarity.COMMON for an
												  // out-of-range ordinal, not to a DEFAULT constant.
												  addedBuilding.hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  addedBuilding.hero.level = DataStreams.readInt(markableinputstream);
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  // lastUseTime is a raw long and is not wrapped in a
												  // Date.
												  addedBuilding.hero.lastUseTime = DataStreams.readLong(markableinputstream);
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  addedBuilding.hero.exp = DataStreams.readInt(markableinputstream);
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  // Skills follow the ragged pattern of units: one
											  // count per building's hero, then each skill column
											  // over all heroes in order. Each count here is
											  // checked only by readCount, against the bytes left
											  // when that count is read.
											  markableinputstream.mark();
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												   int arrSize2 = readCount(markableinputstream);
												   addedBuilding.hero.skills = new ArrayList<>(arrSize2);
												   for (int i = 0; i < arrSize2; i++) {
													   Skill variable = new Skill();
													   addedBuilding.hero.skills.add(variable);
												   }
											  }
											  if (markableinputstream.available() != 0) {
												  switch (resolveFieldAction(16, markableinputstream)) {
													case READ: {
													  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
														  for (Skill skill : addedBuilding.hero.skills) {
															  int ordinal = DataStreams.readInt(markableinputstream);
															  // Skill types fall back to SkillType.DEFAULT for an
															  // ordinal outside getValues().
															  skill.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
														  }
													  }
													  break;
													}
													case RETURN: {
													  return didNotReturn;
													}
												  }
											  }
											  if (markableinputstream.available() != 0) {
												  switch (resolveFieldAction(16, markableinputstream)) {
													case READ: {
													  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
														  for (Skill skill : addedBuilding.hero.skills) {
															  skill.level = DataStreams.readInt(markableinputstream);
														  }
													  }
													  break;
													}
													case RETURN: {
													  return didNotReturn;
													}
												  }
											  }
											  if (markableinputstream.available() != 0) {
												  switch (resolveFieldAction(16, markableinputstream)) {
													case READ: {
													  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
														  for (Skill skill : addedBuilding.hero.skills) {
															  skill.exp = DataStreams.readInt(markableinputstream);
														  }
													  }
													  break;
													}
													case RETURN: {
													  return didNotReturn;
													}
												  }
											  }
											  if (markableinputstream.available() != 0) {
												  switch (resolveFieldAction(16, markableinputstream)) {
													case READ: {
													  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
														  for (Skill skill : addedBuilding.hero.skills) {
															  // A skill's levelingEndTime is a raw long. The
															  // hero's own levelingEndTime further down is a Date.
															  skill.levelingEndTime = DataStreams.readLong(markableinputstream);
														  }
													  }
													  break;
													}
													case RETURN: {
													  return didNotReturn;
													}
												  }
											  }
											  // Closes the skills group. The items group follows.
											  markableinputstream.resetToMark();
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  // Items mirror the skills group: counts for every
											  // hero first, then the type, level, equippedHeroID,
											  // equippedSlot and tier columns.
											  markableinputstream.mark();
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												   int arrSize3 = readCount(markableinputstream);
												   addedBuilding.hero.items = new ArrayList<>(arrSize3);
												   for (int i = 0; i < arrSize3; i++) {
													   Item variable = new Item();
													   addedBuilding.hero.items.add(variable);
												   }
											  }
											  if (markableinputstream.available() != 0) {
												  switch (resolveFieldAction(16, markableinputstream)) {
													case READ: {
													  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
														  for (Item item : addedBuilding.hero.items) {
															  int ordinal = DataStreams.readInt(markableinputstream);
															  // Item types use ItemType.getCachedValues() and fall
															  // back to ItemType.DEFAULT.
															  item.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
														  }
													  }
													  break;
													}
													case RETURN: {
													  return didNotReturn;
													}
												  }
											  }
											  if (markableinputstream.available() != 0) {
												  switch (resolveFieldAction(16, markableinputstream)) {
													case READ: {
													  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
														  for (Item item : addedBuilding.hero.items) {
															  item.level = DataStreams.readInt(markableinputstream);
														  }
													  }
													  break;
													}
													case RETURN: {
													  return didNotReturn;
													}
												  }
											  }
											  if (markableinputstream.available() != 0) {
												  switch (resolveFieldAction(16, markableinputstream)) {
													case READ: {
													  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
														  for (Item item : addedBuilding.hero.items) {
															  // equippedHeroID is a long per item. equippedSlot,
															  // read next, is an int.
															  item.equippedHeroID = DataStreams.readLong(markableinputstream);
														  }
													  }
													  break;
													}
													case RETURN: {
													  return didNotReturn;
													}
												  }
											  }
											  if (markableinputstream.available() != 0) {
												  switch (resolveFieldAction(16, markableinputstream)) {
													case READ: {
													  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
														  for (Item item : addedBuilding.hero.items) {
															  item.equippedSlot = DataStreams.readInt(markableinputstream);
														  }
													  }
													  break;
													}
													case RETURN: {
													  return didNotReturn;
													}
												  }
											  }
											  if (markableinputstream.available() != 0) {
												  switch (resolveFieldAction(16, markableinputstream)) {
													case READ: {
													  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
														  for (Item item : addedBuilding.hero.items) {
															  int ordinal = DataStreams.readInt(markableinputstream);
															  // Item tier uses the same Rarity fallback, COMMON,
															  // as hero tier.
															  item.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
														  }
													  }
													  break;
													}
													case RETURN: {
													  return didNotReturn;
													}
												  }
											  }
											  markableinputstream.resetToMark();
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  // Each hero's map is sent as three runs: all counts,
											  // then every hero's keys, then every hero's values.
											  // This first loop also sets each heroUpgrades to an
											  // empty EnumMap. A hero with count 0 therefore ends
											  // with an empty map, not the one it had before.
											  List<Integer> parentArrayCounts = new ArrayList<>();
											   for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												   addedBuilding.hero.heroUpgrades = new EnumMap<>(UnitType.class);
												   parentArrayCounts.add(readCount(markableinputstream));
											   }
											   // Keys are gathered per hero into equivKeys, indexed
											   // in step with parentArrayCounts. An out-of-range
											   // ordinal becomes UnitType.NONE.
											   List<List<UnitType>> equivKeys = new ArrayList<>();
											   int parentArrayIndex = 0;
											   for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												   equivKeys.add(new ArrayList<>());
												   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
													   int ordinal = DataStreams.readInt(markableinputstream);
													   UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
													   equivKeys.get(parentArrayIndex).add(key);
												   }
												   parentArrayIndex++;
											   }
											   // Values are read only after all keys, because
											   // writeBody writes every hero's keys before any
											   // values.
											   List<List<Integer>> equivValues = new ArrayList<>();
											   parentArrayIndex = 0;
											   for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												   equivValues.add(new ArrayList<>());
												   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
													   Integer value = DataStreams.readInt(markableinputstream);
													   equivValues.get(parentArrayIndex).add(value);
												   }
												   parentArrayIndex++;
											   }
											   // Pairs the i-th key with the i-th value for each
											   // hero. For example, counts [2, 1], keys [A, B, C]
											   // and values [5, 6, 7] give hero 0 {A=5, B=6} and
											   // hero 1 {C=7}. A key repeated in one hero's run
											   // keeps the later value, because put overwrites.
											   parentArrayIndex = 0;
											   for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												   List<UnitType> keys = equivKeys.get(parentArrayIndex);
												   List<Integer> values = equivValues.get(parentArrayIndex);
												   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
													   addedBuilding.hero.heroUpgrades.put(keys.get(i), values.get(i));
												   }
												   parentArrayIndex++;
											   }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (AddedBuilding addedBuilding : replay.initCity.buildings) {
												  // The hero's levelingEndTime is the last hero
												  // column, and it is rebuilt as a Date from its long.
												  addedBuilding.hero.levelingEndTime = new Date(DataStreams.readLong(markableinputstream));
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  // Closes the hero group opened when the HeroData objects
									  // were created.
									  markableinputstream.resetToMark();
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  // Closes the buildings group. The order, hero group first and then
							  // buildings, matches the two patchLength calls in a row in
							  // writeBody.
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // Obstacles use the same layout as buildings: count, ids, a nested
							  // position group, then the type, clearEndTime and timerTotalTime
							  // columns.
							  markableinputstream.mark();
							  int arrSize = readCount(markableinputstream);
							  replay.initCity.obstacles = new ArrayList<>(arrSize);
							  for (int i = 0; i < arrSize; i++) {
								  replay.initCity.obstacles.add(new ObstacleData());
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ObstacleData obstacleData : replay.initCity.obstacles) {
										  obstacleData.obstacleId = DataStreams.readLong(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  markableinputstream.mark();
									  for (ObstacleData obstacleData : replay.initCity.obstacles) {
										  obstacleData.position = new Position();
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ObstacleData obstacleData : replay.initCity.obstacles) {
												  obstacleData.position.posX = DataStreams.readFloat(markableinputstream);
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ObstacleData obstacleData : replay.initCity.obstacles) {
												  obstacleData.position.posY = DataStreams.readFloat(markableinputstream);
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  // Closes the obstacle position group. The obstacle columns
									  // continue with type.
									  markableinputstream.resetToMark();
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ObstacleData obstacleData : replay.initCity.obstacles) {
										  int ordinal = DataStreams.readInt(markableinputstream);
										  // An out-of-range obstacle ordinal becomes
										  // ObstacleType.ROCK_1X1, the fallback for this enum.
										  obstacleData.type = ordinal >= 0 && ordinal < ObstacleType.getValues().length ? ObstacleType.getValues()[ordinal] : ObstacleType.ROCK_1X1;
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ObstacleData obstacleData : replay.initCity.obstacles) {
										  obstacleData.clearEndTime = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ObstacleData obstacleData : replay.initCity.obstacles) {
										  // timerTotalTime is a raw long, while clearEndTime just
										  // above is a Date.
										  obstacleData.timerTotalTime = DataStreams.readLong(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // From here to timestamp, each city scalar has its own tag and is
							  // read in writeBody's order: lastUpdate, rules, scale, population,
							  // score, rank, reserved buildings, timestamp.
							  replay.initCity.lastUpdate = new Date(DataStreams.readLong(markableinputstream));
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  int ordinal = DataStreams.readInt(markableinputstream);
							  // rules is decoded as a ZoneType and falls back to ZoneType.PLAINS.
							  replay.initCity.rules = ordinal >= 0 && ordinal < ZoneType.getValues().length ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // scale is the only float scalar of the city. population and score
							  // after it are longs, and rank is an int.
							  replay.initCity.scale = DataStreams.readFloat(markableinputstream);
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  replay.initCity.population = DataStreams.readLong(markableinputstream);
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  replay.initCity.score = DataStreams.readLong(markableinputstream);
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  replay.initCity.rank = DataStreams.readInt(markableinputstream);
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // Reserved buildings have only two columns, building type and level.
							  // They use the same BuildingType fallback as buildings.
							  markableinputstream.mark();
							  int arrSize = readCount(markableinputstream);
							  replay.initCity.reservedBuildings = new ArrayList<>(arrSize);
							  for (int i = 0; i < arrSize; i++) {
								  replay.initCity.reservedBuildings.add(new ReservedBuilding());
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ReservedBuilding reservedBuilding : replay.initCity.reservedBuildings) {
										  int ordinal = DataStreams.readInt(markableinputstream);
										  reservedBuilding.buildingType = ordinal >= 0 && ordinal < BuildingType.getValues().length ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ReservedBuilding reservedBuilding : replay.initCity.reservedBuildings) {
										  reservedBuilding.level = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  // Closes the reserved buildings group. Only timestamp remains in the
							  // city.
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  replay.initCity.timestamp = DataStreams.readLong(markableinputstream);
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  // Closes the initCity group. The replay group continues with the two tick
					  // values.
					  markableinputstream.resetToMark();
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  // combatStartTick and combatEndTick are plain ints with one tag each,
					  // between initCity and the action lists.
					  replay.combatStartTick = DataStreams.readInt(markableinputstream);
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  replay.combatEndTick = DataStreams.readInt(markableinputstream);
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  // Deploy actions: count, then the tick, unitType, unitLevel, position group,
					  // extra, team and sameTickIndex columns. Reader and writer keep that order.
					  markableinputstream.mark();
					   int arrSize4 = readCount(markableinputstream);
					   replay.deployActions = new ArrayList<>(arrSize4);
					   for (int i = 0; i < arrSize4; i++) {
						   DeployAction variable = new DeployAction();
						   replay.deployActions.add(variable);
					   }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployAction deployAction : replay.deployActions) {
								  deployAction.tick = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployAction deployAction : replay.deployActions) {
								  int ordinal = DataStreams.readInt(markableinputstream);
								  // The unit type of a deploy uses UnitKind with UnitKind.DEFAULT
								  // as the fallback, like unit summaries.
								  deployAction.unitType = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployAction deployAction : replay.deployActions) {
								  deployAction.unitLevel = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // The deploy position group is opened inside the deploy actions
							  // group, so two marks are outstanding until its reset.
							  markableinputstream.mark();
							  for (DeployAction deployAction : replay.deployActions) {
								  deployAction.position = new Position();
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployAction deployAction : replay.deployActions) {
										  deployAction.position.posX = DataStreams.readFloat(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployAction deployAction : replay.deployActions) {
										  deployAction.position.posY = DataStreams.readFloat(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployAction deployAction : replay.deployActions) {
								  // extra is a string column. Each element is read with readString
								  // in list order.
								  deployAction.extra = DataStreams.readString(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployAction deployAction : replay.deployActions) {
								  deployAction.team = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployAction deployAction : replay.deployActions) {
								  deployAction.sameTickIndex = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  // Closes the deploy actions group.
					  markableinputstream.resetToMark();
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  // Hero deploy actions embed a full HeroData group with the same columns as a
					  // building's hero. After it come position, extra, team, sameTickIndex,
					  // supportingPowerLevel and supportingCount.
					  markableinputstream.mark();
					   int arrSize5 = readCount(markableinputstream);
					   replay.deployHeroActions = new ArrayList<>(arrSize5);
					   for (int i = 0; i < arrSize5; i++) {
						   DeployHeroAction variable = new DeployHeroAction();
						   replay.deployHeroActions.add(variable);
					   }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
								  deployHeroAction.tick = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // A fresh HeroData is created for every hero deploy before the hero
							  // columns. The hero group sits inside the hero deploy group, which
							  // sits inside replay.
							  markableinputstream.mark();
							  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
								  deployHeroAction.heroData = new HeroData();
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										  deployHeroAction.heroData.heroId = DataStreams.readLong(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										  int ordinal = DataStreams.readInt(markableinputstream);
										  deployHeroAction.heroData.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										  int ordinal = DataStreams.readInt(markableinputstream);
										  deployHeroAction.heroData.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										  deployHeroAction.heroData.level = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										  deployHeroAction.heroData.lastUseTime = DataStreams.readLong(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										  deployHeroAction.heroData.exp = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  // Skills per deployed hero follow the per-parent count
									  // pattern: all counts first, then each skill column across
									  // every hero.
									  markableinputstream.mark();
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										   int arrSize2 = readCount(markableinputstream);
										   deployHeroAction.heroData.skills = new ArrayList<>(arrSize2);
										   for (int i = 0; i < arrSize2; i++) {
											   Skill variable = new Skill();
											   deployHeroAction.heroData.skills.add(variable);
										   }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
												  for (Skill skill : deployHeroAction.heroData.skills) {
													  int ordinal = DataStreams.readInt(markableinputstream);
													  skill.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
												  for (Skill skill : deployHeroAction.heroData.skills) {
													  skill.level = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
												  for (Skill skill : deployHeroAction.heroData.skills) {
													  skill.exp = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
												  for (Skill skill : deployHeroAction.heroData.skills) {
													  skill.levelingEndTime = DataStreams.readLong(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  // Closes the skills group of the deployed heroes.
									  markableinputstream.resetToMark();
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  // Items of deployed heroes use the same five columns as
									  // items of building heroes.
									  markableinputstream.mark();
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										   int arrSize3 = readCount(markableinputstream);
										   deployHeroAction.heroData.items = new ArrayList<>(arrSize3);
										   for (int i = 0; i < arrSize3; i++) {
											   Item variable = new Item();
											   deployHeroAction.heroData.items.add(variable);
										   }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
												  for (Item item : deployHeroAction.heroData.items) {
													  int ordinal = DataStreams.readInt(markableinputstream);
													  item.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
												  for (Item item : deployHeroAction.heroData.items) {
													  item.level = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
												  for (Item item : deployHeroAction.heroData.items) {
													  item.equippedHeroID = DataStreams.readLong(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
												  for (Item item : deployHeroAction.heroData.items) {
													  item.equippedSlot = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
												  for (Item item : deployHeroAction.heroData.items) {
													  int ordinal = DataStreams.readInt(markableinputstream);
													  item.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  markableinputstream.resetToMark();
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  // The same three-run map layout as the building heroes'
							  // heroUpgrades, here taken in hero deploy order.
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  List<Integer> parentArrayCounts = new ArrayList<>();
									   for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										   deployHeroAction.heroData.heroUpgrades = new EnumMap<>(UnitType.class);
										   parentArrayCounts.add(readCount(markableinputstream));
									   }
									   List<List<UnitType>> equivKeys = new ArrayList<>();
									   int parentArrayIndex = 0;
									   for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										   equivKeys.add(new ArrayList<>());
										   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
											   int ordinal = DataStreams.readInt(markableinputstream);
											   UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
											   equivKeys.get(parentArrayIndex).add(key);
										   }
										   parentArrayIndex++;
									   }
									   List<List<Integer>> equivValues = new ArrayList<>();
									   parentArrayIndex = 0;
									   for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										   equivValues.add(new ArrayList<>());
										   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
											   Integer value = DataStreams.readInt(markableinputstream);
											   equivValues.get(parentArrayIndex).add(value);
										   }
										   parentArrayIndex++;
									   }
									   parentArrayIndex = 0;
									   for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										   List<UnitType> keys = equivKeys.get(parentArrayIndex);
										   List<Integer> values = equivValues.get(parentArrayIndex);
										   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
											   deployHeroAction.heroData.heroUpgrades.put(keys.get(i), values.get(i));
										   }
										   parentArrayIndex++;
									   }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										  deployHeroAction.heroData.levelingEndTime = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  // Closes the embedded hero group. The hero deploy action's own
							  // position group follows.
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  markableinputstream.mark();
							  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
								  deployHeroAction.position = new Position();
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										  deployHeroAction.position.posX = DataStreams.readFloat(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
										  deployHeroAction.position.posY = DataStreams.readFloat(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
								  // extra strings of hero deploys, one per action in list order.
								  deployHeroAction.extra = DataStreams.readString(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
								  deployHeroAction.team = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
								  deployHeroAction.sameTickIndex = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
								  // supportingPowerLevel and supportingCount are int columns found
								  // only on hero deploy actions. They are the last two of this
								  // list.
								  deployHeroAction.supportingPowerLevel = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
								  deployHeroAction.supportingCount = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  // Closes the hero deploy actions group.
					  markableinputstream.resetToMark();
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  // Skill activations: count, tick, skillType, a position group, then
					  // sameTickIndex before team. Deploy actions put team first, so each list
					  // must keep its own order to match writeBody.
					  markableinputstream.mark();
					  int arrSize = readCount(markableinputstream);
					  replay.activateSkillActions = new ArrayList<>(arrSize);
					  for (int i = 0; i < arrSize; i++) {
						  replay.activateSkillActions.add(new ActivateSkillAction());
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
								  activateSkillAction.tick = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
								  int ordinal = DataStreams.readInt(markableinputstream);
								  // The activated skill type falls back to SkillType.DEFAULT for
								  // an ordinal outside getValues().
								  activateSkillAction.skillType = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  markableinputstream.mark();
							  for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
								  activateSkillAction.position = new Position();
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
										  activateSkillAction.position.posX = DataStreams.readFloat(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
										  activateSkillAction.position.posY = DataStreams.readFloat(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
								  activateSkillAction.sameTickIndex = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
								  activateSkillAction.team = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  // Closes the skill activations group.
					  markableinputstream.resetToMark();
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  // Arena heroes wrap a HeroData group followed by a lane column.
					  markableinputstream.mark();
					  int arrSize = readCount(markableinputstream);
					  replay.arenaHeroes = new ArrayList<>(arrSize);
					  for (int i = 0; i < arrSize; i++) {
						  replay.arenaHeroes.add(new ArenaHero());
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // A HeroData is created for every arena hero before its columns, as
							  // for building heroes and hero deploys.
							  markableinputstream.mark();
							  for (ArenaHero arenaHero : replay.arenaHeroes) {
								  arenaHero.hero = new HeroData();
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ArenaHero arenaHero : replay.arenaHeroes) {
										  arenaHero.hero.heroId = DataStreams.readLong(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ArenaHero arenaHero : replay.arenaHeroes) {
										  int ordinal = DataStreams.readInt(markableinputstream);
										  arenaHero.hero.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ArenaHero arenaHero : replay.arenaHeroes) {
										  int ordinal = DataStreams.readInt(markableinputstream);
										  arenaHero.hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ArenaHero arenaHero : replay.arenaHeroes) {
										  arenaHero.hero.level = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ArenaHero arenaHero : replay.arenaHeroes) {
										  arenaHero.hero.lastUseTime = DataStreams.readLong(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ArenaHero arenaHero : replay.arenaHeroes) {
										  arenaHero.hero.exp = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  // Arena hero skills use the per-hero count run, then type,
									  // level, exp and levelingEndTime.
									  markableinputstream.mark();
									  for (ArenaHero arenaHero : replay.arenaHeroes) {
										   int arrSize2 = readCount(markableinputstream);
										   arenaHero.hero.skills = new ArrayList<>(arrSize2);
										   for (int i = 0; i < arrSize2; i++) {
											   Skill variable = new Skill();
											   arenaHero.hero.skills.add(variable);
										   }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ArenaHero arenaHero : replay.arenaHeroes) {
												  for (Skill skill : arenaHero.hero.skills) {
													  int ordinal = DataStreams.readInt(markableinputstream);
													  skill.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ArenaHero arenaHero : replay.arenaHeroes) {
												  for (Skill skill : arenaHero.hero.skills) {
													  skill.level = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ArenaHero arenaHero : replay.arenaHeroes) {
												  for (Skill skill : arenaHero.hero.skills) {
													  skill.exp = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ArenaHero arenaHero : replay.arenaHeroes) {
												  for (Skill skill : arenaHero.hero.skills) {
													  skill.levelingEndTime = DataStreams.readLong(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  markableinputstream.resetToMark();
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  markableinputstream.mark();
									  for (ArenaHero arenaHero : replay.arenaHeroes) {
										   int arrSize3 = readCount(markableinputstream);
										   arenaHero.hero.items = new ArrayList<>(arrSize3);
										   for (int i = 0; i < arrSize3; i++) {
											   Item variable = new Item();
											   arenaHero.hero.items.add(variable);
										   }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ArenaHero arenaHero : replay.arenaHeroes) {
												  for (Item item : arenaHero.hero.items) {
													  int ordinal = DataStreams.readInt(markableinputstream);
													  item.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ArenaHero arenaHero : replay.arenaHeroes) {
												  for (Item item : arenaHero.hero.items) {
													  item.level = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ArenaHero arenaHero : replay.arenaHeroes) {
												  for (Item item : arenaHero.hero.items) {
													  item.equippedHeroID = DataStreams.readLong(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ArenaHero arenaHero : replay.arenaHeroes) {
												  for (Item item : arenaHero.hero.items) {
													  item.equippedSlot = DataStreams.readInt(markableinputstream);
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  if (markableinputstream.available() != 0) {
										  switch (resolveFieldAction(16, markableinputstream)) {
											case READ: {
											  for (ArenaHero arenaHero : replay.arenaHeroes) {
												  for (Item item : arenaHero.hero.items) {
													  int ordinal = DataStreams.readInt(markableinputstream);
													  item.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
												  }
											  }
											  break;
											}
											case RETURN: {
											  return didNotReturn;
											}
										  }
									  }
									  markableinputstream.resetToMark();
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  // Upgrade maps of arena heroes use the three-run layout with
							  // UnitType.NONE as the key fallback.
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  List<Integer> parentArrayCounts = new ArrayList<>();
									   for (ArenaHero arenaHero : replay.arenaHeroes) {
										   arenaHero.hero.heroUpgrades = new EnumMap<>(UnitType.class);
										   parentArrayCounts.add(readCount(markableinputstream));
									   }
									   List<List<UnitType>> equivKeys = new ArrayList<>();
									   int parentArrayIndex = 0;
									   for (ArenaHero arenaHero : replay.arenaHeroes) {
										   equivKeys.add(new ArrayList<>());
										   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
											   int ordinal = DataStreams.readInt(markableinputstream);
											   UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
											   equivKeys.get(parentArrayIndex).add(key);
										   }
										   parentArrayIndex++;
									   }
									   List<List<Integer>> equivValues = new ArrayList<>();
									   parentArrayIndex = 0;
									   for (ArenaHero arenaHero : replay.arenaHeroes) {
										   equivValues.add(new ArrayList<>());
										   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
											   Integer value = DataStreams.readInt(markableinputstream);
											   equivValues.get(parentArrayIndex).add(value);
										   }
										   parentArrayIndex++;
									   }
									   parentArrayIndex = 0;
									   for (ArenaHero arenaHero : replay.arenaHeroes) {
										   List<UnitType> keys = equivKeys.get(parentArrayIndex);
										   List<Integer> values = equivValues.get(parentArrayIndex);
										   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
											   arenaHero.hero.heroUpgrades.put(keys.get(i), values.get(i));
										   }
										   parentArrayIndex++;
									   }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (ArenaHero arenaHero : replay.arenaHeroes) {
										  arenaHero.hero.levelingEndTime = new Date(DataStreams.readLong(markableinputstream));
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  // Closes the arena hero's embedded hero group. Only lane remains in
							  // this list.
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (ArenaHero arenaHero : replay.arenaHeroes) {
								  // lane is the only ArenaHero column outside the hero group.
								  arenaHero.lane = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  // Closes the arena heroes group, the last list in the replay.
					  markableinputstream.resetToMark();
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  // Closes the replay group opened by the first mark in this method.
			  markableinputstream.resetToMark();
			  break;
			}
			case RETURN: {
			  return didNotReturn;
			}
		  }
		}
		// Success. This also covers an absent replay group, where the default object is kept.
		didNotReturn = true;
		return didNotReturn;
	}

	/**
	 * Reads the combat results group: didSurrender, the building extras list, the unit deaths
	 * list, isAutoSync and startTime. It uses the same guards and nesting as readReplay and
	 * returns false on the first RETURN.
	 */
	protected boolean readCombatResults(MarkableInputStream markableinputstream) throws IOException {
		boolean didNotReturn = false;
		if (markableinputstream.available() != 0) {
		  switch (resolveFieldAction(16, markableinputstream)) {
			case READ: {
			  markableinputstream.mark();
			  // A fresh CombatResults replaces the default before any field, so a partly read
			  // group starts from new defaults.
			  combatResults = new CombatResults();
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  // didSurrender is a single boolean with its own tag, the first field of the
					  // group.
					  combatResults.didSurrender = DataStreams.readBoolean(markableinputstream);
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  // Opens the building extras group, nested inside the combat results mark.
					  markableinputstream.mark();
					   // The columns below: the building id, its destroyed share, then the
					   // other attributes of the extras.
					   int arrSize = readCount(markableinputstream);
					   combatResults.combatBuildingExtras = new ArrayList<>(arrSize);
					   for (int i = 0; i < arrSize; i++) {
						   CombatBuildingExtra variable = new CombatBuildingExtra();
						   combatResults.combatBuildingExtras.add(variable);
					   }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // The loop variable is named allianceMember but walks
							  // combatBuildingExtras. Each extra's buildingID is one long, in list
							  // order.
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.buildingID = DataStreams.readLong(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  // healthRatio is a float column. The other numeric columns are
								  // ints apart from the building id.
								  allianceMember.healthRatio = DataStreams.readFloat(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.rank = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  // contribution, power, troops, kills, deaths, wins and losses
								  // each follow as an int column over the same list order.
								  allianceMember.contribution = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.power = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.troops = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.kills = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.deaths = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.wins = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.losses = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // resourceCounts per extra uses the three-run map layout. An unknown
							  // ordinal maps to ResourceType.GOLD, so it lands on the GOLD entry,
							  // and a later value for the same key overwrites an earlier one.
							  List<Integer> parentArrayCounts = new ArrayList<>();
							   for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								   allianceMember.resourceCounts = new EnumMap<>(ResourceType.class);
								   parentArrayCounts.add(readCount(markableinputstream));
							   }
							   List<List<ResourceType>> equivKeys = new ArrayList<>();
							   int parentArrayIndex = 0;
							   for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								   equivKeys.add(new ArrayList<>());
								   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
									   int ordinal = DataStreams.readInt(markableinputstream);
									   ResourceType key = ordinal >= 0 && ordinal < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
									   equivKeys.get(parentArrayIndex).add(key);
								   }
								   parentArrayIndex++;
							   }
							   List<List<Integer>> equivValues = new ArrayList<>();
							   parentArrayIndex = 0;
							   for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								   equivValues.add(new ArrayList<>());
								   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
									   Integer value = DataStreams.readInt(markableinputstream);
									   equivValues.get(parentArrayIndex).add(value);
								   }
								   parentArrayIndex++;
							   }
							   parentArrayIndex = 0;
							   for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								   List<ResourceType> keys = equivKeys.get(parentArrayIndex);
								   List<Integer> values = equivValues.get(parentArrayIndex);
								   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
									   allianceMember.resourceCounts.put(keys.get(i), values.get(i));
								   }
								   parentArrayIndex++;
							   }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  // joinedAt, roleId, donations and ranking are int columns after
								  // the map. ranking is the last column of the extras.
								  allianceMember.joinedAt = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.roleId = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.donations = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
								  allianceMember.ranking = DataStreams.readInt(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  // Closes the building extras group.
					  markableinputstream.resetToMark();
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  markableinputstream.mark();
					   // Unit deaths hold a nested UnitSummary group with type, count, level,
					   // killed and team. A position group, isAttacking and heroID follow.
					   int arrSize1 = readCount(markableinputstream);
					   combatResults.unitDeaths = new ArrayList<>(arrSize1);
					   for (int i = 0; i < arrSize1; i++) {
						   UnitDeath variable = new UnitDeath();
						   combatResults.unitDeaths.add(variable);
					   }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  // A UnitSummary is created for every death before its columns, so an
							  // absent column leaves each summary at its initial value.
							  markableinputstream.mark();
							  for (UnitDeath unitDeath : combatResults.unitDeaths) {
								  unitDeath.unit = new UnitSummary();
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (UnitDeath unitDeath : combatResults.unitDeaths) {
										  int ordinal = DataStreams.readInt(markableinputstream);
										  unitDeath.unit.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (UnitDeath unitDeath : combatResults.unitDeaths) {
										  unitDeath.unit.count = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (UnitDeath unitDeath : combatResults.unitDeaths) {
										  unitDeath.unit.level = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (UnitDeath unitDeath : combatResults.unitDeaths) {
										  unitDeath.unit.killed = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (UnitDeath unitDeath : combatResults.unitDeaths) {
										  unitDeath.unit.team = DataStreams.readInt(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  // The death position group is read after the unit group closes, the order
					  // writeBody uses.
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  markableinputstream.mark();
							  for (UnitDeath unitDeath : combatResults.unitDeaths) {
								  unitDeath.position = new Position();
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (UnitDeath unitDeath : combatResults.unitDeaths) {
										  unitDeath.position.posX = DataStreams.readFloat(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  if (markableinputstream.available() != 0) {
								  switch (resolveFieldAction(16, markableinputstream)) {
									case READ: {
									  for (UnitDeath unitDeath : combatResults.unitDeaths) {
										  unitDeath.position.posY = DataStreams.readFloat(markableinputstream);
									  }
									  break;
									}
									case RETURN: {
									  return didNotReturn;
									}
								  }
							  }
							  markableinputstream.resetToMark();
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (UnitDeath unitDeath : combatResults.unitDeaths) {
								  // isAttacking is one boolean per death, and heroID after it is
								  // one long per death.
								  unitDeath.isAttacking = DataStreams.readBoolean(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  if (markableinputstream.available() != 0) {
						  switch (resolveFieldAction(16, markableinputstream)) {
							case READ: {
							  for (UnitDeath unitDeath : combatResults.unitDeaths) {
								  unitDeath.heroID = DataStreams.readLong(markableinputstream);
							  }
							  break;
							}
							case RETURN: {
							  return didNotReturn;
							}
						  }
					  }
					  // Closes the unit deaths group.
					  markableinputstream.resetToMark();
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  // isAutoSync and startTime are the results group's trailing scalars.
					  // startTime is rebuilt as a Date from its millisecond long.
					  combatResults.isAutoSync = DataStreams.readBoolean(markableinputstream);
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  combatResults.startTime = new Date(DataStreams.readLong(markableinputstream));
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  // Closes the combat results group.
			  markableinputstream.resetToMark();
			  break;
			}
			case RETURN: {
			  return didNotReturn;
			}
		  }
		}
		didNotReturn = true;
		return didNotReturn;
	}

	/**
	 * Reads the army composition: a list of hero ids and two maps, unitTypes and supportingTitans.
	 * These belong to one object rather than one per list element, so each map has a single count,
	 * a single key run and a single value run.
	 */
	protected boolean readArmyComp(MarkableInputStream markableinputstream) throws IOException {
		boolean didNotReturn = false;
		if (markableinputstream.available() != 0) {
		  switch (resolveFieldAction(16, markableinputstream)) {
			case READ: {
			  markableinputstream.mark();
			  // A fresh ArmyComposition replaces the default before its fields, so unread fields
			  // start from new defaults.
			  armyComp = new ArmyComposition();
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					   // Hero ids are read inline after the count with no tag per element. This
					   // matches writeBody, which writes the count and the longs after a single 16
					   // tag.
					   int arrSize = readCount(markableinputstream);
					   armyComp.heroes = new ArrayList<>(arrSize);
					   for (int i = 0; i < arrSize; i++) {
						   Long variable = DataStreams.readLong(markableinputstream);
						   armyComp.heroes.add(variable);
					   }
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  // The counts list and index keep the shape of the per-parent map code with
					  // one parent, so parentArrayIndex is 0 at every use. For count 2, keys [A,
					  // B] and values [10, 20], unitTypes becomes {A=10, B=20}.
					  List<Integer> parentArrayCounts = new ArrayList<>();
					   armyComp.unitTypes = new EnumMap<>(UnitKind.class);
					   parentArrayCounts.add(readCount(markableinputstream));
					   List<List<UnitKind>> equivKeys = new ArrayList<>();
					   int parentArrayIndex = 0;
					   equivKeys.add(new ArrayList<>());
					   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
						   int ordinal = DataStreams.readInt(markableinputstream);
						   // Unit kind keys fall back to UnitKind.DEFAULT. Two unknown ordinals
						   // therefore share one entry, and the later value wins.
						   UnitKind key = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
						   equivKeys.get(parentArrayIndex).add(key);
					   }
					   parentArrayIndex++;
					   List<List<Integer>> equivValues = new ArrayList<>();
					   parentArrayIndex = 0;
					   equivValues.add(new ArrayList<>());
					   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
						   Integer value = DataStreams.readInt(markableinputstream);
						   equivValues.get(parentArrayIndex).add(value);
					   }
					   parentArrayIndex++;
					   parentArrayIndex = 0;
					   List<UnitKind> keys = equivKeys.get(parentArrayIndex);
					   List<Integer> values = equivValues.get(parentArrayIndex);
					   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
						   armyComp.unitTypes.put(keys.get(i), values.get(i));
					   }
					   parentArrayIndex++;
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  if (markableinputstream.available() != 0) {
				  switch (resolveFieldAction(16, markableinputstream)) {
					case READ: {
					  List<Integer> parentArrayCounts = new ArrayList<>();
					   armyComp.supportingTitans = new EnumMap<>(FormationPosition.class);
					   parentArrayCounts.add(readCount(markableinputstream));
					   List<List<FormationPosition>> equivKeys = new ArrayList<>();
					   int parentArrayIndex = 0;
					   equivKeys.add(new ArrayList<>());
					   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
						   int ordinal = DataStreams.readInt(markableinputstream);
						   // FormationPosition keys fall back to FormationPosition.DEFAULT for an
						   // ordinal outside getValues().
						   FormationPosition key = ordinal >= 0 && ordinal < FormationPosition.getValues().length ? FormationPosition.getValues()[ordinal] : FormationPosition.DEFAULT;
						   equivKeys.get(parentArrayIndex).add(key);
					   }
					   parentArrayIndex++;
					   List<List<Long>> equivValues = new ArrayList<>();
					   parentArrayIndex = 0;
					   equivValues.add(new ArrayList<>());
					   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
						   // supportingTitans values are longs, not ints, so this run uses
						   // readLong. writeBody writes them with writeLong.
						   Long value = DataStreams.readLong(markableinputstream);
						   equivValues.get(parentArrayIndex).add(value);
					   }
					   parentArrayIndex++;
					   parentArrayIndex = 0;
					   List<FormationPosition> keys = equivKeys.get(parentArrayIndex);
					   List<Long> values = equivValues.get(parentArrayIndex);
					   for (int i = 0; i < parentArrayCounts.get(parentArrayIndex); i++) {
						   armyComp.supportingTitans.put(keys.get(i), values.get(i));
					   }
					   parentArrayIndex++;
					  break;
					}
					case RETURN: {
					  return didNotReturn;
					}
				  }
			  }
			  // Closes the army composition group. levelID and name follow at the top level.
			  markableinputstream.resetToMark();
			  break;
			}
			case RETURN: {
			  return didNotReturn;
			}
		  }
		}
		didNotReturn = true;
		return didNotReturn;
	}

	/**
	 * Reads an element count as an int and rejects it unless 0 <= count <= available(). For
	 * example, a count of 5 with 3 bytes left throws IOException "Invalid element count 5". A
	 * count of 0 is accepted and gives an empty list. The capacity passed to new ArrayList is
	 * therefore never more than the bytes remaining.
	 */
	private static int readCount(MarkableInputStream markableinputstream) throws IOException {
		int count = DataStreams.readInt(markableinputstream);
		if (count < 0 || count > markableinputstream.available()) {
			throw new IOException("Invalid element count " + count);
		}
		return count;
	}

	/**
	 * Reads the legacy layout. Each top-level field is preceded by int 42, and reading stops at
	 * the first marker that is absent or not 42, which leaves that field and every later one
	 * unchanged. The first marker is skipped when sawVersionMarker is true. That is how the
	 * constructor calls it, after consuming 42, 0, 0, 0 byte by byte.
	 */
	protected void readFrom(MarkableInputStream markableinputstream, boolean sawVersionMarker) throws IOException {
		// When sawVersionMarker is false, the int is read and compared here. A mismatch consumes
		// four bytes and reads nothing more.
		if (sawVersionMarker || (markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)) {
			replay = new Replay();
			// Each nested object decodes its own legacy body through its own reader method. Their
			// formats are not handled here.
			replay.readLegacy(markableinputstream, false);
			if (markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42) {
				combatResults = new CombatResults();
				combatResults.readFieldsDelimited(markableinputstream, false);
				// Every marker check reads a full int first. A stream ending mid-marker therefore
				// fails inside DataStreams.readInt rather than at this comparison.
				if (markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42) {
					armyComp = new ArmyComposition();
					armyComp.readFieldsLegacy(markableinputstream, false);
					if (markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42) {
						// levelID is read only after the fourth marker. With sawVersionMarker
						// true, three of those markers are read in this method.
						levelID = DataStreams.readLong(markableinputstream);
						if (markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42) {
							name = DataStreams.readString(markableinputstream);
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the tagged layout that readFields reads. Every field starts with a 16 byte. Each
	 * nested group also gets reserveLength right after its tag and patchLength after its last
	 * field, at the points where the reader calls mark and resetToMark. Every object, list, Date
	 * and enum reached here must be non-null, because each is dereferenced without a check.
	 */
	@Override
	public void writeBody(BackpatchOutputStream backpatchoutputstream) throws IOException {
		// Tag and reserved length for the replay group, then the same pair for initCity. Two
		// lengths are open before cityId.
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		DataStreams.writeLong(backpatchoutputstream, replay.initCity.cityId);
		backpatchoutputstream.write(16);
		DataStreams.writeLong(backpatchoutputstream, replay.initCity.ownerId);
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		// The building count goes right after the reserved length. This matches the reader, which
		// calls readCount straight after mark().
		DataStreams.writeInt(backpatchoutputstream, replay.initCity.buildings.size());
		backpatchoutputstream.write(16);
		// Each column is one pass over the same list, so every element contributes one value per
		// column in list order.
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.id);
		}
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeFloat(backpatchoutputstream, addedBuilding.position.posX);
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeFloat(backpatchoutputstream, addedBuilding.position.posY);
		}
		// Closes the per-building position group reserved above.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			// Enums are sent as ordinal(). The reader's range check maps any ordinal it does not
			// know to the fallback constant.
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.buildingType.ordinal());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.level);
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			// Dates are sent as getTime() milliseconds and rebuilt on the read side with new
			// Date(long).
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.mana.getTime());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.time.getTime());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.health.getTime());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.energy);
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.formation);
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.maxHealth.getTime());
		}
		backpatchoutputstream.write(16);
		// The unit group: one size per building right after the reserved length, then five columns
		// over every unit of every building, flattened in building order.
		backpatchoutputstream.reserveLength();
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.units.size());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (UnitSummary unitSummary : addedBuilding.units) {
				DataStreams.writeInt(backpatchoutputstream, unitSummary.type.ordinal());
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (UnitSummary unitSummary : addedBuilding.units) {
				DataStreams.writeInt(backpatchoutputstream, unitSummary.count);
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (UnitSummary unitSummary : addedBuilding.units) {
				DataStreams.writeInt(backpatchoutputstream, unitSummary.level);
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (UnitSummary unitSummary : addedBuilding.units) {
				DataStreams.writeInt(backpatchoutputstream, unitSummary.killed);
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (UnitSummary unitSummary : addedBuilding.units) {
				DataStreams.writeInt(backpatchoutputstream, unitSummary.team);
			}
		}
		// Closes the unit group. The building columns resume with size.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.size);
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.maxMana.getTime());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.maxEnergy.getTime());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeBoolean(backpatchoutputstream, addedBuilding.active);
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.speed.getTime());
		}
		backpatchoutputstream.write(16);
		// Hero group for each building's hero. It is bracketed by this reserveLength and the first
		// of the two patchLength calls after levelingEndTime.
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.hero.heroId);
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.hero.type.ordinal());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.hero.tier.ordinal());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.hero.level);
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.hero.lastUseTime);
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.hero.exp);
		}
		backpatchoutputstream.write(16);
		// Skills: sizes per hero, then four columns, closed by patchLength before the items group.
		backpatchoutputstream.reserveLength();
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.hero.skills.size());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (Skill skill : addedBuilding.hero.skills) {
				DataStreams.writeInt(backpatchoutputstream, skill.type.ordinal());
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (Skill skill : addedBuilding.hero.skills) {
				DataStreams.writeInt(backpatchoutputstream, skill.level);
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (Skill skill : addedBuilding.hero.skills) {
				DataStreams.writeInt(backpatchoutputstream, skill.exp);
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (Skill skill : addedBuilding.hero.skills) {
				DataStreams.writeLong(backpatchoutputstream, skill.levelingEndTime);
			}
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		// Items: sizes per hero, then the type, level, equippedHeroID, equippedSlot and tier
		// columns. They are closed before heroUpgrades.
		backpatchoutputstream.reserveLength();
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.hero.items.size());
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (Item item : addedBuilding.hero.items) {
				DataStreams.writeInt(backpatchoutputstream, item.type.ordinal());
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (Item item : addedBuilding.hero.items) {
				DataStreams.writeInt(backpatchoutputstream, item.level);
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (Item item : addedBuilding.hero.items) {
				DataStreams.writeLong(backpatchoutputstream, item.equippedHeroID);
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (Item item : addedBuilding.hero.items) {
				DataStreams.writeInt(backpatchoutputstream, item.equippedSlot);
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (Item item : addedBuilding.hero.items) {
				DataStreams.writeInt(backpatchoutputstream, item.tier.ordinal());
			}
		}
		backpatchoutputstream.patchLength();
		// heroUpgrades has a tag but no reserved length, matching the reader, which takes no mark
		// for it. The sizes run comes first, then all keys, then all values.
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeInt(backpatchoutputstream, addedBuilding.hero.heroUpgrades.size());
		}
		// Remembers the order in which each map's keySet yielded its keys while they are written,
		// so the value run below can follow the same order.
		Map<Map<UnitType, Integer>, List<UnitType>> equivContainer = new HashMap<>();
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			equivContainer.put(addedBuilding.hero.heroUpgrades, new ArrayList<>());
			for (UnitType key : addedBuilding.hero.heroUpgrades.keySet()) {
				DataStreams.writeInt(backpatchoutputstream, key.ordinal());
				equivContainer.get(addedBuilding.hero.heroUpgrades).add(key);
			}
		}
		// Values are written only after every hero's keys, in the recorded order. The reader can
		// then pair the i-th key with the i-th value for each hero.
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			for (UnitType key : equivContainer.get(addedBuilding.hero.heroUpgrades)) {
					DataStreams.writeInt(backpatchoutputstream, addedBuilding.hero.heroUpgrades.get(key));
			}
		}
		backpatchoutputstream.write(16);
		for (AddedBuilding addedBuilding : replay.initCity.buildings) {
			DataStreams.writeLong(backpatchoutputstream, addedBuilding.hero.levelingEndTime.getTime());
		}
		// The first patchLength closes the hero group. The second closes the buildings group
		// opened before the building count.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		// Obstacles follow: tag, reserved length, count, ids, a position group, then type,
		// clearEndTime and timerTotalTime.
		DataStreams.writeInt(backpatchoutputstream, replay.initCity.obstacles.size());
		backpatchoutputstream.write(16);
		for (ObstacleData obstacleData : replay.initCity.obstacles) {
			DataStreams.writeLong(backpatchoutputstream, obstacleData.obstacleId);
		}
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (ObstacleData obstacleData : replay.initCity.obstacles) {
			DataStreams.writeFloat(backpatchoutputstream, obstacleData.position.posX);
		}
		backpatchoutputstream.write(16);
		for (ObstacleData obstacleData : replay.initCity.obstacles) {
			DataStreams.writeFloat(backpatchoutputstream, obstacleData.position.posY);
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (ObstacleData obstacleData : replay.initCity.obstacles) {
			DataStreams.writeInt(backpatchoutputstream, obstacleData.type.ordinal());
		}
		backpatchoutputstream.write(16);
		for (ObstacleData obstacleData : replay.initCity.obstacles) {
			DataStreams.writeLong(backpatchoutputstream, obstacleData.clearEndTime.getTime());
		}
		backpatchoutputstream.write(16);
		for (ObstacleData obstacleData : replay.initCity.obstacles) {
			DataStreams.writeLong(backpatchoutputstream, obstacleData.timerTotalTime);
		}
		// Closes the obstacles group. The city scalars follow.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		// City scalars, one tag each: lastUpdate as milliseconds, rules as an ordinal, then scale,
		// population, score and rank.
		DataStreams.writeLong(backpatchoutputstream, replay.initCity.lastUpdate.getTime());
		backpatchoutputstream.write(16);
		DataStreams.writeInt(backpatchoutputstream, replay.initCity.rules.ordinal());
		backpatchoutputstream.write(16);
		DataStreams.writeFloat(backpatchoutputstream, replay.initCity.scale);
		backpatchoutputstream.write(16);
		DataStreams.writeLong(backpatchoutputstream, replay.initCity.population);
		backpatchoutputstream.write(16);
		DataStreams.writeLong(backpatchoutputstream, replay.initCity.score);
		backpatchoutputstream.write(16);
		DataStreams.writeInt(backpatchoutputstream, replay.initCity.rank);
		backpatchoutputstream.write(16);
		// Reserved buildings: reserved length, count, then the type and level columns, closed
		// right after.
		backpatchoutputstream.reserveLength();
		DataStreams.writeInt(backpatchoutputstream, replay.initCity.reservedBuildings.size());
		backpatchoutputstream.write(16);
		for (ReservedBuilding reservedBuilding : replay.initCity.reservedBuildings) {
			DataStreams.writeInt(backpatchoutputstream, reservedBuilding.buildingType.ordinal());
		}
		backpatchoutputstream.write(16);
		for (ReservedBuilding reservedBuilding : replay.initCity.reservedBuildings) {
			DataStreams.writeInt(backpatchoutputstream, reservedBuilding.level);
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		DataStreams.writeLong(backpatchoutputstream, replay.initCity.timestamp);
		// Closes the initCity group. The replay continues with the two ticks.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		DataStreams.writeInt(backpatchoutputstream, replay.combatStartTick);
		backpatchoutputstream.write(16);
		DataStreams.writeInt(backpatchoutputstream, replay.combatEndTick);
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		// The deploy actions count follows that list's reserved length, as the reader expects.
		DataStreams.writeInt(backpatchoutputstream, replay.deployActions.size());
		backpatchoutputstream.write(16);
		for (DeployAction deployAction : replay.deployActions) {
			DataStreams.writeInt(backpatchoutputstream, deployAction.tick);
		}
		backpatchoutputstream.write(16);
		for (DeployAction deployAction : replay.deployActions) {
			DataStreams.writeInt(backpatchoutputstream, deployAction.unitType.ordinal());
		}
		backpatchoutputstream.write(16);
		for (DeployAction deployAction : replay.deployActions) {
			DataStreams.writeInt(backpatchoutputstream, deployAction.unitLevel);
		}
		backpatchoutputstream.write(16);
		// The deploy position group is nested inside deploy actions and closed before the extra
		// column.
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (DeployAction deployAction : replay.deployActions) {
			DataStreams.writeFloat(backpatchoutputstream, deployAction.position.posX);
		}
		backpatchoutputstream.write(16);
		for (DeployAction deployAction : replay.deployActions) {
			DataStreams.writeFloat(backpatchoutputstream, deployAction.position.posY);
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (DeployAction deployAction : replay.deployActions) {
			// extra strings for every deploy action, one writeString each.
			DataStreams.writeString(backpatchoutputstream, deployAction.extra);
		}
		backpatchoutputstream.write(16);
		for (DeployAction deployAction : replay.deployActions) {
			DataStreams.writeInt(backpatchoutputstream, deployAction.team);
		}
		backpatchoutputstream.write(16);
		for (DeployAction deployAction : replay.deployActions) {
			DataStreams.writeInt(backpatchoutputstream, deployAction.sameTickIndex);
		}
		// Closes the deploy actions group.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		// The hero deploy actions count. Each action then contributes tick, a full hero group, a
		// position group and five trailing columns.
		DataStreams.writeInt(backpatchoutputstream, replay.deployHeroActions.size());
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.tick);
		}
		backpatchoutputstream.write(16);
		// Hero group of the hero deploys, with the same columns and order as the building heroes'
		// group.
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeLong(backpatchoutputstream, deployHeroAction.heroData.heroId);
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.heroData.type.ordinal());
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.heroData.tier.ordinal());
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.heroData.level);
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeLong(backpatchoutputstream, deployHeroAction.heroData.lastUseTime);
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.heroData.exp);
		}
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.heroData.skills.size());
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (Skill skill : deployHeroAction.heroData.skills) {
				DataStreams.writeInt(backpatchoutputstream, skill.type.ordinal());
			}
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (Skill skill : deployHeroAction.heroData.skills) {
				DataStreams.writeInt(backpatchoutputstream, skill.level);
			}
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (Skill skill : deployHeroAction.heroData.skills) {
				DataStreams.writeInt(backpatchoutputstream, skill.exp);
			}
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (Skill skill : deployHeroAction.heroData.skills) {
				DataStreams.writeLong(backpatchoutputstream, skill.levelingEndTime);
			}
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.heroData.items.size());
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (Item item : deployHeroAction.heroData.items) {
				DataStreams.writeInt(backpatchoutputstream, item.type.ordinal());
			}
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (Item item : deployHeroAction.heroData.items) {
				DataStreams.writeInt(backpatchoutputstream, item.level);
			}
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (Item item : deployHeroAction.heroData.items) {
				DataStreams.writeLong(backpatchoutputstream, item.equippedHeroID);
			}
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (Item item : deployHeroAction.heroData.items) {
				DataStreams.writeInt(backpatchoutputstream, item.equippedSlot);
			}
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (Item item : deployHeroAction.heroData.items) {
				DataStreams.writeInt(backpatchoutputstream, item.tier.ordinal());
			}
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.heroData.heroUpgrades.size());
		}
		// The same key-order bookkeeping as for building heroes, kept in a separate map for this
		// list.
		Map<Map<UnitType, Integer>, List<UnitType>> equivContainer1 = new HashMap<>();
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			equivContainer1.put(deployHeroAction.heroData.heroUpgrades, new ArrayList<>());
			for (UnitType key : deployHeroAction.heroData.heroUpgrades.keySet()) {
				DataStreams.writeInt(backpatchoutputstream, key.ordinal());
				equivContainer1.get(deployHeroAction.heroData.heroUpgrades).add(key);
			}
		}
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			for (UnitType key : equivContainer1.get(deployHeroAction.heroData.heroUpgrades)) {
					DataStreams.writeInt(backpatchoutputstream, deployHeroAction.heroData.heroUpgrades.get(key));
			}
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeLong(backpatchoutputstream, deployHeroAction.heroData.levelingEndTime.getTime());
		}
		// Closes the embedded hero group of the hero deploys.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeFloat(backpatchoutputstream, deployHeroAction.position.posX);
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeFloat(backpatchoutputstream, deployHeroAction.position.posY);
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeString(backpatchoutputstream, deployHeroAction.extra);
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.team);
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.sameTickIndex);
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.supportingPowerLevel);
		}
		backpatchoutputstream.write(16);
		for (DeployHeroAction deployHeroAction : replay.deployHeroActions) {
			DataStreams.writeInt(backpatchoutputstream, deployHeroAction.supportingCount);
		}
		// Closes the hero deploy actions group after supportingCount.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		// Activation count after the reserved length. Here team is written after sameTickIndex,
		// the order readReplay expects for this list.
		DataStreams.writeInt(backpatchoutputstream, replay.activateSkillActions.size());
		backpatchoutputstream.write(16);
		for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
			DataStreams.writeInt(backpatchoutputstream, activateSkillAction.tick);
		}
		backpatchoutputstream.write(16);
		for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
			DataStreams.writeInt(backpatchoutputstream, activateSkillAction.skillType.ordinal());
		}
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
			DataStreams.writeFloat(backpatchoutputstream, activateSkillAction.position.posX);
		}
		backpatchoutputstream.write(16);
		for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
			DataStreams.writeFloat(backpatchoutputstream, activateSkillAction.position.posY);
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
			DataStreams.writeInt(backpatchoutputstream, activateSkillAction.sameTickIndex);
		}
		backpatchoutputstream.write(16);
		for (ActivateSkillAction activateSkillAction : replay.activateSkillActions) {
			DataStreams.writeInt(backpatchoutputstream, activateSkillAction.team);
		}
		// Closes the skill activations group.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		// Arena heroes count. Each entry carries a hero group, then lane.
		DataStreams.writeInt(backpatchoutputstream, replay.arenaHeroes.size());
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeLong(backpatchoutputstream, arenaHero.hero.heroId);
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeInt(backpatchoutputstream, arenaHero.hero.type.ordinal());
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeInt(backpatchoutputstream, arenaHero.hero.tier.ordinal());
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeInt(backpatchoutputstream, arenaHero.hero.level);
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeLong(backpatchoutputstream, arenaHero.hero.lastUseTime);
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeInt(backpatchoutputstream, arenaHero.hero.exp);
		}
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeInt(backpatchoutputstream, arenaHero.hero.skills.size());
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (Skill skill : arenaHero.hero.skills) {
				DataStreams.writeInt(backpatchoutputstream, skill.type.ordinal());
			}
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (Skill skill : arenaHero.hero.skills) {
				DataStreams.writeInt(backpatchoutputstream, skill.level);
			}
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (Skill skill : arenaHero.hero.skills) {
				DataStreams.writeInt(backpatchoutputstream, skill.exp);
			}
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (Skill skill : arenaHero.hero.skills) {
				DataStreams.writeLong(backpatchoutputstream, skill.levelingEndTime);
			}
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeInt(backpatchoutputstream, arenaHero.hero.items.size());
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (Item item : arenaHero.hero.items) {
				DataStreams.writeInt(backpatchoutputstream, item.type.ordinal());
			}
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (Item item : arenaHero.hero.items) {
				DataStreams.writeInt(backpatchoutputstream, item.level);
			}
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (Item item : arenaHero.hero.items) {
				DataStreams.writeLong(backpatchoutputstream, item.equippedHeroID);
			}
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (Item item : arenaHero.hero.items) {
				DataStreams.writeInt(backpatchoutputstream, item.equippedSlot);
			}
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (Item item : arenaHero.hero.items) {
				DataStreams.writeInt(backpatchoutputstream, item.tier.ordinal());
			}
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeInt(backpatchoutputstream, arenaHero.hero.heroUpgrades.size());
		}
		// Key-order bookkeeping for the arena heroes' upgrade maps, the third such map in this
		// method.
		Map<Map<UnitType, Integer>, List<UnitType>> equivContainer2 = new HashMap<>();
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			equivContainer2.put(arenaHero.hero.heroUpgrades, new ArrayList<>());
			for (UnitType key : arenaHero.hero.heroUpgrades.keySet()) {
				DataStreams.writeInt(backpatchoutputstream, key.ordinal());
				equivContainer2.get(arenaHero.hero.heroUpgrades).add(key);
			}
		}
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			for (UnitType key : equivContainer2.get(arenaHero.hero.heroUpgrades)) {
					DataStreams.writeInt(backpatchoutputstream, arenaHero.hero.heroUpgrades.get(key));
			}
		}
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeLong(backpatchoutputstream, arenaHero.hero.levelingEndTime.getTime());
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (ArenaHero arenaHero : replay.arenaHeroes) {
			DataStreams.writeInt(backpatchoutputstream, arenaHero.lane);
		}
		// Two closes: the first ends the arena heroes group, the second the replay group opened at
		// the very start.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		// Combat results group. Its didSurrender tag follows right after the reserved length.
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		DataStreams.writeBoolean(backpatchoutputstream, combatResults.didSurrender);
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		// Building extras count after the nested reserved length. Up to fifteen columns follow,
		// with resourceCounts as a three-run map among them.
		DataStreams.writeInt(backpatchoutputstream, combatResults.combatBuildingExtras.size());
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeLong(backpatchoutputstream, allianceMember.buildingID);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeFloat(backpatchoutputstream, allianceMember.healthRatio);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.rank);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.contribution);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.power);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.troops);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.kills);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.deaths);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.wins);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.losses);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.resourceCounts.size());
		}
		// Key order for each extra's resourceCounts, recorded the same way as for the hero upgrade
		// maps.
		Map<Map<ResourceType, Integer>, List<ResourceType>> equivContainer3 = new HashMap<>();
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			equivContainer3.put(allianceMember.resourceCounts, new ArrayList<>());
			for (ResourceType key : allianceMember.resourceCounts.keySet()) {
				DataStreams.writeInt(backpatchoutputstream, key.ordinal());
				equivContainer3.get(allianceMember.resourceCounts).add(key);
			}
		}
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			for (ResourceType key : equivContainer3.get(allianceMember.resourceCounts)) {
					DataStreams.writeInt(backpatchoutputstream, allianceMember.resourceCounts.get(key));
			}
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.joinedAt);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.roleId);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.donations);
		}
		backpatchoutputstream.write(16);
		for (CombatBuildingExtra allianceMember : combatResults.combatBuildingExtras) {
			DataStreams.writeInt(backpatchoutputstream, allianceMember.ranking);
		}
		// Closes the building extras group after ranking.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		// Unit deaths count. Then come the nested unit group, a position group, isAttacking and
		// heroID.
		DataStreams.writeInt(backpatchoutputstream, combatResults.unitDeaths.size());
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (UnitDeath unitDeath : combatResults.unitDeaths) {
			DataStreams.writeInt(backpatchoutputstream, unitDeath.unit.type.ordinal());
		}
		backpatchoutputstream.write(16);
		for (UnitDeath unitDeath : combatResults.unitDeaths) {
			DataStreams.writeInt(backpatchoutputstream, unitDeath.unit.count);
		}
		backpatchoutputstream.write(16);
		for (UnitDeath unitDeath : combatResults.unitDeaths) {
			DataStreams.writeInt(backpatchoutputstream, unitDeath.unit.level);
		}
		backpatchoutputstream.write(16);
		for (UnitDeath unitDeath : combatResults.unitDeaths) {
			DataStreams.writeInt(backpatchoutputstream, unitDeath.unit.killed);
		}
		backpatchoutputstream.write(16);
		for (UnitDeath unitDeath : combatResults.unitDeaths) {
			DataStreams.writeInt(backpatchoutputstream, unitDeath.unit.team);
		}
		// Closes the unit group of the deaths. The death positions follow.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		for (UnitDeath unitDeath : combatResults.unitDeaths) {
			DataStreams.writeFloat(backpatchoutputstream, unitDeath.position.posX);
		}
		backpatchoutputstream.write(16);
		for (UnitDeath unitDeath : combatResults.unitDeaths) {
			DataStreams.writeFloat(backpatchoutputstream, unitDeath.position.posY);
		}
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		for (UnitDeath unitDeath : combatResults.unitDeaths) {
			DataStreams.writeBoolean(backpatchoutputstream, unitDeath.isAttacking);
		}
		backpatchoutputstream.write(16);
		for (UnitDeath unitDeath : combatResults.unitDeaths) {
			DataStreams.writeLong(backpatchoutputstream, unitDeath.heroID);
		}
		// Closes the unit deaths group.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		DataStreams.writeBoolean(backpatchoutputstream, combatResults.isAutoSync);
		backpatchoutputstream.write(16);
		// startTime is the last results field, and the patchLength after it closes the
		// combatResults group.
		DataStreams.writeLong(backpatchoutputstream, combatResults.startTime.getTime());
		backpatchoutputstream.patchLength();
		// Army composition group. Its heroes list and both maps each have exactly one tag.
		backpatchoutputstream.write(16);
		backpatchoutputstream.reserveLength();
		backpatchoutputstream.write(16);
		// The count, then the hero ids with no inner tag, as readArmyComp expects.
		DataStreams.writeInt(backpatchoutputstream, armyComp.heroes.size());
		for (Long hero : armyComp.heroes) {
			DataStreams.writeLong(backpatchoutputstream, hero);
		}
		backpatchoutputstream.write(16);
		DataStreams.writeInt(backpatchoutputstream, armyComp.unitTypes.size());
		// A single map, so the bookkeeping map holds one entry. Keys are written, then values, in
		// keySet order.
		Map<Map<UnitKind, Integer>, List<UnitKind>> equivContainer4 = new HashMap<>();
		equivContainer4.put(armyComp.unitTypes, new ArrayList<>());
		for (UnitKind key : armyComp.unitTypes.keySet()) {
			DataStreams.writeInt(backpatchoutputstream, key.ordinal());
			equivContainer4.get(armyComp.unitTypes).add(key);
		}
		for (UnitKind key : equivContainer4.get(armyComp.unitTypes)) {
				DataStreams.writeInt(backpatchoutputstream, armyComp.unitTypes.get(key));
		}
		backpatchoutputstream.write(16);
		DataStreams.writeInt(backpatchoutputstream, armyComp.supportingTitans.size());
		Map<Map<FormationPosition, Long>, List<FormationPosition>> equivContainer5 = new HashMap<>();
		equivContainer5.put(armyComp.supportingTitans, new ArrayList<>());
		for (FormationPosition key : armyComp.supportingTitans.keySet()) {
			DataStreams.writeInt(backpatchoutputstream, key.ordinal());
			equivContainer5.get(armyComp.supportingTitans).add(key);
		}
		for (FormationPosition key : equivContainer5.get(armyComp.supportingTitans)) {
				// supportingTitans values are written as longs to match readLong in readArmyComp.
				DataStreams.writeLong(backpatchoutputstream, armyComp.supportingTitans.get(key));
		}
		// Closes the army composition group.
		backpatchoutputstream.patchLength();
		backpatchoutputstream.write(16);
		// levelID and name sit outside any group, so no length is reserved for them.
		DataStreams.writeLong(backpatchoutputstream, levelID);
		backpatchoutputstream.write(16);
		DataStreams.writeString(backpatchoutputstream, name);
	}

	/**
	 * Writes the legacy layout that readFrom reads: an int 42 before each top-level field, with
	 * the nested objects writing their own legacy bodies. The constructor reads the first marker
	 * one byte at a time as 42, 0, 0, 0. That holds only if DataStreams.writeInt emits the low
	 * byte first.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream) throws IOException {
		DataStreams.writeInt(backpatchoutputstream, 42);
		// Each nested object writes its own legacy body. readFrom decodes it with that object's
		// matching reader.
		replay.writeLegacyBody(backpatchoutputstream);
		DataStreams.writeInt(backpatchoutputstream, 42);
		combatResults.writeLegacyBody(backpatchoutputstream);
		DataStreams.writeInt(backpatchoutputstream, 42);
		armyComp.writeLegacyBody(backpatchoutputstream);
		DataStreams.writeInt(backpatchoutputstream, 42);
		DataStreams.writeLong(backpatchoutputstream, levelID);
		DataStreams.writeInt(backpatchoutputstream, 42);
		DataStreams.writeString(backpatchoutputstream, name);
	}

	/**
	 * Builds a one-line description from each field's own toString. A fresh message, for example,
	 * ends with "levelID=0, name=]", because name is empty.
	 */
	@Override
	public String toString() {
		String code = "replay=" + replay;
		code += ", combatResults=" + combatResults;
		code += ", armyComp=" + armyComp;
		code += ", levelID=" + levelID;
		code += ", name=" + name;
		return "SinglePlayerAttack [" + code + "]";
	}
}
