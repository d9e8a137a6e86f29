/*
 * Holds one chat entry and converts it to and from two byte layouts. In the tagged layout, each
 * top-level field is preceded by the byte 16 and nested objects are wrapped between reserveLength
 * and patchLength. In the older layout, each field is preceded by the int 42. The stream
 * constructor uses the first byte to pick readPayload or readLegacyPayload, and writeBody and
 * writeLegacyBody write the matching layouts. readPayload reads the top-level fields itself and
 * hands the sender, kingdom and other-kingdom blocks to three helper readers, which fill fields in
 * the same order writeBody emits them. Fields missing from the input keep their initial values,
 * and enum ordinals out of range fall back to a default constant.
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

public class ChatMessage extends Message {

	/**
	 * These initial values are what a decoded message keeps for any field absent from the input,
	 * because both readers only overwrite the fields they actually reach.
	 */
	public Long chatId = 0L;
	public ChatRoom room = ChatRoom.GLOBAL;
	public String message = "";
	public Date time = new Date(0L);
	public BasicUserInfo senderInfo = new BasicUserInfo();
	public MessageType type = MessageType.NORMAL;
	public BasicKingdomInfo kingdomInfo = new BasicKingdomInfo();
	/**
	 * An EnumMap iterates keys in ordinal order, so writeBody emits entries sorted by key.
	 * readLegacyPayload replaces this map with a HashMap, whose iteration order is not
	 * ordinal-based.
	 */
	public Map<ChatExtraKey, String> extra = new EnumMap<ChatExtraKey, String>(ChatExtraKey.class);
	public BasicKingdomInfo otherKingdomInfo = new BasicKingdomInfo();

	public ChatMessage() {
		super("Chat1");
	}

	/**
	 * Picks the decoder from the first byte. 43 selects readPayload, whose boolean result is
	 * ignored here. 42 must be followed by three zero bytes, which are consumed here, so
	 * readLegacyPayload is told the first marker is already gone.
	 */
	public ChatMessage(MarkableInputStream inputStream) throws IOException {
		super("Chat1", inputStream);
		// An empty stream is not an error: nothing is read, every field keeps its default, and the
		// version is set to V1.
		if (inputStream.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
			return;
		}
		int firstByte = inputStream.read();
		if (firstByte == 42) {
			// legacy data starts with 42 followed by three zero bytes
			if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
				setProtocolVersion(ProtocolVersion.V1);
				readLegacyPayload(inputStream, true);
			} else {
				throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
			}
		} else if (firstByte == 43) {
			readPayload(inputStream);
		} else {
			// Any first byte other than 42 or 43 throws a RuntimeException naming that byte.
			throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
		}
	}

	/**
	 * Each field is read only while bytes remain and resolveFieldAction(16, ...) returns READ.
	 * RETURN aborts the whole read with false, and any other action skips the field and leaves its
	 * default. The method returns true only when the sender, kingdom and other-kingdom readers all
	 * return true. Running out of input is not a failure: a stream that ends right after room
	 * returns true, with message, time and everything later at their defaults.
	 */
	protected boolean readPayload(MarkableInputStream inputStream_) throws IOException {
		if (inputStream_.available() != 0) {
			switch (resolveFieldAction(16, inputStream_)) {
			case READ:
				this.chatId = DataStreams.readLong(inputStream_);
				break ;
			case RETURN:
				return false;
			default:
				break ;
			}
		}
		if (inputStream_.available() != 0) {
			switch (resolveFieldAction(16, inputStream_)) {
			case READ:
				{
					int ordinal_ = DataStreams.readInt(inputStream_);
					// Out-of-range ordinals decode to GLOBAL instead of throwing. With three
					// rooms, both 3 and -1 give GLOBAL.
					this.room = (ordinal_ >= 0?(ordinal_ < ChatRoom.getValues().length?ChatRoom.getValues()[ordinal_]:ChatRoom.GLOBAL):ChatRoom.GLOBAL);
				}
				break ;
			case RETURN:
				return false;
			default:
				break ;
			}
		}
		if (inputStream_.available() != 0) {
			switch (resolveFieldAction(16, inputStream_)) {
			case READ:
				this.message = DataStreams.readString(inputStream_);
				break ;
			case RETURN:
				return false;
			default:
				break ;
			}
		}
		if (inputStream_.available() != 0) {
			switch (resolveFieldAction(16, inputStream_)) {
			case READ:
				this.time = new Date(DataStreams.readLong(inputStream_));
				break ;
			case RETURN:
				return false;
			default:
				break ;
			}
		}
		// result stays false unless control reaches the assignment at the end of this labelled
		// block. A false from readSenderInfo breaks out and skips type, kingdom, extra and
		// otherKingdomInfo entirely.
		boolean result = false;
		readSenderInfoReturn: {
		if (!readSenderInfo(inputStream_)) {
			break readSenderInfoReturn;
		}
		if (inputStream_.available() != 0) {
			switch (resolveFieldAction(16, inputStream_)) {
			case READ:
				{
					int ordinal_2 = DataStreams.readInt(inputStream_);
					this.type = (ordinal_2 >= 0?(ordinal_2 < MessageType.getValues().length?MessageType.getValues()[ordinal_2]:MessageType.NORMAL):MessageType.NORMAL);
				}
				break ;
			case RETURN:
				return false;
			default:
				break ;
			}
		}
		// This is the same pattern one level in: a false from readKingdomInfo leaves kingdomResult
		// false and skips extra and otherKingdomInfo.
		boolean kingdomResult = false;
		readKingdomInfoReturn: {
		if (!readKingdomInfo(inputStream_)) {
			break readKingdomInfoReturn;
		}
		if (inputStream_.available() != 0) {
			switch (resolveFieldAction(16, inputStream_)) {
			case READ:
				{
					// The holders mirror writeBody's layout: a count, then every key ordinal, then
					// every value in the same order. All keys must therefore be read before any
					// value.
					List<Integer> sizeHolder = new ArrayList<Integer>();
					// extra is replaced, not merged, so any entries already in the map are
					// dropped.
					this.extra = new EnumMap<ChatExtraKey, String>(ChatExtraKey.class);
					sizeHolder.add(DataStreams.readInt(inputStream_));
					List<List<ChatExtraKey>> keyHolder = new ArrayList<List<ChatExtraKey>>();
					keyHolder.add(new ArrayList<ChatExtraKey>());
					// A negative count makes all three loops run zero times, which leaves extra
					// empty.
					for (int i = 0, l = sizeHolder.get(0); i < l; ++i) {
						int keyOrdinal = DataStreams.readInt(inputStream_);
						// Out-of-range key ordinals become BATTLE_ID. With 20 keys, ordinal 25 and
						// ordinal -1 both decode to BATTLE_ID.
						ChatExtraKey key = (keyOrdinal >= 0?(keyOrdinal < ChatExtraKey.getValues().length?ChatExtraKey.getValues()[keyOrdinal]:ChatExtraKey.BATTLE_ID):ChatExtraKey.BATTLE_ID);
						keyHolder.get(0).add(key);
					}
					List<List<String>> valueHolder = new ArrayList<List<String>>();
					valueHolder.add(new ArrayList<String>());
					for (int i2 = 0, l2 = sizeHolder.get(0); i2 < l2; ++i2) {
						String value = DataStreams.readString(inputStream_);
						valueHolder.get(0).add(value);
					}
					List<ChatExtraKey> keys = keyHolder.get(0);
					List<String> values = valueHolder.get(0);
					for (int i3 = 0, l3 = sizeHolder.get(0); i3 < l3; ++i3) {
						// Duplicate keys overwrite each other. Keys decoded as [BATTLE_ID,
						// BATTLE_ID] with values [a, b] leave a single entry, BATTLE_ID=b, so the
						// map can end up smaller than the count read.
						this.extra.put(keys.get(i3), values.get(i3));
					}
				}
				break ;
			case RETURN:
				return false;
			default:
				break ;
			}
		}
		// Reaching this line means every earlier step succeeded, so the overall result is whatever
		// readOtherKingdomInfo returns.
		kingdomResult = readOtherKingdomInfo(inputStream_);
		} // end of block readKingdomInfoReturn
		result = kingdomResult;
		} // end of block readSenderInfoReturn
		return result;
	}

	/**
	 * Reads the nested sender block that writeBody writes between reserveLength and patchLength.
	 * When the outer field resolves to READ, senderInfo is replaced by a fresh BasicUserInfo
	 * before any subfield is read, so absent subfields take BasicUserInfo defaults rather than
	 * earlier values. Returns false on a RETURN action at either level, and true otherwise,
	 * including when the stream is already empty.
	 */
	protected boolean readSenderInfo(MarkableInputStream inputStream_) throws IOException {
		if (inputStream_.available() != 0) {
			switch (resolveFieldAction(16, inputStream_)) {
			case READ:
				{
					// Subfields are read between mark() and resetToMark() in exactly writeBody's
					// order: userID, name, battleRankClass, battleRank, kingdomID, kingdomRole,
					// userLastActive, arenaRankClass, arenaRank. Reordering either side breaks
					// decoding. The early returns below exit without reaching resetToMark.
					inputStream_.mark();
					this.senderInfo = new BasicUserInfo();
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.senderInfo.userID = DataStreams.readLong(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.senderInfo.name = DataStreams.readString(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							{
								int ordinal_ = DataStreams.readInt(inputStream_);
								// Unknown rank ordinals fall back to RankTier.RANK. The arena rank
								// class near the end follows the same rule.
								this.senderInfo.battleRankClass = (ordinal_ >= 0?(ordinal_ < RankTier.getCachedValues().length?RankTier.getCachedValues()[ordinal_]:RankTier.RANK):RankTier.RANK);
							}
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.senderInfo.battleRank = DataStreams.readInt(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.senderInfo.kingdomID = DataStreams.readLong(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							{
								int ordinal_2 = DataStreams.readInt(inputStream_);
								// Unknown role ordinals fall back to MemberRole.MEMBER.
								this.senderInfo.kingdomRole = (ordinal_2 >= 0?(ordinal_2 < MemberRole.getValues().length?MemberRole.getValues()[ordinal_2]:MemberRole.MEMBER):MemberRole.MEMBER);
							}
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.senderInfo.userLastActive = DataStreams.readLong(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							{
								int ordinal_3 = DataStreams.readInt(inputStream_);
								this.senderInfo.arenaRankClass = (ordinal_3 >= 0?(ordinal_3 < RankTier.getCachedValues().length?RankTier.getCachedValues()[ordinal_3]:RankTier.RANK):RankTier.RANK);
							}
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.senderInfo.arenaRank = DataStreams.readInt(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					inputStream_.resetToMark();
				}
				break ;
			case RETURN:
				return false;
			default:
				break ;
			}
		}
		return true;
	}

	/**
	 * Reads the kingdom block, which contains a nested flag block. Each level opens with mark()
	 * and closes with resetToMark(), matching the two reserveLength calls in writeBody, and the
	 * flag level closes before the kingdom level. kingdomInfo and its flag are each replaced with
	 * fresh objects when their field resolves to READ. A RETURN at any depth makes the method
	 * return false; otherwise it returns true.
	 */
	protected boolean readKingdomInfo(MarkableInputStream inputStream_) throws IOException {
		if (inputStream_.available() != 0) {
			switch (resolveFieldAction(16, inputStream_)) {
			case READ:
				{
					inputStream_.mark();
					this.kingdomInfo = new BasicKingdomInfo();
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.kingdomInfo.kingdomID = DataStreams.readLong(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.kingdomInfo.name = DataStreams.readString(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					// The flag's six subfields follow writeBody's order: trimStyle, emblem,
					// baseColor, iconColor, baseColorValue, iconColorValue.
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							inputStream_.mark();
							this.kingdomInfo.flag = new KingdomFlags();
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									this.kingdomInfo.flag.trimStyle = DataStreams.readInt(inputStream_);
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									this.kingdomInfo.flag.emblem = DataStreams.readInt(inputStream_);
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									{
										int ordinal_ = DataStreams.readInt(inputStream_);
										// Colour ordinals outside Tier's range decode to
										// Tier.DEFAULT, and iconColor below uses the same rule.
										this.kingdomInfo.flag.baseColor = (ordinal_ >= 0?(ordinal_ < Tier.getValues().length?Tier.getValues()[ordinal_]:Tier.DEFAULT):Tier.DEFAULT);
									}
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									{
										int ordinal_2 = DataStreams.readInt(inputStream_);
										this.kingdomInfo.flag.iconColor = (ordinal_2 >= 0?(ordinal_2 < Tier.getValues().length?Tier.getValues()[ordinal_2]:Tier.DEFAULT):Tier.DEFAULT);
									}
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									this.kingdomInfo.flag.baseColorValue = DataStreams.readInt(inputStream_);
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									this.kingdomInfo.flag.iconColorValue = DataStreams.readInt(inputStream_);
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							// This closes the flag level before the break. The resetToMark after
							// the switch closes the kingdom level.
							inputStream_.resetToMark();
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					inputStream_.resetToMark();
				}
				break ;
			case RETURN:
				return false;
			default:
				break ;
			}
		}
		return true;
	}

	/**
	 * Applies the same layout and rules as readKingdomInfo, but to otherKingdomInfo. It must
	 * change together with readKingdomInfo and with the last block of writeBody.
	 */
	protected boolean readOtherKingdomInfo(MarkableInputStream inputStream_) throws IOException {
		if (inputStream_.available() != 0) {
			switch (resolveFieldAction(16, inputStream_)) {
			case READ:
				{
					inputStream_.mark();
					this.otherKingdomInfo = new BasicKingdomInfo();
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.otherKingdomInfo.kingdomID = DataStreams.readLong(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							this.otherKingdomInfo.name = DataStreams.readString(inputStream_);
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					if (inputStream_.available() != 0) {
						switch (resolveFieldAction(16, inputStream_)) {
						case READ:
							inputStream_.mark();
							this.otherKingdomInfo.flag = new KingdomFlags();
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									this.otherKingdomInfo.flag.trimStyle = DataStreams.readInt(inputStream_);
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									this.otherKingdomInfo.flag.emblem = DataStreams.readInt(inputStream_);
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									{
										int ordinal_ = DataStreams.readInt(inputStream_);
										this.otherKingdomInfo.flag.baseColor = (ordinal_ >= 0?(ordinal_ < Tier.getValues().length?Tier.getValues()[ordinal_]:Tier.DEFAULT):Tier.DEFAULT);
									}
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									{
										int ordinal_2 = DataStreams.readInt(inputStream_);
										this.otherKingdomInfo.flag.iconColor = (ordinal_2 >= 0?(ordinal_2 < Tier.getValues().length?Tier.getValues()[ordinal_2]:Tier.DEFAULT):Tier.DEFAULT);
									}
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									this.otherKingdomInfo.flag.baseColorValue = DataStreams.readInt(inputStream_);
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							if (inputStream_.available() != 0) {
								switch (resolveFieldAction(16, inputStream_)) {
								case READ:
									this.otherKingdomInfo.flag.iconColorValue = DataStreams.readInt(inputStream_);
									break ;
								case RETURN:
									return false;
								default:
									break ;
								}
							}
							inputStream_.resetToMark();
							break ;
						case RETURN:
							return false;
						default:
							break ;
						}
					}
					inputStream_.resetToMark();
				}
				break ;
			case RETURN:
				return false;
			default:
				break ;
			}
		}
		return true;
	}

	/**
	 * Reads the layout written by writeLegacyBody. A field is read only if the marker int before
	 * it equals 42. The first missing or different marker, or the end of input, stops reading and
	 * leaves the remaining fields unchanged. A marker that is not 42 is still consumed.
	 */
	protected void readLegacyPayload(MarkableInputStream inputStream, boolean legacy) throws IOException {
		// each legacy field is preceded by a 42 marker; the first one is already consumed when legacy is set
		boolean readNext = legacy;
		if (!legacy) {
			readNext = inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42;
		}
		if (readNext) {
			this.chatId = DataStreams.readLong(inputStream);
			readNext = inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42;
		}
		if (readNext) {
			int ordinal_ = DataStreams.readInt(inputStream);
			this.room = (ordinal_ >= 0?(ordinal_ < ChatRoom.getValues().length?ChatRoom.getValues()[ordinal_]:ChatRoom.GLOBAL):ChatRoom.GLOBAL);
			readNext = inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42;
		}
		if (readNext) {
			this.message = DataStreams.readString(inputStream);
			readNext = inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42;
		}
		if (readNext) {
			this.time = new Date(DataStreams.readLong(inputStream));
			readNext = inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42;
		}
		if (readNext) {
			this.senderInfo = new BasicUserInfo();
			// Parsing of the nested user is delegated to readFull. What it consumes decides where
			// the next marker is looked for, so it must match senderInfo.writeLegacyBody.
			this.senderInfo.readFull(inputStream, false);
			readNext = inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42;
		}
		if (readNext) {
			int ordinal_2 = DataStreams.readInt(inputStream);
			this.type = (ordinal_2 >= 0?(ordinal_2 < MessageType.getValues().length?MessageType.getValues()[ordinal_2]:MessageType.NORMAL):MessageType.NORMAL);
			readNext = inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42;
		}
		if (readNext) {
			this.kingdomInfo = new BasicKingdomInfo();
			this.kingdomInfo.readFull(inputStream, false);
			readNext = inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42;
		}
		if (readNext) {
			int size = DataStreams.readInt(inputStream);
			// Capacity is the count clamped to 0..20 keys: a count of 100 gives 20 and -3 gives 0.
			// The loop still runs size times, so a negative count reads no entries.
			this.extra = new HashMap<ChatExtraKey, String>(Math.max(0, Math.min(size, ChatExtraKey.getValues().length)));
			for (int i = 0; i < size; ++i) {
			int keyOrdinal = DataStreams.readInt(inputStream);
			// In this layout keys and values alternate per entry, unlike the tagged layout.
			// Out-of-range ordinals become BATTLE_ID, and duplicate keys overwrite.
			ChatExtraKey key = (keyOrdinal >= 0?(keyOrdinal < ChatExtraKey.getValues().length?ChatExtraKey.getValues()[keyOrdinal]:ChatExtraKey.BATTLE_ID):ChatExtraKey.BATTLE_ID);
			String value = DataStreams.readString(inputStream);
			this.extra.put(key, value);
			}
			readNext = inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42;
		}
		if (readNext) {
			this.otherKingdomInfo = new BasicKingdomInfo();
			// No marker is read after the last field.
			this.otherKingdomInfo.readFull(inputStream, false);
		}
	}

	/**
	 * Writes the tagged layout read by readPayload. The byte 16 precedes each top-level field and
	 * each subfield. The sender, kingdom, flag and other-kingdom blocks are each opened by
	 * reserveLength and closed by patchLength. The field order here defines the wire order, so the
	 * four readers must follow it exactly.
	 */
	@Override
	public void writeBody(BackpatchOutputStream outputStream) throws IOException {
		outputStream.write(16);
		DataStreams.writeLong(outputStream, this.chatId);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.room.ordinal());
		outputStream.write(16);
		DataStreams.writeString(outputStream, this.message);
		outputStream.write(16);
		DataStreams.writeLong(outputStream, this.time.getTime());
		outputStream.write(16);
		// Opens the sender block; the patchLength after arenaRank closes it.
		outputStream.reserveLength();
		outputStream.write(16);
		DataStreams.writeLong(outputStream, this.senderInfo.userID);
		outputStream.write(16);
		DataStreams.writeString(outputStream, this.senderInfo.name);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.senderInfo.battleRankClass.ordinal());
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.senderInfo.battleRank);
		outputStream.write(16);
		DataStreams.writeLong(outputStream, this.senderInfo.kingdomID);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.senderInfo.kingdomRole.ordinal());
		outputStream.write(16);
		DataStreams.writeLong(outputStream, this.senderInfo.userLastActive);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.senderInfo.arenaRankClass.ordinal());
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.senderInfo.arenaRank);
		outputStream.patchLength();
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.type.ordinal());
		outputStream.write(16);
		outputStream.reserveLength();
		outputStream.write(16);
		DataStreams.writeLong(outputStream, this.kingdomInfo.kingdomID);
		outputStream.write(16);
		DataStreams.writeString(outputStream, this.kingdomInfo.name);
		outputStream.write(16);
		outputStream.reserveLength();
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.kingdomInfo.flag.trimStyle);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.kingdomInfo.flag.emblem);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.kingdomInfo.flag.baseColor.ordinal());
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.kingdomInfo.flag.iconColor.ordinal());
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.kingdomInfo.flag.baseColorValue);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.kingdomInfo.flag.iconColorValue);
		// Two closes in a row: the first closes the flag block opened after the kingdom name, the
		// second closes the kingdom block.
		outputStream.patchLength();
		outputStream.patchLength();
		outputStream.write(16);
		// extra is not length-wrapped. It is written as a count, then every key ordinal, then
		// every value, with no 16 between entries.
		DataStreams.writeInt(outputStream, this.extra.size());
		// The list stored under this.extra records the order in which keys were written, so the
		// values follow in that same order; for an EnumMap that is ordinal order.
		Map<Map<ChatExtraKey, String>, List<ChatExtraKey>> extraKeys = new HashMap<Map<ChatExtraKey, String>, List<ChatExtraKey>>();
		extraKeys.put(this.extra, new ArrayList<ChatExtraKey>());
		for (ChatExtraKey key : this.extra.keySet()) {
			DataStreams.writeInt(outputStream, key.ordinal());
			extraKeys.get(this.extra).add(key);
		}
		for (ChatExtraKey key : extraKeys.get(this.extra)) {
			DataStreams.writeString(outputStream, this.extra.get(key));
		}
		outputStream.write(16);
		outputStream.reserveLength();
		outputStream.write(16);
		DataStreams.writeLong(outputStream, this.otherKingdomInfo.kingdomID);
		outputStream.write(16);
		DataStreams.writeString(outputStream, this.otherKingdomInfo.name);
		outputStream.write(16);
		outputStream.reserveLength();
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.otherKingdomInfo.flag.trimStyle);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.otherKingdomInfo.flag.emblem);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.otherKingdomInfo.flag.baseColor.ordinal());
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.otherKingdomInfo.flag.iconColor.ordinal());
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.otherKingdomInfo.flag.baseColorValue);
		outputStream.write(16);
		DataStreams.writeInt(outputStream, this.otherKingdomInfo.flag.iconColorValue);
		// These two calls close the other kingdom's flag block, then the other kingdom block
		// itself.
		outputStream.patchLength();
		outputStream.patchLength();
	}

	/**
	 * Writes the layout read by readLegacyPayload. An int 42 comes before every field, including
	 * the first. Nested objects are written through their own writeLegacyBody, and extra is a
	 * count followed by alternating key ordinal and value.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream outputStream) throws IOException {
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeLong(outputStream, this.chatId);
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeInt(outputStream, this.room.ordinal());
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeString(outputStream, this.message);
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeLong(outputStream, this.time.getTime());
		DataStreams.writeInt(outputStream, 42);
		this.senderInfo.writeLegacyBody(outputStream);
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeInt(outputStream, this.type.ordinal());
		DataStreams.writeInt(outputStream, 42);
		this.kingdomInfo.writeLegacyBody(outputStream);
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeInt(outputStream, this.extra.size());
		for (Map.Entry<ChatExtraKey, String> entry : this.extra.entrySet()) {
			DataStreams.writeInt(outputStream, entry.getKey().ordinal());
			DataStreams.writeString(outputStream, entry.getValue());
		}
		DataStreams.writeInt(outputStream, 42);
		this.otherKingdomInfo.writeLegacyBody(outputStream);
	}

	/**
	 * Builds the text by string concatenation, so nested objects, the Date and the extra map each
	 * appear in their own toString form.
	 */
	@Override
	public String toString() {
		String chatIdText = "chatID=" + this.chatId;
		String roomText = ", room=" + this.room;
		String messageText = ", message=" + this.message;
		String timeText = ", time=" + this.time;
		String senderInfoText = ", senderInfo=" + this.senderInfo;
		String typeText = ", type=" + this.type;
		String kingdomInfoText = ", kingdomInfo=" + this.kingdomInfo;
		String extraText = ", extra=" + this.extra;
		String otherKingdomInfoText = ", otherKingdomInfo=" + this.otherKingdomInfo;
		return "Chat [" + chatIdText + roomText + messageText + timeText + senderInfoText + typeText + kingdomInfoText + extraText + otherKingdomInfoText + "]";
	}

}
