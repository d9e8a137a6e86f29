/*
 * Encodes and decodes a message carrying three lists: kingdom chat entries, private thread
 * summaries and VIP chat entries. The tagged format stores each list column by column. It writes a
 * count, then one field for every element before moving to the next field. Nested objects are
 * bracketed by reserveLength and resetToMark when writing, and by mark and resetToMark when
 * reading. readBody retraces that exact order and asks resolveFieldAction before each field
 * whether to read, pass or stop. The stream constructor checks the first byte and picks either
 * that reader or readLegacy, which mirrors writeLegacyBody's marker, count and per-element layout.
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

public class SocialHistory extends Message {

	/**
	 * Starts empty, so a message built with the no-argument constructor, or decoded from an empty
	 * stream, encodes a count of zero instead of failing on a null list. readBody and readLegacy
	 * assign a fresh list here once this block is actually read.
	 */
	public List<ChatMessage> kingdomChat = new ArrayList<>(0);
	/**
	 * writeBody dereferences userInfo, kingdomInfo with its flag, and mostRecentMessage with its
	 * extra and rewards on every summary. Each of these must therefore be non-null on every
	 * element before encoding.
	 */
	public List<MessageThreadSummary> messageThreads = new ArrayList<>(0);
	/**
	 * Encoded with the same column layout as kingdomChat. It is the third and last top-level block
	 * in both the tagged and the legacy format.
	 */
	public List<ChatMessage> vipChat = new ArrayList<>(0);

	/**
	 * Builds an empty message to be filled and encoded. It passes the same message name to the
	 * superclass as the stream constructor does.
	 */
	public SocialHistory() {
		super("SocialHistory1");
	}

	/**
	 * Chooses the decoder from the first byte. An empty stream gives an empty V1 message, 43 goes
	 * to readBody, and 42 followed by three zero bytes goes to readLegacy. Any other first byte
	 * throws a RuntimeException. The boolean returned by readBody is discarded, so a body that
	 * stops on a RETURN action still produces a partly filled object rather than an error.
	 */
	public SocialHistory(MarkableInputStream in) throws IOException {
		super("SocialHistory1", in);
		// An empty body is accepted. All three lists keep their initial empty values, so toString
		// and writeBody work on the result.
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
			return;
		}
		// The tag byte is consumed here, so readBody begins directly at the first field check with
		// nothing left to skip.
		int tag = in.read();
		// If a 42 is not followed by three zero bytes, the constructor throws.
		if (tag == 42) {
			// Legacy grunt messages start with 42 followed by three zero bytes
			if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
				// If we get here, this is probably a legacy grunt message
				setProtocolVersion(ProtocolVersion.V1);
				// root is true because the leading marker bytes have already been consumed above.
				// readLegacy must not read another int before the first list count.
				readLegacy(in, true);
			}
			else {
				throw new RuntimeException("Incompatable grunt version '" + tag + "'");
			}
			// Returning here keeps the legacy path from falling through into the tagged reader
			// below.
			return;
		}
		else if (tag != 43) {
			// Any first byte other than 42 or 43 fails here before any field is touched. For
			// example, a first byte of 7 throws, and every list stays as initialised.
			throw new RuntimeException("Incompatable grunt version '" + tag + "'");
		}
		// No protocol version is set on this path, unlike the empty-stream and legacy paths, which
		// both force V1.
		readBody(in);
	}

	/**
	 * Decodes kingdomChat, messageThreads and vipChat in that order. Before each block or field it
	 * checks that bytes remain, then calls resolveFieldAction. READ decodes that field for every
	 * element, RETURN abandons the rest and returns false, and any other result leaves the field
	 * as it is and moves on. It returns true only when the walk ends without a RETURN. Each list's
	 * elements are created up front with default constructors, so later column loops only assign
	 * fields on existing objects.
	 */
	protected boolean readBody(MarkableInputStream in) throws IOException {
		// Holds each raw enum ordinal before its range check. Every enum column below reuses it,
		// and its value never outlives a single assignment.
		int field;
		// If the stream is already exhausted, the whole kingdomChat block is skipped and the field
		// keeps whatever list it held before.
		if (in.available() != 0) {
			// The 16 passed here is the same byte writeBody emits before every block and column.
			// The returned action alone decides whether this block is decoded.
			switch (resolveFieldAction(16, in)) {
				case READ:
					// Opens the outer kingdomChat mark. It is paired with the resetToMark after
					// the last kingdomChat column, mirroring the reserveLength written just before
					// the count in writeBody.
					in.mark();
					// readListLength rejects a negative count or one larger than the bytes still
					// available, before any list is allocated. A count of 0 gives an empty list,
					// and every column loop below then does nothing.
					int kingdomChatLen = readListLength(in);
					// The assignment discards earlier contents. All elements are created first
					// because the stream stores every chatId before any room, so the loops must be
					// able to revisit each message.
					this.kingdomChat = new ArrayList<ChatMessage>(kingdomChatLen);
					for (int i = 0; i < kingdomChatLen; ++i) {
						ChatMessage t = new ChatMessage();
						this.kingdomChat.add(t);
					}
					// Every column is guarded by available(). If the stream ends after some
					// column, that column and all later ones stay unassigned, with no error and a
					// true return.
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								// Loops walk the list in index order, the same order writeBody
								// used, so the i-th long on the stream becomes the i-th message's
								// chatId.
								for (ChatMessage t : this.kingdomChat) {
									t.chatId = DataStreams.readLong(in);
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
								for (ChatMessage t : this.kingdomChat) {
									field = DataStreams.readInt(in);
									// An out-of-range ordinal falls back to a default instead of
									// throwing. A stored -1, or any index at or past the length of
									// ChatRoom.getValues(), yields GLOBAL.
									t.room = field >= 0 && field < ChatRoom.getValues().length
									? ChatRoom.getValues()[field] : ChatRoom.GLOBAL;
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
								for (ChatMessage t : this.kingdomChat) {
									// Each string is read with DataStreams.readString, the
									// counterpart of the writeString call in writeBody. The column
									// holds one string per message.
									t.message = DataStreams.readString(in);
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
								for (ChatMessage t : this.kingdomChat) {
									// The long is wrapped in a Date, so it is treated as epoch
									// milliseconds. writeBody writes time.getTime() back, which
									// round-trips the same value.
									t.time = new Date(DataStreams.readLong(in));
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
								// senderInfo is a nested object with its own mark. A BasicUserInfo
								// is created for every message only when this block is read.
								// Otherwise this method leaves senderInfo untouched.
								in.mark();
								for (ChatMessage t : this.kingdomChat) {
									t.senderInfo = new BasicUserInfo();
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ChatMessage t : this.kingdomChat) {
												// userID is a raw long with no validation. Any value
												// on the stream, including zero or negative, is
												// stored as is.
												t.senderInfo.userID = DataStreams.readLong(in);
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
											for (ChatMessage t : this.kingdomChat) {
												t.senderInfo.name = DataStreams.readString(in);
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
											for (ChatMessage t : this.kingdomChat) {
												field = DataStreams.readInt(in);
												// Both battleRankClass and arenaRankClass index
												// RankTier.getCachedValues() and fall back to RANK.
												// For example, a stored 99 becomes RANK whenever
												// fewer than 100 tiers exist.
												t.senderInfo.battleRankClass = field >= 0 && field < RankTier.getCachedValues().length
												? RankTier.getCachedValues()[field] : RankTier.RANK;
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
											for (ChatMessage t : this.kingdomChat) {
												// battleRank and arenaRank are plain ints copied
												// without a range check, unlike their rank-class
												// companions.
												t.senderInfo.battleRank = DataStreams.readInt(in);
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
											for (ChatMessage t : this.kingdomChat) {
												t.senderInfo.kingdomID = DataStreams.readLong(in);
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
											for (ChatMessage t : this.kingdomChat) {
												field = DataStreams.readInt(in);
												// kingdomRole falls back to MEMBER for any ordinal
												// outside MemberRole.getValues(), including negative
												// values.
												t.senderInfo.kingdomRole = field >= 0 && field < MemberRole.getValues().length
												? MemberRole.getValues()[field] : MemberRole.MEMBER;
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
											for (ChatMessage t : this.kingdomChat) {
												// userLastActive stays a raw long. Unlike
												// ChatMessage.time, it is not wrapped in a Date.
												t.senderInfo.userLastActive = DataStreams.readLong(in);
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
											for (ChatMessage t : this.kingdomChat) {
												field = DataStreams.readInt(in);
												t.senderInfo.arenaRankClass = field >= 0 && field < RankTier.getCachedValues().length
												? RankTier.getCachedValues()[field] : RankTier.RANK;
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
											for (ChatMessage t : this.kingdomChat) {
												t.senderInfo.arenaRank = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Reached only when every senderInfo column check completes
								// without a RETURN. It closes the senderInfo mark opened at the
								// start of this block.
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
								for (ChatMessage t : this.kingdomChat) {
									field = DataStreams.readInt(in);
									// An unknown message type ordinal becomes NORMAL rather than
									// failing the decode.
									t.type = field >= 0 && field < MessageType.getValues().length
									? MessageType.getValues()[field] : MessageType.NORMAL;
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
								// kingdomInfo contains a KingdomFlags object, so this block opens
								// a second mark inside the kingdomChat one, and the flag block
								// below opens a third.
								in.mark();
								for (ChatMessage t : this.kingdomChat) {
									// All BasicKingdomInfo objects are created before any of their
									// columns, so each per-field loop below can assign into an
									// existing object.
									t.kingdomInfo = new BasicKingdomInfo();
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ChatMessage t : this.kingdomChat) {
												t.kingdomInfo.kingdomID = DataStreams.readLong(in);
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
											for (ChatMessage t : this.kingdomChat) {
												t.kingdomInfo.name = DataStreams.readString(in);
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
											in.mark();
											for (ChatMessage t : this.kingdomChat) {
												// Flag objects exist only if this inner block is
												// read. If it is skipped, kingdomInfo.flag is not
												// assigned here, yet writeBody dereferences it for
												// every message.
												t.kingdomInfo.flag = new KingdomFlags();
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (ChatMessage t : this.kingdomChat) {
															// trimStyle and emblem are plain ints stored as
															// read. Only the two Tier columns below go through
															// an ordinal check.
															t.kingdomInfo.flag.trimStyle = DataStreams.readInt(in);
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
														for (ChatMessage t : this.kingdomChat) {
															t.kingdomInfo.flag.emblem = DataStreams.readInt(in);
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
														for (ChatMessage t : this.kingdomChat) {
															field = DataStreams.readInt(in);
															// baseColor and iconColor fall back to Tier.DEFAULT,
															// so an ordinal of -5 or one past the last Tier
															// decodes as DEFAULT.
															t.kingdomInfo.flag.baseColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (ChatMessage t : this.kingdomChat) {
															field = DataStreams.readInt(in);
															t.kingdomInfo.flag.iconColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (ChatMessage t : this.kingdomChat) {
															// baseColorValue and iconColorValue are separate int
															// columns from the Tier enums and are read without
															// any range check.
															t.kingdomInfo.flag.baseColorValue = DataStreams.readInt(in);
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
														for (ChatMessage t : this.kingdomChat) {
															t.kingdomInfo.flag.iconColorValue = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the flag mark, the innermost of the three
											// open at this point.
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes the kingdomInfo mark. Together with the flag close above,
								// the marks unwind innermost first, as writeBody's paired
								// resetToMark calls do.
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
								// The extra map is stored in three passes over all messages: every
								// map size, then every key ordinal, then every value. For example,
								// two messages with sizes 2 and 0 read the ints 2 and 0, then two
								// key ordinals and two strings for the first message. The second
								// message gets an empty map.
								List<Integer> sizes = new ArrayList<>();
								for (ChatMessage t : this.kingdomChat) {
									// A new EnumMap replaces each message's extra as its size is
									// read. This happens before any key, so a failure later in
									// this block leaves empty maps behind.
									t.extra = new EnumMap<ChatExtraKey, String>(ChatExtraKey.class);
									sizes.add(DataStreams.readInt(in));
								}
								List<List<ChatExtraKey>> extrakeys = new ArrayList<>();
								// The index advances in step with the for-each loop, so it always
								// equals the current message's position in sizes and extrakeys.
								int extrakeysIdx = 0;
								for (ChatMessage t : this.kingdomChat) {
									extrakeys.add(new ArrayList<ChatExtraKey>());
									int k = sizes.get(extrakeysIdx);
									for (int j = 0; j < k; ++j) {
										ChatExtraKey i;
										field = DataStreams.readInt(in);
										// An unknown key ordinal becomes BATTLE_ID. Two unknown
										// keys in one map therefore collide, and the later value
										// wins in the put further down.
										i = field >= 0 && field < ChatExtraKey.getValues().length ? ChatExtraKey.getValues()[field] : ChatExtraKey.BATTLE_ID;
										extrakeys.get(extrakeysIdx).add(i);
									}
									extrakeysIdx += 1;
								}
								List<List<String>> extravalues = new ArrayList<>();
								int extravaluesIdx = 0;
								for (ChatMessage t : this.kingdomChat) {
									extravalues.add(new ArrayList<String>());
									// The value pass reuses sizes, so it reads exactly as many
									// strings for each message as the key pass read ordinals.
									int k = sizes.get(extravaluesIdx);
									for (int j = 0; j < k; ++j) {
										String i;
										i = DataStreams.readString(in);
										extravalues.get(extravaluesIdx).add(i);
									}
									extravaluesIdx += 1;
								}
								int loadIdx = 0;
								for (ChatMessage t : this.kingdomChat) {
									List<ChatExtraKey> localExtraKeys = extrakeys.get(loadIdx);
									List<String> localExtraValues = extravalues.get(loadIdx);
									// Pairs the j-th key with the j-th value. With duplicate keys,
									// the finished map holds fewer entries than its stored size.
									int k = sizes.get(loadIdx);
									for (int j=0; j<k; ++j) {
										t.extra.put(localExtraKeys.get(j), localExtraValues.get(j));
									}
									loadIdx += 1;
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
								in.mark();
								for (ChatMessage t : this.kingdomChat) {
									// otherKingdomInfo repeats kingdomInfo's layout, including the
									// nested flag, and is decoded by an identical two-level block.
									t.otherKingdomInfo = new BasicKingdomInfo();
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ChatMessage t : this.kingdomChat) {
												t.otherKingdomInfo.kingdomID = DataStreams.readLong(in);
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
											for (ChatMessage t : this.kingdomChat) {
												t.otherKingdomInfo.name = DataStreams.readString(in);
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
											// This opens the third nested mark again, now under
											// otherKingdomInfo. It is closed by the first of the
											// two resetToMark calls that end this block.
											in.mark();
											for (ChatMessage t : this.kingdomChat) {
												t.otherKingdomInfo.flag = new KingdomFlags();
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (ChatMessage t : this.kingdomChat) {
															t.otherKingdomInfo.flag.trimStyle = DataStreams.readInt(in);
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
														for (ChatMessage t : this.kingdomChat) {
															t.otherKingdomInfo.flag.emblem = DataStreams.readInt(in);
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
														for (ChatMessage t : this.kingdomChat) {
															field = DataStreams.readInt(in);
															t.otherKingdomInfo.flag.baseColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (ChatMessage t : this.kingdomChat) {
															field = DataStreams.readInt(in);
															t.otherKingdomInfo.flag.iconColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (ChatMessage t : this.kingdomChat) {
															t.otherKingdomInfo.flag.baseColorValue = DataStreams.readInt(in);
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
														for (ChatMessage t : this.kingdomChat) {
															t.otherKingdomInfo.flag.iconColorValue = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the otherKingdomInfo flag mark. The
											// otherKingdomInfo mark itself is closed next.
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								in.resetToMark();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the outer kingdomChat mark after its last column, balancing the mark
					// taken before the list count.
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
					// Opens the messageThreads block, which writeBody emits second. Its count is
					// validated the same way as kingdomChat's.
					in.mark();
					int messageThreadsLen = readListLength(in);
					this.messageThreads = new ArrayList<MessageThreadSummary>(messageThreadsLen);
					for (int i = 0; i < messageThreadsLen; ++i) {
						MessageThreadSummary t = new MessageThreadSummary();
						this.messageThreads.add(t);
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (MessageThreadSummary t : this.messageThreads) {
									// threadId is the summary's own id. It is separate from
									// mostRecentMessage.threadID, which is read later in its own
									// column.
									t.threadId = DataStreams.readLong(in);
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
								for (MessageThreadSummary t : this.messageThreads) {
									// numberUnread is a plain int column with no bounds. A
									// negative count decodes unchanged.
									t.numberUnread = DataStreams.readInt(in);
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
								for (MessageThreadSummary t : this.messageThreads) {
									// Booleans use readBoolean, the counterpart of writeBoolean in
									// writeBody, for both isSticky here and isUnread below.
									t.isSticky = DataStreams.readBoolean(in);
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
								// userInfo has the same columns, order and enum fallbacks as
								// senderInfo in the chat blocks. Only the owning list differs.
								in.mark();
								for (MessageThreadSummary t : this.messageThreads) {
									t.userInfo = new BasicUserInfo();
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (MessageThreadSummary t : this.messageThreads) {
												t.userInfo.userID = DataStreams.readLong(in);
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
											for (MessageThreadSummary t : this.messageThreads) {
												t.userInfo.name = DataStreams.readString(in);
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
											for (MessageThreadSummary t : this.messageThreads) {
												field = DataStreams.readInt(in);
												t.userInfo.battleRankClass = field >= 0 && field < RankTier.getCachedValues().length
												? RankTier.getCachedValues()[field] : RankTier.RANK;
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
											for (MessageThreadSummary t : this.messageThreads) {
												t.userInfo.battleRank = DataStreams.readInt(in);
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
											for (MessageThreadSummary t : this.messageThreads) {
												t.userInfo.kingdomID = DataStreams.readLong(in);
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
											for (MessageThreadSummary t : this.messageThreads) {
												field = DataStreams.readInt(in);
												t.userInfo.kingdomRole = field >= 0 && field < MemberRole.getValues().length
												? MemberRole.getValues()[field] : MemberRole.MEMBER;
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
											for (MessageThreadSummary t : this.messageThreads) {
												t.userInfo.userLastActive = DataStreams.readLong(in);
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
											for (MessageThreadSummary t : this.messageThreads) {
												field = DataStreams.readInt(in);
												t.userInfo.arenaRankClass = field >= 0 && field < RankTier.getCachedValues().length
												? RankTier.getCachedValues()[field] : RankTier.RANK;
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
											for (MessageThreadSummary t : this.messageThreads) {
												t.userInfo.arenaRank = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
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
								// kingdomInfo and its flag repeat the two-level layout used for
								// chat entries, so this block holds three open marks at its
								// deepest point.
								in.mark();
								for (MessageThreadSummary t : this.messageThreads) {
									t.kingdomInfo = new BasicKingdomInfo();
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (MessageThreadSummary t : this.messageThreads) {
												t.kingdomInfo.kingdomID = DataStreams.readLong(in);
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
											for (MessageThreadSummary t : this.messageThreads) {
												t.kingdomInfo.name = DataStreams.readString(in);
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
											in.mark();
											for (MessageThreadSummary t : this.messageThreads) {
												t.kingdomInfo.flag = new KingdomFlags();
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (MessageThreadSummary t : this.messageThreads) {
															t.kingdomInfo.flag.trimStyle = DataStreams.readInt(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.kingdomInfo.flag.emblem = DataStreams.readInt(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															field = DataStreams.readInt(in);
															t.kingdomInfo.flag.baseColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (MessageThreadSummary t : this.messageThreads) {
															field = DataStreams.readInt(in);
															t.kingdomInfo.flag.iconColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.kingdomInfo.flag.baseColorValue = DataStreams.readInt(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.kingdomInfo.flag.iconColorValue = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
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
								// mostRecentMessage opens its own mark. Every PersonalMessage is
								// created before any of its columns, as with the other nested
								// objects.
								in.mark();
								for (MessageThreadSummary t : this.messageThreads) {
									t.mostRecentMessage = new PersonalMessage();
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (MessageThreadSummary t : this.messageThreads) {
												// This threadID belongs to the nested
												// PersonalMessage and is read independently of the
												// summary's threadId column above.
												t.mostRecentMessage.threadID = DataStreams.readLong(in);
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
											for (MessageThreadSummary t : this.messageThreads) {
												t.mostRecentMessage.senderID = DataStreams.readLong(in);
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
											for (MessageThreadSummary t : this.messageThreads) {
												t.mostRecentMessage.isUnread = DataStreams.readBoolean(in);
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
											for (MessageThreadSummary t : this.messageThreads) {
												// timestamp is kept as a raw long, unlike
												// ChatMessage.time, which readBody wraps in a Date.
												t.mostRecentMessage.timestamp = DataStreams.readLong(in);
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
											// extra is a PersonalMessageExtra nested two levels deep:
											// thread → mostRecentMessage → extra. This gives three
											// open marks at this point.
											in.mark();
											for (MessageThreadSummary t : this.messageThreads) {
												t.mostRecentMessage.extra = new PersonalMessageExtra();
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (MessageThreadSummary t : this.messageThreads) {
															t.mostRecentMessage.extra.text = DataStreams.readString(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															field = DataStreams.readInt(in);
															// An unknown personal message type ordinal becomes
															// PRIVATE_MESSAGE.
															t.mostRecentMessage.extra.type = field >= 0 && field < PersonalMessageType.getValues().length
															? PersonalMessageType.getValues()[field] : PersonalMessageType.PRIVATE_MESSAGE;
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.mostRecentMessage.extra.targetID = DataStreams.readLong(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															// amount, resourceAmount, oldRank, newRank,
															// rankDelta and points are all plain int columns
															// copied without range checks.
															t.mostRecentMessage.extra.amount = DataStreams.readInt(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															field = DataStreams.readInt(in);
															// ResourceType uses getCachedValues() and falls back
															// to the first value.
															t.mostRecentMessage.extra.resourceType = field >= 0 && field < ResourceType.getCachedValues().length
															? ResourceType.getCachedValues()[field] : ResourceType.getCachedValues()[0];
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.mostRecentMessage.extra.resourceAmount = DataStreams.readInt(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															// startTime and endTime are raw longs in successive
															// columns. Nothing here checks that endTime follows
															// startTime.
															t.mostRecentMessage.extra.startTime = DataStreams.readLong(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.mostRecentMessage.extra.endTime = DataStreams.readLong(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.mostRecentMessage.extra.oldRank = DataStreams.readInt(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.mostRecentMessage.extra.newRank = DataStreams.readInt(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.mostRecentMessage.extra.rankDelta = DataStreams.readInt(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															// success is the only boolean inside the extra block
															// and uses readBoolean like the other flags.
															t.mostRecentMessage.extra.success = DataStreams.readBoolean(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															t.mostRecentMessage.extra.points = DataStreams.readInt(in);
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
														for (MessageThreadSummary t : this.messageThreads) {
															field = DataStreams.readInt(in);
															// An unknown rankCategory ordinal becomes BATTLE.
															t.mostRecentMessage.extra.rankCategory = field >= 0 && field < RankCategory.getCachedValues().length
															? RankCategory.getCachedValues()[field] : RankCategory.BATTLE;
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
														// rewards reuses the three-pass layout of the chat
														// extra map, with int values instead of strings. For
														// example, two threads with sizes 1 and 1 read two
														// RewardType ordinals, then two ints.
														List<Integer> sizes = new ArrayList<>();
														for (MessageThreadSummary t : this.messageThreads) {
															t.mostRecentMessage.extra.rewards = new EnumMap<RewardType, Integer>(RewardType.class);
															sizes.add(DataStreams.readInt(in));
														}
														List<List<RewardType>> extrakeys = new ArrayList<>();
														int extrakeysIdx = 0;
														for (MessageThreadSummary t : this.messageThreads) {
															extrakeys.add(new ArrayList<RewardType>());
															int k = sizes.get(extrakeysIdx);
															for (int j = 0; j < k; ++j) {
																RewardType i;
																field = DataStreams.readInt(in);
																// An unknown reward ordinal becomes
																// RewardType.DEFAULT. Several unknown keys therefore
																// collapse into one entry that keeps the last
																// amount.
																i = field >= 0 && field < RewardType.getValues().length ? RewardType.getValues()[field] : RewardType.DEFAULT;
																extrakeys.get(extrakeysIdx).add(i);
															}
															extrakeysIdx += 1;
														}
														List<List<Integer>> extravalues = new ArrayList<>();
														int extravaluesIdx = 0;
														for (MessageThreadSummary t : this.messageThreads) {
															extravalues.add(new ArrayList<Integer>());
															int k = sizes.get(extravaluesIdx);
															for (int j = 0; j < k; ++j) {
																Integer i;
																i = DataStreams.readInt(in);
																extravalues.get(extravaluesIdx).add(i);
															}
															extravaluesIdx += 1;
														}
														int loadIdx = 0;
														for (MessageThreadSummary t : this.messageThreads) {
															List<RewardType> localExtraKeys = extrakeys.get(loadIdx);
															List<Integer> localExtraValues = extravalues.get(loadIdx);
															int k = sizes.get(loadIdx);
															for (int j=0; j<k; ++j) {
																// Each reward pair is put in stored order, so a
																// repeated key keeps the value that appears later on
																// the stream.
																t.mostRecentMessage.extra.rewards.put(localExtraKeys.get(j), localExtraValues.get(j));
															}
															loadIdx += 1;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the extra mark. messageID comes afterwards
											// because writeBody writes it after the extra block,
											// still inside mostRecentMessage.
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
											for (MessageThreadSummary t : this.messageThreads) {
												// messageID is the last PersonalMessage column, read
												// after extra so the order matches writeBody.
												t.mostRecentMessage.messageID = DataStreams.readLong(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes the mostRecentMessage mark, leaving only the outer
								// messageThreads mark open.
								in.resetToMark();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the messageThreads mark. From here the reader moves on to the third
					// block.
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
					// vipChat is decoded with the same column order and enum fallbacks as
					// kingdomChat, into its own freshly allocated list.
					in.mark();
					int vIPChatLen = readListLength(in);
					this.vipChat = new ArrayList<ChatMessage>(vIPChatLen);
					for (int i = 0; i < vIPChatLen; ++i) {
						ChatMessage t = new ChatMessage();
						this.vipChat.add(t);
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								for (ChatMessage t : this.vipChat) {
									t.chatId = DataStreams.readLong(in);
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
								for (ChatMessage t : this.vipChat) {
									field = DataStreams.readInt(in);
									// The same ChatRoom fallback applies, so an out-of-range room
									// in a VIP entry also becomes GLOBAL.
									t.room = field >= 0 && field < ChatRoom.getValues().length
									? ChatRoom.getValues()[field] : ChatRoom.GLOBAL;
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
								for (ChatMessage t : this.vipChat) {
									t.message = DataStreams.readString(in);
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
								for (ChatMessage t : this.vipChat) {
									// VIP message times are wrapped in Date exactly like
									// kingdomChat times.
									t.time = new Date(DataStreams.readLong(in));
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
								// senderInfo for VIP entries opens its own mark under the vipChat
								// mark, just as it does in the kingdomChat block.
								in.mark();
								for (ChatMessage t : this.vipChat) {
									t.senderInfo = new BasicUserInfo();
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ChatMessage t : this.vipChat) {
												t.senderInfo.userID = DataStreams.readLong(in);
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
											for (ChatMessage t : this.vipChat) {
												t.senderInfo.name = DataStreams.readString(in);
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
											for (ChatMessage t : this.vipChat) {
												field = DataStreams.readInt(in);
												t.senderInfo.battleRankClass = field >= 0 && field < RankTier.getCachedValues().length
												? RankTier.getCachedValues()[field] : RankTier.RANK;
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
											for (ChatMessage t : this.vipChat) {
												t.senderInfo.battleRank = DataStreams.readInt(in);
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
											for (ChatMessage t : this.vipChat) {
												t.senderInfo.kingdomID = DataStreams.readLong(in);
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
											for (ChatMessage t : this.vipChat) {
												field = DataStreams.readInt(in);
												t.senderInfo.kingdomRole = field >= 0 && field < MemberRole.getValues().length
												? MemberRole.getValues()[field] : MemberRole.MEMBER;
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
											for (ChatMessage t : this.vipChat) {
												t.senderInfo.userLastActive = DataStreams.readLong(in);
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
											for (ChatMessage t : this.vipChat) {
												field = DataStreams.readInt(in);
												t.senderInfo.arenaRankClass = field >= 0 && field < RankTier.getCachedValues().length
												? RankTier.getCachedValues()[field] : RankTier.RANK;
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
											for (ChatMessage t : this.vipChat) {
												t.senderInfo.arenaRank = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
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
								for (ChatMessage t : this.vipChat) {
									field = DataStreams.readInt(in);
									t.type = field >= 0 && field < MessageType.getValues().length
									? MessageType.getValues()[field] : MessageType.NORMAL;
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
								// kingdomInfo for VIP entries again nests a flag, giving three
								// open marks at the deepest point.
								in.mark();
								for (ChatMessage t : this.vipChat) {
									t.kingdomInfo = new BasicKingdomInfo();
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ChatMessage t : this.vipChat) {
												t.kingdomInfo.kingdomID = DataStreams.readLong(in);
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
											for (ChatMessage t : this.vipChat) {
												t.kingdomInfo.name = DataStreams.readString(in);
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
											in.mark();
											for (ChatMessage t : this.vipChat) {
												t.kingdomInfo.flag = new KingdomFlags();
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (ChatMessage t : this.vipChat) {
															t.kingdomInfo.flag.trimStyle = DataStreams.readInt(in);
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
														for (ChatMessage t : this.vipChat) {
															t.kingdomInfo.flag.emblem = DataStreams.readInt(in);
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
														for (ChatMessage t : this.vipChat) {
															field = DataStreams.readInt(in);
															t.kingdomInfo.flag.baseColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (ChatMessage t : this.vipChat) {
															field = DataStreams.readInt(in);
															t.kingdomInfo.flag.iconColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (ChatMessage t : this.vipChat) {
															t.kingdomInfo.flag.baseColorValue = DataStreams.readInt(in);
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
														for (ChatMessage t : this.vipChat) {
															t.kingdomInfo.flag.iconColorValue = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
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
								// The VIP extra map uses the three-pass sizes, keys, values
								// layout, with BATTLE_ID as the fallback key.
								List<Integer> sizes = new ArrayList<>();
								for (ChatMessage t : this.vipChat) {
									t.extra = new EnumMap<ChatExtraKey, String>(ChatExtraKey.class);
									sizes.add(DataStreams.readInt(in));
								}
								List<List<ChatExtraKey>> extrakeys = new ArrayList<>();
								int extrakeysIdx = 0;
								for (ChatMessage t : this.vipChat) {
									extrakeys.add(new ArrayList<ChatExtraKey>());
									int k = sizes.get(extrakeysIdx);
									for (int j = 0; j < k; ++j) {
										ChatExtraKey i;
										field = DataStreams.readInt(in);
										i = field >= 0 && field < ChatExtraKey.getValues().length ? ChatExtraKey.getValues()[field] : ChatExtraKey.BATTLE_ID;
										extrakeys.get(extrakeysIdx).add(i);
									}
									extrakeysIdx += 1;
								}
								List<List<String>> extravalues = new ArrayList<>();
								int extravaluesIdx = 0;
								for (ChatMessage t : this.vipChat) {
									extravalues.add(new ArrayList<String>());
									int k = sizes.get(extravaluesIdx);
									for (int j = 0; j < k; ++j) {
										String i;
										i = DataStreams.readString(in);
										extravalues.get(extravaluesIdx).add(i);
									}
									extravaluesIdx += 1;
								}
								int loadIdx = 0;
								for (ChatMessage t : this.vipChat) {
									List<ChatExtraKey> localExtraKeys = extrakeys.get(loadIdx);
									List<String> localExtraValues = extravalues.get(loadIdx);
									int k = sizes.get(loadIdx);
									for (int j=0; j<k; ++j) {
										t.extra.put(localExtraKeys.get(j), localExtraValues.get(j));
									}
									loadIdx += 1;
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
								in.mark();
								for (ChatMessage t : this.vipChat) {
									// otherKingdomInfo for VIP entries mirrors the kingdomChat
									// version column for column.
									t.otherKingdomInfo = new BasicKingdomInfo();
								}
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ChatMessage t : this.vipChat) {
												t.otherKingdomInfo.kingdomID = DataStreams.readLong(in);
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
											for (ChatMessage t : this.vipChat) {
												t.otherKingdomInfo.name = DataStreams.readString(in);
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
											in.mark();
											for (ChatMessage t : this.vipChat) {
												t.otherKingdomInfo.flag = new KingdomFlags();
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (ChatMessage t : this.vipChat) {
															t.otherKingdomInfo.flag.trimStyle = DataStreams.readInt(in);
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
														for (ChatMessage t : this.vipChat) {
															t.otherKingdomInfo.flag.emblem = DataStreams.readInt(in);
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
														for (ChatMessage t : this.vipChat) {
															field = DataStreams.readInt(in);
															t.otherKingdomInfo.flag.baseColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (ChatMessage t : this.vipChat) {
															field = DataStreams.readInt(in);
															t.otherKingdomInfo.flag.iconColor = field >= 0 && field < Tier.getValues().length
															? Tier.getValues()[field] : Tier.DEFAULT;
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
														for (ChatMessage t : this.vipChat) {
															t.otherKingdomInfo.flag.baseColorValue = DataStreams.readInt(in);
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
														for (ChatMessage t : this.vipChat) {
															t.otherKingdomInfo.flag.iconColorValue = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								in.resetToMark();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the vipChat mark. This is the last mark taken by readBody.
					in.resetToMark();
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}
		// Reached when every block was read, passed, or skipped because the stream ran out,
		// without any RETURN.
		return true;
	}

	/**
	 * Reads the legacy layout. For each list it expects an int 42 marker, a count checked by
	 * readListLength, then that many elements that decode themselves. root skips the first marker
	 * because the caller already consumed it. The later lists are nested, so a missing or wrong
	 * marker, or an exhausted stream, stops reading and leaves the remaining lists unchanged. An
	 * int that is not 42 is still consumed.
	 */
	protected void readLegacy(MarkableInputStream in, boolean root) throws IOException {
		if (root || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
			int kingdomChatLen = readListLength(in);
			this.kingdomChat = new ArrayList<ChatMessage>(kingdomChatLen);
			for (int i = 0; i < kingdomChatLen; ++i) {
				ChatMessage t = new ChatMessage();
				// Each element reads its own payload from the current position, so the elements
				// must be decoded strictly in list order.
				t.readLegacyPayload(in, false);
				this.kingdomChat.add(t);
			}
			// messageThreads is read only if kingdomChat finished and the next int is 42. A stream
			// that ends right after kingdomChat leaves both later lists as they were.
			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
				int messageThreadsLen = readListLength(in);
				this.messageThreads = new ArrayList<MessageThreadSummary>(messageThreadsLen);
				for (int i = 0; i < messageThreadsLen; ++i) {
					MessageThreadSummary t = new MessageThreadSummary();
					// Thread summaries decode through readTaggedFields, while chat entries use
					// readLegacyPayload. On output, both kinds write themselves with
					// writeLegacyBody.
					t.readTaggedFields(in, false);
					this.messageThreads.add(t);
				}
				// vipChat is reached only when both earlier sections succeeded and a third 42
				// marker follows.
				if (in.available() != 0 && DataStreams.readInt(in) == 42) {
					int vIPChatLen = readListLength(in);
					this.vipChat = new ArrayList<ChatMessage>(vIPChatLen);
					for (int i = 0; i < vIPChatLen; ++i) {
						ChatMessage t = new ChatMessage();
						t.readLegacyPayload(in, false);
						this.vipChat.add(t);
					}
				}
			}
		}
	}

	/**
	 * Writes the tagged layout that readBody parses. Each list is a block opened by the 16 byte
	 * and reserveLength, holding its size and then one 16-led column per field covering every
	 * element. Nested objects open another reserveLength. Every reserveLength is closed by a
	 * resetToMark, so the calls must stay balanced and in readBody's order. Every element needs
	 * non-null enums, time, nested objects and maps, since each is dereferenced unchecked.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		// Every block and column starts with this byte. readBody calls resolveFieldAction(16, in)
		// at each matching point.
		out.write(16);
		out.reserveLength();
		// The count goes inside the reserved block, before the first column, where readListLength
		// expects it.
		DataStreams.writeInt(out, this.kingdomChat.size());
		// From here on, each column holds one value per message, in list order. readBody depends
		// on that order to pair values with its preallocated elements.
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeLong(out, t.chatId);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			// Enums are written as ordinals. Reordering or inserting enum constants therefore
			// changes what existing encoded data decodes to.
			DataStreams.writeInt(out, t.room.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeString(out, t.message);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			// The Date is reduced to epoch milliseconds, which readBody wraps back into a Date.
			DataStreams.writeLong(out, t.time.getTime());
		}
		out.write(16);
		// senderInfo gets its own reserved length. It is closed by the resetToMark after the
		// arenaRank column.
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeLong(out, t.senderInfo.userID);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeString(out, t.senderInfo.name);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			// The rank class is written as a RankTier ordinal. readBody maps an index it cannot
			// look up to RANK.
			DataStreams.writeInt(out, t.senderInfo.battleRankClass.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.senderInfo.battleRank);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeLong(out, t.senderInfo.kingdomID);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.senderInfo.kingdomRole.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeLong(out, t.senderInfo.userLastActive);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.senderInfo.arenaRankClass.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.senderInfo.arenaRank);
		}
		// Closes senderInfo only. The kingdomChat block stays open for the type column and later
		// columns.
		out.resetToMark();
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.type.ordinal());
		}
		out.write(16);
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeLong(out, t.kingdomInfo.kingdomID);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeString(out, t.kingdomInfo.name);
		}
		out.write(16);
		// flag opens a third level inside kingdomInfo, matching the third mark readBody takes.
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.trimStyle);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.emblem);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			// Tier values go out as ordinals, and the separate baseColorValue and iconColorValue
			// ints follow as their own columns.
			DataStreams.writeInt(out, t.kingdomInfo.flag.baseColor.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.iconColor.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.baseColorValue);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.iconColorValue);
		}
		// Two resets close flag and then kingdomInfo, in the reverse of their opening order.
		out.resetToMark();
		out.resetToMark();
		out.write(16);
		// Records, for each extra map, the key order used in the key pass so that the value pass
		// writes values in the same order. The HashMap is keyed by map equality, so equal maps
		// share one entry. The later put replaces the list, but equal maps hold the same keys, so
		// the written values still line up.
		Map<Map<ChatExtraKey, String>, List<ChatExtraKey>> extraKeysToWrite = new HashMap<>();
		for (ChatMessage t : this.kingdomChat) {
			// All sizes are written before any key, because readBody builds its whole sizes list
			// before reading keys.
			DataStreams.writeInt(out, t.extra.size());
		}
		for (ChatMessage t : this.kingdomChat) {
			extraKeysToWrite.put(t.extra, new ArrayList<ChatExtraKey>());
			for (ChatExtraKey i : t.extra.keySet()) {
				// Keys are written in keySet iteration order, and the same order is appended to
				// the recorded list for the value pass.
				DataStreams.writeInt(out, i.ordinal());
				extraKeysToWrite.get(t.extra).add(i);
			}
		}
		for (ChatMessage t : this.kingdomChat) {
			for (ChatExtraKey i : extraKeysToWrite.get(t.extra)) {
				// Values come only after every key of every message, in each map's recorded key
				// order.
				DataStreams.writeString(out, t.extra.get(i));
			}
		}
		out.write(16);
		// otherKingdomInfo opens a new level, again with a nested flag level inside it.
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeLong(out, t.otherKingdomInfo.kingdomID);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeString(out, t.otherKingdomInfo.name);
		}
		out.write(16);
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.trimStyle);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.emblem);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.baseColor.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.iconColor.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.baseColorValue);
		}
		out.write(16);
		for (ChatMessage t : this.kingdomChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.iconColorValue);
		}
		// Three resets close the flag, otherKingdomInfo and the kingdomChat block itself, leaving
		// no level open before messageThreads.
		out.resetToMark();
		out.resetToMark();
		out.resetToMark();
		// End of kingdomChat array
		out.write(16);
		// messageThreads is the second block, with the same count-then-columns shape as
		// kingdomChat.
		out.reserveLength();
		DataStreams.writeInt(out, this.messageThreads.size());
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.threadId);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.numberUnread);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			// isSticky is written with writeBoolean, which pairs with readBoolean on the reading
			// side.
			DataStreams.writeBoolean(out, t.isSticky);
		}
		out.write(16);
		// userInfo is a nested level with the same column order as a chat entry's senderInfo.
		out.reserveLength();
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.userInfo.userID);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeString(out, t.userInfo.name);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.userInfo.battleRankClass.ordinal());
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.userInfo.battleRank);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.userInfo.kingdomID);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.userInfo.kingdomRole.ordinal());
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.userInfo.userLastActive);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.userInfo.arenaRankClass.ordinal());
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.userInfo.arenaRank);
		}
		// Closes userInfo before kingdomInfo opens its own level.
		out.resetToMark();
		out.write(16);
		out.reserveLength();
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.kingdomInfo.kingdomID);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeString(out, t.kingdomInfo.name);
		}
		out.write(16);
		out.reserveLength();
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.trimStyle);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.emblem);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.baseColor.ordinal());
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.iconColor.ordinal());
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.baseColorValue);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.iconColorValue);
		}
		// Closes the flag and kingdomInfo levels of the summary.
		out.resetToMark();
		out.resetToMark();
		out.write(16);
		// mostRecentMessage opens a level that stays open across its extra block and the trailing
		// messageID column.
		out.reserveLength();
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.mostRecentMessage.threadID);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.mostRecentMessage.senderID);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeBoolean(out, t.mostRecentMessage.isUnread);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.mostRecentMessage.timestamp);
		}
		out.write(16);
		// extra is the third level inside messageThreads. Its columns must match readBody's order
		// exactly, from text through rewards.
		out.reserveLength();
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeString(out, t.mostRecentMessage.extra.text);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.mostRecentMessage.extra.type.ordinal());
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.mostRecentMessage.extra.targetID);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.mostRecentMessage.extra.amount);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			// resourceType is written as an ordinal. On read, an unknown index becomes the first
			// cached ResourceType.
			DataStreams.writeInt(out, t.mostRecentMessage.extra.resourceType.ordinal());
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.mostRecentMessage.extra.resourceAmount);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.mostRecentMessage.extra.startTime);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.mostRecentMessage.extra.endTime);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.mostRecentMessage.extra.oldRank);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.mostRecentMessage.extra.newRank);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.mostRecentMessage.extra.rankDelta);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeBoolean(out, t.mostRecentMessage.extra.success);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.mostRecentMessage.extra.points);
		}
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			// rankCategory is written as an ordinal. readBody maps an unknown index to BATTLE.
			DataStreams.writeInt(out, t.mostRecentMessage.extra.rankCategory.ordinal());
		}
		out.write(16);
		// rewards uses the same key-order bookkeeping as the chat extra map, with int values
		// instead of strings.
		Map<Map<RewardType, Integer>, List<RewardType>> extraKeysToWrite1 = new HashMap<>();
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeInt(out, t.mostRecentMessage.extra.rewards.size());
		}
		for (MessageThreadSummary t : this.messageThreads) {
			extraKeysToWrite1.put(t.mostRecentMessage.extra.rewards, new ArrayList<RewardType>());
			for (RewardType i : t.mostRecentMessage.extra.rewards.keySet()) {
				// Each reward key goes out as a RewardType ordinal and is recorded so the amount
				// pass can follow the same order.
				DataStreams.writeInt(out, i.ordinal());
				extraKeysToWrite1.get(t.mostRecentMessage.extra.rewards).add(i);
			}
		}
		for (MessageThreadSummary t : this.messageThreads) {
			for (RewardType i : extraKeysToWrite1.get(t.mostRecentMessage.extra.rewards)) {
				// Amounts follow all reward keys of all threads, looked up by the recorded key
				// order.
				DataStreams.writeInt(out, t.mostRecentMessage.extra.rewards.get(i));
			}
		}
		// Closes extra. messageID is then written at the mostRecentMessage level, matching the
		// read order.
		out.resetToMark();
		out.write(16);
		for (MessageThreadSummary t : this.messageThreads) {
			DataStreams.writeLong(out, t.mostRecentMessage.messageID);
		}
		// Two resets close mostRecentMessage and then the messageThreads block.
		out.resetToMark();
		out.resetToMark();
		// End of messageThreads array
		out.write(16);
		// vipChat is the third block, written with the same columns, nesting and map handling as
		// kingdomChat.
		out.reserveLength();
		DataStreams.writeInt(out, this.vipChat.size());
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeLong(out, t.chatId);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.room.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeString(out, t.message);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			// VIP times are reduced to epoch milliseconds, like kingdomChat times.
			DataStreams.writeLong(out, t.time.getTime());
		}
		out.write(16);
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeLong(out, t.senderInfo.userID);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeString(out, t.senderInfo.name);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.senderInfo.battleRankClass.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.senderInfo.battleRank);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeLong(out, t.senderInfo.kingdomID);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.senderInfo.kingdomRole.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeLong(out, t.senderInfo.userLastActive);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.senderInfo.arenaRankClass.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.senderInfo.arenaRank);
		}
		out.resetToMark();
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			// The type ordinal for VIP entries is written after senderInfo closes, at the vipChat
			// block level.
			DataStreams.writeInt(out, t.type.ordinal());
		}
		out.write(16);
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeLong(out, t.kingdomInfo.kingdomID);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeString(out, t.kingdomInfo.name);
		}
		out.write(16);
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.trimStyle);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.emblem);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.baseColor.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.iconColor.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.baseColorValue);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.kingdomInfo.flag.iconColorValue);
		}
		out.resetToMark();
		out.resetToMark();
		out.write(16);
		// A separate bookkeeping map is used for VIP extras, so kingdomChat's recorded key lists
		// are not reused here.
		Map<Map<ChatExtraKey, String>, List<ChatExtraKey>> extraKeysToWrite2 = new HashMap<>();
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.extra.size());
		}
		for (ChatMessage t : this.vipChat) {
			extraKeysToWrite2.put(t.extra, new ArrayList<ChatExtraKey>());
			for (ChatExtraKey i : t.extra.keySet()) {
				DataStreams.writeInt(out, i.ordinal());
				extraKeysToWrite2.get(t.extra).add(i);
			}
		}
		for (ChatMessage t : this.vipChat) {
			for (ChatExtraKey i : extraKeysToWrite2.get(t.extra)) {
				DataStreams.writeString(out, t.extra.get(i));
			}
		}
		out.write(16);
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeLong(out, t.otherKingdomInfo.kingdomID);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeString(out, t.otherKingdomInfo.name);
		}
		out.write(16);
		out.reserveLength();
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.trimStyle);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.emblem);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.baseColor.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.iconColor.ordinal());
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.baseColorValue);
		}
		out.write(16);
		for (ChatMessage t : this.vipChat) {
			DataStreams.writeInt(out, t.otherKingdomInfo.flag.iconColorValue);
		}
		// Three resets close flag, otherKingdomInfo and the vipChat block, so every reserveLength
		// in writeBody has a matching resetToMark.
		out.resetToMark();
		out.resetToMark();
		out.resetToMark();
		// End of vipChat array
	}

	/**
	 * Writes the legacy layout that readLegacy parses. For each list it writes the int 42, then
	 * the size, then each element's own legacy body. The stream constructor recognises the first
	 * marker as a legacy message before it calls readLegacy with root set.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.kingdomChat.size());
		for (ChatMessage t : this.kingdomChat) {
			t.writeLegacyBody(out);
		}
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.messageThreads.size());
		for (MessageThreadSummary t : this.messageThreads) {
			t.writeLegacyBody(out);
		}
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.vipChat.size());
		for (ChatMessage t : this.vipChat) {
			t.writeLegacyBody(out);
		}
	}

	/**
	 * Reads a list count and rejects it if it is negative or larger than in.available(). For
	 * example, a count of 10 with 6 bytes left throws IOException before any list is allocated. A
	 * count of 0 passes and gives an empty list.
	 */
	private static int readListLength(MarkableInputStream in) throws IOException {
		int len = DataStreams.readInt(in);
		if (len < 0 || len > in.available()) {
			throw new IOException("Invalid list length " + len);
		}
		return len;
	}

	/**
	 * Joins the three lists using their own toString output. The label for the third list is
	 * printed as vIPChat.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("kingdomChat=").append(this.kingdomChat);
		sb.append(", messageThreads=").append(this.messageThreads);
		sb.append(", vIPChat=").append(this.vipChat);
		return "SocialHistory [" + sb.toString() + "]";
	}
}
