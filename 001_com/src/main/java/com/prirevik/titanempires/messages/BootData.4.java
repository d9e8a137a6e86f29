package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

public class BootData extends Message {

	/**
	 * Fills buildings from the stream, reading one optional field at a time in a fixed order.
	 * Returns false as soon as resolveFieldAction yields RETURN. Returns true when the fields run
	 * out, including when the stream is already empty on entry.
	 */
	protected boolean readKingdom(MarkableInputStream in) throws IOException {
		if (in.available() == 0)
			return true;
		// Only RETURN and READ are handled. For any other action nothing is read here and the
		// field keeps the value it already has.
		switch (this.resolveFieldAction(0x10, in)) {
			case RETURN:
				return false;
			case READ:
				// Each nested structure opens with mark() and closes with resetToMark() before its
				// break. Keep the two paired when adding or removing nested fields.
				in.mark();
				// A new KingdomInfo replaces the current one, so any field the stream does not
				// reach keeps the new object's default, not a value from before this call.
				this.buildings = new KingdomInfo();
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							in.mark();
							this.buildings.basicInfo = new BasicKingdomInfo();
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										// Every later field is read only while bytes remain, so a
										// shorter stream leaves the trailing fields at their
										// defaults instead of failing.
										this.buildings.basicInfo.kingdomId = DataStreams.readLong(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										this.buildings.basicInfo.name = DataStreams.readString(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										in.mark();
										this.buildings.basicInfo.kingdomFlagsMap = new KingdomFlags();
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													this.buildings.basicInfo.kingdomFlagsMap.InputId = DataStreams.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													this.buildings.basicInfo.kingdomFlagsMap.sizeInDirtMap = DataStreams.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													int tierIndex;
													// An index outside the range of cached values,
													// negative or too large, falls back to
													// KingdomTier.DEFAULT instead of throwing.
													if ((tierIndex = DataStreams
															.readInt(in)) >= 0
															&& tierIndex < Tier
																	.getCachedValues().length)
														this.buildings.basicInfo.kingdomFlagsMap.kingdomTierMap = Tier
																.getCachedValues()[tierIndex];
													else
														this.buildings.basicInfo.kingdomFlagsMap.kingdomTierMap = Tier.DEFAULT;
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													int maxTierIndex;
													if ((maxTierIndex = DataStreams
															.readInt(in)) >= 0
															&& maxTierIndex < Tier
																	.getCachedValues().length)
														this.buildings.basicInfo.kingdomFlagsMap.maxKingdomTierMap = Tier
																.getCachedValues()[maxTierIndex];
													else
														this.buildings.basicInfo.kingdomFlagsMap.maxKingdomTierMap = Tier.DEFAULT;
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													this.buildings.basicInfo.kingdomFlagsMap.initialSizeInDirtMap = DataStreams
															.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													this.buildings.basicInfo.kingdomFlagsMap.maxSizeInDirtMap = DataStreams
															.readInt(in);
													break;
											}
										}
										in.resetToMark();
										break;
								}
							}
							in.resetToMark();
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.serverId = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.members = DataStreams.readString(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							int policyIndex;
							// An unknown policy index falls back to MemberPolicy.PRIVATE.
							if ((policyIndex = DataStreams.readInt(in)) >= 0
									&& policyIndex < MemberPolicy.getCachedValues().length)
								this.buildings.accessPolicy = MemberPolicy
										.getCachedValues()[policyIndex];
							else
								this.buildings.accessPolicy = MemberPolicy.PRIVATE;
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.worldMembers = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.worldScore = DataStreams.readFloat(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							int leagueIndex;
							// League indexes are checked against getTiers(), not
							// getCachedValues(). An out-of-range index becomes COPPER.
							if ((leagueIndex = DataStreams.readInt(in)) >= 0
									&& leagueIndex < LeagueTier.getTiers().length)
								this.buildings.leagueTier = LeagueTier.getTiers()[leagueIndex];
							else
								this.buildings.leagueTier = LeagueTier.COPPER;
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.totalCities = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.maxCities = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.pop = DataStreams.readInt(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.createdTime = DataStreams.readLong(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.buildings.updatedTime = DataStreams.readLong(in);
							break;
					}
				}
				in.resetToMark();
				break;
		}
		return true;
	}

	/**
	 * Fills achievements2 in the same field-by-field way as readKingdom. Returns false on RETURN
	 * and true otherwise.
	 */
	protected boolean readSuperInt(MarkableInputStream in) throws IOException {
		if (in.available() == 0)
			return true;
		switch (this.resolveFieldAction(0x10, in)) {
			case RETURN:
				return false;
			case READ:
				in.mark();
				// A new CombatResults replaces the current one, so fields the stream does not
				// reach keep that object's defaults.
				this.achievements2 = new CombatResults();
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.achievements2.didSurrender = DataStreams
									.readBoolean(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							in.mark();
							// Lists are sent column by column: the element count first, then one
							// block per field holding that field for every element in list order.
							// Each element is created empty here so that each following block can
							// fill in its field.
							int count = readElementCount(in);
							this.achievements2.combatBuildingExtras = new ArrayList<AllianceMember>(
									count);
							for (int i = 0; i < count; i++) {
								AllianceMember member = new AllianceMember();
								this.achievements2.combatBuildingExtras.add(member);
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().timestamp = DataStreams
													.readLong(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().hp = DataStreams.readFloat(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().level = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().damage = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().kills = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().healing = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().losses = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().shots = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().hits = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().misc = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										// the map is sent as per-member sizes, then all keys, then all values
										List<Integer> keyCounts = new ArrayList<Integer>();
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext()) {
											// Every member gets a fresh EnumMap while its size is
											// read, so resourceCosts is non-null even when the
											// size is zero.
											iterator.next().resourceCosts = new EnumMap<ResourceType, Integer>(
													ResourceType.class);
											keyCounts.add(Integer.valueOf(DataStreams
													.readInt(in)));
										}
										// All keys for all members are read before any value. With
										// two members whose sizes are 2 and 1, the stream holds 2,
										// 1, then three keys (two for the first member, one for
										// the second), then three values in the same order.
										// Reading keys and values interleaved would misalign every
										// entry after the first.
										List<List<ResourceType>> keyLists = new ArrayList<List<ResourceType>>();
										int keyListIndex = 0;
										for (AllianceMember member : this.achievements2.combatBuildingExtras) {
											keyLists.add(new ArrayList<ResourceType>());
											int valueCount = keyCounts
													.get(keyListIndex).intValue();
											// Per-member sizes are not range-checked. A negative
											// size runs this loop zero times and leaves that
											// member's map empty.
											for (int k = 0; k < valueCount; k++) {
												int typeIndex = DataStreams.readInt(in);
												// An out-of-range key index becomes GOLD. The index
												// is still consumed, so the following keys stay
												// aligned.
												ResourceType key = typeIndex >= 0
														&& typeIndex < ResourceType.getCachedValues().length ? ResourceType
														.getCachedValues()[typeIndex] : ResourceType.GOLD;
												keyLists.get(keyListIndex).add(key);
											}
											keyListIndex++;
										}
										List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
										int valueListIndex = 0;
										for (AllianceMember member : this.achievements2.combatBuildingExtras) {
											valueLists.add(new ArrayList<Integer>());
											int valueCount = keyCounts
													.get(valueListIndex).intValue();
											for (int k = 0; k < valueCount; k++) {
												valueLists.get(valueListIndex).add(
														Integer.valueOf(DataStreams
																.readInt(in)));
											}
											valueListIndex++;
										}
										int mapIndex = 0;
										for (AllianceMember member : this.achievements2.combatBuildingExtras) {
											List<ResourceType> keys = keyLists
													.get(mapIndex);
											List<Integer> values = valueLists
													.get(mapIndex);
											int valueCount = keyCounts
													.get(mapIndex).intValue();
											// put overwrites, so a repeated key keeps its last
											// value and the map can end up smaller than the sent
											// size. This includes two out-of-range indexes that
											// both fall back to GOLD.
											for (int k = 0; k < valueCount; k++)
												member.resourceCosts.put(
														keys.get(k),
														values.get(k));
											mapIndex++;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().upkeep = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().repairTime = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().buildTime = DataStreams
													.readInt(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<AllianceMember> iterator = this.achievements2.combatBuildingExtras
												.iterator();
										while (iterator.hasNext())
											iterator.next().rating = DataStreams
													.readInt(in);
										break;
								}
							}
							in.resetToMark();
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							in.mark();
							// The same column layout as combatBuildingExtras, validated by
							// readElementCount.
							int count = readElementCount(in);
							this.achievements2.unitDeaths = new ArrayList<UnitDeath>(
									count);
							for (int i = 0; i < count; i++) {
								UnitDeath death = new UnitDeath();
								this.achievements2.unitDeaths.add(death);
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										in.mark();
										// A UnitSummary is created for every death before any of
										// its columns is read. The column loops below dereference
										// unit without null checks, and unit stays non-null even
										// when none of its fields arrive.
										Iterator<UnitDeath> deathIterator = this.achievements2.unitDeaths
												.iterator();
										while (deathIterator.hasNext())
											deathIterator.next().unit = new UnitSummary();
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													for (UnitDeath death : this.achievements2.unitDeaths) {
														int factionIndex;
														// An out-of-range faction index becomes
														// Faction.DEFAULT.
														if ((factionIndex = DataStreams
																.readInt(in)) >= 0
																&& factionIndex < UnitType2
																		.getCachedValues().length)
															death.unit.type = UnitType2
																	.getCachedValues()[factionIndex];
														else
															death.unit.type = UnitType2.DEFAULT;
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().unit.count = DataStreams
																.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().unit.level = DataStreams
																.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().unit.killed = DataStreams
																.readInt(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().unit.team = DataStreams
																.readInt(in);
													break;
											}
										}
										in.resetToMark();
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										in.mark();
										// Positions are created for every death first for the same
										// reason as unit above.
										Iterator<UnitDeath> deathIterator = this.achievements2.unitDeaths
												.iterator();
										while (deathIterator.hasNext())
											deathIterator.next().position = new Position();
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().position.posX = DataStreams
																.readFloat(in);
													break;
											}
										}
										if (in.available() != 0) {
											switch (this.resolveFieldAction(0x10, in)) {
												case RETURN:
													return false;
												case READ:
													Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
															.iterator();
													while (iterator.hasNext())
														iterator.next().position.posY = DataStreams
																.readFloat(in);
													break;
											}
										}
										in.resetToMark();
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
												.iterator();
										while (iterator.hasNext())
											iterator.next().isAttacking = DataStreams
													.readBoolean(in);
										break;
								}
							}
							if (in.available() != 0) {
								switch (this.resolveFieldAction(0x10, in)) {
									case RETURN:
										return false;
									case READ:
										Iterator<UnitDeath> iterator = this.achievements2.unitDeaths
												.iterator();
										while (iterator.hasNext())
											iterator.next().heroID = DataStreams
													.readLong(in);
										break;
								}
							}
							in.resetToMark();
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							this.achievements2.isAutoSync = DataStreams
									.readBoolean(in);
							break;
					}
				}
				if (in.available() != 0) {
					switch (this.resolveFieldAction(0x10, in)) {
						case RETURN:
							return false;
						case READ:
							// The long is passed to Date(long), which treats it as milliseconds
							// since the epoch.
							this.achievements2.startTime = new Date(
									DataStreams.readLong(in));
							break;
					}
				}
				in.resetToMark();
				break;
		}
		return true;
	}

	/**
	 * Rejects a negative count or one larger than the bytes still available, so a corrupt length
	 * cannot size an ArrayList far beyond what the stream could fill. For example, a count of 5000
	 * with 120 bytes left throws an IOException, while a count of 0 is accepted and gives an empty
	 * list.
	 */
	private static int readElementCount(MarkableInputStream in) throws IOException {
		int count = DataStreams.readInt(in);
		if (count < 0 || count > in.available())
			throw new IOException("Invalid element count: " + count);
		return count;
	}

	/**
	 * Every field starts non-null, so a message with no fields read still yields usable defaults.
	 */
	public Long serverTime = 0L;
	public UserInfo profile = new UserInfo();
	public KingdomInfo buildings = new KingdomInfo();
	public Boolean tutorialDone = false;
	public List<City> records = new ArrayList<City>(0);
	public Integer count = 0;
	public CombatResults achievements2 = new CombatResults();
}
