/*
 * Holds one player's row (user info, a builder flag, kingdom info with its flag, an arena rank and
 * battle counters) and moves it to and from a byte stream in two layouts. The stream constructor
 * uses the first byte to choose the layout. The legacy path goes through readLegacyFields, where
 * each field is preceded by a marker. The tagged path goes through readFields, which calls
 * readInfo and readKingdomInfo for the nested groups. writeBody and writeLegacyBody emit fields in
 * the same order their readers expect, so a new field must go at the same position in both the
 * writer and the reader of a layout. Every field starts at a non-null default, and that default
 * survives whenever a read stops early.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class PlayerRow extends Message {

	/**
	 * Replaced by a fresh BasicUserInfo when the stream carries this group. writeBody unboxes its
	 * numeric parts and calls ordinal() on its enum parts, so those must be non-null at write time
	 * or it throws NullPointerException.
	 */
	public BasicUserInfo info = new BasicUserInfo();
	public Boolean builderNeeded = Boolean.valueOf(false);
	/**
	 * Replaced by a fresh BasicKingdomInfo when the group is read. writeBody also reaches into its
	 * flag object, so both this object and its flag must be non-null, with non-null parts, before
	 * writing.
	 */
	public BasicKingdomInfo kingdomInfo = new BasicKingdomInfo();
	/**
	 * Also the fallback used whenever an enum index read from the stream is out of range.
	 */
	public RankTier arenaRankClass = RankTier.RANK;
	public Integer arenaRank = Integer.valueOf(0);
	public Integer attacksWon = Integer.valueOf(0);
	public Integer defenseWon = Integer.valueOf(0);
	public Integer battlePoints = Integer.valueOf(0);
	public Integer titanPower = Integer.valueOf(0);

	/**
	 * Used to build a row to send; all fields keep their defaults until set.
	 */
	public PlayerRow() {
		super("PlayerRow1");
	}

	/**
	 * An empty stream yields a V1 row with every default. For the 43 case the boolean from
	 * readFields is ignored, so a body that ends early or hits RETURN still produces an object
	 * whose unread fields keep their defaults. The protocol version is set here only in the empty
	 * and 42 cases.
	 */
	public PlayerRow(MarkableInputStream stream) throws IOException {
		super("PlayerRow1", stream);
		if (stream.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			// 42 followed by three zero bytes marks the legacy format, 43 the tagged format
			final int typeIndex = stream.read();
			switch (typeIndex) {
				case 42 : {
					// If any of the three bytes after 42 is nonzero, the constructor throws.
					if (stream.read() != 0 || stream.read() != 0 || stream.read() != 0) throw new RuntimeException("Incompatable grunt version '" + typeIndex + "'");
					setProtocolVersion(ProtocolVersion.V1);
					// Passing true tells readLegacyFields that the leading marker is already
					// consumed, so it starts straight with the user info.
					readLegacyFields(stream, true);
					break;
				}
				case 43 : {
					readFields(stream);
					break;
				}
				default : {
					throw new RuntimeException("Incompatable grunt version '" + typeIndex + "'");
				}
			}
		}
	}

	/**
	 * Reads the top-level fields in writeBody's order. Each step is skipped when the stream is
	 * exhausted. resolveFieldAction is given the same value 16 that writeBody writes before every
	 * field, and its result decides the step: READ takes the value, RETURN makes the whole parse
	 * return false, and anything else skips the step and leaves the field as it was. The two
	 * nested groups come from readInfo and readKingdomInfo, and a false from either ends the
	 * parse.
	 */
	protected boolean readFields(MarkableInputStream stream) throws IOException {
		FieldAction fieldAction;
		int typeIndex;
		// The info group is read first because writeBody writes it first; reordering either side
		// would shift every later field onto the wrong value.
		if (!readInfo(stream))
			return false;
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case READ : {
					builderNeeded = Boolean.valueOf(DataStreams.readBoolean(stream));
					break;
				}
				case RETURN : {
					return false;
				}
				default : {
					break;
				}
			}
		}
		if (!readKingdomInfo(stream))
			return false;
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					typeIndex = DataStreams.readInt(stream);
					// The int read is used as an index into RankTier.getCachedValues(). For
					// example, -1, or any index at or past that array's length, gives
					// RankTier.RANK instead of throwing. writeBody writes ordinal() for this
					// field.
					arenaRankClass = typeIndex >= 0 && typeIndex < RankTier.getCachedValues().length ? RankTier.getCachedValues()[typeIndex] : RankTier.RANK;
					break;
				}
				default : {
					break;
				}
			}
		}
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					arenaRank = Integer.valueOf(DataStreams.readInt(stream));
					break;
				}
				default : {
					break;
				}
			}
		}
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					attacksWon = Integer.valueOf(DataStreams.readInt(stream));
					break;
				}
				default : {
					break;
				}
			}
		}
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					defenseWon = Integer.valueOf(DataStreams.readInt(stream));
					break;
				}
				default : {
					break;
				}
			}
		}
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					battlePoints = Integer.valueOf(DataStreams.readInt(stream));
					break;
				}
				default : {
					break;
				}
			}
		}
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					titanPower = Integer.valueOf(DataStreams.readInt(stream));
					break;
				}
				default : {
					break;
				}
			}
		}
		// Also returns true when the stream ran out partway; fields not reached keep their values.
		return true;
	}

	/**
	 * Reads the nested BasicUserInfo group. When its tag resolves to READ, the stream is marked, a
	 * fresh object replaces info, and the nine parts are read in writeBody's order, each step with
	 * the same empty-stream and RETURN handling as readFields. resetToMark is called after the
	 * ninth part. A RETURN inside returns false at once, without reaching resetToMark.
	 */
	protected boolean readInfo(MarkableInputStream stream) throws IOException {
		FieldAction fieldAction;
		int typeIndex;
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					// Marked right after the group's own tag is resolved; the matching resetToMark
					// comes after the last part of the group.
					stream.mark();
					info = new BasicUserInfo();
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								info.userID = Long.valueOf(DataStreams.readLong(stream));
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								info.name = DataStreams.readString(stream);
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								typeIndex = DataStreams.readInt(stream);
								// Same range check as the top-level arena rank class, falling back
								// to RankTier.RANK.
								info.battleRankClass = typeIndex >= 0 && typeIndex < RankTier.getCachedValues().length ? RankTier.getCachedValues()[typeIndex] : RankTier.RANK;
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								info.battleRank = Integer.valueOf(DataStreams.readInt(stream));
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								info.kingdomID = Long.valueOf(DataStreams.readLong(stream));
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								typeIndex = DataStreams.readInt(stream);
								// Kingdom role indexes MemberRole.getCachedValues() and falls back
								// to MemberRole.MEMBER outside 0 to length minus 1.
								info.kingdomRole = typeIndex >= 0 && typeIndex < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[typeIndex] : MemberRole.MEMBER;
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								info.userLastActive = Long.valueOf(DataStreams.readLong(stream));
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								typeIndex = DataStreams.readInt(stream);
								info.arenaRankClass = typeIndex >= 0 && typeIndex < RankTier.getCachedValues().length ? RankTier.getCachedValues()[typeIndex] : RankTier.RANK;
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								info.arenaRank = Integer.valueOf(DataStreams.readInt(stream));
								break;
							}
							default : {
								break;
							}
						}
					}
					stream.resetToMark();
					break;
				}
				default : {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Same pattern as readInfo, for BasicKingdomInfo, but with a third level: the flag is itself a
	 * tagged group with its own mark and resetToMark. The marks therefore nest: the outer one is
	 * set at the kingdom tag and the inner one at the flag tag. They are released inner first,
	 * mirroring the two reserveLength and patchLength pairs in writeBody.
	 */
	protected boolean readKingdomInfo(MarkableInputStream stream) throws IOException {
		FieldAction fieldAction;
		int typeIndex;
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					stream.mark();
					kingdomInfo = new BasicKingdomInfo();
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								kingdomInfo.kingdomID = Long.valueOf(DataStreams.readLong(stream));
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								kingdomInfo.name = DataStreams.readString(stream);
								break;
							}
							default : {
								break;
							}
						}
					}
					if (stream.available() != 0) {
						fieldAction = resolveFieldAction(16, stream);
						switch (fieldAction) {
							case RETURN : {
								return false;
							}
							case READ : {
								stream.mark();
								// A new KingdomFlags is created only when the flag tag resolves to
								// READ; otherwise the flag held by the fresh BasicKingdomInfo is
								// left as it is.
								kingdomInfo.flag = new KingdomFlags();
								if (stream.available() != 0) {
									fieldAction = resolveFieldAction(16, stream);
									switch (fieldAction) {
										case RETURN : {
											return false;
										}
										case READ : {
											kingdomInfo.flag.trimStyle = Integer.valueOf(DataStreams.readInt(stream));
											break;
										}
										default : {
											break;
										}
									}
								}
								if (stream.available() != 0) {
									fieldAction = resolveFieldAction(16, stream);
									switch (fieldAction) {
										case RETURN : {
											return false;
										}
										case READ : {
											kingdomInfo.flag.emblem = Integer.valueOf(DataStreams.readInt(stream));
											break;
										}
										default : {
											break;
										}
									}
								}
								if (stream.available() != 0) {
									fieldAction = resolveFieldAction(16, stream);
									switch (fieldAction) {
										case RETURN : {
											return false;
										}
										case READ : {
											typeIndex = DataStreams.readInt(stream);
											// Colours index Tier.getCachedValues() and fall back
											// to Tier.DEFAULT when the index is out of range.
											kingdomInfo.flag.baseColor = typeIndex >= 0 && typeIndex < Tier.getCachedValues().length ? Tier.getCachedValues()[typeIndex] : Tier.DEFAULT;
											break;
										}
										default : {
											break;
										}
									}
								}
								if (stream.available() != 0) {
									fieldAction = resolveFieldAction(16, stream);
									switch (fieldAction) {
										case RETURN : {
											return false;
										}
										case READ : {
											typeIndex = DataStreams.readInt(stream);
											kingdomInfo.flag.iconColor = typeIndex >= 0 && typeIndex < Tier.getCachedValues().length ? Tier.getCachedValues()[typeIndex] : Tier.DEFAULT;
											break;
										}
										default : {
											break;
										}
									}
								}
								if (stream.available() != 0) {
									fieldAction = resolveFieldAction(16, stream);
									switch (fieldAction) {
										case RETURN : {
											return false;
										}
										case READ : {
											kingdomInfo.flag.baseColorValue = Integer.valueOf(DataStreams.readInt(stream));
											break;
										}
										default : {
											break;
										}
									}
								}
								if (stream.available() != 0) {
									fieldAction = resolveFieldAction(16, stream);
									switch (fieldAction) {
										case RETURN : {
											return false;
										}
										case READ : {
											kingdomInfo.flag.iconColorValue = Integer.valueOf(DataStreams.readInt(stream));
											break;
										}
										default : {
											break;
										}
									}
								}
								// Closes the flag group's mark; the kingdom group's own
								// resetToMark follows after this switch.
								stream.resetToMark();
								break;
							}
							default : {
								break;
							}
						}
					}
					stream.resetToMark();
					break;
				}
				default : {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Legacy layout: each field is preceded by an int 42 marker and read in writeLegacyBody's
	 * order. The nested ifs stop at the first point where the stream is empty or the marker read
	 * is not 42, and that field and all later ones keep their current values. A marker that is not
	 * 42 has still been consumed. With headless true the first marker check is skipped, because
	 * the constructor has already read the header bytes.
	 */
	protected void readLegacyFields(MarkableInputStream stream, boolean headless) throws IOException {
		if (headless || stream.available() != 0 && DataStreams.readInt(stream) == 42) {
			info = new BasicUserInfo();
			// Nested objects parse their own legacy parts through readFull, called here with
			// false, unlike the true this object receives from its constructor.
			info.readFull(stream, false);
			if (stream.available() != 0 && DataStreams.readInt(stream) == 42) {
				builderNeeded = Boolean.valueOf(DataStreams.readBoolean(stream));
				if (stream.available() != 0 && DataStreams.readInt(stream) == 42) {
					kingdomInfo = new BasicKingdomInfo();
					kingdomInfo.readFull(stream, false);
					if (stream.available() != 0 && DataStreams.readInt(stream) == 42) {
						final int typeIndex = DataStreams.readInt(stream);
						// Same out-of-range fallback to RankTier.RANK as in the tagged reader.
						arenaRankClass = typeIndex >= 0 && typeIndex < RankTier.getCachedValues().length ? RankTier.getCachedValues()[typeIndex] : RankTier.RANK;
						if (stream.available() != 0 && DataStreams.readInt(stream) == 42) {
							arenaRank = Integer.valueOf(DataStreams.readInt(stream));
							if (stream.available() != 0 && DataStreams.readInt(stream) == 42) {
								attacksWon = Integer.valueOf(DataStreams.readInt(stream));
								if (stream.available() != 0 && DataStreams.readInt(stream) == 42) {
									defenseWon = Integer.valueOf(DataStreams.readInt(stream));
									if (stream.available() != 0 && DataStreams.readInt(stream) == 42) {
										battlePoints = Integer.valueOf(DataStreams.readInt(stream));
										if (stream.available() != 0 && DataStreams.readInt(stream) == 42) {
											titanPower = Integer.valueOf(DataStreams.readInt(stream));
										}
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
	 * Tagged layout: every field, including each nested group, is preceded by the byte 16 that the
	 * readers pass to resolveFieldAction. Each nested group gets reserveLength right after its tag
	 * and patchLength after its last part. The flag group sits inside the kingdom group. Every
	 * value is written unconditionally, and enums are written as ordinal().
	 */
	@Override
	public void writeBody(BackpatchOutputStream stream) throws IOException {
		stream.write(16);
		stream.reserveLength();
		stream.write(16);
		DataStreams.writeLong(stream, info.userID.longValue());
		stream.write(16);
		DataStreams.writeString(stream, info.name);
		stream.write(16);
		DataStreams.writeInt(stream, info.battleRankClass.ordinal());
		stream.write(16);
		DataStreams.writeInt(stream, info.battleRank.intValue());
		stream.write(16);
		DataStreams.writeLong(stream, info.kingdomID.longValue());
		stream.write(16);
		DataStreams.writeInt(stream, info.kingdomRole.ordinal());
		stream.write(16);
		DataStreams.writeLong(stream, info.userLastActive.longValue());
		stream.write(16);
		DataStreams.writeInt(stream, info.arenaRankClass.ordinal());
		stream.write(16);
		DataStreams.writeInt(stream, info.arenaRank.intValue());
		// Closes the user-info group opened just after its tag.
		stream.patchLength();
		stream.write(16);
		DataStreams.writeBoolean(stream, builderNeeded.booleanValue());
		stream.write(16);
		stream.reserveLength();
		stream.write(16);
		DataStreams.writeLong(stream, kingdomInfo.kingdomID.longValue());
		stream.write(16);
		DataStreams.writeString(stream, kingdomInfo.name);
		stream.write(16);
		stream.reserveLength();
		stream.write(16);
		DataStreams.writeInt(stream, kingdomInfo.flag.trimStyle.intValue());
		stream.write(16);
		DataStreams.writeInt(stream, kingdomInfo.flag.emblem.intValue());
		stream.write(16);
		DataStreams.writeInt(stream, kingdomInfo.flag.baseColor.ordinal());
		stream.write(16);
		DataStreams.writeInt(stream, kingdomInfo.flag.iconColor.ordinal());
		stream.write(16);
		DataStreams.writeInt(stream, kingdomInfo.flag.baseColorValue.intValue());
		stream.write(16);
		DataStreams.writeInt(stream, kingdomInfo.flag.iconColorValue.intValue());
		// The first call closes the inner flag group and the second the enclosing kingdom group;
		// the pairs must close in reverse order of opening.
		stream.patchLength();
		stream.patchLength();
		stream.write(16);
		DataStreams.writeInt(stream, arenaRankClass.ordinal());
		stream.write(16);
		DataStreams.writeInt(stream, arenaRank.intValue());
		stream.write(16);
		DataStreams.writeInt(stream, attacksWon.intValue());
		stream.write(16);
		DataStreams.writeInt(stream, defenseWon.intValue());
		stream.write(16);
		DataStreams.writeInt(stream, battlePoints.intValue());
		stream.write(16);
		DataStreams.writeInt(stream, titanPower.intValue());
	}

	/**
	 * Legacy layout: an int 42 before each field, with nested objects written by their own
	 * writeLegacyBody. The order matches exactly what readLegacyFields checks, so a reader stops
	 * cleanly at the first absent marker.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
		DataStreams.writeInt(stream, 42);
		info.writeLegacyBody(stream);
		DataStreams.writeInt(stream, 42);
		DataStreams.writeBoolean(stream, builderNeeded.booleanValue());
		DataStreams.writeInt(stream, 42);
		kingdomInfo.writeLegacyBody(stream);
		DataStreams.writeInt(stream, 42);
		DataStreams.writeInt(stream, arenaRankClass.ordinal());
		DataStreams.writeInt(stream, 42);
		DataStreams.writeInt(stream, arenaRank.intValue());
		DataStreams.writeInt(stream, 42);
		DataStreams.writeInt(stream, attacksWon.intValue());
		DataStreams.writeInt(stream, 42);
		DataStreams.writeInt(stream, defenseWon.intValue());
		DataStreams.writeInt(stream, 42);
		DataStreams.writeInt(stream, battlePoints.intValue());
		DataStreams.writeInt(stream, 42);
		DataStreams.writeInt(stream, titanPower.intValue());
	}

	@Override
	public String toString() {
		// The capacity of 55 is only a sizing hint; nested objects are printed through their own
		// toString.
		final StringBuilder result = new StringBuilder(55);
		result.append("info=").append(info);
		result.append(", builderNeeded=").append(builderNeeded);
		result.append(", kingdomInfo=").append(kingdomInfo);
		result.append(", arenaRankClass=").append(arenaRankClass);
		result.append(", arenaRank=").append(arenaRank);
		result.append(", attacksWon=").append(attacksWon);
		result.append(", defenseWon=").append(defenseWon);
		result.append(", battlePoints=").append(battlePoints);
		result.append(", titanPower=").append(titanPower);
		return "PlayerRow [" + result + "]";
	}
}
