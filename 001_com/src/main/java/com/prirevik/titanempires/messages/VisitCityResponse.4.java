package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;

/**
 * VisitCityResponse holds one visit-city reply. readFrom reads the fields row by row, each whole
 * object after a spacer. readSection reads only battleLogs, and it reads that in column form.
 */
public class VisitCityResponse extends Message {

	/**
	 * header, cityData, character and battleLogs start as empty objects, so they are non-null
	 * before any read and stay that way if the stream ends early.
	 */
	public UserInfo header = new UserInfo();
	public City cityData = new City();
	public BasicKingdomInfo character = new BasicKingdomInfo();
	public BattleLogs battleLogs = new BattleLogs();
	/**
	 * logEntries starts as an empty list with zero capacity, so it is non-null and empty until
	 * readFrom reaches its spacer.
	 */
	public List<UnitSummary> logEntries = new ArrayList<>(0);

	// Reads the battle logs; every entry field is stored as one column of values for all entries.
	protected boolean readSection(MarkableInputStream in) throws IOException {
		// Every field in this method is guarded by available() != 0, so a stream that ends early
		// just stops, and any field not reached keeps its current value. The method returns false
		// as soon as a resolveFieldAction call yields RETURN, and true otherwise, including when
		// the stream is empty on entry.
		if (in.available() != 0) {
			// resolveFieldAction is consulted once per field, before that field's values. In this
			// method only READ reads the values; any result other than READ or RETURN makes the
			// method move on to the next field without reading anything for this one.
			switch (resolveFieldAction(16, in)) {
				case READ:
					// This mark() is paired with the resetToMark() at the end of this READ case.
					// Nested objects below open and close their own mark inside it.
					in.mark();
					// battleLogs is replaced, not updated, so logs held from an earlier read are
					// dropped before any sub-field is read.
					battleLogs = new BattleLogs();
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								in.mark();
								// attackLog is created before its battles field is checked, so it
								// exists even when that field is skipped.
								battleLogs.attackLog = new BattleLog();
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										// The braces scope battles0Len to this case, because the
										// defenseLog block further down declares a variable with
										// the same name.
										case READ: {
											// Paired with the resetToMark() that ends the battles
											// case of attackLog.
											in.mark();
											// This is the row count for the whole attack log.
											// Every later column in this block holds exactly one
											// value per battle, in list order. readLength throws
											// IOException for a negative count or for one larger
											// than the bytes still available.
											int battles0Len = readLength(in);
											battleLogs.attackLog.battles = new ArrayList<BattleEntry>(battles0Len);
											// Entries are created empty first, and the columns
											// below then fill them one field at a time. With 3
											// battles, the timestamp column is 3 longs in a row,
											// and each attacker sub-column after it also holds 3
											// values.
											for (int i = 0; i < battles0Len; ++i) {
												BattleEntry val = new BattleEntry();
												battleLogs.attackLog.battles.add(val);
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// With zero battles every column loop in this block
														// reads nothing, yet each field's resolveFieldAction
														// check is still made while bytes remain.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.timestamp = DataStreams.readLong(in);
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
														// Paired with the resetToMark() at the end of this
														// attacker case.
														in.mark();
														// Every entry gets a fresh BasicUserInfo before any
														// attacker sub-column is read, so the loops below
														// can dereference obj2.attacker without a null
														// check.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attacker = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	// Attacker sub-columns come in this fixed order:
																	// userID, name, battleRankClass, battleRank,
																	// kingdomID, kingdomRole, userLastActive,
																	// arenaRankClass, arenaRank. Defender and reinforcer
																	// use the same order, and reordering any of them
																	// misaligns every later column.
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.userID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.name = DataStreams.readString(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		// A value from readInt is treated as an enum
																		// ordinal.
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		// Ordinals outside 0 to length-1 map to
																		// RankTier.RANK instead of throwing. With four
																		// cached values, both -1 and 4 become RANK. Every
																		// enum column below follows this pattern with its
																		// own default.
																		obj2.attacker.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.battleRank = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		// kingdomRole is sent as an ordinal like the rank
																		// classes.
																		int kingdom_role_enum = DataStreams.readInt(in);
																		// Out-of-range role ordinals fall back to
																		// MemberRole.MEMBER.
																		obj2.attacker.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		// userLastActive stays a raw long and is not
																		// converted to a Date, unlike the battle time column
																		// further down.
																		obj2.attacker.userLastActive = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		// arenaRankClass uses the same RankTier table and
																		// the same RANK fallback as battleRankClass.
																		obj2.attacker.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.arenaRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the mark opened for the attacker object,
														// before the attackerKingdom field is checked.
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
														// Paired with the resetToMark() that ends this
														// attackerKingdom case.
														in.mark();
														// Each entry gets a new BasicKingdomInfo before the
														// kingdom sub-columns kingdomID, name and flag are
														// read.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerKingdom = new BasicKingdomInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attackerKingdom.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attackerKingdom.name = DataStreams.readString(in);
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
																	// The flag object opens its own mark inside the
																	// attackerKingdom mark and closes it before the
																	// outer one is closed.
																	in.mark();
																	// Every attackerKingdom gets a fresh KingdomFlags,
																	// so the six flag columns can write into it
																	// directly.
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attackerKingdom.flag = new KingdomFlags();
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					// Flag sub-columns come in this order: level, power,
																					// tier, maxTier, points, rank. The defenderKingdom
																					// flag uses the same order.
																					obj2.attackerKingdom.flag.level = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.attackerKingdom.flag.power = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					int tier_enum = DataStreams.readInt(in);
																					// Ordinals outside the Tier range become
																					// Tier.DEFAULT.
																					obj2.attackerKingdom.flag.tier = tier_enum >= 0 && tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[tier_enum] : Tier.DEFAULT;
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					int max_tier_enum = DataStreams.readInt(in);
																					// maxTier decodes with the same table and the same
																					// DEFAULT fallback as tier.
																					obj2.attackerKingdom.flag.maxTier = max_tier_enum >= 0 && max_tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[max_tier_enum] : Tier.DEFAULT;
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.attackerKingdom.flag.points = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.attackerKingdom.flag.rank = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	// Closes the flag mark before the enclosing
																	// attackerKingdom mark is closed.
																	in.resetToMark();
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the attackerKingdom mark.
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
														// Paired with the resetToMark() that ends this
														// defender case.
														in.mark();
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// defender is filled from the same nine sub-columns,
															// in the same order, as attacker.
															obj2.defender = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.userID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.name = DataStreams.readString(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		obj2.defender.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.battleRank = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.defender.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.userLastActive = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.defender.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.arenaRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the defender mark.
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
														// Paired with the resetToMark() that ends this
														// defenderKingdom case.
														in.mark();
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// defenderKingdom mirrors attackerKingdom, including
															// its nested flag object and the flag's own mark.
															obj2.defenderKingdom = new BasicKingdomInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defenderKingdom.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defenderKingdom.name = DataStreams.readString(in);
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
																	// Inner mark for the defenderKingdom flag, closed
																	// before the defenderKingdom mark.
																	in.mark();
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defenderKingdom.flag = new KingdomFlags();
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.defenderKingdom.flag.level = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.defenderKingdom.flag.power = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					int tier_enum = DataStreams.readInt(in);
																					obj2.defenderKingdom.flag.tier = tier_enum >= 0 && tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[tier_enum] : Tier.DEFAULT;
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					int max_tier_enum = DataStreams.readInt(in);
																					obj2.defenderKingdom.flag.maxTier = max_tier_enum >= 0 && max_tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[max_tier_enum] : Tier.DEFAULT;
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.defenderKingdom.flag.points = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.defenderKingdom.flag.rank = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	// Closes the defenderKingdom flag mark.
																	in.resetToMark();
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the defenderKingdom mark.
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// From here on, each column is a single scalar per
															// battle until the units field.
															obj2.power = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// One boolean per battle in list order.
															obj2.won = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.cityID = DataStreams.readLong(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// The long is passed to the Date constructor, which
															// takes it as milliseconds since the epoch. A fresh
															// Date is built for each entry.
															obj2.time = new Date(DataStreams.readLong(in));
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int battle_type_enum = DataStreams.readInt(in);
															// Out-of-range battle type ordinals become
															// BattleType.BATTLE.
															obj2.battleType = battle_type_enum >= 0 && battle_type_enum < BattleType.getCachedValues().length ? BattleType.getCachedValues()[battle_type_enum] : BattleType.BATTLE;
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int terrain_enum = DataStreams.readInt(in);
															// Out-of-range terrain ordinals become
															// Terrain.PLAINS.
															obj2.terrain = terrain_enum >= 0 && terrain_enum < Terrain.getCachedValues().length ? Terrain.getCachedValues()[terrain_enum] : Terrain.PLAINS;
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
														// Paired with the resetToMark() that ends this units
														// case.
														in.mark();
														// All per-battle unit counts are read first, one per
														// battle, before any unit field. For two battles
														// with 2 and 3 units the stream gives the counts 2
														// and 3, then 5 unit types, then 5 levels, and so
														// on.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// Each count is checked by readLength against the
															// bytes left at that moment, not against the total
															// of all counts.
															int units0Len = readLength(in);
															obj2.units = new ArrayList<UnitSummary>(units0Len);
															for (int i = 0; i < units0Len; ++i) {
																UnitSummary val = new UnitSummary();
																obj2.units.add(val);
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		// Units are walked battle by battle and then in list
																		// order within each battle, and every unit column
																		// must follow the same flattening.
																		for (UnitSummary unit : obj2.units) {
																			int unit_type_enum = DataStreams.readInt(in);
																			// Out-of-range unit type ordinals become
																			// UnitType.DEFAULT.
																			unit.type = unit_type_enum >= 0 && unit_type_enum < UnitType.getCachedValues().length ? UnitType.getCachedValues()[unit_type_enum] : UnitType.DEFAULT;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.level = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.count = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.lost = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.power = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the units mark.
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
														// Paired with the resetToMark() that ends this
														// heroes case.
														in.mark();
														// Heroes use the same layout as units: all
														// per-battle hero counts first, then each hero
														// column flattened across all battles.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int heroes0Len = readLength(in);
															obj2.heroes = new ArrayList<HeroSummary>(heroes0Len);
															for (int i = 0; i < heroes0Len; ++i) {
																HeroSummary val = new HeroSummary();
																obj2.heroes.add(val);
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			int unit_type_enum = DataStreams.readInt(in);
																			// Hero type decodes through the UnitType table, with
																			// the same DEFAULT fallback as units.
																			hero.type = unit_type_enum >= 0 && unit_type_enum < UnitType.getCachedValues().length ? UnitType.getCachedValues()[unit_type_enum] : UnitType.DEFAULT;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			int rarity_enum = DataStreams.readInt(in);
																			// Out-of-range rarity ordinals become Rarity.COMMON.
																			hero.rarity = rarity_enum >= 0 && rarity_enum < Rarity.getCachedValues().length ? Rarity.getCachedValues()[rarity_enum] : Rarity.COMMON;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			hero.level = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			// alive is one boolean per hero, flattened across
																			// battles like the other hero columns.
																			hero.alive = DataStreams.readBoolean(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			hero.stars = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the heroes mark.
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// The per-battle scalar columns resume after the
															// heroes.
															obj2.seen = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerScore = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderScore = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerTrophies = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderTrophies = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerLosses = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderLosses = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.wallDamage = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.buildingsDestroyed = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.stars = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// replayID is a long per battle, kept as a raw
															// value.
															obj2.replayID = DataStreams.readLong(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.message = DataStreams.readString(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// This field is checked with 32 where the stored
												// fields use 16. Its values are read only to get
												// past them, so the rankChange column that follows
												// starts in the right place.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int assignment_enum = DataStreams.readInt(in);
															AssignmentStatus assignment = assignment_enum >= 0 && assignment_enum < AssignmentStatus.getCachedValues().length ? AssignmentStatus.getCachedValues()[assignment_enum] : AssignmentStatus.UNASSIGNED;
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// rankChange falls between two groups of
															// consumed-only columns, so its position depends on
															// both groups keeping their current order.
															obj2.rankChange = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// Consumed only: one boolean per battle that is not
												// kept.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// Consumed only: one int per battle that is not
												// kept.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// Consumed only: one enum ordinal per battle,
												// decoded but not stored.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int multiplier_enum = DataStreams.readInt(in);
															Multiplier multiplier = multiplier_enum >= 0 && multiplier_enum < Multiplier.getCachedValues().length ? Multiplier.getCachedValues()[multiplier_enum] : Multiplier.ONE;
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int bonus_type_enum = DataStreams.readInt(in);
															// Out-of-range bonus ordinals become BonusType.NONE.
															obj2.bonusType = bonus_type_enum >= 0 && bonus_type_enum < BonusType.getCachedValues().length ? BonusType.getCachedValues()[bonus_type_enum] : BonusType.NONE;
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
														// Paired with the resetToMark() that ends this
														// reinforcer case.
														in.mark();
														// Every battle gets a reinforcer object when this
														// field is read, and it is filled from the same nine
														// sub-columns as attacker and defender.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.reinforcer = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.userID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.name = DataStreams.readString(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		obj2.reinforcer.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.battleRank = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.reinforcer.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.userLastActive = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.reinforcer.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.arenaRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the reinforcer mark.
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// reinforcements is a separate int column and is
															// read after the reinforcer object's mark is closed.
															obj2.reinforcements = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// canRevenge, revenged and unread are consecutive
															// boolean columns, one value per battle each.
															obj2.canRevenge = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.revenged = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.unread = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// Level, might and duration columns are plain ints,
															// one per battle.
															obj2.attackerLevel = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderLevel = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerMight = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderMight = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.duration = DataStreams.readInt(in);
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
													case READ: {
														// Map sizes, then all keys, then all values
														List<Integer> lootSizes = new ArrayList<>();
														// Each entry's map is replaced by an empty EnumMap,
														// so an entry whose size is 0 ends with an empty map
														// rather than an older one.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.resourcesLooted = new EnumMap<>(ResourceType.class);
															// Each map size goes through readLength, so a
															// negative size or one beyond the remaining bytes
															// throws IOException.
															lootSizes.add(readLength(in));
														}
														// All keys for all entries come before any value, so
														// keys are buffered per entry until the value pass.
														// With sizes 2 and 1 the stream gives keys k1, k2,
														// k3 and then values v1, v2, v3. Entry one gets k1
														// mapped to v1 and k2 to v2, and entry two gets k3
														// to v3.
														List<List<ResourceType>> lootKeys = new ArrayList<>();
														// keyIndex, valueIndex and putIndex each walk
														// lootSizes in battles-list order, so all three
														// passes have to iterate the same list in the same
														// order.
														int keyIndex = 0;
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															lootKeys.add(new ArrayList<ResourceType>());
															int size = lootSizes.get(keyIndex);
															for (int i = 0; i < size; i++) {
																int resource_type_enum = DataStreams.readInt(in);
																// Out-of-range resource ordinals become
																// ResourceType.GOLD.
																ResourceType key = resource_type_enum >= 0 && resource_type_enum < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[resource_type_enum] : ResourceType.GOLD;
																lootKeys.get(keyIndex).add(key);
															}
															keyIndex++;
														}
														List<List<Integer>> lootValues = new ArrayList<>();
														int valueIndex = 0;
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															lootValues.add(new ArrayList<Integer>());
															int size = lootSizes.get(valueIndex);
															for (int i = 0; i < size; i++) {
																// Values are read in a separate pass after every
																// key, matching the order in which the stream lays
																// them out.
																Integer value = DataStreams.readInt(in);
																lootValues.get(valueIndex).add(value);
															}
															valueIndex++;
														}
														int putIndex = 0;
														// The map is filled only after both columns are
														// read, pairing the i-th key with the i-th value of
														// the same entry.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															List<ResourceType> keys = lootKeys.get(putIndex);
															List<Integer> values = lootValues.get(putIndex);
															int size = lootSizes.get(putIndex);
															for (int i = 0; i < size; i++) {
																// EnumMap keeps one value per key. If two keys of
																// one entry decode to the same type, including
																// through the GOLD fallback, the later value
																// replaces the earlier one.
																obj2.resourcesLooted.put(keys.get(i), values.get(i));
															}
															putIndex++;
														}
														break;
													}
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// experience is the last column of a battle entry,
															// so it is also the last field in this block.
															obj2.experience = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the mark opened for the battles field of
											// attackLog.
											in.resetToMark();
											break;
										}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes the mark opened for attackLog.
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
								// Paired with the resetToMark() that ends the defenseLog case.
								in.mark();
								// defenseLog is read with exactly the same column order as
								// attackLog. A change to the entry layout has to be made in both
								// blocks.
								battleLogs.defenseLog = new BattleLog();
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ: {
											// Paired with the resetToMark() that ends the battles
											// case of defenseLog.
											in.mark();
											// This is the row count for the defense log, checked
											// by readLength. Every column below holds one value
											// per defense battle.
											int battles0Len = readLength(in);
											battleLogs.defenseLog.battles = new ArrayList<BattleEntry>(battles0Len);
											// Entries are created empty first and then filled
											// column by column, as in attackLog.
											for (int i = 0; i < battles0Len; ++i) {
												BattleEntry val = new BattleEntry();
												battleLogs.defenseLog.battles.add(val);
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.timestamp = DataStreams.readLong(in);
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
														// Paired with the resetToMark() that ends this
														// attacker case.
														in.mark();
														// Each defense entry gets a fresh attacker object
														// before its nine sub-columns are read.
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attacker = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.userID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.name = DataStreams.readString(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		// Rank class ordinals outside the RankTier range
																		// fall back to RANK, as in attackLog.
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		obj2.attacker.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.battleRank = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.attacker.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.userLastActive = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.attacker.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.arenaRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the attacker mark for defenseLog.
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
														// Paired with the resetToMark() that ends this
														// attackerKingdom case.
														in.mark();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerKingdom = new BasicKingdomInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attackerKingdom.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attackerKingdom.name = DataStreams.readString(in);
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
																	// Inner mark for the attackerKingdom flag.
																	in.mark();
																	// Flag sub-columns follow the same level, power,
																	// tier, maxTier, points, rank order as in attackLog.
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attackerKingdom.flag = new KingdomFlags();
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.attackerKingdom.flag.level = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.attackerKingdom.flag.power = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					int tier_enum = DataStreams.readInt(in);
																					obj2.attackerKingdom.flag.tier = tier_enum >= 0 && tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[tier_enum] : Tier.DEFAULT;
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					int max_tier_enum = DataStreams.readInt(in);
																					obj2.attackerKingdom.flag.maxTier = max_tier_enum >= 0 && max_tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[max_tier_enum] : Tier.DEFAULT;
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.attackerKingdom.flag.points = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.attackerKingdom.flag.rank = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	// Closes the flag mark before the attackerKingdom
																	// mark.
																	in.resetToMark();
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the attackerKingdom mark for defenseLog.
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
														// Paired with the resetToMark() that ends this
														// defender case.
														in.mark();
														// defender sub-columns keep the same nine-field
														// order as attacker.
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defender = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.userID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.name = DataStreams.readString(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		obj2.defender.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.battleRank = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.defender.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.userLastActive = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.defender.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.arenaRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the defender mark for defenseLog.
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
														// Paired with the resetToMark() that ends this
														// defenderKingdom case.
														in.mark();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderKingdom = new BasicKingdomInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defenderKingdom.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defenderKingdom.name = DataStreams.readString(in);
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
																	// Inner mark for the defenderKingdom flag.
																	in.mark();
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defenderKingdom.flag = new KingdomFlags();
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.defenderKingdom.flag.level = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.defenderKingdom.flag.power = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					int tier_enum = DataStreams.readInt(in);
																					obj2.defenderKingdom.flag.tier = tier_enum >= 0 && tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[tier_enum] : Tier.DEFAULT;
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					int max_tier_enum = DataStreams.readInt(in);
																					obj2.defenderKingdom.flag.maxTier = max_tier_enum >= 0 && max_tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[max_tier_enum] : Tier.DEFAULT;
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.defenderKingdom.flag.points = DataStreams.readInt(in);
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
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.defenderKingdom.flag.rank = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	// Closes the defenderKingdom flag mark.
																	in.resetToMark();
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the defenderKingdom mark for defenseLog.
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.power = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.won = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.cityID = DataStreams.readLong(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															// The long becomes a Date as milliseconds since the
															// epoch, as in attackLog.
															obj2.time = new Date(DataStreams.readLong(in));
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int battle_type_enum = DataStreams.readInt(in);
															obj2.battleType = battle_type_enum >= 0 && battle_type_enum < BattleType.getCachedValues().length ? BattleType.getCachedValues()[battle_type_enum] : BattleType.BATTLE;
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int terrain_enum = DataStreams.readInt(in);
															obj2.terrain = terrain_enum >= 0 && terrain_enum < Terrain.getCachedValues().length ? Terrain.getCachedValues()[terrain_enum] : Terrain.PLAINS;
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
														// Paired with the resetToMark() that ends this units
														// case.
														in.mark();
														// Counts for every defense battle come first, and
														// then each unit column is flattened across all of
														// those battles.
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int units0Len = readLength(in);
															obj2.units = new ArrayList<UnitSummary>(units0Len);
															for (int i = 0; i < units0Len; ++i) {
																UnitSummary val = new UnitSummary();
																obj2.units.add(val);
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			int unit_type_enum = DataStreams.readInt(in);
																			unit.type = unit_type_enum >= 0 && unit_type_enum < UnitType.getCachedValues().length ? UnitType.getCachedValues()[unit_type_enum] : UnitType.DEFAULT;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.level = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.count = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.lost = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.power = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the units mark for defenseLog.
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
														// Paired with the resetToMark() that ends this
														// heroes case.
														in.mark();
														// Hero counts come first, then hero columns
														// flattened across battles, as with units.
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int heroes0Len = readLength(in);
															obj2.heroes = new ArrayList<HeroSummary>(heroes0Len);
															for (int i = 0; i < heroes0Len; ++i) {
																HeroSummary val = new HeroSummary();
																obj2.heroes.add(val);
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			int unit_type_enum = DataStreams.readInt(in);
																			hero.type = unit_type_enum >= 0 && unit_type_enum < UnitType.getCachedValues().length ? UnitType.getCachedValues()[unit_type_enum] : UnitType.DEFAULT;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			int rarity_enum = DataStreams.readInt(in);
																			hero.rarity = rarity_enum >= 0 && rarity_enum < Rarity.getCachedValues().length ? Rarity.getCachedValues()[rarity_enum] : Rarity.COMMON;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			hero.level = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			hero.alive = DataStreams.readBoolean(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			hero.stars = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the heroes mark for defenseLog.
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.seen = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerScore = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderScore = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerTrophies = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderTrophies = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerLosses = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderLosses = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.wallDamage = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.buildingsDestroyed = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.stars = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.replayID = DataStreams.readLong(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.message = DataStreams.readString(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// Consumed-only column checked with 32. It is read
												// so that rankChange lines up, as in attackLog.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int assignment_enum = DataStreams.readInt(in);
															AssignmentStatus assignment = assignment_enum >= 0 && assignment_enum < AssignmentStatus.getCachedValues().length ? AssignmentStatus.getCachedValues()[assignment_enum] : AssignmentStatus.UNASSIGNED;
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.rankChange = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// Consumed only: one boolean per defense battle that
												// is not kept.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// Consumed only: one int per defense battle that is
												// not kept.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// Consumed only: one enum ordinal per defense battle
												// that is not kept.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int multiplier_enum = DataStreams.readInt(in);
															Multiplier multiplier = multiplier_enum >= 0 && multiplier_enum < Multiplier.getCachedValues().length ? Multiplier.getCachedValues()[multiplier_enum] : Multiplier.ONE;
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int bonus_type_enum = DataStreams.readInt(in);
															obj2.bonusType = bonus_type_enum >= 0 && bonus_type_enum < BonusType.getCachedValues().length ? BonusType.getCachedValues()[bonus_type_enum] : BonusType.NONE;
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
														// Paired with the resetToMark() that ends this
														// reinforcer case.
														in.mark();
														// Every defense entry gets a reinforcer object when
														// this field is read.
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.reinforcer = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.userID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.name = DataStreams.readString(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		obj2.reinforcer.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.battleRank = DataStreams.readInt(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.kingdomID = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.reinforcer.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.userLastActive = DataStreams.readLong(in);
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.reinforcer.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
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
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.arenaRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the reinforcer mark for defenseLog.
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.reinforcements = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.canRevenge = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.revenged = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.unread = DataStreams.readBoolean(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerLevel = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderLevel = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerMight = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderMight = DataStreams.readInt(in);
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
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.duration = DataStreams.readInt(in);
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
													case READ: {
														// Map sizes, then all keys, then all values
														List<Integer> lootSizes = new ArrayList<>();
														// The loot map uses the same three-pass layout as in
														// attackLog: all sizes, then all keys, then all
														// values.
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.resourcesLooted = new EnumMap<>(ResourceType.class);
															lootSizes.add(readLength(in));
														}
														List<List<ResourceType>> lootKeys = new ArrayList<>();
														int keyIndex = 0;
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															lootKeys.add(new ArrayList<ResourceType>());
															int size = lootSizes.get(keyIndex);
															for (int i = 0; i < size; i++) {
																int resource_type_enum = DataStreams.readInt(in);
																ResourceType key = resource_type_enum >= 0 && resource_type_enum < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[resource_type_enum] : ResourceType.GOLD;
																lootKeys.get(keyIndex).add(key);
															}
															keyIndex++;
														}
														List<List<Integer>> lootValues = new ArrayList<>();
														int valueIndex = 0;
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															lootValues.add(new ArrayList<Integer>());
															int size = lootSizes.get(valueIndex);
															for (int i = 0; i < size; i++) {
																Integer value = DataStreams.readInt(in);
																lootValues.get(valueIndex).add(value);
															}
															valueIndex++;
														}
														int putIndex = 0;
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															List<ResourceType> keys = lootKeys.get(putIndex);
															List<Integer> values = lootValues.get(putIndex);
															int size = lootSizes.get(putIndex);
															for (int i = 0; i < size; i++) {
																// Repeated keys within one entry keep only the last
																// value, as EnumMap.put replaces an existing
																// mapping.
																obj2.resourcesLooted.put(keys.get(i), values.get(i));
															}
															putIndex++;
														}
														break;
													}
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.experience = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the mark opened for the battles field of
											// defenseLog.
											in.resetToMark();
											break;
										}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes the mark opened for defenseLog.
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
								// lastSeenTime is a raw long read after both logs, so it is
								// reached only when neither log returned early.
								battleLogs.lastSeenTime = DataStreams.readLong(in);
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
								// unseenCount is the last field of battleLogs.
								battleLogs.unseenCount = DataStreams.readInt(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the mark opened when battleLogs was replaced at the top.
					in.resetToMark();
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}
		// A true result also covers a stream that was empty on entry or that ran out partway,
		// leaving the unread fields as they were.
		return true;
	}

	/**
	 * readLength reads a count and rejects any value below 0 or above in.available(). With 12
	 * bytes left, 13 throws IOException and 0 is accepted, giving an empty list. Comparing the
	 * count with available() limits the capacity later passed to new ArrayList to the number of
	 * bytes remaining.
	 */
	private static int readLength(MarkableInputStream in) throws IOException {
		int len = DataStreams.readInt(in);
		if (len < 0 || len > in.available()) {
			throw new IOException("Invalid length: " + len);
		}
		return len;
	}

	/**
	 * readFrom reads the row-form fields in a fixed order: header, cityData, character,
	 * battleLogs, logEntries. Each needs a spacer first. The first missing or mismatched spacer
	 * stops the read, and every later field keeps its current value. skipFirstSpacer lets a caller
	 * that has already consumed the first spacer start straight at header.
	 */
	protected void readFrom(MarkableInputStream in, boolean skipFirstSpacer) throws IOException {
		// Each following field is preceded by the spacer value 42
		if (skipFirstSpacer || in.available() != 0 && DataStreams.readInt(in) == 42) {
			// A field is replaced by a new object only after its spacer matches, so nothing from
			// an earlier read survives in a field that is read again.
			header = new UserInfo();
			header.readFrom(in, false);
			// The int is read only when bytes remain, and it is consumed even when it is not 42,
			// so after a mismatch the stream is already past that int.
			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
				cityData = new City();
				cityData.readFrom(in, false);
				if (in.available() != 0 && DataStreams.readInt(in) == 42) {
					character = new BasicKingdomInfo();
					character.readFrom(in, false);
					if (in.available() != 0 && DataStreams.readInt(in) == 42) {
						battleLogs = new BattleLogs();
						battleLogs.readFrom(in, false);
						if (in.available() != 0 && DataStreams.readInt(in) == 42) {
							// The logEntries count goes through readLength, so a negative count or
							// one above the remaining bytes throws IOException instead of
							// allocating.
							int logEntries0Len = readLength(in);
							// logEntries is replaced only when its spacer matches; otherwise the
							// earlier list stays.
							logEntries = new ArrayList<UnitSummary>(logEntries0Len);
							for (int i = 0; i < logEntries0Len; ++i) {
								UnitSummary val = new UnitSummary();
								// Each UnitSummary is read whole by its own readFrom, in row form,
								// unlike the column form readSection uses for units inside battle
								// entries.
								val.readFrom(in, false);
								logEntries.add(val);
							}
						}
					}
				}
			}
		}
	}

}
