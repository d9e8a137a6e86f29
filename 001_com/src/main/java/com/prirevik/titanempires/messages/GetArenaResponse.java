/*
 * Holds an arena snapshot and turns it into bytes and back: user info, kingdom info, a city with
 * buildings and obstacles, arena heroes, attacking and defending unit lists, and a starting mana
 * value. The stream constructor reads one format byte and picks a decoder. readFrom handles a
 * row-by-row layout in which each section follows an int 42 marker. readFields handles a tagged,
 * columnar layout and starts with readUserInfo, readKingdomInfo and readCity. writeBody writes the
 * tagged layout in the same section order, and writeLegacyBody writes the marker layout. Every
 * decoder bounds collection counts through readSize.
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
 * A message whose payload is public, mutable fields that callers read and assign directly, with no
 * accessors in between. One constructor builds an empty message to fill and send. The other
 * decodes a stream, and any section the stream leaves out keeps the value given in the field
 * declarations below.
 */
public class GetArenaResponse extends Message
{
	/**
	 * The initializers here are the defaults a decoded message keeps for any section the stream
	 * ends before, or that a RETURN result stops short of. When a section is read, the decoder
	 * replaces the whole object with a fresh instance rather than updating this one.
	 */
	public UserInfo					userInfo		= new UserInfo();
	public BasicKingdomInfo			kingdomInfo		= new BasicKingdomInfo();
	public City						city			= new City();
	/**
	 * The list fields start empty, with capacity 0. Decoding swaps in a new list sized from the
	 * stream's own count, so a caller holding the old list does not see the decoded elements.
	 */
	public List<ArenaHero>			arenaHeroes		= new ArrayList<ArenaHero>(0);
	public List<UnitSummary>		attackingUnits	= new ArrayList<UnitSummary>(0);
	public List<UnitSummary>		defendingUnits	= new ArrayList<UnitSummary>(0);
	/**
	 * startingMana is boxed, but writeBody and writeLegacyBody pass it straight to writeInt. A
	 * caller that sets it to null must set it back to a number before writing.
	 */
	public Integer					startingMana	= 0;

	/**
	 * Builds an outgoing message. Every field starts at its declared default, and the caller is
	 * expected to fill in nested objects, enums and dates before writeBody runs, because writeBody
	 * does not check any of them for null.
	 */
	public GetArenaResponse()
	{
		super("GetArenaResponse1");
	}

	/**
	 * Decodes a received message. After the Message superclass constructor has been given the
	 * stream, the first remaining byte picks the body format. No remaining bytes at all is
	 * accepted as a V1 message with every field at its default.
	 */
	public GetArenaResponse(MarkableInputStream inputStream) throws IOException
	{
		super("GetArenaResponse1", inputStream);

		if (inputStream.available() == 0)
		{
			setProtocolVersion(ProtocolVersion.V1);
		}
		else
		{
			int b;
			// Dispatches on the format byte. 42 picks the marker layout handled by readFrom, and
			// 43 picks the tagged layout handled by readFields. Any other value throws a
			// RuntimeException that names the byte, so a first byte of 7 fails with the text
			// "Incompatable grunt version '7'".
			switch (b = inputStream.read())
			{
				case 42:
					// Legacy format: the marker must be followed by three zero bytes, otherwise it throws
					if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0)
					{
						// The protocol version is recorded before decoding starts, so it is set
						// even if readFrom later throws. readFrom gets chunked set to true because
						// the constructor has already consumed the four bytes that open this
						// layout, so readFrom must not look for a marker before userInfo.
						setProtocolVersion(ProtocolVersion.V1);
						readFrom(inputStream, true);
					}
					else
					{
						// The message reports b, which still holds the 42 read first. When one of
						// the three bytes after it is nonzero, the error text therefore shows 42,
						// not the byte that broke the check.
						throw new RuntimeException("Incompatable grunt version '" + b + "'");
					}
					break;
				case 43:
					// This branch sets no protocol version, and the boolean that readFields
					// returns is dropped. A RETURN part-way through the stream ends decoding
					// quietly, and every section not yet reached keeps its default.
					readFields(inputStream);
					break;
				default:
					throw new RuntimeException("Incompatable grunt version '" + b + "'");
			}
		}

	}

	/**
	 * Decodes the tagged layout section by section, in the same order that writeBody writes them.
	 * It returns false as soon as any resolveFieldAction call gives RETURN. It returns true once
	 * it passes the last section, and also when the stream simply runs out early, because each
	 * section is skipped once available() reports zero.
	 */
	protected boolean readFields(MarkableInputStream __inputStream) throws IOException
	{
		// The three object sections are read by helpers that share this method's rules. Each
		// helper returns true when its section is absent, so only a RETURN inside one of them
		// stops the rest of the message.
		if (!readUserInfo(__inputStream)) return false;
		if (!readKingdomInfo(__inputStream)) return false;
		if (!readCity(__inputStream)) return false;

		// Every field here follows one pattern. If bytes remain, resolveFieldAction is asked about
		// tag 16, which is the tag writeBody puts before each field. A READ result decodes the
		// field and a RETURN result aborts. Any other result falls out of the switch with nothing
		// decoded, because the switch has no default branch.
		if (__inputStream.available() != 0)
		{
			switch (resolveFieldAction(16, __inputStream))
			{
				case READ:
				{
					// mark() opens a nested region, in step with the reserveLength call that
					// writeBody makes for the same structure. Every READ branch that marks ends
					// with resetToMark() before its break. Keep those calls paired when adding or
					// removing nested fields; a RETURN leaves without the reset.
					__inputStream.mark();
					// The count comes first, then that many empty ArenaHero objects are created.
					// Each later column is read as one value per existing element, in list order,
					// so a count of 3 means every following hero column holds exactly 3 values.
					int __size = readSize(__inputStream, 0);
					this.arenaHeroes = new ArrayList<>(__size);

					for (int __i = 0; __i < __size; ++__i)
					{
						ArenaHero __obj = new ArenaHero();
						this.arenaHeroes.add(__obj);

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								__inputStream.mark();
								// A fresh HeroData is attached to every hero before any hero
								// column is read, because each column loop below dereferences
								// __obj.hero. This happens even when every column after it turns
								// out to be absent.
								for (ArenaHero __obj : this.arenaHeroes)
									__obj.hero = new HeroData();

								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											// Columnar storage: the heroId values of all heroes
											// are stored back to back. Their number is never
											// written again; it is the list size decoded above, so
											// a writer that drops a hero from the list without
											// fixing the count misaligns every column after it.
											for (ArenaHero __obj : this.arenaHeroes)
												__obj.hero.heroId = DataStreams.readLong(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ArenaHero __obj : this.arenaHeroes)
											{
												// Ordinals are checked before lookup. For example,
												// with five UnitKind constants, ordinal 4 selects
												// the last constant, while 5 or -1 becomes
												// UnitKind.DEFAULT. An unknown value therefore never
												// throws here; it is silently replaced.
												int __ordinal = DataStreams.readInt(__inputStream);
												__obj.hero.type = __ordinal >= 0
														&& __ordinal < UnitKind.getCachedValues().length
																? UnitKind.getCachedValues()[__ordinal] : (UnitKind.DEFAULT);
											}

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ArenaHero __obj : this.arenaHeroes)
											{
												int __ordinal = DataStreams.readInt(__inputStream);
												// Rarity values arrive as ordinals and fall back to
												// COMMON when out of range. writeBody encodes them
												// with ordinal(), so reordering or inserting Rarity
												// constants changes what already-encoded data means.
												__obj.hero.tier = __ordinal >= 0
														&& __ordinal < Rarity.getValues().length
																? Rarity.getValues()[__ordinal] : (Rarity.COMMON);
											}

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ArenaHero __obj : this.arenaHeroes)
												__obj.hero.level = DataStreams.readInt(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ArenaHero __obj : this.arenaHeroes)
												__obj.hero.lastUseTime = DataStreams.readLong(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ArenaHero __obj : this.arenaHeroes)
												__obj.hero.exp = DataStreams.readInt(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											// Skills are a list inside each hero. A mark opens the
											// region, then one count per hero is read before any
											// skill values. __total2 adds up the counts accepted
											// so far and is passed to readSize, so the counts
											// together must fit the bytes that remain.
											__inputStream.mark();
											int __total2 = 0;
											for (ArenaHero __obj : this.arenaHeroes)
											{
												// For example, if a hero's count has already
												// promised 30 skills, the next hero's count is
												// checked against the remaining bytes minus 30. With
												// 100 bytes left at that check, the highest count
												// allowed is 70.
												int __size2 = readSize(__inputStream, __total2);
												__total2 += __size2;
												__obj.hero.skills = new ArrayList<>(__size2);

												for (int __i2 = 0; __i2 < __size2; ++__i2)
												{
													Skill __obj2 = new Skill();
													__obj.hero.skills.add(__obj2);

												}
											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														// The skill columns are flattened hero by hero. With
														// counts 2 and 1, the type column holds three ints
														// in this order: hero 0 skill 0, hero 0 skill 1,
														// hero 1 skill 0. The level, exp and levelingEndTime
														// columns repeat that same order.
														for (ArenaHero __obj : this.arenaHeroes)
														{
															for (Skill __obj2 : __obj.hero.skills)
															{
																int __ordinal = DataStreams.readInt(__inputStream);
																__obj2.type = __ordinal >= 0
																		&& __ordinal < SkillType.getValues().length
																				? SkillType.getValues()[__ordinal] : (SkillType.DEFAULT);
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
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ArenaHero __obj : this.arenaHeroes)
														{
															for (Skill __obj2 : __obj.hero.skills)
																__obj2.level = DataStreams.readInt(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ArenaHero __obj : this.arenaHeroes)
														{
															for (Skill __obj2 : __obj.hero.skills)
																__obj2.exp = DataStreams.readInt(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ArenaHero __obj : this.arenaHeroes)
														{
															for (Skill __obj2 : __obj.hero.skills)
																__obj2.levelingEndTime = DataStreams.readLong(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											// This closes the skills region opened at the start of
											// the branch. The items branch below opens its own
											// region and starts __total2 from zero again, so skill
											// counts are not charged against the item bound.
											__inputStream.resetToMark();
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											// Items use the same shape as skills: one count per
											// hero, checked through readSize, and then five
											// flattened columns. These are type, level,
											// equippedHeroID, equippedSlot and tier, in that
											// order.
											__inputStream.mark();
											int __total2 = 0;
											for (ArenaHero __obj : this.arenaHeroes)
											{
												int __size2 = readSize(__inputStream, __total2);
												__total2 += __size2;
												__obj.hero.items = new ArrayList<>(__size2);

												for (int __i2 = 0; __i2 < __size2; ++__i2)
												{
													Item __obj2 = new Item();
													__obj.hero.items.add(__obj2);

												}
											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ArenaHero __obj : this.arenaHeroes)
														{
															for (Item __obj2 : __obj.hero.items)
															{
																// ItemType ordinals fall back to ItemType.DEFAULT
																// when out of range. The tier column further down
																// uses Rarity with a COMMON fallback, the same
																// decoding as the hero tier.
																int __ordinal = DataStreams.readInt(__inputStream);
																__obj2.type = __ordinal >= 0
																		&& __ordinal < ItemType.getCachedValues().length
																				? ItemType.getCachedValues()[__ordinal] : (ItemType.DEFAULT);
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
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ArenaHero __obj : this.arenaHeroes)
														{
															for (Item __obj2 : __obj.hero.items)
																__obj2.level = DataStreams.readInt(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ArenaHero __obj : this.arenaHeroes)
														{
															for (Item __obj2 : __obj.hero.items)
																__obj2.equippedHeroID = DataStreams.readLong(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ArenaHero __obj : this.arenaHeroes)
														{
															for (Item __obj2 : __obj.hero.items)
																__obj2.equippedSlot = DataStreams.readInt(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ArenaHero __obj : this.arenaHeroes)
														{
															for (Item __obj2 : __obj.hero.items)
															{
																int __ordinal = DataStreams.readInt(__inputStream);
																__obj2.tier = __ordinal >= 0
																		&& __ordinal < Rarity.getValues().length
																				? Rarity.getValues()[__ordinal] : (Rarity.COMMON);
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
											__inputStream.resetToMark();
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											// heroUpgrades is read without mark and without
											// readSize, in three passes over the heroes. First
											// comes one count per hero. Then come all keys, hero
											// by hero. Then come all values, hero by hero. The
											// last loop pairs each hero's keys and values by
											// position.
											List<Integer> __sizes = new ArrayList<>();
											for (ArenaHero __obj : this.arenaHeroes)
											{
												// The EnumMap is created while the counts are read,
												// so a hero whose count is 0 still ends up with an
												// empty map rather than a missing one.
												__obj.hero.heroUpgrades = new EnumMap<>(UnitType.class);

												__sizes.add(DataStreams.readInt(__inputStream));
											}

											List<List<UnitType>> __key3s = new ArrayList<>();
											int __i3 = 0;
											for (ArenaHero __obj : this.arenaHeroes)
											{
												__key3s.add(new ArrayList<UnitType>());
												// The raw count drives the loop bound, so a negative
												// count reads no keys and no values for that hero.
												// It is not checked against the remaining bytes as
												// the list counts are.
												int __keySize3 = __sizes.get(__i3);
												for (int __j3 = 0; __j3 < __keySize3; ++__j3)
												{
													int __ordinal = DataStreams.readInt(__inputStream);
													// Unknown key ordinals map to UnitType.NONE, so two
													// different unknown ordinals for the same hero both
													// become NONE.
													UnitType __key = __ordinal >= 0
															&& __ordinal < UnitType.getCachedValues().length
																	? UnitType.getCachedValues()[__ordinal] : (UnitType.NONE);
													__key3s.get(__i3).add(__key);
												}
												__i3++;
											}

											List<List<Integer>> __value4s = new ArrayList<>();
											__i3 = 0;
											for (ArenaHero __obj : this.arenaHeroes)
											{
												__value4s.add(new ArrayList<Integer>());
												int __valueSize4 = __sizes.get(__i3);
												for (int __j4 = 0; __j4 < __valueSize4; ++__j4)
												{
													Integer __value4 = DataStreams.readInt(__inputStream);
													__value4s.get(__i3).add(__value4);
												}
												__i3++;
											}

											__i3 = 0;
											for (ArenaHero __obj : this.arenaHeroes)
											{
												List<UnitType> __key3 = __key3s.get(__i3);
												List<Integer> __value4 = __value4s.get(__i3);
												int __valueSize4 = __sizes.get(__i3);

												for (int __j4 = 0; __j4 < __valueSize4; ++__j4)
												{
													// put overwrites a key that is already present. Keys
													// [NONE, NONE] with values [1, 2] give the map
													// {NONE=2}, so a map's size can come out smaller
													// than the count that was read.
													__obj.hero.heroUpgrades.put(__key3.get(__j4), __value4.get(__j4));
												}
												__i3++;
											}
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ArenaHero __obj : this.arenaHeroes)
												__obj.hero.levelingEndTime = new Date(DataStreams.readLong(__inputStream));

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								// This closes the hero region opened right after the list count.
								// The lane column below sits outside that region and is read at
								// the ArenaHero level.
								__inputStream.resetToMark();
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								// Lane is a single int per hero, read in list order. writeBody
								// writes it last inside the arenaHeroes section, after the hero
								// region has been closed.
								for (ArenaHero __obj : this.arenaHeroes)
									__obj.lane = DataStreams.readInt(__inputStream);

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					// This closes the arenaHeroes region opened with the count. The next section
					// is read at the top level again.
					__inputStream.resetToMark();
					break;
				}

				case RETURN:
				{
					return false;
				}
			}

		}
		if (__inputStream.available() != 0)
		{
			switch (resolveFieldAction(16, __inputStream))
			{
				case READ:
				{
					// Attacking units are a flat list of UnitSummary. The count is followed by
					// five int columns: type, count, level, killed and team. There are no nested
					// regions, so only the outer mark and reset are needed.
					__inputStream.mark();
					int __size = readSize(__inputStream, 0);
					this.attackingUnits = new ArrayList<>(__size);

					for (int __i = 0; __i < __size; ++__i)
					{
						UnitSummary __obj = new UnitSummary();
						this.attackingUnits.add(__obj);

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								for (UnitSummary __obj : this.attackingUnits)
								{
									int __ordinal = DataStreams.readInt(__inputStream);
									// Unit types use the same UnitKind table and DEFAULT fallback
									// as the hero type column, so both readers change together if
									// that enum's ordinals change.
									__obj.type = __ordinal >= 0
									&& __ordinal < UnitKind.getCachedValues().length
											? UnitKind.getCachedValues()[__ordinal] : (UnitKind.DEFAULT);
								}

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								for (UnitSummary __obj : this.attackingUnits)
									__obj.count = DataStreams.readInt(__inputStream);

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								for (UnitSummary __obj : this.attackingUnits)
									__obj.level = DataStreams.readInt(__inputStream);

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								// Killed and team are plain ints stored per unit without range
								// checks. Each column, like the others, holds exactly as many
								// values as the list count.
								for (UnitSummary __obj : this.attackingUnits)
									__obj.killed = DataStreams.readInt(__inputStream);

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								for (UnitSummary __obj : this.attackingUnits)
									__obj.team = DataStreams.readInt(__inputStream);

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					__inputStream.resetToMark();
					break;
				}

				case RETURN:
				{
					return false;
				}
			}

		}
		if (__inputStream.available() != 0)
		{
			switch (resolveFieldAction(16, __inputStream))
			{
				case READ:
				{
					// The defending list has the same layout as the attacking list but its own
					// count and its own region. The two lists can differ in length.
					__inputStream.mark();
					int __size = readSize(__inputStream, 0);
					this.defendingUnits = new ArrayList<>(__size);

					for (int __i = 0; __i < __size; ++__i)
					{
						UnitSummary __obj = new UnitSummary();
						this.defendingUnits.add(__obj);

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								for (UnitSummary __obj : this.defendingUnits)
								{
									int __ordinal = DataStreams.readInt(__inputStream);
									__obj.type = __ordinal >= 0
									&& __ordinal < UnitKind.getCachedValues().length
											? UnitKind.getCachedValues()[__ordinal] : (UnitKind.DEFAULT);
								}

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								for (UnitSummary __obj : this.defendingUnits)
									__obj.count = DataStreams.readInt(__inputStream);

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								for (UnitSummary __obj : this.defendingUnits)
									__obj.level = DataStreams.readInt(__inputStream);

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								for (UnitSummary __obj : this.defendingUnits)
									__obj.killed = DataStreams.readInt(__inputStream);

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								for (UnitSummary __obj : this.defendingUnits)
									__obj.team = DataStreams.readInt(__inputStream);

								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					__inputStream.resetToMark();
					break;
				}

				case RETURN:
				{
					return false;
				}
			}

		}
		// startingMana is the final top-level field. It has no nested structure, so no mark is
		// taken. A RETURN here still reports false, even though nothing follows this field.
		if (__inputStream.available() != 0)
		{
			switch (resolveFieldAction(16, __inputStream))
			{
				case RETURN:
					return false;

				case READ:
				{
					this.startingMana = DataStreams.readInt(__inputStream);

					break;
				}
			}

		}

		// Reaching here means no RETURN was seen. It does not mean every section was present,
		// since missing trailing bytes are treated as absent fields.
		return true;
	}

	/**
	 * Decodes the UserInfo section: a nested basicInfo region followed by scalar user fields. It
	 * returns true when the section is absent or fully read, and false on any RETURN at either
	 * level.
	 */
	protected boolean readUserInfo(MarkableInputStream __inputStream) throws IOException
	{
		if (__inputStream.available() != 0)
		{
			switch (resolveFieldAction(16, __inputStream))
			{
				case READ:
				{
					__inputStream.mark();
					// A new UserInfo replaces the current one before any field is read. Subfields
					// the stream omits keep UserInfo's own constructor values, not values from a
					// UserInfo assigned earlier.
					this.userInfo = new UserInfo();
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								__inputStream.mark();
								// basicInfo gets its own mark and a fresh BasicUserInfo. It holds
								// eight fields read in writeBody's order: userID, name,
								// battleRankClass, battleRank, kingdomID, kingdomRole,
								// userLastActive, arenaRankClass and arenaRank.
								this.userInfo.basicInfo = new BasicUserInfo();
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											this.userInfo.basicInfo.userID = DataStreams.readLong(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											// Strings are read through DataStreams.readString, and
											// writeBody writes this field with
											// DataStreams.writeString, so the string encoding is
											// decided entirely by DataStreams.
											this.userInfo.basicInfo.name = DataStreams.readString(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											int __ordinal = DataStreams.readInt(__inputStream);
											// RankTier ordinals fall back to RankTier.RANK. The
											// same fallback is applied to arenaRankClass further
											// down.
											this.userInfo.basicInfo.battleRankClass = __ordinal >= 0
													&& __ordinal < RankTier.getCachedValues().length
															? RankTier.getCachedValues()[__ordinal] : (RankTier.RANK);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											this.userInfo.basicInfo.battleRank = DataStreams.readInt(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											this.userInfo.basicInfo.kingdomID = DataStreams.readLong(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											int __ordinal = DataStreams.readInt(__inputStream);
											// MemberRole ordinals outside the table become
											// MemberRole.MEMBER, so an unrecognized role is read
											// as an ordinary member.
											this.userInfo.basicInfo.kingdomRole = __ordinal >= 0
													&& __ordinal < MemberRole.getValues().length
													? MemberRole.getValues()[__ordinal] : (MemberRole.MEMBER);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											this.userInfo.basicInfo.userLastActive = DataStreams.readLong(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											int __ordinal = DataStreams.readInt(__inputStream);
											this.userInfo.basicInfo.arenaRankClass = __ordinal >= 0
												&& __ordinal < RankTier.getCachedValues().length
														? RankTier.getCachedValues()[__ordinal] : (RankTier.RANK);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											this.userInfo.basicInfo.arenaRank = DataStreams.readInt(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								// This closes the basicInfo region. The diamonds, referralCode and
								// vipEndDate fields that follow belong to UserInfo itself.
								__inputStream.resetToMark();
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.userInfo.diamonds = DataStreams.readInt(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.userInfo.referralCode = DataStreams.readString(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.userInfo.vipEndDate = DataStreams.readLong(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						// This is the only field asked about with tag 32 instead of 16. On READ a
						// boolean is consumed and dropped without being stored anywhere. At this
						// position writeBody emits only the 32 tag, with no value after it.
						switch (resolveFieldAction(32, __inputStream))
						{
							case READ:
							{
								Boolean.valueOf(DataStreams.readBoolean(__inputStream));
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								// Influence is a float. creationTime and lastLoginTime that follow
								// are plain longs here, not Date objects.
								this.userInfo.influence = DataStreams.readFloat(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.userInfo.creationTime = DataStreams.readLong(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.userInfo.lastLoginTime = DataStreams.readLong(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					// This closes the userInfo region. On this path the method then returns true.
					__inputStream.resetToMark();
					break;
				}

				case RETURN:
				{
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * Decodes the BasicKingdomInfo section: kingdomID, then name, then a nested flag region of six
	 * fields. The section gets one mark for its own region and a second mark for the flag.
	 */
	protected boolean readKingdomInfo(MarkableInputStream __inputStream) throws IOException
	{
		if (__inputStream.available() != 0)
		{
			switch (resolveFieldAction(16, __inputStream))
			{
				case READ:
				{
					__inputStream.mark();
					this.kingdomInfo = new BasicKingdomInfo();
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.kingdomInfo.kingdomID = DataStreams.readLong(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.kingdomInfo.name = DataStreams.readString(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								__inputStream.mark();
								// A new KingdomFlags is attached before its six fields are read.
								// Fields the stream leaves out keep that object's constructor
								// values.
								this.kingdomInfo.flag = new KingdomFlags();
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											this.kingdomInfo.flag.trimStyle = DataStreams.readInt(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											this.kingdomInfo.flag.emblem = DataStreams.readInt(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											int __ordinal = DataStreams.readInt(__inputStream);
											// baseColor and iconColor are Tier ordinals that fall
											// back to Tier.DEFAULT. baseColorValue and
											// iconColorValue are separate raw ints read without
											// any check.
											this.kingdomInfo.flag.baseColor = __ordinal >= 0
													&& __ordinal < Tier.getValues().length
													? Tier.getValues()[__ordinal] : (Tier.DEFAULT);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											int __ordinal = DataStreams.readInt(__inputStream);
											this.kingdomInfo.flag.iconColor = __ordinal >= 0
													&& __ordinal < Tier.getValues().length
													? Tier.getValues()[__ordinal] : (Tier.DEFAULT);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											this.kingdomInfo.flag.baseColorValue = DataStreams.readInt(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											this.kingdomInfo.flag.iconColorValue = DataStreams.readInt(__inputStream);
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								__inputStream.resetToMark();
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					// This closes the outer kingdomInfo region, after the flag's own region was
					// already closed inside its branch.
					__inputStream.resetToMark();
					break;
				}

				case RETURN:
				{
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * Decodes the City section, the largest one. It covers the two ids, the buildings list with
	 * nested position, units and hero regions, the obstacles list, the city scalars, the
	 * reservedBuildings list and resetTime. The stream order must match the city block in
	 * writeBody exactly.
	 */
	protected boolean readCity(MarkableInputStream __inputStream) throws IOException
	{
		if (__inputStream.available() != 0)
		{
			switch (resolveFieldAction(16, __inputStream))
			{
				case READ:
				{
					__inputStream.mark();
					this.city = new City();
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.city.cityId = DataStreams.readLong(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.city.ownerId = DataStreams.readLong(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								__inputStream.mark();
								int __size = readSize(__inputStream, 0);
								// Buildings use the columnar scheme: one count, that many empty
								// AddedBuilding objects, and then one column per field. Nested
								// structures such as position, units and hero each get their own
								// marked region inside this one.
								this.city.buildings = new ArrayList<>(__size);

								for (int __i = 0; __i < __size; ++__i)
								{
									AddedBuilding __obj = new AddedBuilding();
									this.city.buildings.add(__obj);

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.id = DataStreams.readLong(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											__inputStream.mark();
											// Each building gets a fresh Position before posX and
											// posY are read. writeBody writes those two float
											// columns inside a length region of their own.
											for (AddedBuilding __obj : this.city.buildings)
												__obj.position = new Position();

											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
															__obj.position.posX = DataStreams.readFloat(__inputStream);

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
															__obj.position.posY = DataStreams.readFloat(__inputStream);

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											__inputStream.resetToMark();
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
											{
												int __ordinal = DataStreams.readInt(__inputStream);
												__obj.buildingType = __ordinal >= 0
														&& __ordinal < BuildingType.getValues().length
																? BuildingType.getValues()[__ordinal] : (BuildingType.DEFAULT);
											}

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.level = DataStreams.readInt(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											// mana, time and health are stored as Date objects
											// built from long milliseconds. writeBody calls
											// getTime() on each of them, so every building needs
											// non-null dates for these fields before it is
											// written.
											for (AddedBuilding __obj : this.city.buildings)
												__obj.mana = new Date(DataStreams.readLong(__inputStream));

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.time = new Date(DataStreams.readLong(__inputStream));

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.health = new Date(DataStreams.readLong(__inputStream));

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											// energy is read as a plain long, unlike the
											// Date-typed fields around it, and is written back
											// with writeLong and no conversion.
											for (AddedBuilding __obj : this.city.buildings)
												__obj.energy = DataStreams.readLong(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.formation = DataStreams.readInt(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.maxHealth = new Date(DataStreams.readLong(__inputStream));

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											// Units are a list inside each building. Per-building
											// counts come first, bounded by readSize with the
											// running __total2. Five flattened int columns follow,
											// ordered building by building and then unit by unit.
											__inputStream.mark();
											int __total2 = 0;
											for (AddedBuilding __obj : this.city.buildings)
											{
												int __size2 = readSize(__inputStream, __total2);
												__total2 += __size2;
												__obj.units = new ArrayList<>(__size2);

												for (int __i2 = 0; __i2 < __size2; ++__i2)
												{
													UnitSummary __obj2 = new UnitSummary();
													__obj.units.add(__obj2);

												}
											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
														{
															for (UnitSummary __obj2 : __obj.units)
															{
																int __ordinal = DataStreams.readInt(__inputStream);
																__obj2.type = __ordinal >= 0
																		&& __ordinal < UnitKind.getCachedValues().length
																				? UnitKind.getCachedValues()[__ordinal] : (UnitKind.DEFAULT);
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
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
														{
															for (UnitSummary __obj2 : __obj.units)
																__obj2.count = DataStreams.readInt(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
														{
															for (UnitSummary __obj2 : __obj.units)
																__obj2.level = DataStreams.readInt(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
														{
															for (UnitSummary __obj2 : __obj.units)
																__obj2.killed = DataStreams.readInt(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
														{
															for (UnitSummary __obj2 : __obj.units)
																__obj2.team = DataStreams.readInt(__inputStream);
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											__inputStream.resetToMark();
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.size = DataStreams.readInt(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.maxMana = new Date(DataStreams.readLong(__inputStream));

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.maxEnergy = new Date(DataStreams.readLong(__inputStream));

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.active = DataStreams.readBoolean(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (AddedBuilding __obj : this.city.buildings)
												__obj.speed = new Date(DataStreams.readLong(__inputStream));

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											__inputStream.mark();
											// Each building gets a fresh HeroData. The columns
											// that follow repeat the arena heroes' hero layout
											// field for field, so a change to HeroData's wire form
											// must be made in both readers and in both writeBody
											// loops.
											for (AddedBuilding __obj : this.city.buildings)
												__obj.hero = new HeroData();

											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
															__obj.hero.heroId = DataStreams.readLong(__inputStream);

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
														{
															int __ordinal = DataStreams.readInt(__inputStream);
															__obj.hero.type = __ordinal >= 0
															&& __ordinal < UnitKind.getCachedValues().length
																	? UnitKind.getCachedValues()[__ordinal] : (UnitKind.DEFAULT);
														}

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
														{
															int __ordinal = DataStreams.readInt(__inputStream);
															__obj.hero.tier = __ordinal >= 0
																	&& __ordinal < Rarity.getValues().length
																			? Rarity.getValues()[__ordinal] : (Rarity.COMMON);
														}

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
															__obj.hero.level = DataStreams.readInt(__inputStream);

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
															__obj.hero.lastUseTime = DataStreams.readLong(__inputStream);

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
															__obj.hero.exp = DataStreams.readInt(__inputStream);

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														__inputStream.mark();
														int __total2 = 0;
														for (AddedBuilding __obj : this.city.buildings)
														{
															// This check is the same as for the arena heroes'
															// skills, but __total2 counts only the building
															// heroes' skills. Each region's count check starts
															// from zero.
															int __size2 = readSize(__inputStream, __total2);
															__total2 += __size2;
															__obj.hero.skills = new ArrayList<>(__size2);

															for (int __i2 = 0; __i2 < __size2; ++__i2)
															{
																Skill __obj2 = new Skill();
																__obj.hero.skills.add(__obj2);

															}
														}
														if (__inputStream.available() != 0)
														{
															switch (resolveFieldAction(16, __inputStream))
															{
																case READ:
																{
																	for (AddedBuilding __obj : this.city.buildings)
																	{
																		for (Skill __obj2 : __obj.hero.skills)
																		{
																			int __ordinal = DataStreams.readInt(__inputStream);
																			__obj2.type = __ordinal >= 0
																					&& __ordinal < SkillType.getValues().length
																							? SkillType.getValues()[__ordinal]
																							: (SkillType.DEFAULT);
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
														if (__inputStream.available() != 0)
														{
															switch (resolveFieldAction(16, __inputStream))
															{
																case READ:
																{
																	for (AddedBuilding __obj : this.city.buildings)
																	{
																		for (Skill __obj2 : __obj.hero.skills)
																			__obj2.level = DataStreams.readInt(__inputStream);
																	}
																	break;
																}

																case RETURN:
																{
																	return false;
																}
															}

														}
														if (__inputStream.available() != 0)
														{
															switch (resolveFieldAction(16, __inputStream))
															{
																case READ:
																{
																	for (AddedBuilding __obj : this.city.buildings)
																	{
																		for (Skill __obj2 : __obj.hero.skills)
																			__obj2.exp = DataStreams.readInt(__inputStream);
																	}
																	break;
																}

																case RETURN:
																{
																	return false;
																}
															}

														}
														if (__inputStream.available() != 0)
														{
															switch (resolveFieldAction(16, __inputStream))
															{
																case READ:
																{
																	for (AddedBuilding __obj : this.city.buildings)
																	{
																		for (Skill __obj2 : __obj.hero.skills)
																			__obj2.levelingEndTime = DataStreams.readLong(__inputStream);
																	}
																	break;
																}

																case RETURN:
																{
																	return false;
																}
															}

														}
														__inputStream.resetToMark();
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														__inputStream.mark();
														int __total2 = 0;
														for (AddedBuilding __obj : this.city.buildings)
														{
															int __size2 = readSize(__inputStream, __total2);
															__total2 += __size2;
															__obj.hero.items = new ArrayList<>(__size2);

															for (int __i2 = 0; __i2 < __size2; ++__i2)
															{
																Item __obj2 = new Item();
																__obj.hero.items.add(__obj2);

															}
														}
														if (__inputStream.available() != 0)
														{
															switch (resolveFieldAction(16, __inputStream))
															{
																case READ:
																{
																	for (AddedBuilding __obj : this.city.buildings)
																	{
																		for (Item __obj2 : __obj.hero.items)
																		{
																			int __ordinal = DataStreams.readInt(__inputStream);
																			__obj2.type = __ordinal >= 0
																					&& __ordinal < ItemType.getCachedValues().length
																							? ItemType.getCachedValues()[__ordinal]
																							: (ItemType.DEFAULT);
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
														if (__inputStream.available() != 0)
														{
															switch (resolveFieldAction(16, __inputStream))
															{
																case READ:
																{
																	for (AddedBuilding __obj : this.city.buildings)
																	{
																		for (Item __obj2 : __obj.hero.items)
																			__obj2.level = DataStreams.readInt(__inputStream);
																	}
																	break;
																}

																case RETURN:
																{
																	return false;
																}
															}

														}
														if (__inputStream.available() != 0)
														{
															switch (resolveFieldAction(16, __inputStream))
															{
																case READ:
																{
																	for (AddedBuilding __obj : this.city.buildings)
																	{
																		for (Item __obj2 : __obj.hero.items)
																			__obj2.equippedHeroID = DataStreams.readLong(__inputStream);
																	}
																	break;
																}

																case RETURN:
																{
																	return false;
																}
															}

														}
														if (__inputStream.available() != 0)
														{
															switch (resolveFieldAction(16, __inputStream))
															{
																case READ:
																{
																	for (AddedBuilding __obj : this.city.buildings)
																	{
																		for (Item __obj2 : __obj.hero.items)
																			__obj2.equippedSlot = DataStreams.readInt(__inputStream);
																	}
																	break;
																}

																case RETURN:
																{
																	return false;
																}
															}

														}
														if (__inputStream.available() != 0)
														{
															switch (resolveFieldAction(16, __inputStream))
															{
																case READ:
																{
																	for (AddedBuilding __obj : this.city.buildings)
																	{
																		for (Item __obj2 : __obj.hero.items)
																		{
																			int __ordinal = DataStreams.readInt(__inputStream);
																			__obj2.tier = __ordinal >= 0
																					&& __ordinal < Rarity.getValues().length
																							? Rarity.getValues()[__ordinal] : (Rarity.COMMON);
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
														__inputStream.resetToMark();
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														// The building heroes' upgrades use the same
														// three-pass layout as the arena heroes' upgrades:
														// counts, then all keys, then all values. Duplicate
														// keys and unknown ordinals collapse in the same
														// way.
														List<Integer> __sizes = new ArrayList<>();
														for (AddedBuilding __obj : this.city.buildings)
														{
															__obj.hero.heroUpgrades = new EnumMap<>(UnitType.class);

															__sizes.add(DataStreams.readInt(__inputStream));
														}

														List<List<UnitType>> __key3s = new ArrayList<>();
														int __i3 = 0;
														for (AddedBuilding __obj : this.city.buildings)
														{
															__key3s.add(new ArrayList<UnitType>());
															int __keySize3 = __sizes.get(__i3);
															for (int __j3 = 0; __j3 < __keySize3; ++__j3)
															{
																int __ordinal = DataStreams.readInt(__inputStream);
																UnitType __key = __ordinal >= 0
																		&& __ordinal < UnitType.getCachedValues().length
																				? UnitType.getCachedValues()[__ordinal]
																				: (UnitType.NONE);
																__key3s.get(__i3).add(__key);
															}
															__i3++;
														}

														List<List<Integer>> __value4s = new ArrayList<>();
														__i3 = 0;
														for (AddedBuilding __obj : this.city.buildings)
														{
															__value4s.add(new ArrayList<Integer>());
															int __valueSize4 = __sizes.get(__i3);
															for (int __j4 = 0; __j4 < __valueSize4; ++__j4)
															{
																Integer __value4 = DataStreams.readInt(__inputStream);
																__value4s.get(__i3).add(__value4);
															}
															__i3++;
														}

														__i3 = 0;
														for (AddedBuilding __obj : this.city.buildings)
														{
															List<UnitType> __key3 = __key3s.get(__i3);
															List<Integer> __value4 = __value4s.get(__i3);
															int __valueSize4 = __sizes.get(__i3);

															for (int __j4 = 0; __j4 < __valueSize4; ++__j4)
															{
																__obj.hero.heroUpgrades.put(__key3.get(__j4), __value4.get(__j4));
															}
															__i3++;
														}
														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (AddedBuilding __obj : this.city.buildings)
															__obj.hero.levelingEndTime = new Date(DataStreams.readLong(__inputStream));

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											__inputStream.resetToMark();
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								// This closes the buildings region. The city-level fields that
								// follow are read at the City level.
								__inputStream.resetToMark();
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								// Obstacles are another columnar list: obstacleId, a nested
								// position region, type, clearEndTime as a Date, and
								// timerTotalTime as a plain long.
								__inputStream.mark();
								int __size = readSize(__inputStream, 0);
								this.city.obstacles = new ArrayList<>(__size);

								for (int __i = 0; __i < __size; ++__i)
								{
									ObstacleData __obj = new ObstacleData();
									this.city.obstacles.add(__obj);

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ObstacleData __obj : this.city.obstacles)
												__obj.obstacleId = DataStreams.readLong(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											__inputStream.mark();
											for (ObstacleData __obj : this.city.obstacles)
												__obj.position = new Position();

											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ObstacleData __obj : this.city.obstacles)
															__obj.position.posX = DataStreams.readFloat(__inputStream);

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											if (__inputStream.available() != 0)
											{
												switch (resolveFieldAction(16, __inputStream))
												{
													case READ:
													{
														for (ObstacleData __obj : this.city.obstacles)
															__obj.position.posY = DataStreams.readFloat(__inputStream);

														break;
													}

													case RETURN:
													{
														return false;
													}
												}

											}
											__inputStream.resetToMark();
											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ObstacleData __obj : this.city.obstacles)
											{
												int __ordinal = DataStreams.readInt(__inputStream);
												// Unknown obstacle ordinals fall back to
												// ObstacleType.ROCK_1X1, not to a dedicated default
												// constant.
												__obj.type = __ordinal >= 0
														&& __ordinal < ObstacleType.getValues().length
																? ObstacleType.getValues()[__ordinal] : (ObstacleType.ROCK_1X1);
											}

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ObstacleData __obj : this.city.obstacles)
												__obj.clearEndTime = new Date(DataStreams.readLong(__inputStream));

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ObstacleData __obj : this.city.obstacles)
												__obj.timerTotalTime = DataStreams.readLong(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								__inputStream.resetToMark();
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.city.lastUpdate = new Date(DataStreams.readLong(__inputStream));
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								int __ordinal = DataStreams.readInt(__inputStream);
								// The rules field holds a ZoneType, and out-of-range ordinals
								// become ZoneType.PLAINS.
								this.city.rules = __ordinal >= 0
												&& __ordinal < ZoneType.getValues().length
														? ZoneType.getValues()[__ordinal] : (ZoneType.PLAINS);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.city.prosperity = DataStreams.readFloat(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.city.population = DataStreams.readLong(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.city.gold = DataStreams.readLong(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.city.wallLevel = DataStreams.readInt(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								__inputStream.mark();
								int __size = readSize(__inputStream, 0);
								// Reserved buildings have only two columns, buildingType and
								// level. The type decoding uses the same BuildingType table and
								// DEFAULT fallback as the placed buildings.
								this.city.reservedBuildings = new ArrayList<>(__size);

								for (int __i = 0; __i < __size; ++__i)
								{
									ReservedBuilding __obj = new ReservedBuilding();
									this.city.reservedBuildings.add(__obj);

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ReservedBuilding __obj : this.city.reservedBuildings)
											{
												int __ordinal = DataStreams.readInt(__inputStream);
												__obj.buildingType = __ordinal >= 0
														&& __ordinal < BuildingType.getValues().length
																? BuildingType.getValues()[__ordinal] : (BuildingType.DEFAULT);
											}

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								if (__inputStream.available() != 0)
								{
									switch (resolveFieldAction(16, __inputStream))
									{
										case READ:
										{
											for (ReservedBuilding __obj : this.city.reservedBuildings)
												__obj.level = DataStreams.readInt(__inputStream);

											break;
										}

										case RETURN:
										{
											return false;
										}
									}

								}
								__inputStream.resetToMark();
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					if (__inputStream.available() != 0)
					{
						switch (resolveFieldAction(16, __inputStream))
						{
							case READ:
							{
								this.city.resetTime = DataStreams.readLong(__inputStream);
								break;
							}

							case RETURN:
							{
								return false;
							}
						}

					}
					// This closes the city region. On this path readCity returns true and control
					// goes back to readFields for the list sections.
					__inputStream.resetToMark();
					break;
				}

				case RETURN:
				{
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * Decodes the marker layout. Each section is read only if bytes remain and the next int is 42;
	 * otherwise decoding stops and later sections keep their defaults. The int is consumed even
	 * when it is not 42. With chunked set, the check before userInfo is skipped.
	 */
	protected void readFrom(MarkableInputStream inputStream, boolean chunked) throws IOException
	{
		// Every field after the first is preceded by a 42 marker; reading stops at the first missing marker
		if (chunked || inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)
		{
			this.userInfo = new UserInfo();
			// Each nested object decodes itself through its own method; which method is called
			// differs per type (readFieldsFrom, readFull, readLegacyFields). The false argument is
			// passed the same way to each of them.
			this.userInfo.readFieldsFrom(inputStream, false);

			if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)
			{
				this.kingdomInfo = new BasicKingdomInfo();
				this.kingdomInfo.readFull(inputStream, false);

				if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)
				{
					this.city = new City();
					this.city.readLegacyFields(inputStream, false);

					if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)
					{
						// The legacy list count is bounded by readSize with nothing reserved.
						// Heroes are then decoded one whole hero at a time, in contrast to the
						// column-per-field order of the tagged layout.
						int __size = readSize(inputStream, 0);

						this.arenaHeroes = new ArrayList<>(__size);

						for (int __i = 0; __i < __size; ++__i)
						{
							ArenaHero hero = new ArenaHero();
							hero.readLegacyFields(inputStream, false);
							this.arenaHeroes.add(hero);
						}

						if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)
						{
							int __attackingSize = readSize(inputStream, 0);

							this.attackingUnits = new ArrayList<>(__attackingSize);

							for (int __i = 0; __i < __attackingSize; ++__i)
							{
								UnitSummary unitSummary = new UnitSummary();
								// Each unit is decoded into a freshly built UnitSummary through
								// mergeFrom, so nothing left over from an earlier message reaches
								// it.
								unitSummary.mergeFrom(inputStream, false);
								this.attackingUnits.add(unitSummary);
							}

							if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)
							{
								int __defendingSize = readSize(inputStream, 0);

								this.defendingUnits = new ArrayList<>(__defendingSize);

								for (int __i = 0; __i < __defendingSize; ++__i)
								{
									UnitSummary unitSummary = new UnitSummary();
									unitSummary.mergeFrom(inputStream, false);
									this.defendingUnits.add(unitSummary);
								}

								if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)
								{
									// startingMana is the last field in this layout. A missing
									// final marker leaves it at its declared default of 0.
									this.startingMana = DataStreams.readInt(inputStream);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rejects counts below zero and counts larger than the bytes that remain minus __reserved.
	 * Each element is assumed to take at least one byte. For example, with 10 bytes left and
	 * nothing reserved, a count of 11 throws IOException("Invalid collection size 11").
	 */
	private static int readSize(MarkableInputStream __inputStream, int __reserved) throws IOException
	{
		int __size = DataStreams.readInt(__inputStream);
		if (__size < 0 || __size > __inputStream.available() - __reserved)
			throw new IOException("Invalid collection size " + __size);
		return __size;
	}

	/**
	 * Writes the tagged layout that readFields decodes. A 16 byte goes before each field, list
	 * counts follow reserveLength directly with no tag, and reserveLength and patchLength bracket
	 * each nested structure just as mark and resetToMark do on read. Nested objects, enums and
	 * Dates are dereferenced without null checks.
	 */
	@Override
	public void writeBody(BackpatchOutputStream __outputStream) throws IOException
	{
		// The outer reserve belongs to userInfo and the inner one to basicInfo. Each patchLength
		// closes the most recently opened reserve that is still open, so the two are closed in
		// reverse order.
		__outputStream.write(16);
		__outputStream.reserveLength();
		{
			__outputStream.write(16);
			__outputStream.reserveLength();

			__outputStream.write(16);
			DataStreams.writeLong(__outputStream, this.userInfo.basicInfo.userID);
			__outputStream.write(16);
			DataStreams.writeString(__outputStream, this.userInfo.basicInfo.name);
			__outputStream.write(16);
			DataStreams.writeInt(__outputStream, this.userInfo.basicInfo.battleRankClass.ordinal());
			__outputStream.write(16);
			DataStreams.writeInt(__outputStream, this.userInfo.basicInfo.battleRank);
			__outputStream.write(16);
			DataStreams.writeLong(__outputStream, this.userInfo.basicInfo.kingdomID);
			__outputStream.write(16);
			DataStreams.writeInt(__outputStream, this.userInfo.basicInfo.kingdomRole.ordinal());
			__outputStream.write(16);
			DataStreams.writeLong(__outputStream, this.userInfo.basicInfo.userLastActive);
			__outputStream.write(16);
			DataStreams.writeInt(__outputStream, this.userInfo.basicInfo.arenaRankClass.ordinal());
			__outputStream.write(16);
			DataStreams.writeInt(__outputStream, this.userInfo.basicInfo.arenaRank);

			// This closes basicInfo only. The remaining UserInfo scalars are written inside the
			// outer userInfo region, matching the point where readUserInfo resets its inner mark.
			__outputStream.patchLength();

			__outputStream.write(16);
			DataStreams.writeInt(__outputStream, this.userInfo.diamonds);
			__outputStream.write(16);
			DataStreams.writeString(__outputStream, this.userInfo.referralCode);
			__outputStream.write(16);
			DataStreams.writeLong(__outputStream, this.userInfo.vipEndDate);
			// Only the 32 tag is written at this position, with no value after it. readUserInfo is
			// the side that asks resolveFieldAction about tag 32 at the same point.
			__outputStream.write(32);
			__outputStream.write(16);
			DataStreams.writeFloat(__outputStream, this.userInfo.influence);
			__outputStream.write(16);
			DataStreams.writeLong(__outputStream, this.userInfo.creationTime);
			__outputStream.write(16);
			DataStreams.writeLong(__outputStream, this.userInfo.lastLoginTime);

			__outputStream.patchLength();

			__outputStream.write(16);
			__outputStream.reserveLength();
			{
				__outputStream.write(16);
				DataStreams.writeLong(__outputStream, this.kingdomInfo.kingdomID);
				__outputStream.write(16);
				DataStreams.writeString(__outputStream, this.kingdomInfo.name);
				__outputStream.write(16);
				__outputStream.reserveLength();
				{
					__outputStream.write(16);
					DataStreams.writeInt(__outputStream, this.kingdomInfo.flag.trimStyle);
					__outputStream.write(16);
					DataStreams.writeInt(__outputStream, this.kingdomInfo.flag.emblem);
					__outputStream.write(16);
					DataStreams.writeInt(__outputStream, this.kingdomInfo.flag.baseColor.ordinal());
					__outputStream.write(16);
					DataStreams.writeInt(__outputStream, this.kingdomInfo.flag.iconColor.ordinal());
					__outputStream.write(16);
					DataStreams.writeInt(__outputStream, this.kingdomInfo.flag.baseColorValue);
					__outputStream.write(16);
					DataStreams.writeInt(__outputStream, this.kingdomInfo.flag.iconColorValue);
				}
				__outputStream.patchLength();

			}
			__outputStream.patchLength();

			__outputStream.write(16);
			__outputStream.reserveLength();
			{
				__outputStream.write(16);
				DataStreams.writeLong(__outputStream, this.city.cityId);
				__outputStream.write(16);
				DataStreams.writeLong(__outputStream, this.city.ownerId);
				__outputStream.write(16);
				__outputStream.reserveLength();
				{
					// The building count is written right after reserveLength, with no tag before
					// it. This matches readSize being called right after mark() in readCity.
					DataStreams.writeInt(__outputStream, this.city.buildings.size());
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeLong(__outputStream, __obj.id);

					}
					__outputStream.write(16);
					__outputStream.reserveLength();
					{
						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeFloat(__outputStream, __obj.position.posX);

						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeFloat(__outputStream, __obj.position.posY);

					}
					__outputStream.patchLength();

					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						// Enums are written with ordinal(). The readers map these ordinals back
						// through their own value tables, so enum order is part of the wire
						// format.
						DataStreams.writeInt(__outputStream, __obj.buildingType.ordinal());

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeInt(__outputStream, __obj.level);

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeLong(__outputStream, __obj.mana.getTime());

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeLong(__outputStream, __obj.time.getTime());

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeLong(__outputStream, __obj.health.getTime());

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeLong(__outputStream, __obj.energy);

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeInt(__outputStream, __obj.formation);

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeLong(__outputStream, __obj.maxHealth.getTime());

					}
					__outputStream.write(16);
					__outputStream.reserveLength();
					{
						// The unit counts for all buildings are written before any unit column.
						// The five columns then run building by building, mirroring the two-step
						// read in readCity.
						for (AddedBuilding __obj : this.city.buildings)
						{
							DataStreams.writeInt(__outputStream, __obj.units.size());
						}

						__outputStream.write(16);
						for (AddedBuilding outer : this.city.buildings)
						{
							for (UnitSummary __obj : outer.units)
							{
								DataStreams.writeInt(__outputStream, __obj.type.ordinal());

							}
						}
						__outputStream.write(16);
						for (AddedBuilding outer : this.city.buildings)
						{
							for (UnitSummary __obj : outer.units)
							{
								DataStreams.writeInt(__outputStream, __obj.count);

							}
						}
						__outputStream.write(16);
						for (AddedBuilding outer : this.city.buildings)
						{
							for (UnitSummary __obj : outer.units)
							{
								DataStreams.writeInt(__outputStream, __obj.level);

							}
						}
						__outputStream.write(16);
						for (AddedBuilding outer : this.city.buildings)
						{
							for (UnitSummary __obj : outer.units)
							{
								DataStreams.writeInt(__outputStream, __obj.killed);

							}
						}
						__outputStream.write(16);
						for (AddedBuilding outer : this.city.buildings)
						{
							for (UnitSummary __obj : outer.units)
							{
								DataStreams.writeInt(__outputStream, __obj.team);

							}
						}

					}
					__outputStream.patchLength();

					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeInt(__outputStream, __obj.size);

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeLong(__outputStream, __obj.maxMana.getTime());

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeLong(__outputStream, __obj.maxEnergy.getTime());

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeBoolean(__outputStream, __obj.active);

					}
					__outputStream.write(16);
					for (AddedBuilding __obj : this.city.buildings)
					{
						DataStreams.writeLong(__outputStream, __obj.speed.getTime());

					}
					__outputStream.write(16);
					__outputStream.reserveLength();
					{
						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeLong(__outputStream, __obj.hero.heroId);

						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeInt(__outputStream, __obj.hero.type.ordinal());

						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeInt(__outputStream, __obj.hero.tier.ordinal());

						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeInt(__outputStream, __obj.hero.level);

						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeLong(__outputStream, __obj.hero.lastUseTime);

						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeInt(__outputStream, __obj.hero.exp);

						__outputStream.write(16);
						__outputStream.reserveLength();
						{
							for (AddedBuilding __obj : this.city.buildings)
								DataStreams.writeInt(__outputStream, __obj.hero.skills.size());
							__outputStream.write(16);
							for (AddedBuilding outer : this.city.buildings)
								for (Skill __obj : outer.hero.skills)
									DataStreams.writeInt(__outputStream, __obj.type.ordinal());

							__outputStream.write(16);
							for (AddedBuilding outer : this.city.buildings)
								for (Skill __obj : outer.hero.skills)
									DataStreams.writeInt(__outputStream, __obj.level);

							__outputStream.write(16);
							for (AddedBuilding outer : this.city.buildings)
								for (Skill __obj : outer.hero.skills)
									DataStreams.writeInt(__outputStream, __obj.exp);

							__outputStream.write(16);
							for (AddedBuilding outer : this.city.buildings)
								for (Skill __obj : outer.hero.skills)
									DataStreams.writeLong(__outputStream, __obj.levelingEndTime);

						}
						__outputStream.patchLength();

						__outputStream.write(16);
						__outputStream.reserveLength();
						{
							for (AddedBuilding __obj : this.city.buildings)
								DataStreams.writeInt(__outputStream, __obj.hero.items.size());
							__outputStream.write(16);
							for (AddedBuilding outer : this.city.buildings)
								for (Item __obj : outer.hero.items)
									DataStreams.writeInt(__outputStream, __obj.type.ordinal());

							__outputStream.write(16);
							for (AddedBuilding outer : this.city.buildings)
								for (Item __obj : outer.hero.items)
									DataStreams.writeInt(__outputStream, __obj.level);

							__outputStream.write(16);
							for (AddedBuilding outer : this.city.buildings)
								for (Item __obj : outer.hero.items)
									DataStreams.writeLong(__outputStream, __obj.equippedHeroID);

							__outputStream.write(16);
							for (AddedBuilding outer : this.city.buildings)
								for (Item __obj : outer.hero.items)
									DataStreams.writeInt(__outputStream, __obj.equippedSlot);

							__outputStream.write(16);
							for (AddedBuilding outer : this.city.buildings)
								for (Item __obj : outer.hero.items)
									DataStreams.writeInt(__outputStream, __obj.tier.ordinal());

						}
						__outputStream.patchLength();

						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeInt(__outputStream, __obj.hero.heroUpgrades.size());
						// Records the key order used for each map. The order comes from an
						// EnumMap, whose keySet iterates in ordinal order. Maps that are equal
						// share one HashMap entry, but their key lists are identical, so the
						// values below still follow the keys written above.
						Map<Map<UnitType, Integer>, List<UnitType>> __key3s = new HashMap<>();
						for (AddedBuilding __obj : this.city.buildings)
						{
							__key3s.put(__obj.hero.heroUpgrades, new ArrayList<UnitType>());
							for (UnitType __key3 : __obj.hero.heroUpgrades.keySet())
							{
								DataStreams.writeInt(__outputStream, __key3.ordinal());
								__key3s.get(__obj.hero.heroUpgrades).add(__key3);
							}
						}

						for (AddedBuilding __obj : this.city.buildings)
						{
							for (UnitType __key3 : __key3s.get(__obj.hero.heroUpgrades))
							{
								// Values are written in the recorded key order, so the reader's
								// position-by-position pairing gives each key back its own value.
								DataStreams.writeInt(__outputStream, __obj.hero.heroUpgrades.get(__key3));
							}
						}
						__outputStream.write(16);
						for (AddedBuilding __obj : this.city.buildings)
							DataStreams.writeLong(__outputStream, __obj.hero.levelingEndTime.getTime());

					}
					__outputStream.patchLength();

				}
				__outputStream.patchLength();

				__outputStream.write(16);
				__outputStream.reserveLength();
				{
					DataStreams.writeInt(__outputStream, this.city.obstacles.size());
					__outputStream.write(16);
					for (ObstacleData __obj : this.city.obstacles)
					{
						DataStreams.writeLong(__outputStream, __obj.obstacleId);

					}
					__outputStream.write(16);
					__outputStream.reserveLength();
					{
						__outputStream.write(16);
						for (ObstacleData __obj : this.city.obstacles)
							DataStreams.writeFloat(__outputStream, __obj.position.posX);

						__outputStream.write(16);
						for (ObstacleData __obj : this.city.obstacles)
							DataStreams.writeFloat(__outputStream, __obj.position.posY);

					}
					__outputStream.patchLength();

					__outputStream.write(16);
					for (ObstacleData __obj : this.city.obstacles)
					{
						DataStreams.writeInt(__outputStream, __obj.type.ordinal());

					}
					__outputStream.write(16);
					for (ObstacleData __obj : this.city.obstacles)
					{
						DataStreams.writeLong(__outputStream, __obj.clearEndTime.getTime());

					}
					__outputStream.write(16);
					for (ObstacleData __obj : this.city.obstacles)
					{
						DataStreams.writeLong(__outputStream, __obj.timerTotalTime);

					}
				}
				__outputStream.patchLength();

				__outputStream.write(16);
				DataStreams.writeLong(__outputStream, this.city.lastUpdate.getTime());
				__outputStream.write(16);
				DataStreams.writeInt(__outputStream, this.city.rules.ordinal());
				__outputStream.write(16);
				DataStreams.writeFloat(__outputStream, this.city.prosperity);
				__outputStream.write(16);
				DataStreams.writeLong(__outputStream, this.city.population);
				__outputStream.write(16);
				DataStreams.writeLong(__outputStream, this.city.gold);
				__outputStream.write(16);
				DataStreams.writeInt(__outputStream, this.city.wallLevel);
				__outputStream.write(16);
				__outputStream.reserveLength();
				{
					DataStreams.writeInt(__outputStream, this.city.reservedBuildings.size());
					__outputStream.write(16);
					for (ReservedBuilding __obj : this.city.reservedBuildings)
					{
						DataStreams.writeInt(__outputStream, __obj.buildingType.ordinal());

					}
					__outputStream.write(16);
					for (ReservedBuilding __obj : this.city.reservedBuildings)
					{
						DataStreams.writeInt(__outputStream, __obj.level);

					}
				}
				__outputStream.patchLength();

				__outputStream.write(16);
				DataStreams.writeLong(__outputStream, this.city.resetTime);
			}
			__outputStream.patchLength();

			__outputStream.write(16);
			__outputStream.reserveLength();
			{
				// The arenaHeroes section writes its count first and then the hero region, whose
				// columns follow the same order as the building hero region above.
				DataStreams.writeInt(__outputStream, this.arenaHeroes.size());
				__outputStream.write(16);
				__outputStream.reserveLength();
				{
					__outputStream.write(16);
					for (ArenaHero __obj : this.arenaHeroes)
						DataStreams.writeLong(__outputStream, __obj.hero.heroId);

					__outputStream.write(16);
					for (ArenaHero __obj : this.arenaHeroes)
						DataStreams.writeInt(__outputStream, __obj.hero.type.ordinal());

					__outputStream.write(16);
					for (ArenaHero __obj : this.arenaHeroes)
						DataStreams.writeInt(__outputStream, __obj.hero.tier.ordinal());

					__outputStream.write(16);
					for (ArenaHero __obj : this.arenaHeroes)
						DataStreams.writeInt(__outputStream, __obj.hero.level);

					__outputStream.write(16);
					for (ArenaHero __obj : this.arenaHeroes)
						DataStreams.writeLong(__outputStream, __obj.hero.lastUseTime);

					__outputStream.write(16);
					for (ArenaHero __obj : this.arenaHeroes)
						DataStreams.writeInt(__outputStream, __obj.hero.exp);

					__outputStream.write(16);
					__outputStream.reserveLength();
					{
						for (ArenaHero __obj : this.arenaHeroes)
							DataStreams.writeInt(__outputStream, __obj.hero.skills.size());
						__outputStream.write(16);
						for (ArenaHero outer : this.arenaHeroes)
							for (Skill __obj : outer.hero.skills)
								DataStreams.writeInt(__outputStream, __obj.type.ordinal());

						__outputStream.write(16);
						for (ArenaHero outer : this.arenaHeroes)
							for (Skill __obj : outer.hero.skills)
								DataStreams.writeInt(__outputStream, __obj.level);

						__outputStream.write(16);
						for (ArenaHero outer : this.arenaHeroes)
							for (Skill __obj : outer.hero.skills)
								DataStreams.writeInt(__outputStream, __obj.exp);

						__outputStream.write(16);
						for (ArenaHero outer : this.arenaHeroes)
							for (Skill __obj : outer.hero.skills)
								DataStreams.writeLong(__outputStream, __obj.levelingEndTime);

					}
					__outputStream.patchLength();

					__outputStream.write(16);
					__outputStream.reserveLength();
					{
						for (ArenaHero __obj : this.arenaHeroes)
							DataStreams.writeInt(__outputStream, __obj.hero.items.size());
						__outputStream.write(16);
						for (ArenaHero outer : this.arenaHeroes)
							for (Item __obj : outer.hero.items)
								DataStreams.writeInt(__outputStream, __obj.type.ordinal());

						__outputStream.write(16);
						for (ArenaHero outer : this.arenaHeroes)
							for (Item __obj : outer.hero.items)
								DataStreams.writeInt(__outputStream, __obj.level);

						__outputStream.write(16);
						for (ArenaHero outer : this.arenaHeroes)
							for (Item __obj : outer.hero.items)
								DataStreams.writeLong(__outputStream, __obj.equippedHeroID);

						__outputStream.write(16);
						for (ArenaHero outer : this.arenaHeroes)
							for (Item __obj : outer.hero.items)
								DataStreams.writeInt(__outputStream, __obj.equippedSlot);

						__outputStream.write(16);
						for (ArenaHero outer : this.arenaHeroes)
							for (Item __obj : outer.hero.items)
								DataStreams.writeInt(__outputStream, __obj.tier.ordinal());

					}
					__outputStream.patchLength();

					__outputStream.write(16);
					for (ArenaHero __obj : this.arenaHeroes)
						DataStreams.writeInt(__outputStream, __obj.hero.heroUpgrades.size());
					Map<Map<UnitType, Integer>, List<UnitType>> __key3s = new HashMap<>();
					for (ArenaHero __obj : this.arenaHeroes)
					{
						__key3s.put(__obj.hero.heroUpgrades, new ArrayList<UnitType>());
						for (UnitType __key3 : __obj.hero.heroUpgrades.keySet())
						{
							DataStreams.writeInt(__outputStream, __key3.ordinal());
							__key3s.get(__obj.hero.heroUpgrades).add(__key3);
						}
					}

					for (ArenaHero __obj : this.arenaHeroes)
					{
						for (UnitType __key3 : __key3s.get(__obj.hero.heroUpgrades))
						{
							DataStreams.writeInt(__outputStream, __obj.hero.heroUpgrades.get(__key3));
						}
					}
					__outputStream.write(16);
					for (ArenaHero __obj : this.arenaHeroes)
						DataStreams.writeLong(__outputStream, __obj.hero.levelingEndTime.getTime());

				}
				__outputStream.patchLength();

				// Lane is written after the hero region is closed, so it sits at the ArenaHero
				// level where readFields reads it.
				__outputStream.write(16);
				for (ArenaHero __obj : this.arenaHeroes)
				{
					DataStreams.writeInt(__outputStream, __obj.lane);

				}
			}
			__outputStream.patchLength();

			__outputStream.write(16);
			__outputStream.reserveLength();
			{
				// The attacking and defending sections each write their own count and five int
				// columns inside one length region per section.
				DataStreams.writeInt(__outputStream, this.attackingUnits.size());
				__outputStream.write(16);
				for (UnitSummary __obj : this.attackingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.type.ordinal());

				}
				__outputStream.write(16);
				for (UnitSummary __obj : this.attackingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.count);

				}
				__outputStream.write(16);
				for (UnitSummary __obj : this.attackingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.level);

				}
				__outputStream.write(16);
				for (UnitSummary __obj : this.attackingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.killed);

				}
				__outputStream.write(16);
				for (UnitSummary __obj : this.attackingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.team);

				}
			}
			__outputStream.patchLength();

			__outputStream.write(16);
			__outputStream.reserveLength();
			{
				DataStreams.writeInt(__outputStream, this.defendingUnits.size());
				__outputStream.write(16);
				for (UnitSummary __obj : this.defendingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.type.ordinal());

				}
				__outputStream.write(16);
				for (UnitSummary __obj : this.defendingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.count);

				}
				__outputStream.write(16);
				for (UnitSummary __obj : this.defendingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.level);

				}
				__outputStream.write(16);
				for (UnitSummary __obj : this.defendingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.killed);

				}
				__outputStream.write(16);
				for (UnitSummary __obj : this.defendingUnits)
				{
					DataStreams.writeInt(__outputStream, __obj.team);

				}
			}
			__outputStream.patchLength();

			__outputStream.write(16);
			// startingMana is written last, as a bare tagged int with no length region, since
			// readFields reads it without a mark.
			DataStreams.writeInt(__outputStream, this.startingMana);
		}
	}

	/**
	 * Writes the marker layout. An int 42 goes before each of the seven sections, and lists are
	 * written as a raw size followed by each element's own writeLegacyBody. The section order
	 * matches the chain of checks in readFrom.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream outputStream) throws IOException
	{
		DataStreams.writeInt(outputStream, 42);
		this.userInfo.writeLegacyBody(outputStream);
		DataStreams.writeInt(outputStream, 42);
		this.kingdomInfo.writeLegacyBody(outputStream);
		DataStreams.writeInt(outputStream, 42);
		this.city.writeLegacyBody(outputStream);
		
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeInt(outputStream, this.arenaHeroes.size());
		for (ArenaHero hero : this.arenaHeroes)
		{
			hero.writeLegacyBody(outputStream);
		}
		
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeInt(outputStream, this.attackingUnits.size());
		for (UnitSummary unitSummary : this.attackingUnits)
		{
			unitSummary.writeLegacyBody(outputStream);
		}
		
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeInt(outputStream, this.defendingUnits.size());
		for (UnitSummary unitSummary : this.defendingUnits)
		{
			unitSummary.writeLegacyBody(outputStream);
		}
		
		DataStreams.writeInt(outputStream, 42);
		DataStreams.writeInt(outputStream, this.startingMana);
	}
	
	/**
	 * Builds the text by string concatenation, so each nested object and list element is shown
	 * through its own toString.
	 */
	@Override
	public String toString()
	{
		final String output;
		output = "GetArenaResponse [" + "userInfo=" + this.userInfo + ", kingdomInfo=" + this.kingdomInfo + ", city=" + this.city + ", arenaHeroes=" + this.arenaHeroes + ", attackingUnits=" + this.attackingUnits + ", defendingUnits=" + this.defendingUnits + ", startingMana=" + this.startingMana + "]";
		return output;
	}
}
