/*
 * Reads and writes a message that holds an ordered list of adventure levels. Each level has a
 * reward card pool and a side path whose own levels carry the same pool data. The stream
 * constructor looks at the first body byte: an empty body leaves the list empty, a four-byte
 * legacy marker hands off to readLevels, which reads level by level, and byte 43 hands off to
 * mergeFrom, which reads a tagged, column-oriented layout. writeBody and writeLegacyBody write
 * those two layouts, so the field order in writeBody must stay in step with the order mergeFrom
 * reads. Both readers take every element count through readCount, which bounds it by the bytes
 * still available.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AdventureMainPath extends Message
{
	/**
	 * Creates an empty message under the string AdventureMainPath1, the same string the stream
	 * constructor passes to Message; levels starts empty, so writing it gives a count of zero.
	 */
	public AdventureMainPath()
	{
		super("AdventureMainPath1");
	}
	/**
	 * Top-level levels in order. Both readers replace this list with a new one sized from the
	 * decoded count rather than appending to it, so old and new entries are not mixed.
	 */
	public java.util.List<AdventureLevel>	levels				=	new ArrayList<AdventureLevel>(0);
	/**
	 * Decodes a body after the superclass constructor has been given the stream; the bytes that
	 * remain decide which layout follows. The boolean from mergeFrom is not used here, so a body
	 * stopped by a RETURN action still yields a constructed, partly filled message.
	 */
	public AdventureMainPath(MarkableInputStream stream)throws java.io.IOException
	{
		super("AdventureMainPath1", stream);
		// No bytes left means no body: the message is marked V1 and levels stays the empty default
		// list.
		if(stream.available()==0)
		{
			this.setProtocolVersion(ProtocolVersion.V1);
		}
		else
		{
			// 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
			int firstByte = stream.read();
			if(firstByte == 42)
			{
				// The three bytes after 42 are read one at a time and each must be zero; any other
				// value throws, but the message still shows the first byte, so a report of '42'
				// means the second, third or fourth byte was wrong.
				int second = stream.read();
				if(second == 0)
				{
				int third = stream.read();
				if(third == 0)
				{
				int fourth = stream.read();
				if(fourth == 0)
				{
					this.setProtocolVersion(ProtocolVersion.V1);
					// The marker is already consumed, so readLevels is called with legacy true and
					// goes straight to the level count instead of looking for another marker.
					this.readLevels(stream, true);
				}
				else throw new RuntimeException("Incompatable grunt version \'"+firstByte+"\'");
				}
				else throw new RuntimeException("Incompatable grunt version \'"+firstByte+"\'");
				}
				else throw new RuntimeException("Incompatable grunt version \'"+firstByte+"\'");
			}
			else if(firstByte == 43)
			{
				// Only the byte 43 has been consumed; mergeFrom starts at the first field tag.
				this.mergeFrom(stream);
			}
			else
			{
				// Any other first byte is rejected, e.g. 44 gives the text Incompatable grunt
				// version '44'.
				throw new RuntimeException("Incompatable grunt version \'"+firstByte+"\'");
			}
		}
	}

	/**
	 * Fills levels from the column-oriented layout: one field is stored at a time for all levels
	 * rather than each level whole, so every column loop must walk levels, and the nested lists,
	 * in the same order the count loops built them. Each field starts with resolveFieldAction(16,
	 * stream): READ decodes it, RETURN stops decoding and returns false, and any other action
	 * reads nothing here and moves to the next field. Returns true unless a RETURN was met.
	 */
	protected boolean mergeFrom(MarkableInputStream stream)throws IOException
	{
		if(stream.available()!=0)
		{
			int value;
			int count;
			// The first field is the level-list group; it holds the level count and, nested inside
			// it, every per-level column.
			switch(resolveFieldAction(16, stream))
			{
			// Any other action reads nothing here, so levels keeps the list it already had and the
			// nested groups are not visited.
			default:
			{
				break;
			}
			case READ:
			{
				// Each group opens with mark() and closes with resetToMark() at the end of its
				// READ case; these pairs nest in the same way as the reserveLength/patchLength
				// pairs in writeBody.
				stream.mark();
				// The count is capped by the bytes left, so a count of 1000000 with 200 bytes
				// available throws IOException before any list is allocated.
				count = readCount(stream, stream.available());
				// Empty AdventureLevel objects are created first; the later columns fill them one
				// field at a time, so no column can be read before this count.
				levels = new ArrayList<AdventureLevel>(count);
				for(int i = 0; i < count; i += 1)
				{
					AdventureLevel element = new AdventureLevel();
					levels.add(element);
				}
				if(stream.available()!=0)
				{
					switch(resolveFieldAction(16, stream))
					{
					default:
					{
						break;
					}
					case READ:
					{
						stream.mark();
						for(AdventureLevel element : levels)
						{
							// A new CardPool is attached to every level before any pool column is
							// read, because the pool-type and card loops dereference
							// rewardCardPool.
							element.rewardCardPool = new CardPool();
						}
						if(stream.available()!=0)
						{
							switch(resolveFieldAction(16, stream))
							{
							default:
							{
								break;
							}
							case READ:
							{
								for(AdventureLevel element : levels)
								{
									// Enum values travel as ordinals; an ordinal outside
									// cachedValues(), e.g. -1 or one equal to its length, falls
									// back to CardPoolType.NONE instead of throwing.
									value = DataStreams.readInt(stream);
									if(value >= 0 && value < CardPoolType.cachedValues().length)
									element.rewardCardPool.poolType = CardPoolType.cachedValues()[value];
									else
									element.rewardCardPool.poolType = CardPoolType.NONE;
								}
								break;
							}
							// RETURN stops decoding at once; the objects created so far keep the
							// values their constructors gave them for every field not yet read.
							case RETURN:
							{
								return false;
							}
							}
						}
						if(stream.available()!=0)
						{
							switch(resolveFieldAction(16, stream))
							{
							default:
							{
								break;
							}
							case READ:
							{
								stream.mark();
								// cardBudget is shared by the card counts of all levels: with 100
								// bytes left and counts 40, 50 and 20, the first two pass (budget
								// 60, then 10) and the third fails in readCount because 20 exceeds
								// 10.
								int cardBudget = stream.available();
								for(AdventureLevel element : levels)
								{
									value = readCount(stream, cardBudget);
									cardBudget -= value;
									element.rewardCardPool.cardData = new ArrayList<CardData>(value);
									for(int i = 0; i < value; i += 1)
									{
										CardData element2 = new CardData();
										element.rewardCardPool.cardData.add(element2);
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										for(AdventureLevel element : levels)
										{
											// Card columns run level by level and, within each
											// level, card by card, matching the order in which the
											// per-level counts were read.
											for(CardData element2 : element.rewardCardPool.cardData)
											{
												element2.picked = DataStreams.readBoolean(stream);
											}
										}
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										for(AdventureLevel element : levels)
										{
											for(CardData element2 : element.rewardCardPool.cardData)
											{
												element2.pickedByUserID = DataStreams.readLong(stream);
											}
										}
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										for(AdventureLevel element : levels)
										{
											for(CardData element2 : element.rewardCardPool.cardData)
											{
												value = DataStreams.readInt(stream);
												// Unknown UnitKind ordinals map to UnitKind.DEFAULT,
												// while the research and heart columns below fall
												// back to NONE; each enum has its own fallback
												// constant.
												if(value >= 0 && value < UnitKind.cachedValues().length)
												element2.unitType = UnitKind.cachedValues()[value];
												else
												element2.unitType = UnitKind.DEFAULT;
											}
										}
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										for(AdventureLevel element : levels)
										{
											for(CardData element2 : element.rewardCardPool.cardData)
											{
												value = DataStreams.readInt(stream);
												if(value >= 0 && value < UnitType.cachedValues().length)
												element2.researchType = UnitType.cachedValues()[value];
												else
												element2.researchType = UnitType.NONE;
											}
										}
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										for(AdventureLevel element : levels)
										{
											for(CardData element2 : element.rewardCardPool.cardData)
											{
												value = DataStreams.readInt(stream);
												if(value >= 0 && value < ItemType.cachedValues().length)
												element2.itemType = ItemType.cachedValues()[value];
												else
												element2.itemType = ItemType.DEFAULT;
											}
										}
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										for(AdventureLevel element : levels)
										{
											for(CardData element2 : element.rewardCardPool.cardData)
											{
												// itemLevel is a plain int column with no range
												// check, unlike the enum columns around it.
												element2.itemLevel = DataStreams.readInt(stream);
											}
										}
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										for(AdventureLevel element : levels)
										{
											for(CardData element2 : element.rewardCardPool.cardData)
											{
												value = DataStreams.readInt(stream);
												if(value >= 0 && value < HeartType.cachedValues().length)
												element2.specialCardType = HeartType.cachedValues()[value];
												else
												element2.specialCardType = HeartType.NONE;
											}
										}
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								// Closes the card-data group; the resetToMark after it closes the
								// enclosing pool group.
								stream.resetToMark();
								break;
							}
							case RETURN:
							{
								return false;
							}
							}
						}
						stream.resetToMark();
						break;
					}
					case RETURN:
					{
						return false;
					}
					}
				}
				if(stream.available()!=0)
				{
					switch(resolveFieldAction(16, stream))
					{
					default:
					{
						break;
					}
					case READ:
					{
						for(AdventureLevel element : levels)
						{
							// levelID and then completed follow the pool group at the top level,
							// one value for each top-level level.
							element.levelID = DataStreams.readLong(stream);
						}
						break;
					}
					case RETURN:
					{
						return false;
					}
					}
				}
				if(stream.available()!=0)
				{
					switch(resolveFieldAction(16, stream))
					{
					default:
					{
						break;
					}
					case READ:
					{
						for(AdventureLevel element : levels)
						{
							element.completed = DataStreams.readBoolean(stream);
						}
						break;
					}
					case RETURN:
					{
						return false;
					}
					}
				}
				if(stream.available()!=0)
				{
					switch(resolveFieldAction(16, stream))
					{
					default:
					{
						break;
					}
					case READ:
					{
						// The side-path group repeats the top-level sequence one level deeper:
						// every level gets an AdventureSidePath, then its exists flag, its own
						// level count, the same pool and card columns for those nested levels, and
						// their levelID and completed.
						stream.mark();
						for(AdventureLevel element : levels)
						{
							element.unlockedPath = new AdventureSidePath();
						}
						if(stream.available()!=0)
						{
							switch(resolveFieldAction(16, stream))
							{
							default:
							{
								break;
							}
							case READ:
							{
								for(AdventureLevel element : levels)
								{
									// exists is read as one column for all top-level levels; the
									// nested level count below is read for every side path
									// whatever this flag holds.
									element.unlockedPath.exists = DataStreams.readBoolean(stream);
								}
								break;
							}
							case RETURN:
							{
								return false;
							}
							}
						}
						if(stream.available()!=0)
						{
							switch(resolveFieldAction(16, stream))
							{
							default:
							{
								break;
							}
							case READ:
							{
								stream.mark();
								// pathBudget bounds the sum of all side-path level counts by the
								// bytes available when this group began, in the same way
								// cardBudget bounds cards.
								int pathBudget = stream.available();
								for(AdventureLevel element : levels)
								{
									count = readCount(stream, pathBudget);
									pathBudget -= count;
									element.unlockedPath.levels = new ArrayList<AdventureLevel>(count);
									for(int i = 0; i < count; i += 1)
									{
										AdventureLevel element2 = new AdventureLevel();
										element.unlockedPath.levels.add(element2);
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										stream.mark();
										for(AdventureLevel element : levels)
										{
											for(AdventureLevel element2 : element.unlockedPath.levels)
											{
												// Pools for nested levels are created for every side
												// path before their columns are read, in the same
												// outer-then-inner order the columns use.
												element2.rewardCardPool = new CardPool();
											}
										}
										if(stream.available()!=0)
										{
											switch(resolveFieldAction(16, stream))
											{
											default:
											{
												break;
											}
											case READ:
											{
												for(AdventureLevel element : levels)
												{
													for(AdventureLevel element2 : element.unlockedPath.levels)
													{
														value = DataStreams.readInt(stream);
														if(value >= 0 && value < CardPoolType.cachedValues().length)
														element2.rewardCardPool.poolType = CardPoolType.cachedValues()[value];
														else
														element2.rewardCardPool.poolType = CardPoolType.NONE;
													}
												}
												break;
											}
											case RETURN:
											{
												return false;
											}
											}
										}
										if(stream.available()!=0)
										{
											switch(resolveFieldAction(16, stream))
											{
											default:
											{
												break;
											}
											case READ:
											{
												stream.mark();
												// pathCardBudget caps the sum of card counts over
												// every nested level of every side path.
												int pathCardBudget = stream.available();
												for(AdventureLevel element : levels)
												{
													for(AdventureLevel element2 : element.unlockedPath.levels)
													{
														value = readCount(stream, pathCardBudget);
														pathCardBudget -= value;
														element2.rewardCardPool.cardData = new ArrayList<CardData>(value);
														for(int i = 0; i < value; i += 1)
														{
															CardData element3 = new CardData();
															element2.rewardCardPool.cardData.add(element3);
														}
													}
												}
												if(stream.available()!=0)
												{
													switch(resolveFieldAction(16, stream))
													{
													default:
													{
														break;
													}
													case READ:
													{
														for(AdventureLevel element : levels)
														{
															for(AdventureLevel element2 : element.unlockedPath.levels)
															{
																// Three nested loops, over top-level level,
																// side-path level and card; writeBody writes these
																// columns with the same nesting.
																for(CardData element3 : element2.rewardCardPool.cardData)
																{
																	element3.picked = DataStreams.readBoolean(stream);
																}
															}
														}
														break;
													}
													case RETURN:
													{
														return false;
													}
													}
												}
												if(stream.available()!=0)
												{
													switch(resolveFieldAction(16, stream))
													{
													default:
													{
														break;
													}
													case READ:
													{
														for(AdventureLevel element : levels)
														{
															for(AdventureLevel element2 : element.unlockedPath.levels)
															{
																for(CardData element3 : element2.rewardCardPool.cardData)
																{
																	element3.pickedByUserID = DataStreams.readLong(stream);
																}
															}
														}
														break;
													}
													case RETURN:
													{
														return false;
													}
													}
												}
												if(stream.available()!=0)
												{
													switch(resolveFieldAction(16, stream))
													{
													default:
													{
														break;
													}
													case READ:
													{
														for(AdventureLevel element : levels)
														{
															for(AdventureLevel element2 : element.unlockedPath.levels)
															{
																for(CardData element3 : element2.rewardCardPool.cardData)
																{
																	value = DataStreams.readInt(stream);
																	if(value >= 0 && value < UnitKind.cachedValues().length)
																	element3.unitType = UnitKind.cachedValues()[value];
																	else
																	element3.unitType = UnitKind.DEFAULT;
																}
															}
														}
														break;
													}
													case RETURN:
													{
														return false;
													}
													}
												}
												if(stream.available()!=0)
												{
													switch(resolveFieldAction(16, stream))
													{
													default:
													{
														break;
													}
													case READ:
													{
														for(AdventureLevel element : levels)
														{
															for(AdventureLevel element2 : element.unlockedPath.levels)
															{
																for(CardData element3 : element2.rewardCardPool.cardData)
																{
																	value = DataStreams.readInt(stream);
																	if(value >= 0 && value < UnitType.cachedValues().length)
																	element3.researchType = UnitType.cachedValues()[value];
																	else
																	element3.researchType = UnitType.NONE;
																}
															}
														}
														break;
													}
													case RETURN:
													{
														return false;
													}
													}
												}
												if(stream.available()!=0)
												{
													switch(resolveFieldAction(16, stream))
													{
													default:
													{
														break;
													}
													case READ:
													{
														for(AdventureLevel element : levels)
														{
															for(AdventureLevel element2 : element.unlockedPath.levels)
															{
																for(CardData element3 : element2.rewardCardPool.cardData)
																{
																	value = DataStreams.readInt(stream);
																	if(value >= 0 && value < ItemType.cachedValues().length)
																	element3.itemType = ItemType.cachedValues()[value];
																	else
																	element3.itemType = ItemType.DEFAULT;
																}
															}
														}
														break;
													}
													case RETURN:
													{
														return false;
													}
													}
												}
												if(stream.available()!=0)
												{
													switch(resolveFieldAction(16, stream))
													{
													default:
													{
														break;
													}
													case READ:
													{
														for(AdventureLevel element : levels)
														{
															for(AdventureLevel element2 : element.unlockedPath.levels)
															{
																for(CardData element3 : element2.rewardCardPool.cardData)
																{
																	element3.itemLevel = DataStreams.readInt(stream);
																}
															}
														}
														break;
													}
													case RETURN:
													{
														return false;
													}
													}
												}
												if(stream.available()!=0)
												{
													switch(resolveFieldAction(16, stream))
													{
													default:
													{
														break;
													}
													case READ:
													{
														for(AdventureLevel element : levels)
														{
															for(AdventureLevel element2 : element.unlockedPath.levels)
															{
																for(CardData element3 : element2.rewardCardPool.cardData)
																{
																	value = DataStreams.readInt(stream);
																	if(value >= 0 && value < HeartType.cachedValues().length)
																	element3.specialCardType = HeartType.cachedValues()[value];
																	else
																	element3.specialCardType = HeartType.NONE;
																}
															}
														}
														break;
													}
													case RETURN:
													{
														return false;
													}
													}
												}
												stream.resetToMark();
												break;
											}
											case RETURN:
											{
												return false;
											}
											}
										}
										stream.resetToMark();
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										for(AdventureLevel element : levels)
										{
											for(AdventureLevel element2 : element.unlockedPath.levels)
											{
												// The nested levelID and completed columns come
												// after the nested pool group closes, in the same
												// order as at the top level.
												element2.levelID = DataStreams.readLong(stream);
											}
										}
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										for(AdventureLevel element : levels)
										{
											for(AdventureLevel element2 : element.unlockedPath.levels)
											{
												element2.completed = DataStreams.readBoolean(stream);
											}
										}
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								if(stream.available()!=0)
								{
									switch(resolveFieldAction(16, stream))
									{
									default:
									{
										break;
									}
									case READ:
									{
										// nested side paths carry no fields here
										stream.mark();
										// Opened and closed with nothing read in between, matching
										// writeBody, which reserves and patches this group's
										// length with no content.
										stream.resetToMark();
										break;
									}
									case RETURN:
									{
										return false;
									}
									}
								}
								stream.resetToMark();
								break;
							}
							case RETURN:
							{
								return false;
							}
							}
						}
						stream.resetToMark();
						break;
					}
					case RETURN:
					{
						return false;
					}
					}
				}
				// Closes the level-list group opened before the top-level count.
				stream.resetToMark();
				break;
			}
			case RETURN:
			{
				return false;
			}
			}
		}
		// Reached when the stream runs out or every field was read or skipped; a stream that is
		// empty on entry also returns true with levels unchanged.
		return true;
	}

	/**
	 * Reads the legacy layout: a level count, then each level read whole by
	 * AdventureLevel.readFrom. With legacy false an int marker must come first and equal 42; if it
	 * differs, or no bytes remain, nothing more is read and levels keeps its previous value.
	 */
	protected void readLevels(MarkableInputStream data, boolean legacy)throws IOException
	{
		// && binds tighter than ||, so when legacy is true the marker int is not read at all.
		if(legacy || data.available() != 0 && DataStreams.readInt(data) == 42)
		{
			int count = readCount(data, data.available());
			this.levels = new ArrayList<AdventureLevel>(count);
			for(int i = 0; i < count; i += 1)
			{
				AdventureLevel level = new AdventureLevel();
				// Each level reads its whole record before the next starts, unlike the column
				// order of mergeFrom.
				level.readFrom(data, false);
				this.levels.add(level);
			}
		}
	}

	/**
	 * Reads an int count and accepts it only in 0..limit; callers pass the bytes available or a
	 * remaining budget. Example: with limit 8, a count of 9 or -1 throws IOException and a count
	 * of 8 returns 8.
	 */
	private static int readCount(MarkableInputStream stream, int limit)throws IOException
	{
		int count = DataStreams.readInt(stream);
		if(count < 0 || count > limit)
		{
			throw new IOException("Invalid element count "+count);
		}
		return count;
	}

	/**
	 * Writes the tagged layout that mergeFrom reads. Byte 16 before each field is the tag
	 * mergeFrom passes to resolveFieldAction, and each group gets reserveLength when it opens and
	 * patchLength when it closes, innermost first. Nested objects and boxed values are
	 * dereferenced without null checks, so every level, pool, card list and side path must be set
	 * before writing.
	 */
	@Override
	public void writeBody(BackpatchOutputStream stream) throws IOException
	{
		stream.write(16);
		stream.reserveLength();
		// The count sits inside the level-list group, right after its length placeholder, which is
		// where mergeFrom reads it after marking.
		DataStreams.writeInt(stream, this.levels.size());
		stream.write(16);
		stream.reserveLength();
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			DataStreams.writeInt(stream, element.rewardCardPool.poolType.ordinal());
		}
		stream.write(16);
		stream.reserveLength();
		// Per-level card counts come before any card column, so the reader can build every
		// CardData list before filling them.
		for(AdventureLevel element : this.levels)
		{
			DataStreams.writeInt(stream, element.rewardCardPool.cardData.size());
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(CardData element2 : element.rewardCardPool.cardData)
			{
				DataStreams.writeBoolean(stream, element2.picked.booleanValue());
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(CardData element2 : element.rewardCardPool.cardData)
			{
				DataStreams.writeLong(stream, element2.pickedByUserID.longValue());
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(CardData element2 : element.rewardCardPool.cardData)
			{
				DataStreams.writeInt(stream, element2.unitType.ordinal());
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(CardData element2 : element.rewardCardPool.cardData)
			{
				DataStreams.writeInt(stream, element2.researchType.ordinal());
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(CardData element2 : element.rewardCardPool.cardData)
			{
				DataStreams.writeInt(stream, element2.itemType.ordinal());
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(CardData element2 : element.rewardCardPool.cardData)
			{
				DataStreams.writeInt(stream, element2.itemLevel.intValue());
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(CardData element2 : element.rewardCardPool.cardData)
			{
				DataStreams.writeInt(stream, element2.specialCardType.ordinal());
			}
		}
		// The first call closes the card-data group, the second the pool group, both opened above.
		stream.patchLength();
		stream.patchLength();
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			DataStreams.writeLong(stream, element.levelID.longValue());
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			DataStreams.writeBoolean(stream, element.completed.booleanValue());
		}
		stream.write(16);
		// Opens the side-path group; its contents repeat the top-level sequence one level deeper.
		stream.reserveLength();
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			DataStreams.writeBoolean(stream, element.unlockedPath.exists.booleanValue());
		}
		stream.write(16);
		stream.reserveLength();
		for(AdventureLevel element : this.levels)
		{
			DataStreams.writeInt(stream, element.unlockedPath.levels.size());
		}
		stream.write(16);
		// Opens the nested pool group; the loop after it writes nothing, since the reader creates
		// those pools without reading any data.
		stream.reserveLength();
		for(AdventureLevel element : this.levels)
		{
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				DataStreams.writeInt(stream, element2.rewardCardPool.poolType.ordinal());
			}
		}
		stream.write(16);
		stream.reserveLength();
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				DataStreams.writeInt(stream, element2.rewardCardPool.cardData.size());
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				for(CardData element3 : element2.rewardCardPool.cardData)
				{
					DataStreams.writeBoolean(stream, element3.picked.booleanValue());
				}
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				for(CardData element3 : element2.rewardCardPool.cardData)
				{
					DataStreams.writeLong(stream, element3.pickedByUserID.longValue());
				}
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				for(CardData element3 : element2.rewardCardPool.cardData)
				{
					DataStreams.writeInt(stream, element3.unitType.ordinal());
				}
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				for(CardData element3 : element2.rewardCardPool.cardData)
				{
					DataStreams.writeInt(stream, element3.researchType.ordinal());
				}
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				for(CardData element3 : element2.rewardCardPool.cardData)
				{
					DataStreams.writeInt(stream, element3.itemType.ordinal());
				}
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				for(CardData element3 : element2.rewardCardPool.cardData)
				{
					DataStreams.writeInt(stream, element3.itemLevel.intValue());
				}
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				for(CardData element3 : element2.rewardCardPool.cardData)
				{
					DataStreams.writeInt(stream, element3.specialCardType.ordinal());
				}
			}
		}
		stream.patchLength();
		stream.patchLength();
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				DataStreams.writeLong(stream, element2.levelID.longValue());
			}
		}
		stream.write(16);
		for(AdventureLevel element : this.levels)
		{
			for(AdventureLevel element2 : element.unlockedPath.levels)
			{
				DataStreams.writeBoolean(stream, element2.completed.booleanValue());
			}
		}
		stream.write(16);
		// Nested side paths get a tag and a length but no content, which mergeFrom opens and
		// closes without reading.
		stream.reserveLength();
		// These four calls close, in order, the nested side-path group, the side-path level group,
		// the side-path group and the level-list group opened first.
		stream.patchLength();
		stream.patchLength();
		stream.patchLength();
		stream.patchLength();
	}

	/**
	 * Writes the legacy layout: the int 42, the level count, then each level's own legacy body in
	 * list order, which is the sequence readLevels reads back.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream stream) throws IOException
	{
		DataStreams.writeInt(stream, 42);
		DataStreams.writeInt(stream, this.levels.size());
		for(AdventureLevel element : this.levels)
		{
			element.writeLegacyBody(stream);
		}
	}

	/**
	 * Shows only levels, using the list's own toString, e.g. AdventureMainPath [levels=[]] for an
	 * empty message.
	 */
	@Override
	public String toString()
	{
		String fields = "";
		fields += "levels="+this.levels;
		return "AdventureMainPath ["+fields+"]";
	}

}
