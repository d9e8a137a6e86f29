/*
 * Encodes and decodes a city base layout: a city id, a map from building key to Position, reserved
 * buildings, and added buildings with nested positions, unit lists and hero data. The stream
 * constructor reads the first body byte and hands off to readBody for the legacy layout or to
 * readFields for the tagged, column-wise layout. writeBody and readFields must stay mirror images:
 * same field order, the byte 16 before each field, counts before member columns, and a
 * mark/resetToMark in the reader wherever the writer calls reserveLength/patchLength.
 * writeLegacyBody produces what readBody consumes.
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
 * The public fields are read and written in place by the codecs below; writeBody dereferences the
 * nested positions, Dates, enums, hero records and lists it reaches, so those must be non-null
 * when a message is sent.
 */
public class SaveBaseLayout extends Message {

	/**
	 * Defaults to 0L, the value kept when the body is empty or this field is skipped while
	 * reading.
	 */
	public Long                    cityId = 0L;
	/**
	 * Keyed by a long building key; writeBody emits the keys in this map's iteration order and
	 * then the posX and posY columns in that same order, so the wire order of entries follows
	 * HashMap iteration rather than insertion.
	 */
	public Map<Long, Position>     buildingPositions = new HashMap<Long, Position>(0);
	/**
	 * Each entry contributes a buildingType ordinal and a level; readFields rebuilds the list from
	 * a count and those two columns.
	 */
	public List<ReservedBuilding>  reservedBuildings = new ArrayList<ReservedBuilding>(0);
	/**
	 * Each entry carries scalar columns plus a Position, a unit list and a HeroData with its own
	 * skill, item and upgrade collections, all flattened into columns across the whole list.
	 */
	public List<AddedBuilding>     addedBuildings = new ArrayList<AddedBuilding>(0);

	/**
	 * Creates an outgoing message with cityId 0 and empty collections; callers fill the public
	 * fields before writing.
	 */
	public SaveBaseLayout() {
		super("SaveBaseLayout1");
	}

	/**
	 * Decodes a received body; super consumes the message header first, and the first remaining
	 * byte decides which body layout follows.
	 */
	public SaveBaseLayout(MarkableInputStream in) throws IOException {
		super("SaveBaseLayout1", in);
		if (in.available() == 0) { // If body is otherwise empty, this message is being read with protocol v1
			this.setProtocolVersion(ProtocolVersion.V1);
			// All fields keep their initializer values in this case.
			return;
		} else {
			// Only this single byte is consumed before branching, so on the tag-43 path readFields
			// starts right after it.
			int tag = in.read();
			if (tag == 42) {
				// Tag 42 is at the beginning of "readBody." Finding it here indicates the data is written in protocol ProtocolVersion.V1
				// Verify that the remaining tag ids are zeroes
				if (in.read() != 0 || in.read() != 0 || in.read() != 0)
					throw new RuntimeException("Incompatable grunt version '" + tag + "'");
				// The byte 42 and the three zero bytes just checked together form the leading int
				// id that readBody would otherwise read, so readBody is called with skipIDZero
				// true and goes straight to cityId.
				this.setProtocolVersion(ProtocolVersion.V1);
				readBody(in, true);
				return;
			} else if (tag == 43) {
				// Tag 43 is at the beginning of "readFields"; the body is read by readFields(in) below
			} else {
				// Any first byte other than 42 or 43 aborts construction with an unchecked
				// RuntimeException rather than an IOException, so callers catching only
				// IOException will not see it.
				throw new RuntimeException("Incompatable grunt version '" + tag + "'");
			}
		}
		// Whether readFields runs to the end or stops on a RETURN action, construction ends here;
		// fields not reached keep their defaults.
		if (readFields(in) == false) { return; }
	}

	/**
	 * Reads the tagged layout in the exact order writeBody emits it. Each field is read only while
	 * bytes remain and after resolveFieldAction(16, in) returns READ; RETURN makes the method
	 * return false at once, and any other action skips the read and keeps the current value.
	 * Collections of records arrive column-wise: a count, then one tagged column per member
	 * covering every element, so element objects are created first and then filled one column at a
	 * time.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		// read the field "cityID"
		if (in.available() != 0) {
			switch (resolveFieldAction(16, in)) {
				case READ:
					this.cityId = DataStreams.readLong(in);
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}

		// read the field "buildingPositions"
		if (in.available() != 0) {
			switch (resolveFieldAction(16, in)) {
				case READ:
					{
						// The lists indexed by 0 hold the size, keys and values of the single map
						// being decoded; the map itself is filled only after both position columns
						// have been read.
						List<Integer> buildingPositionsToBeSetSizes = new ArrayList<Integer>();
						// The old map is replaced before any column is read, so a RETURN inside
						// this block leaves buildingPositions empty rather than partly filled.
						this.buildingPositions = new HashMap<Long, Position>(0);
						buildingPositionsToBeSetSizes.add(readSize(in));
						List<List<Long>> buildingPositionsToBeSetKeys = new ArrayList<List<Long>>();
						buildingPositionsToBeSetKeys.add(new ArrayList<Long>());
						// All keys come before any value; for example, a size of 2 reads two longs
						// such as 7 and 9 here.
						for (int bp_ = 0, bp_n = buildingPositionsToBeSetSizes.get(0); bp_ < bp_n; bp_++) {
							Long obj = DataStreams.readLong(in);
							buildingPositionsToBeSetKeys.get(0).add(obj);
						}
						List<List<Position>> buildingPositionsToBeSetValues = new ArrayList<List<Position>>();
						// The mark falls right after the keys, where writeBody calls reserveLength
						// before the position columns, and it is paired with the resetToMark
						// below.
						in.mark();
						buildingPositionsToBeSetValues.add(new ArrayList<Position>());
						// Blank Position objects are created up front so the posX and posY columns
						// can each be applied across all of them in one pass.
						for (int bp_ = 0, bp_n = buildingPositionsToBeSetSizes.get(0); bp_ < bp_n; bp_++) {
							Position obj = new Position();
							buildingPositionsToBeSetValues.get(0).add(obj);
						}
						if (in.available() != 0) {
							switch (resolveFieldAction(16, in)) {
								case READ:
									for (Position buildingPositions_ : buildingPositionsToBeSetValues.get(0)) {
										// Column order: all posX values first, then, in a
										// separately tagged column, all posY values, matching
										// writeBody.
										buildingPositions_.posX = DataStreams.readFloat(in);
									}
									break;
								case RETURN:
									return false;
								default:
									break;
							}
						}
						if (in.available() != 0) {
							switch (resolveFieldAction(16, in)) {
								case READ:
									for (Position buildingPositions_ : buildingPositionsToBeSetValues.get(0)) {
										buildingPositions_.posY = DataStreams.readFloat(in);
									}
									break;
								case RETURN:
									return false;
								default:
									break;
							}
						}
						// Closes the section opened by the mark above, matching writeBody's
						// patchLength after the posY column.
						in.resetToMark();
						List<Long> keys_ = buildingPositionsToBeSetKeys.get(0);
						List<Position> values_ = buildingPositionsToBeSetValues.get(0);
						// Pairs the i-th key with the i-th Position: keys 7 and 9 with posX 1.0,
						// 3.0 and posY 2.0, 4.0 give {7:(1.0,2.0), 9:(3.0,4.0)}. A duplicate key
						// keeps the later Position.
						for (int i = 0, n = buildingPositionsToBeSetSizes.get(0); i < n; i++) {
							this.buildingPositions.put(keys_.get(i), values_.get(i));
						}
						break;
					}
				case RETURN:
					return false;
				default:
					break;
			}
		}

		// read the field "reservedBuildings"
		if (in.available() != 0) {
			switch (resolveFieldAction(16, in)) {
				case READ:
					{
						// Here the mark precedes the count, because writeBody calls reserveLength
						// before writing the reservedBuildings size.
						in.mark();
					}
					{
						int n = readSize(in);
						// readSize bounds n by the bytes still unread, which also bounds this
						// capacity; an n of 0 yields an empty list, and the columns below then
						// loop zero times.
						this.reservedBuildings = new ArrayList<ReservedBuilding>(n);
						for (int i = 0; i < n; i++) {
							ReservedBuilding obj = new ReservedBuilding();
							this.reservedBuildings.add(obj);
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (ReservedBuilding reservedBuildings_ : this.reservedBuildings) {
									int i = DataStreams.readInt(in);
									// The writer sends ordinal(); any int outside 0 to length-1,
									// such as -1 or the array length, becomes BuildingType.DEFAULT
									// instead of throwing, so both sides must keep the constants
									// in the same order.
									reservedBuildings_.buildingType = i >= 0 && i < BuildingType.getValues().length ? BuildingType.getValues()[i] : BuildingType.DEFAULT;
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (ReservedBuilding reservedBuildings_ : this.reservedBuildings) {
									reservedBuildings_.level = DataStreams.readInt(in);
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Ends the reservedBuildings section that was marked before its count.
					in.resetToMark();
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}

		// read the field "addedBuildings"
		if (in.available() != 0) {
			switch (resolveFieldAction(16, in)) {
				case READ:
					{
						// The mark for the whole addedBuildings section, matched by the
						// resetToMark at the very end of this case.
						in.mark();
					}
					{
						int n = readSize(in);
						this.addedBuildings = new ArrayList<AddedBuilding>(n);
						for (int i = 0; i < n; i++) {
							AddedBuilding obj = new AddedBuilding();
							this.addedBuildings.add(obj);
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									// First column: the id of every added building, in list order.
									addedBuildings_.id = DataStreams.readLong(in);
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								{
									// The nested position record has its own mark, matching
									// writeBody's reserveLength after the position tag.
									in.mark();
								}
								{
									for (AddedBuilding addedBuildings_ : this.addedBuildings) {
										// A fresh Position per building replaces any existing one
										// before its two columns are read.
										addedBuildings_.position = new Position();
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												addedBuildings_.position.posX = DataStreams.readFloat(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												addedBuildings_.position.posY = DataStreams.readFloat(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes the position sub-section.
								in.resetToMark();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									int i = DataStreams.readInt(in);
									// Same ordinal fallback as for reservedBuildings: out-of-range
									// values become BuildingType.DEFAULT.
									addedBuildings_.buildingType = i >= 0 && i < BuildingType.getValues().length ? BuildingType.getValues()[i] : BuildingType.DEFAULT;
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									addedBuildings_.level = DataStreams.readInt(in);
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									// Sent as Date.getTime() milliseconds and turned back into a
									// Date here; time, health, maxHealth, maxMana, maxEnergy and
									// speed are handled the same way.
									addedBuildings_.mana = new Date(DataStreams.readLong(in));
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									addedBuildings_.time = new Date(DataStreams.readLong(in));
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									addedBuildings_.health = new Date(DataStreams.readLong(in));
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									// energy is a plain long column, unlike the Date columns
									// around it.
									addedBuildings_.energy = DataStreams.readLong(in);
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									addedBuildings_.formation = DataStreams.readInt(in);
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									addedBuildings_.maxHealth = new Date(DataStreams.readLong(in));
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								{
									// Nested list section for each building's units, matched by
									// the resetToMark after the team column.
									in.mark();
								}
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									// Sizes for every building are read before any unit member;
									// for buildings with 2 and 1 units the stream holds the sizes
									// 2 and 1, then three values in each unit column.
									int n = readSize(in);
									addedBuildings_.units = new ArrayList<UnitSummary>(n);
									for (int i = 0; i < n; i++) {
										UnitSummary obj = new UnitSummary();
										addedBuildings_.units.add(obj);
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												for (UnitSummary slots_ : addedBuildings_.units) {
													// The type column is flattened: all units of the
													// first building, then all units of the second, in
													// the order of their sizes.
													int i = DataStreams.readInt(in);
													// An ordinal out of range falls back to
													// UnitKind.DEFAULT.
													slots_.type = i >= 0 && i < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[i] : UnitKind.DEFAULT;
												}
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												for (UnitSummary slots_ : addedBuildings_.units) {
													// count, level, killed and team follow as separate
													// flattened columns, in that order.
													slots_.count = DataStreams.readInt(in);
												}
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												for (UnitSummary slots_ : addedBuildings_.units) {
													slots_.level = DataStreams.readInt(in);
												}
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												for (UnitSummary slots_ : addedBuildings_.units) {
													slots_.killed = DataStreams.readInt(in);
												}
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												for (UnitSummary slots_ : addedBuildings_.units) {
													slots_.team = DataStreams.readInt(in);
												}
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes the units section.
								in.resetToMark();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									addedBuildings_.size = DataStreams.readInt(in);
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									addedBuildings_.maxMana = new Date(DataStreams.readLong(in));
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									addedBuildings_.maxEnergy = new Date(DataStreams.readLong(in));
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									// A boolean column, one value per building.
									addedBuildings_.active = DataStreams.readBoolean(in);
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (AddedBuilding addedBuildings_ : this.addedBuildings) {
									addedBuildings_.speed = new Date(DataStreams.readLong(in));
								}
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								{
									// Nested hero record with its own mark, matched by the
									// resetToMark after the hero's levelingEndTime.
									in.mark();
								}
								{
									for (AddedBuilding addedBuildings_ : this.addedBuildings) {
										// Each building gets a new HeroData before its columns are
										// read; the skill, item and upgrade readers below rely on
										// it being there.
										addedBuildings_.hero = new HeroData();
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												addedBuildings_.hero.heroId = DataStreams.readLong(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												int i = DataStreams.readInt(in);
												// Hero type uses the UnitKind ordinal fallback to
												// UnitKind.DEFAULT.
												addedBuildings_.hero.type = i >= 0 && i < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[i] : UnitKind.DEFAULT;
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												int i = DataStreams.readInt(in);
												// Out-of-range tier ordinals fall back to
												// Rarity.COMMON.
												addedBuildings_.hero.tier = i >= 0 && i < Rarity.getValues().length ? Rarity.getValues()[i] : Rarity.COMMON;
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												addedBuildings_.hero.level = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												addedBuildings_.hero.lastUseTime = DataStreams.readLong(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												addedBuildings_.hero.exp = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											// Skills section: the mark, then one size per hero,
											// then flattened type, level, exp and levelingEndTime
											// columns.
											in.mark();
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												int n = readSize(in);
												addedBuildings_.hero.skills = new ArrayList<Skill>(n);
												for (int i = 0; i < n; i++) {
													Skill obj = new Skill();
													addedBuildings_.hero.skills.add(obj);
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding addedBuildings_ : this.addedBuildings) {
															for (Skill hero_skills_ : addedBuildings_.hero.skills) {
																int i = DataStreams.readInt(in);
																// Skill types out of range become SkillType.DEFAULT.
																hero_skills_.type = i >= 0 && i < SkillType.getValues().length ? SkillType.getValues()[i] : SkillType.DEFAULT;
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding addedBuildings_ : this.addedBuildings) {
															for (Skill skills_ : addedBuildings_.hero.skills) {
																skills_.level = DataStreams.readInt(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding addedBuildings_ : this.addedBuildings) {
															for (Skill skills_ : addedBuildings_.hero.skills) {
																skills_.exp = DataStreams.readInt(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding addedBuildings_ : this.addedBuildings) {
															for (Skill skills_ : addedBuildings_.hero.skills) {
																// Skill levelingEndTime stays a raw long here, while
																// the hero's own levelingEndTime further down is
																// turned into a Date.
																skills_.levelingEndTime = DataStreams.readLong(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the skills section.
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											// Items section laid out like skills: per-hero sizes,
											// then flattened type, level, equippedHeroID,
											// equippedSlot and tier columns.
											in.mark();
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												int n = readSize(in);
												addedBuildings_.hero.items = new ArrayList<Item>(n);
												for (int i = 0; i < n; i++) {
													Item obj = new Item();
													addedBuildings_.hero.items.add(obj);
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding addedBuildings_ : this.addedBuildings) {
															for (Item hero_items_ : addedBuildings_.hero.items) {
																int i = DataStreams.readInt(in);
																// Item types fall back to ItemType.DEFAULT, and item
																// tiers further down fall back to Rarity.COMMON.
																hero_items_.type = i >= 0 && i < ItemType.getCachedValues().length ? ItemType.getCachedValues()[i] : ItemType.DEFAULT;
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding addedBuildings_ : this.addedBuildings) {
															for (Item items_ : addedBuildings_.hero.items) {
																items_.level = DataStreams.readInt(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding addedBuildings_ : this.addedBuildings) {
															for (Item items_ : addedBuildings_.hero.items) {
																items_.equippedHeroID = DataStreams.readLong(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding addedBuildings_ : this.addedBuildings) {
															for (Item items_ : addedBuildings_.hero.items) {
																items_.equippedSlot = DataStreams.readInt(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding addedBuildings_ : this.addedBuildings) {
															for (Item items_ : addedBuildings_.hero.items) {
																int i = DataStreams.readInt(in);
																items_.tier = i >= 0 && i < Rarity.getValues().length ? Rarity.getValues()[i] : Rarity.COMMON;
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the items section.
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											{
												// sizes of all maps first, then all keys, then all values
												List<Integer> heroUpgradesToBeSetSizes_ = new ArrayList<Integer>();
												// Each hero gets a fresh EnumMap, and one size is
												// read per building. This map section has no mark
												// because writeBody reserves no length for it.
												for (AddedBuilding addedBuildings_ : this.addedBuildings) {
													addedBuildings_.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
													heroUpgradesToBeSetSizes_.add(readSize(in));
												}
												List<List<UnitType>> heroUpgradesToBeSetKeys = new ArrayList<List<UnitType>>();
												int keyIndex_ = 0;
												for (AddedBuilding addedBuildings_ : this.addedBuildings) {
													heroUpgradesToBeSetKeys.add(new ArrayList<UnitType>());
													for (int hu_ = 0, hu_n = heroUpgradesToBeSetSizes_.get(keyIndex_); hu_ < hu_n; hu_++) {
														int i = DataStreams.readInt(in);
														// Keys out of range become UnitType.NONE; since this
														// is an EnumMap, two keys that resolve to the same
														// constant collapse into one entry holding the later
														// value.
														UnitType obj = i >= 0 && i < UnitType.getCachedValues().length ? UnitType.getCachedValues()[i] : UnitType.NONE;
														heroUpgradesToBeSetKeys.get(keyIndex_).add(obj);
													}
													keyIndex_++;
												}
												List<List<Integer>> heroUpgradesToBeSetValues = new ArrayList<List<Integer>>();
												int valueIndex_ = 0;
												for (AddedBuilding addedBuildings_ : this.addedBuildings) {
													heroUpgradesToBeSetValues.add(new ArrayList<Integer>());
													for (int hu_ = 0, hu_n = heroUpgradesToBeSetSizes_.get(valueIndex_); hu_ < hu_n; hu_++) {
														Integer obj = DataStreams.readInt(in);
														heroUpgradesToBeSetValues.get(valueIndex_).add(obj);
													}
													valueIndex_++;
												}
												// Pairs keys and values by position within each
												// building: sizes 1 and 2 with keys [A] and [B, C]
												// and values [5] and [6, 7] give A=5 for the first
												// hero and B=6, C=7 for the second.
												int i_ = 0;
												for (AddedBuilding addedBuildings_ : this.addedBuildings) {
													List<UnitType> keys_ = heroUpgradesToBeSetKeys.get(i_);
													List<Integer> values_ = heroUpgradesToBeSetValues.get(i_);
													for (int hu_ = 0, hu_n = heroUpgradesToBeSetSizes_.get(i_); hu_ < hu_n; hu_++) {
														addedBuildings_.hero.heroUpgrades.put(keys_.get(hu_), values_.get(hu_));
													}
													i_++;
												}
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding addedBuildings_ : this.addedBuildings) {
												// Read as epoch milliseconds into a Date.
												addedBuildings_.hero.levelingEndTime = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes the hero section.
								in.resetToMark();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the addedBuildings section marked at its start.
					in.resetToMark();
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}
		// Reached when every field was read, skipped or absent.
		return true;
	}

	/**
	 * Reads a collection count as an int and throws IOException if it is negative or larger than
	 * the bytes still unread, so a count never exceeds the remaining stream and new collections
	 * get a bounded capacity.
	 */
	private static int readSize(MarkableInputStream in) throws IOException {
		int n = DataStreams.readInt(in);
		if (n < 0 || n > in.available()) {
			throw new IOException("Invalid collection size " + n);
		}
		return n;
	}

	/**
	 * Decodes the legacy layout written by writeLegacyBody. Each field is preceded by the int 42
	 * and read in a fixed order; decoding stops at the first id that is not 42 or when the stream
	 * runs out, and later fields keep their defaults. With skipIDZero true, the id before cityId
	 * is taken as already consumed, as the stream constructor arranges.
	 */
	protected void readBody(MarkableInputStream in, boolean skipIDZero) throws IOException {
		int id = 0;
		// Short-circuit evaluation means no id is read when skipIDZero is true; otherwise cityId
		// is read only if bytes remain and the next int is 42.
		if (skipIDZero || in.available() != 0 && ((id = DataStreams.readInt(in)) == 42)) {
			this.cityId = DataStreams.readLong(in);
			if (in.available() != 0) {
				id = DataStreams.readInt(in);
				if (id == 42) {
					int n = readSize(in);
					// Map entries are stored key then value, unlike the separate key and value
					// columns of the tagged layout.
					this.buildingPositions = new HashMap<Long, Position>(n);
					for (int i = 0; i < n; i++) {
						long k = DataStreams.readLong(in);
						Position v = new Position();
						// Each Position decodes its own legacy fields immediately after its key.
						v.readLegacyFields(in, false);
						this.buildingPositions.put(k, v);
					}
					if (in.available() != 0) {
						id = DataStreams.readInt(in);
						if (id == 42) {
							int n_ = readSize(in);
							this.reservedBuildings = new ArrayList<ReservedBuilding>(n_);
							for (int i = 0; i < n_; i++) {
								ReservedBuilding element = new ReservedBuilding();
								element.readFieldsDetailed(in, false);
								this.reservedBuildings.add(element);
							}
							if (in.available() != 0) {
								id = DataStreams.readInt(in);
								if (id == 42) {
									int n__ = readSize(in);
									this.addedBuildings = new ArrayList<AddedBuilding>(n__);
									for (int i = 0; i < n__; i++) {
										AddedBuilding element = new AddedBuilding();
										element.readLegacyFields(in, false);
										this.addedBuildings.add(element);
									}
								}
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Writes the tagged column-wise layout that readFields reads back. Every field starts with the
	 * byte 16, nested records and lists are wrapped in reserveLength/patchLength pairs that nest
	 * like brackets, and for every collection the count or counts come before any member column.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		out.write(16);
		DataStreams.writeLong(out, this.cityId);
		out.write(16);
		DataStreams.writeInt(out, this.buildingPositions.size());
		// Records the order in which the keys are written, so the posX and posY columns below
		// follow exactly that key order; the helper map is keyed by the map itself.
		Map<Map<Long, Position>, List<Long>> buildingPositions_helpers = new HashMap<Map<Long, Position>, List<Long>>();
		{
			buildingPositions_helpers.put(this.buildingPositions, new ArrayList<Long>());
			for (Long item_buildingPositions_key : this.buildingPositions.keySet()) {
				DataStreams.writeLong(out, item_buildingPositions_key);
				buildingPositions_helpers.get(this.buildingPositions).add(item_buildingPositions_key);
			}
		}
		// The reserved length starts after the keys, so only the two value columns fall inside it;
		// readFields places its mark at the same point.
		out.reserveLength();
		{
			out.write(16);
			for (Long buildingPositions_helpers_element : buildingPositions_helpers.get(this.buildingPositions)) {
				DataStreams.writeFloat(out, this.buildingPositions.get(buildingPositions_helpers_element).posX);
			}
			out.write(16);
			for (Long buildingPositions_helpers_element : buildingPositions_helpers.get(this.buildingPositions)) {
				DataStreams.writeFloat(out, this.buildingPositions.get(buildingPositions_helpers_element).posY);
			}
		}
		out.patchLength();
		out.write(16);
		// For reservedBuildings the reserve comes before the count, so the count lies inside the
		// section.
		out.reserveLength();
		{
			DataStreams.writeInt(out, this.reservedBuildings.size());
			out.write(16);
			for (ReservedBuilding element_reservedBuildings : this.reservedBuildings) {
				DataStreams.writeInt(out, element_reservedBuildings.buildingType.ordinal());
			}
			out.write(16);
			for (ReservedBuilding element_reservedBuildings : this.reservedBuildings) {
				DataStreams.writeInt(out, element_reservedBuildings.level);
			}
		}
		out.patchLength();
		out.write(16);
		// Opens the addedBuildings section; it stays open until the final patchLength and encloses
		// every building column, including the nested position, units and hero sections.
		out.reserveLength();
		{
			DataStreams.writeInt(out, this.addedBuildings.size());
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeLong(out, element_addedBuildings.id);
			}
			out.write(16);
			// Position section nested inside addedBuildings.
			out.reserveLength();
			{
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeFloat(out, element_addedBuildings.position.posX);
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeFloat(out, element_addedBuildings.position.posY);
				}
			}
			out.patchLength();
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeInt(out, element_addedBuildings.buildingType.ordinal());
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeInt(out, element_addedBuildings.level);
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				// Dates are sent as getTime() milliseconds, so each of these Date fields must be
				// non-null on every building.
				DataStreams.writeLong(out, element_addedBuildings.mana.getTime());
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeLong(out, element_addedBuildings.time.getTime());
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeLong(out, element_addedBuildings.health.getTime());
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeLong(out, element_addedBuildings.energy);
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeInt(out, element_addedBuildings.formation);
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeLong(out, element_addedBuildings.maxHealth.getTime());
			}
			out.write(16);
			// Units section: sizes for all buildings, then each unit member as a flattened column.
			out.reserveLength();
			{
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeInt(out, element_addedBuildings.units.size());
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					for (UnitSummary item_element_addedBuildings_slots : element_addedBuildings.units) {
						DataStreams.writeInt(out, item_element_addedBuildings_slots.type.ordinal());
					}
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					for (UnitSummary item_element_addedBuildings_slots : element_addedBuildings.units) {
						DataStreams.writeInt(out, item_element_addedBuildings_slots.count);
					}
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					for (UnitSummary item_element_addedBuildings_slots : element_addedBuildings.units) {
						DataStreams.writeInt(out, item_element_addedBuildings_slots.level);
					}
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					for (UnitSummary item_element_addedBuildings_slots : element_addedBuildings.units) {
						DataStreams.writeInt(out, item_element_addedBuildings_slots.killed);
					}
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					for (UnitSummary item_element_addedBuildings_slots : element_addedBuildings.units) {
						DataStreams.writeInt(out, item_element_addedBuildings_slots.team);
					}
				}
			}
			out.patchLength();
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeInt(out, element_addedBuildings.size);
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeLong(out, element_addedBuildings.maxMana.getTime());
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeLong(out, element_addedBuildings.maxEnergy.getTime());
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeBoolean(out, element_addedBuildings.active);
			}
			out.write(16);
			for (AddedBuilding element_addedBuildings : this.addedBuildings) {
				DataStreams.writeLong(out, element_addedBuildings.speed.getTime());
			}
			out.write(16);
			// Hero section; hero must be set on every building, because each column below
			// dereferences it.
			out.reserveLength();
			{
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeLong(out, element_addedBuildings.hero.heroId);
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeInt(out, element_addedBuildings.hero.type.ordinal());
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeInt(out, element_addedBuildings.hero.tier.ordinal());
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeInt(out, element_addedBuildings.hero.level);
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeLong(out, element_addedBuildings.hero.lastUseTime);
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeInt(out, element_addedBuildings.hero.exp);
				}
				out.write(16);
				// Skills section inside the hero section, laid out as sizes followed by four
				// flattened columns.
				out.reserveLength();
				{
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						DataStreams.writeInt(out, element_addedBuildings.hero.skills.size());
					}
					out.write(16);
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						for (Skill item_element_addedBuildings_hero_skills : element_addedBuildings.hero.skills) {
							DataStreams.writeInt(out, item_element_addedBuildings_hero_skills.type.ordinal());
						}
					}
					out.write(16);
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						for (Skill item_element_addedBuildings_hero_skills : element_addedBuildings.hero.skills) {
							DataStreams.writeInt(out, item_element_addedBuildings_hero_skills.level);
						}
					}
					out.write(16);
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						for (Skill item_element_addedBuildings_hero_skills : element_addedBuildings.hero.skills) {
							DataStreams.writeInt(out, item_element_addedBuildings_hero_skills.exp);
						}
					}
					out.write(16);
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						for (Skill item_element_addedBuildings_hero_skills : element_addedBuildings.hero.skills) {
							DataStreams.writeLong(out, item_element_addedBuildings_hero_skills.levelingEndTime);
						}
					}
				}
				out.patchLength();
				out.write(16);
				// Items section, the same shape as skills but with five columns.
				out.reserveLength();
				{
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						DataStreams.writeInt(out, element_addedBuildings.hero.items.size());
					}
					out.write(16);
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						for (Item item_element_addedBuildings_hero_items : element_addedBuildings.hero.items) {
							DataStreams.writeInt(out, item_element_addedBuildings_hero_items.type.ordinal());
						}
					}
					out.write(16);
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						for (Item item_element_addedBuildings_hero_items : element_addedBuildings.hero.items) {
							DataStreams.writeInt(out, item_element_addedBuildings_hero_items.level);
						}
					}
					out.write(16);
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						for (Item item_element_addedBuildings_hero_items : element_addedBuildings.hero.items) {
							DataStreams.writeLong(out, item_element_addedBuildings_hero_items.equippedHeroID);
						}
					}
					out.write(16);
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						for (Item item_element_addedBuildings_hero_items : element_addedBuildings.hero.items) {
							DataStreams.writeInt(out, item_element_addedBuildings_hero_items.equippedSlot);
						}
					}
					out.write(16);
					for (AddedBuilding element_addedBuildings : this.addedBuildings) {
						for (Item item_element_addedBuildings_hero_items : element_addedBuildings.hero.items) {
							DataStreams.writeInt(out, item_element_addedBuildings_hero_items.tier.ordinal());
						}
					}
				}
				out.patchLength();
				// heroUpgrades is written without a reserved length: sizes for all heroes, then
				// all keys, then all values.
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					DataStreams.writeInt(out, element_addedBuildings.hero.heroUpgrades.size());
				}
				// The key order of each map is recorded so its values follow that order. Two
				// heroes with equal upgrade maps share one helper entry, which still yields the
				// right output, since equal maps hold identical pairs.
				Map<Map<UnitType, Integer>, List<UnitType>> element_addedBuildings_hero_heroUpgrades_helpers = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					element_addedBuildings_hero_heroUpgrades_helpers.put(element_addedBuildings.hero.heroUpgrades, new ArrayList<UnitType>());
					for (UnitType item_element_addedBuildings_hero_heroUpgrades_key : element_addedBuildings.hero.heroUpgrades.keySet()) {
						DataStreams.writeInt(out, item_element_addedBuildings_hero_heroUpgrades_key.ordinal());
						element_addedBuildings_hero_heroUpgrades_helpers.get(element_addedBuildings.hero.heroUpgrades).add(item_element_addedBuildings_hero_heroUpgrades_key);
					}
				}
				// Values are written per hero in the recorded key order, after every key of every
				// hero.
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					for (UnitType item_element_addedBuildings_hero_heroUpgrades_key : element_addedBuildings_hero_heroUpgrades_helpers.get(element_addedBuildings.hero.heroUpgrades)) {
						DataStreams.writeInt(out, element_addedBuildings.hero.heroUpgrades.get(item_element_addedBuildings_hero_heroUpgrades_key));
					}
				}
				out.write(16);
				for (AddedBuilding element_addedBuildings : this.addedBuildings) {
					// The hero's levelingEndTime goes out as milliseconds, and readFields wraps it
					// back in a Date.
					DataStreams.writeLong(out, element_addedBuildings.hero.levelingEndTime.getTime());
				}
			}
			// Closes the hero section.
			out.patchLength();
		}
		// Closes the addedBuildings section opened before its count.
		out.patchLength();
	}

	/**
	 * Writes the legacy layout read by readBody: the int 42 before each of the four fields,
	 * collection sizes as ints, and each element through its own writeLegacyBody.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeLong(out, this.cityId);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.buildingPositions.size());
		// Entries go out in entrySet order, the key first and then the Position's legacy body,
		// matching readBody's per-entry read.
		for (Map.Entry<Long, Position> buildingPositions_entry : this.buildingPositions.entrySet()) {
			DataStreams.writeLong(out, buildingPositions_entry.getKey());
			buildingPositions_entry.getValue().writeLegacyBody(out);
		}
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.reservedBuildings.size());
		for (int i_reservedBuildings = 0, n_reservedBuildings = this.reservedBuildings.size(); i_reservedBuildings < n_reservedBuildings; i_reservedBuildings++) {
			this.reservedBuildings.get(i_reservedBuildings).writeLegacyBody(out);
		}
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.addedBuildings.size());
		for (int i_addedBuildings = 0, n_addedBuildings = this.addedBuildings.size(); i_addedBuildings < n_addedBuildings; i_addedBuildings++) {
			this.addedBuildings.get(i_addedBuildings).writeLegacyBody(out);
		}
	}

	@Override
	public String toString() {
		// The label is cityID although the field is cityId.
		String cityID = "cityID=" + this.cityId;
		String buildingPositions = ", buildingPositions=" + this.buildingPositions;
		String reservedBuildings = ", reservedBuildings=" + this.reservedBuildings;
		String addedBuildings = ", addedBuildings=" + this.addedBuildings;
		return "SaveBaseLayout [" + cityID + buildingPositions + reservedBuildings + addedBuildings + "]";
	}
}
