/*
 * Holds one level record (an ID, a completion flag, a pool of reward cards, and a side path that
 * lists further levels of the same type) and converts it to and from bytes. The stream constructor
 * picks a decoder from the first byte. A 42 followed by three zero bytes selects the legacy reader
 * readFrom, and 43 selects readFields, which hands off to readRewardCardPool and
 * readSideAdventure. In the compact format each field starts with a 16 byte, and lists are stored
 * column by column: a count, then one attribute for every element, then the next attribute.
 * writeBody and writeLegacyBody emit fields in the same order their matching readers consume them,
 * so a change on one side needs the same change on the other.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class AdventureLevel extends Message {

	/**
	 * Field defaults are what a decoded message keeps for any field the stream ends before, or
	 * that resolveFieldAction tells the reader to skip.
	 */
	public Long levelID = 0L;

	/**
	 * Both readers replace this with a fresh CardPool before decoding it, so parts the stream
	 * leaves out fall back to CardPool's own defaults rather than to earlier values.
	 */
	public CardPool rewardCardPool = new CardPool();

	/**
	 * Like levelID, this is a boxed value that must not be null when writing, since both writers
	 * unbox it.
	 */
	public Boolean completed = false;

	/**
	 * Decoded in the compact format by readSideAdventure; its levels are themselves AdventureLevel
	 * objects, so the type nests inside itself.
	 */
	public AdventureSidePath unlockedPath = new AdventureSidePath();

	/**
	 * Builds a level with the field defaults; readSideAdventure uses it to create the placeholder
	 * levels it then fills column by column.
	 */
	public AdventureLevel() {
		super("AdventureLevel1");
	}	
	/**
	 * Decodes a level from in, dispatching on the first byte; an empty stream yields a V1 message
	 * that keeps every default and reads nothing.
	 */
	public AdventureLevel(MarkableInputStream in) throws IOException {
		super("AdventureLevel1", in);

		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {

			// The prologue is a single byte, so in the 43 case readFields starts at the byte right
			// after it.
			int prologue = in.read();
			if (prologue == 42) {

				// This message was legacy serialized.		
				// Verify legacy backward compatibility 		
				if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
					// The legacy body is read only when the three bytes after 42 are all zero. If
					// any of them is not zero, the constructor throws.
					setProtocolVersion(ProtocolVersion.V1);
					readFrom(in,true);
				} else {
					throw new RuntimeException("Incompatable grunt version '" + prologue + "'");
				}

			} else 	if (prologue == 43) {

				// This is a grunt message read directly from the data stream.
				readFields(in);

			} else {

				// An unknown prologue fails hard here.
				throw new RuntimeException("Incompatable grunt version '" + prologue + "'");
			}
		}
	}

	/**
	 * Reads the fields in the compact grunt format. Returns false if reading stopped early.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		// Each field is read only while bytes remain; once the stream is exhausted, the later
		// fields keep their current values and the method still returns true.
		FieldAction action;

		// A false from either helper is passed straight up, so the caller sees the early stop and
		// no later field is read.
		if( !readRewardCardPool( in ) ) {
			return false;
		}

		if (in.available() != 0) {
			// READ decodes the value, RETURN aborts with false, and any other action reads no
			// value here and leaves levelID as it was.
			action = resolveFieldAction(16, in);
			switch (action) {
			case READ: levelID = DataStreams.readLong(in); break;
			case RETURN: return false;
			default: break;
			}
		}

		if (in.available() != 0) {
			action = resolveFieldAction(16, in);
			switch (action) {
			case READ: completed = DataStreams.readBoolean(in); break;
			case RETURN: return false;
			default: break;
			}
		}

		if( !readSideAdventure( in ) ) {
			return false;
		}

		return true;
	}

	/** Reads the portion of the message concerned with the rewards */
	protected boolean readRewardCardPool( MarkableInputStream in ) throws IOException {

		// Returns false only when resolveFieldAction yields RETURN at one of the nesting levels; a
		// missing or skipped field still returns true.
		FieldAction action;
		int count;

		if( in.available() != 0 ) {
			action = resolveFieldAction( 16, in );
			switch( action ) {
			case READ:

				// Each mark is matched by the resetToMark at the end of the same READ block (this
				// one by the reset after the card columns' block closes), so marks open and close
				// in nested order; a RETURN leaves before its reset.
				in.mark();
				rewardCardPool = new CardPool();
				if (in.available() != 0) {
					action = resolveFieldAction(16, in);
					switch (action) {
					case READ:
						int ordinal = DataStreams.readInt(in);
						// Ordinals outside the cached value array map to CardPoolType.NONE instead
						// of throwing; for example, -1, or any value equal to or above the array's
						// length, gives NONE.
						rewardCardPool.poolType = (ordinal >= 0 && ordinal < CardPoolType.getCachedValues().length ? CardPoolType.getCachedValues()[ordinal] : CardPoolType.NONE);
						break;
					case RETURN: return false;
					default: break;
					}
				}

				if (in.available() != 0) {
					action = resolveFieldAction(16, in);
					switch (action) {
					case READ:

						in.mark();
						// readCount throws an IOException for a negative count or one larger than
						// the bytes left, so the list below is never sized beyond the remaining
						// data.
						count = readCount(in);
						rewardCardPool.cardData = new java.util.ArrayList<CardData>(count);
						// Placeholder cards are made first so every later column can walk the same
						// list; with a count of 3, each column below reads exactly 3 values in
						// list order.
						for (int i = 0; i < count; ++i) {
							CardData element = new CardData();
							rewardCardPool.cardData.add(element);
						}
						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:
								// Columns come in the fixed order picked, pickedByUserID,
								// unitType, researchType, itemType, itemLevel, specialCardType,
								// the same order writeBody writes them.
								java.util.Iterator<CardData> element = rewardCardPool.cardData.iterator();
								while (element.hasNext()) {
									CardData obj = element.next();
									obj.picked = DataStreams.readBoolean(in);
								}
								break;
							case RETURN: return false;
							default: break;
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:
								java.util.Iterator<CardData> element = rewardCardPool.cardData.iterator();
								while (element.hasNext()) {
									CardData obj = element.next();
									obj.pickedByUserID = DataStreams.readLong(in);
								}
								break;
							case RETURN: return false;
							default: break;
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:
								java.util.Iterator<CardData> element = rewardCardPool.cardData.iterator();
								while (element.hasNext()) {
									CardData obj = element.next();
									int ordinal = DataStreams.readInt(in);
									// Out-of-range unit ordinals fall back to UnitKind.DEFAULT;
									// the research, item and special-card columns below fall back
									// to NONE, DEFAULT and NONE in the same way.
									obj.unitType = (ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT);
								}
								break;
							case RETURN: return false;
							default: break;
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:
								java.util.Iterator<CardData> element = rewardCardPool.cardData.iterator();
								while (element.hasNext()) {
									CardData obj = element.next();
									int ordinal = DataStreams.readInt(in);
									obj.researchType = (ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE);
								}
								break;
							case RETURN: return false;
							default: break;
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:
								java.util.Iterator<CardData> element = rewardCardPool.cardData.iterator();
								while (element.hasNext()) {
									CardData obj = element.next();
									int ordinal = DataStreams.readInt(in);
									obj.itemType = (ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT);
								}
								break;
							case RETURN: return false;
							default: break;
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:
								java.util.Iterator<CardData> element = rewardCardPool.cardData.iterator();
								while (element.hasNext()) {
									CardData obj = element.next();
									obj.itemLevel = DataStreams.readInt(in);
								}
								break;
							case RETURN: return false;
							default: break;
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:
								java.util.Iterator<CardData> element = rewardCardPool.cardData.iterator();
								while (element.hasNext()) {
									CardData obj = element.next();
									int ordinal = DataStreams.readInt(in);
									obj.specialCardType = (ordinal >= 0 && ordinal < HeartType.getValues().length ? HeartType.getValues()[ordinal] : HeartType.NONE);
								}
								break;
							case RETURN: return false;
							default: break;
							}
						}
						in.resetToMark();
						break;
					case RETURN: return false;
					default: break;
					}
				}
				in.resetToMark();

				break;
			case RETURN: return false;
			default: break;
			}
		}
		return true;
	}

	/** Reads the portion of the message concerned with the side adventure */
	protected boolean readSideAdventure( MarkableInputStream in ) throws IOException {

		// Same columnar layout as the reward pool, one level deeper: the exists flag, then the
		// list of levels, with every level's reward pool flattened across all levels.
		FieldAction action;
		int count;

		if (in.available() != 0) {
			action = resolveFieldAction(16, in);
			switch (action) {
			case READ:

				in.mark();
				// A fresh path is built before reading, so a path decoded earlier never carries
				// into this one.
				unlockedPath = new AdventureSidePath();
				if (in.available() != 0) {
					action = resolveFieldAction(16, in);
					switch (action) {
					case READ: unlockedPath.exists = DataStreams.readBoolean(in); break;
					case RETURN: return false;
					default: break;
					}
				}

				if (in.available() != 0) {
					action = resolveFieldAction(16, in);
					switch (action) {
					case READ:

						// As in readRewardCardPool, each mark taken at a READ here is matched by
						// the resetToMark at the end of that block.
						in.mark();
						count = readCount(in);
						// The count sets how many placeholder levels are made with the no-argument
						// constructor, so any column the stream leaves out keeps that
						// constructor's defaults.
						unlockedPath.levels = new java.util.ArrayList<AdventureLevel>(count);
						for (int i = 0; i < count; ++i) {
							AdventureLevel element = new AdventureLevel();
							unlockedPath.levels.add(element);
						}
						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:

								in.mark();
			// Every level gets a new CardPool before its pool columns are read, replacing the one
			// its constructor made.
			java.util.Iterator<AdventureLevel> it = unlockedPath.levels.iterator();
			while( it.hasNext() ) {
				AdventureLevel next = it.next();
				next.rewardCardPool = new CardPool();
			}
								if (in.available() != 0) {
									action = resolveFieldAction(16, in);
									switch (action) {
									case READ:
										java.util.Iterator<AdventureLevel> element = unlockedPath.levels.iterator();
										while (element.hasNext()) {
											AdventureLevel obj = element.next();
											int ordinal = DataStreams.readInt(in);
											// Reads one poolType ordinal per level in list order,
											// with the same NONE fallback for out-of-range values.
											obj.rewardCardPool.poolType = (ordinal >= 0 && ordinal < CardPoolType.getCachedValues().length ? CardPoolType.getCachedValues()[ordinal] : CardPoolType.NONE);
										}
										break;
									case RETURN: return false;
									default: break;
									}
								}

								if (in.available() != 0) {
									action = resolveFieldAction(16, in);
									switch (action) {
									case READ:

										in.mark();
										java.util.Iterator<AdventureLevel> element = unlockedPath.levels.iterator();
										// totalCards is a long, so summing many per-level counts
										// cannot overflow an int.
										long totalCards = 0;
										while (element.hasNext()) {
											AdventureLevel obj = element.next();
											// Each level's card count is first checked alone by
											// readCount and then as a running sum: with per-level
											// counts 2 and 5, the sum reaches 7, and an
											// IOException is thrown if 7 exceeds the bytes then
											// remaining.
											count = readCount(in);
											totalCards += count;
											if (totalCards > in.available()) {
												throw new IOException("Invalid element count " + count);
											}
											obj.rewardCardPool.cardData = new java.util.ArrayList<CardData>(count);
											for (int i = 0; i < count; ++i) {
												CardData element_ = new CardData();
												obj.rewardCardPool.cardData.add(element_);
											}
										}
										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											switch (action) {
											case READ:
												// Card columns run over every level and, within it,
												// every card, so with counts 2 and 5 each column
												// holds 7 values: the first level's two, then the
												// second level's five.
												java.util.Iterator<AdventureLevel> element_ = unlockedPath.levels.iterator();
												while (element_.hasNext()) {
													AdventureLevel obj = element_.next();
													java.util.Iterator<CardData> element__ = obj.rewardCardPool.cardData.iterator();
													while (element__.hasNext()) {
														CardData obj_ = element__.next();
														obj_.picked = DataStreams.readBoolean(in);
													}
												}
												break;
											case RETURN: return false;
											default: break;
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											switch (action) {
											case READ:
												java.util.Iterator<AdventureLevel> element_ = unlockedPath.levels.iterator();
												while (element_.hasNext()) {
													AdventureLevel obj = element_.next();
													java.util.Iterator<CardData> element__ = obj.rewardCardPool.cardData.iterator();
													while (element__.hasNext()) {
														CardData obj_ = element__.next();
														obj_.pickedByUserID = DataStreams.readLong(in);
													}
												}
												break;
											case RETURN: return false;
											default: break;
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											switch (action) {
											case READ:
												java.util.Iterator<AdventureLevel> element_ = unlockedPath.levels.iterator();
												while (element_.hasNext()) {
													AdventureLevel obj = element_.next();
													java.util.Iterator<CardData> element__ = obj.rewardCardPool.cardData.iterator();
													while (element__.hasNext()) {
														CardData obj_ = element__.next();
														int ordinal = DataStreams.readInt(in);
														obj_.unitType = (ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT);
													}
												}
												break;
											case RETURN: return false;
											default: break;
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											switch (action) {
											case READ:
												java.util.Iterator<AdventureLevel> element_ = unlockedPath.levels.iterator();
												while (element_.hasNext()) {
													AdventureLevel obj = element_.next();
													java.util.Iterator<CardData> element__ = obj.rewardCardPool.cardData.iterator();
													while (element__.hasNext()) {
														CardData obj_ = element__.next();
														int ordinal = DataStreams.readInt(in);
														obj_.researchType = (ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE);
													}
												}
												break;
											case RETURN: return false;
											default: break;
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											switch (action) {
											case READ:
												java.util.Iterator<AdventureLevel> element_ = unlockedPath.levels.iterator();
												while (element_.hasNext()) {
													AdventureLevel obj = element_.next();
													java.util.Iterator<CardData> element__ = obj.rewardCardPool.cardData.iterator();
													while (element__.hasNext()) {
														CardData obj_ = element__.next();
														int ordinal = DataStreams.readInt(in);
														obj_.itemType = (ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT);
													}
												}
												break;
											case RETURN: return false;
											default: break;
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											switch (action) {
											case READ:
												java.util.Iterator<AdventureLevel> element_ = unlockedPath.levels.iterator();
												while (element_.hasNext()) {
													AdventureLevel obj = element_.next();
													java.util.Iterator<CardData> element__ = obj.rewardCardPool.cardData.iterator();
													while (element__.hasNext()) {
														CardData obj_ = element__.next();
														obj_.itemLevel = DataStreams.readInt(in);
													}
												}
												break;
											case RETURN: return false;
											default: break;
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											switch (action) {
											case READ:
												java.util.Iterator<AdventureLevel> element_ = unlockedPath.levels.iterator();
												while (element_.hasNext()) {
													AdventureLevel obj = element_.next();
													java.util.Iterator<CardData> element__ = obj.rewardCardPool.cardData.iterator();
													while (element__.hasNext()) {
														CardData obj_ = element__.next();
														int ordinal = DataStreams.readInt(in);
														obj_.specialCardType = (ordinal >= 0 && ordinal < HeartType.getValues().length ? HeartType.getValues()[ordinal] : HeartType.NONE);
													}
												}
												break;
											case RETURN: return false;
											default: break;
											}
										}
										in.resetToMark();
										break;
									case RETURN: return false;
									default: break;
									}
								}
								in.resetToMark();

								break;
							case RETURN: return false;
							default: break;
							}
						}

						// After the nested reward pools come one levelID per level and then one
						// completed flag per level, both in list order.
						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:
								java.util.Iterator<AdventureLevel> element = unlockedPath.levels.iterator();
								while (element.hasNext()) {
									AdventureLevel obj = element.next();
									obj.levelID = DataStreams.readLong(in);
								}
								break;
							case RETURN: return false;
							default: break;
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:
								java.util.Iterator<AdventureLevel> element = unlockedPath.levels.iterator();
								while (element.hasNext()) {
									AdventureLevel obj = element.next();
									obj.completed = DataStreams.readBoolean(in);
								}
								break;
							case RETURN: return false;
							default: break;
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							switch (action) {
							case READ:

								// For the nested side path of each listed level, the code marks
								// and resets at once and decodes nothing, so each level keeps the
								// path its constructor made.
								in.mark();
								in.resetToMark();

								break;
							case RETURN: return false;
							default: break;
							}
						}
						in.resetToMark();
						break;
					case RETURN: return false;
					default: break;
					}
				}
				in.resetToMark();

				break;

			case RETURN: return false;
			default: break;
			}
		}
		return true;
	}

	/** Reads an element count and checks it against the data left in the stream. */
	private static int readCount(MarkableInputStream in) throws IOException {
		// The count is a four-byte int; comparing it with available() rejects, for example, a
		// count of 100 when only 40 bytes remain, as well as any negative count.
		int count = DataStreams.readInt(in);
		if (count < 0 || count > in.available()) {
			throw new IOException("Invalid element count " + count);
		}
		return count;
	}

	/**
	 * Reads the message in the legacy format. When prologueRead is true, the leading
	 * marker has already been consumed from the stream.
	 */
	protected void readFrom(MarkableInputStream in,boolean prologueRead) throws IOException {

		// Verify same prologue    
		if (!prologueRead && (in.available() == 0 || DataStreams.readInt(in) != 42)) return;
		// Each later field is read only after the next four-byte marker equals 42; on an empty
		// stream or any other value the method returns, and the remaining fields keep their
		// current values. The order of pool, levelID, completed and path matches writeLegacyBody.
		rewardCardPool = new CardPool();
		rewardCardPool.readCompactFields(in,false);

		// Verify same prologue    
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		levelID = DataStreams.readLong(in);

		// Verify same prologue    
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		completed = DataStreams.readBoolean(in);

		// Verify same prologue    
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		unlockedPath = new AdventureSidePath();
		unlockedPath.readFrom(in,false);
	}
	/** Writes the message fields in the compact grunt format. */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		// Field 1 "rewardCardPool"
		out.write(16); 
		// Field 1 opens two length slots, here and at cardData, and the two patchLength calls
		// after the last card column fill them in.
		out.reserveLength();
			// Subfield "poolType"
		out.write(16); 
		// Enums go out as their ordinals, which the readers map back through the same value
		// arrays; reordering an enum's constants changes what earlier data decodes to.
		DataStreams.writeInt(out,rewardCardPool.poolType.ordinal());
			// Subfield "cardData"
		out.write(16); 
		out.reserveLength();
		// The card count is written once, before the columns, so a pool with 3 cards writes 3 and
		// then three values per column; an empty pool writes 0, and each column is just its 16
		// byte.
		DataStreams.writeInt(out, rewardCardPool.cardData.size());
			// Sub-subfield "picked"
		out.write(16); 
		for (CardData obj : rewardCardPool.cardData) {
			DataStreams.writeBoolean(out,obj.picked);
		}
			// Sub-subfield "pickedByUserID"
		out.write(16); 
		for (CardData obj : rewardCardPool.cardData) {
			DataStreams.writeLong(out,obj.pickedByUserID);
		}
			// Sub-subfield "unitType"
		out.write(16); 
		for (CardData obj : rewardCardPool.cardData) {
			DataStreams.writeInt(out,obj.unitType.ordinal());
		}
			// Sub-subfield "researchType"
		out.write(16); 
		for (CardData obj : rewardCardPool.cardData) {
			DataStreams.writeInt(out,obj.researchType.ordinal());
		}
			// Sub-subfield "itemType"
		out.write(16); 
		for (CardData obj : rewardCardPool.cardData) {
			DataStreams.writeInt(out,obj.itemType.ordinal());
		}
			// Sub-subfield "itemLevel"
		out.write(16); 
		for (CardData obj : rewardCardPool.cardData) {
			DataStreams.writeInt(out,obj.itemLevel);
		}
			// Sub-subfield "specialCardType"
		out.write(16); 
		for (CardData obj : rewardCardPool.cardData) {
			DataStreams.writeInt(out,obj.specialCardType.ordinal());
		}
		out.patchLength( );
		out.patchLength( );

		// Field 2 "levelID"
		out.write(16); 
		DataStreams.writeLong(out,levelID);

		// Field 3 "completed"
		out.write(16); 
		DataStreams.writeBoolean(out,completed);

		// Field 4 "unlockedPath"
		out.write(16); 
		// Field 4 opens four length slots (path, levels, the levels' pools and their cardData);
		// two patchLength calls follow the card columns, and three more at the end cover the
		// nested unlockedPath slot and the two outer ones.
		out.reserveLength();
		// Subfield "exists"
		out.write(16); 
		DataStreams.writeBoolean(out,unlockedPath.exists);
		// Subfield "levels"
		out.write(16); 
		out.reserveLength();
		DataStreams.writeInt(out, unlockedPath.levels.size());
		// Sub-subfield "rewardCardPool"
		out.write(16); 
		out.reserveLength();
			// Sub-sub-subfield "poolType"
		out.write(16); 
		// Each level's poolType is written in list order, matching the per-level loop in
		// readSideAdventure.
		for (AdventureLevel obj : unlockedPath.levels) {
			DataStreams.writeInt(out,obj.rewardCardPool.poolType.ordinal());
		}
			// Sub-sub-subfield "cardData"
		out.write(16); 
		out.reserveLength();
		// One card count per level is written before any card column, which is why
		// readSideAdventure reads every count before its first card value.
		for (AdventureLevel obj : unlockedPath.levels) {
		DataStreams.writeInt(out, obj.rewardCardPool.cardData.size());
		}
			// Sub-sub-sub-subfield "picked"
		out.write(16); 
		// Card columns are flattened: for levels with 2 and 5 cards, 7 picked flags go out, level
		// by level.
		for (AdventureLevel obj : unlockedPath.levels) {
			for (CardData obj_ : obj.rewardCardPool.cardData) {
				DataStreams.writeBoolean(out,obj_.picked);
			}
		}
			// Sub-sub-sub-subfield "pickedByUserID"
		out.write(16); 
		for (AdventureLevel obj : unlockedPath.levels) {
			for (CardData obj_ : obj.rewardCardPool.cardData) {
				DataStreams.writeLong(out,obj_.pickedByUserID);
			}
		}
			// Sub-sub-sub-subfield "unitType"
		out.write(16); 
		for (AdventureLevel obj : unlockedPath.levels) {
			for (CardData obj_ : obj.rewardCardPool.cardData) {
				DataStreams.writeInt(out,obj_.unitType.ordinal());
			}
		}
			// Sub-sub-sub-subfield "researchType"
		out.write(16); 
		for (AdventureLevel obj : unlockedPath.levels) {
			for (CardData obj_ : obj.rewardCardPool.cardData) {
				DataStreams.writeInt(out,obj_.researchType.ordinal());
			}
		}
			// Sub-sub-sub-subfield "itemType"
		out.write(16); 
		for (AdventureLevel obj : unlockedPath.levels) {
			for (CardData obj_ : obj.rewardCardPool.cardData) {
				DataStreams.writeInt(out,obj_.itemType.ordinal());
			}
		}
			// Sub-sub-sub-subfield "itemLevel"
		out.write(16); 
		for (AdventureLevel obj : unlockedPath.levels) {
			for (CardData obj_ : obj.rewardCardPool.cardData) {
				DataStreams.writeInt(out,obj_.itemLevel);
			}
		}
			// Sub-sub-sub-subfield "specialCardType"
		out.write(16); 
		for (AdventureLevel obj : unlockedPath.levels) {
			for (CardData obj_ : obj.rewardCardPool.cardData) {
				DataStreams.writeInt(out,obj_.specialCardType.ordinal());
			}
		}
		out.patchLength( );
		out.patchLength( );
		// Sub-subfield "levelID"
		out.write(16); 
		for (AdventureLevel obj : unlockedPath.levels) {
			DataStreams.writeLong(out,obj.levelID);
		}
		// Sub-subfield "completed"
		out.write(16); 
		for (AdventureLevel obj : unlockedPath.levels) {
			DataStreams.writeBoolean(out,obj.completed);
		}
		// Sub-subfield "unlockedPath"
		out.write(16); 
		// The nested side path of each level is written as an empty block: a 16 marker and a
		// length slot with no content, which the reader consumes without decoding.
		out.reserveLength();
		out.patchLength( );
		out.patchLength( );
		out.patchLength( );

	}
	/** Writes the message in the legacy format. */
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		{
			// Each field is preceded by the int 42 that readFrom checks before reading it, and the
			// order pool, levelID, completed, path must match readFrom.
			DataStreams.writeInt( out, 42 );	rewardCardPool.writeLegacyBody(out);
		}
		{
			DataStreams.writeInt( out, 42 );	DataStreams.writeLong(out,levelID);

		}
		{
			DataStreams.writeInt( out, 42 );	DataStreams.writeBoolean(out,completed);

		}
		{
			DataStreams.writeInt( out, 42 );	unlockedPath.writeLegacyBody(out);		}
	}
	@Override
	public String toString() {
		// Lists the four fields in the order both writers emit them.
		String fieldString = "";
		fieldString += "rewardCardPool=" + rewardCardPool;
		fieldString += ", levelID=" + levelID;
		fieldString += ", completed=" + completed;
		fieldString += ", unlockedPath=" + unlockedPath;
		return "AdventureLevel [" + fieldString + "]";
	}
}
