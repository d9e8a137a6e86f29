package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResyncData extends Message {
	public UserInfo guild = new UserInfo();
	public PrivateUserInfo stats = new PrivateUserInfo();
	public GameState inventory = new GameState();
	public BasicKingdomInfo basicKingdomInfo = new BasicKingdomInfo();
	public Boolean complete = false;

	// Reads the game state sub-message. Each sub-field is read only while input remains;
	// a RETURN action aborts the read and reports failure.
	protected boolean readInventory(final MarkableInputStream inputIn) throws IOException {
		// An empty stream is not an error: the method returns true and keeps the GameState set at
		// construction.
		if (inputIn.available() != 0) {
			switch (resolveFieldAction(16, inputIn)) {
				case READ:
					// Opens the nested object. Every beginObject here has a matching endObject on
					// the same success path. A RETURN inside skips endObject and exits at once.
					inputIn.beginObject();
					// Replaced before any sub-field is read, so values from an earlier read never
					// mix with this one.
					inventory = new GameState();
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// Map encoding used throughout: one int entry count, then all
									// keys, then all values, paired by index. Example: count 2,
									// keys "a","b", values 5,7 gives {a=5, b=7}. A duplicate key
									// keeps the later value.
									List sizes = new ArrayList<>();
									inventory.itemCounts = new HashMap<>(0);
									// This size comes straight from the stream through readInt,
									// not through readCount.
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									// Pairing uses the same count as both read loops, so key i
									// always matches value i.
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.itemCounts).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.entityCounts = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.entityCounts).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.questProgress = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.questProgress).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Read and discarded; not kept in the game state.
					if (inputIn.available() != 0) {
						// This value is read to keep the stream aligned and is not kept in the
						// game state.
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									// Only consumed. Removing this read would shift every later
									// field by 8 bytes.
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastUpdated = new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									// An EnumMap rejects null keys, so every key gets a fallback
									// enum rather than null.
									inventory.timers = new EnumMap<>(TimerType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Ordinals outside the enum fall back to DEFAULT instead
										// of throwing. Different ordinals can therefore collapse
										// onto DEFAULT, and the later value wins.
										TimerType timerType = ordinal < 0 || ordinal >= TimerType.cachedValues().length ? TimerType.DEFAULT : TimerType.cachedValues()[ordinal];
										((List) keys.get(0)).add(timerType);
									}
									List values = new ArrayList<>();
									// The map values are nested objects, so their fields sit
									// inside their own begin/end pair. This pair opens after the
									// keys and closes before the pairing loop.
									inputIn.beginObject();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									// Values are allocated up front, one per key. Each later block
									// then fills one attribute across all of them in list order
									// (column layout).
									for (int i = 0; i < valueCount; i++) {
										TimerInfo timer = new TimerInfo();
										((List) values.get(0)).add(timer);
									}
									// Each attribute block reads exactly one value per timer. If a
									// block is skipped, that attribute keeps its constructor
									// default on every timer.
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((TimerInfo) iterator.next()).level = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((TimerInfo) iterator.next()).amount = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (TimerInfo timer : (List<TimerInfo>) values.get(0)) {
													int ordinal = DataStreams.readInt(inputIn);
													// An unknown timer state maps to NONE.
													timer.state = ordinal < 0 || ordinal >= TimerState.cachedValues().length ? TimerState.NONE : TimerState.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((TimerInfo) iterator.next()).endTime = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Closed before pairing keys to values, because pairing reads
									// nothing from the stream.
									inputIn.endObject();
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.timers).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						// Consumed only, to stay aligned; no field receives it.
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.level = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.createdAt = new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.experience = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.tutorialDone = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.displayName = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.gold = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.gems = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// readCount bounds the list size, so the capacity passed to
									// ArrayList cannot exceed the input left.
									int count = readCount(inputIn);
									inventory.friendIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.friendIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastLogin = new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// The map is built locally and dropped. Its entries are read only to advance
					// the stream.
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									Map map = new EnumMap<>(CooldownType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Unknown cooldown ordinals map to NONE.
										CooldownType cooldownType = ordinal < 0 || ordinal >= CooldownType.cachedValues().length ? CooldownType.NONE : CooldownType.cachedValues()[ordinal];
										((List) keys.get(0)).add(cooldownType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										map.put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// Heroes use a column layout. The count is read first and all
									// HeroData are created empty. Each following block reads one
									// attribute for every hero in list order, so list order is the
									// key that joins the columns.
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.heroes = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										HeroData hero = new HeroData();
										inventory.heroes.add(hero);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.heroes.iterator();
													while (iterator.hasNext()) {
														iterator.next().id = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Unknown hero types fall back to DEFAULT and unknown rarities
									// to COMMON; the stream is never rejected for them.
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (HeroData hero : inventory.heroes) {
													int ordinal = DataStreams.readInt(inputIn);
													hero.type = ordinal < 0 || ordinal >= UnitType2.cachedValues().length ? UnitType2.DEFAULT : UnitType2.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (HeroData hero : inventory.heroes) {
													int ordinal = DataStreams.readInt(inputIn);
													hero.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length ? Rarity.COMMON : Rarity.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.heroes.iterator();
													while (iterator.hasNext()) {
														iterator.next().level = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.heroes.iterator();
													while (iterator.hasNext()) {
														iterator.next().experience = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.heroes.iterator();
													while (iterator.hasNext()) {
														iterator.next().stars = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												// Skill lists are sized per hero in hero order
												// before any skill attribute is read. Each attribute
												// block then walks heroes, then their skills.
												// Example: heroes with 2 and 1 skills read 3 types,
												// then 3 levels, and so on.
												inputIn.beginObject();
												for (HeroData hero : inventory.heroes) {
													int skillCount = readCount(inputIn);
													hero.skills = new ArrayList<>(skillCount);
													for (int i = 0; i < skillCount; i++) {
														SkillData skill = new SkillData();
														hero.skills.add(skill);
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															{
																Iterator<HeroData> iterator = inventory.heroes.iterator();
																while (iterator.hasNext()) {
																	for (SkillData skill : iterator.next().skills) {
																		int ordinal = DataStreams.readInt(inputIn);
																		skill.type = ordinal < 0 || ordinal >= SkillType.cachedValues().length
																				? SkillType.DEFAULT : SkillType.cachedValues()[ordinal];
																	}
																}
																break;
															}
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.heroes) {
																Iterator<SkillData> iterator = hero.skills.iterator();
																while (iterator.hasNext()) {
																	iterator.next().level = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.heroes) {
																Iterator<SkillData> iterator = hero.skills.iterator();
																while (iterator.hasNext()) {
																	iterator.next().slot = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.heroes) {
																Iterator<SkillData> iterator = hero.skills.iterator();
																while (iterator.hasNext()) {
																	iterator.next().unlockTime = DataStreams.readLong(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												// Closes the skill sub-object opened for this block
												// only.
												inputIn.endObject();
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												// Items use the same two-level layout as skills:
												// per-hero counts first, then one attribute column
												// across all heroes' items.
												inputIn.beginObject();
												for (HeroData hero : inventory.heroes) {
													int itemCount = readCount(inputIn);
													hero.items = new ArrayList<>(itemCount);
													for (int i = 0; i < itemCount; i++) {
														ItemData item = new ItemData();
														hero.items.add(item);
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															{
																Iterator<HeroData> iterator = inventory.heroes.iterator();
																while (iterator.hasNext()) {
																	for (ItemData item : iterator.next().items) {
																		int ordinal = DataStreams.readInt(inputIn);
																		item.type = ordinal < 0 || ordinal >= ItemType.cachedValues().length
																				? ItemType.DEFAULT : ItemType.cachedValues()[ordinal];
																	}
																}
																break;
															}
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.heroes) {
																Iterator<ItemData> iterator = hero.items.iterator();
																while (iterator.hasNext()) {
																	iterator.next().level = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.heroes) {
																Iterator<ItemData> iterator = hero.items.iterator();
																while (iterator.hasNext()) {
																	iterator.next().id = DataStreams.readLong(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (HeroData hero : inventory.heroes) {
																Iterator<ItemData> iterator = hero.items.iterator();
																while (iterator.hasNext()) {
																	iterator.next().count = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															{
																Iterator<HeroData> iterator = inventory.heroes.iterator();
																while (iterator.hasNext()) {
																	for (ItemData item : iterator.next().items) {
																		int ordinal = DataStreams.readInt(inputIn);
																		item.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length
																				? Rarity.COMMON : Rarity.cachedValues()[ordinal];
																	}
																}
																break;
															}
														case RETURN:
															return false;
														default:
															break;
													}
												}
												inputIn.endObject();
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Per-hero stat maps: all heroes' sizes first, then every key
									// for every hero, then every value. Example: sizes 2,1 read 3
									// keys, then 3 values; hero 0 gets the first two pairs.
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													List sizes = new ArrayList<>();
													Iterator<HeroData> iterator = inventory.heroes.iterator();
													while (iterator.hasNext()) {
														iterator.next().stats = new EnumMap<>(StatType.class);
														// Sizes are stored in hero order. The key, value and
														// pairing loops all index them with a counter that
														// advances once per hero.
														sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
													}
													List keys = new ArrayList<>();
													int keyIndex = 0;
													for (HeroData hero : inventory.heroes) {
														keys.add(new ArrayList());
														int size = (Integer) sizes.get(keyIndex);
														for (int j = 0; j < size; j++) {
															int ordinal = DataStreams.readInt(inputIn);
															// Unknown stat ordinals map to NONE. Two unknowns in
															// one map collapse into a single NONE entry.
															StatType statType = ordinal < 0 || ordinal >= StatType.cachedValues().length ? StatType.NONE
																	: StatType.cachedValues()[ordinal];
															((List) keys.get(keyIndex)).add(statType);
														}
														keyIndex++;
													}
													List values = new ArrayList<>();
													int valueIndex = 0;
													for (HeroData hero : inventory.heroes) {
														values.add(new ArrayList());
														int size = (Integer) sizes.get(valueIndex);
														for (int j = 0; j < size; j++) {
															Integer temp = DataStreams.readInt(inputIn);
															((List) values.get(valueIndex)).add(temp);
														}
														valueIndex++;
													}
													int mapIndex = 0;
													for (HeroData hero : inventory.heroes) {
														List keyList = (List) keys.get(mapIndex);
														List valueList = (List) values.get(mapIndex);
														int size = (Integer) sizes.get(mapIndex);
														for (int j = 0; j < size; j++) {
															((Map) hero.stats).put(keyList.get(j), valueList.get(j));
														}
														mapIndex++;
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<HeroData> iterator = inventory.heroes.iterator();
													while (iterator.hasNext()) {
														iterator.next().acquiredAt = new Date(DataStreams.readLong(inputIn));
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Closes the heroes object. Every hero field read above sits
									// inside this pair.
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.heroSlots = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.heroShards = new EnumMap<>(UnitType2.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										UnitType2 heroType = ordinal < 0 || ordinal >= UnitType2.cachedValues().length ? UnitType2.DEFAULT : UnitType2.cachedValues()[ordinal];
										((List) keys.get(0)).add(heroType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.heroShards).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.items = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										ItemData item = new ItemData();
										inventory.items.add(item);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (ItemData item : inventory.items) {
													int ordinal = DataStreams.readInt(inputIn);
													item.type = ordinal < 0 || ordinal >= ItemType.cachedValues().length ? ItemType.DEFAULT : ItemType.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<ItemData> iterator = inventory.items.iterator();
													while (iterator.hasNext()) {
														iterator.next().level = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<ItemData> iterator = inventory.items.iterator();
													while (iterator.hasNext()) {
														iterator.next().id = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<ItemData> iterator = inventory.items.iterator();
													while (iterator.hasNext()) {
														iterator.next().count = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (ItemData item : inventory.items) {
													int ordinal = DataStreams.readInt(inputIn);
													item.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length ? Rarity.COMMON : Rarity.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.stamina = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.modeAttempts = new EnumMap<>(ActivityType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ActivityType activityType = ordinal < 0 || ordinal >= ActivityType.cachedValues().length ? ActivityType.BATTLE : ActivityType.cachedValues()[ordinal];
										((List) keys.get(0)).add(activityType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.modeAttempts).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								// Defense is replaced with a new instance before its fields are
								// read, so a skipped sub-field leaves the constructor default.
								inputIn.beginObject();
								inventory.defense = new DefenseInfo();
								if (inputIn.available() != 0) {
									switch (resolveFieldAction(16, inputIn)) {
										case READ:
											{
												int count = readCount(inputIn);
												inventory.defense.heroIds = new ArrayList<>(count);
												for (int i = 0; i < count; i++) {
													Long temp = DataStreams.readLong(inputIn);
													inventory.defense.heroIds.add(temp);
												}
												break;
											}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (inputIn.available() != 0) {
									switch (resolveFieldAction(16, inputIn)) {
										case READ:
											{
												List sizes = new ArrayList<>();
												inventory.defense.heroCounts = new EnumMap<>(UnitType2.class);
												sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
												List keys = new ArrayList<>();
												keys.add(new ArrayList());
												int keyCount = (Integer) sizes.get(0);
												for (int i = 0; i < keyCount; i++) {
													int ordinal = DataStreams.readInt(inputIn);
													UnitType2 heroType = ordinal < 0 || ordinal >= UnitType2.cachedValues().length ? UnitType2.DEFAULT : UnitType2.cachedValues()[ordinal];
													((List) keys.get(0)).add(heroType);
												}
												List values = new ArrayList<>();
												values.add(new ArrayList());
												int valueCount = (Integer) sizes.get(0);
												for (int i = 0; i < valueCount; i++) {
													Integer temp = DataStreams.readInt(inputIn);
													((List) values.get(0)).add(temp);
												}
												List keyList = (List) keys.get(0);
												List valueList = (List) values.get(0);
												int entryCount = (Integer) sizes.get(0);
												for (int i = 0; i < entryCount; i++) {
													((Map) inventory.defense.heroCounts).put(keyList.get(i), valueList.get(i));
												}
												break;
											}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								if (inputIn.available() != 0) {
									switch (resolveFieldAction(16, inputIn)) {
										case READ:
											{
												List sizes = new ArrayList<>();
												inventory.defense.cooldowns = new EnumMap<>(DefenseSlot.class);
												sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
												List keys = new ArrayList<>();
												keys.add(new ArrayList());
												int keyCount = (Integer) sizes.get(0);
												for (int i = 0; i < keyCount; i++) {
													int ordinal = DataStreams.readInt(inputIn);
													DefenseSlot slot = ordinal < 0 || ordinal >= DefenseSlot.cachedValues().length ? DefenseSlot.DEFAULT : DefenseSlot.cachedValues()[ordinal];
													((List) keys.get(0)).add(slot);
												}
												List values = new ArrayList<>();
												values.add(new ArrayList());
												int valueCount = (Integer) sizes.get(0);
												for (int i = 0; i < valueCount; i++) {
													Long temp = DataStreams.readLong(inputIn);
													((List) values.get(0)).add(temp);
												}
												List keyList = (List) keys.get(0);
												List valueList = (List) values.get(0);
												int entryCount = (Integer) sizes.get(0);
												for (int i = 0; i < entryCount; i++) {
													((Map) inventory.defense.cooldowns).put(keyList.get(i), valueList.get(i));
												}
												break;
											}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								inputIn.endObject();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.arenaRank = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.arenaPoints = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.cameraX = DataStreams.readFloat(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.cameraY = DataStreams.readFloat(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.cameraZoom = DataStreams.readFloat(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.vipLevel = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.vipPoints = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.energy = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.energyUpdated = new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.goldSpent = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.gemsSpent = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.gemsPurchased = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.settings = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Boolean temp = DataStreams.readBoolean(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.settings).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.completedQuests = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Boolean temp = DataStreams.readBoolean(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.completedQuests).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.claimedRewards = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Boolean temp = DataStreams.readBoolean(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.claimedRewards).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.chapter = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.buildQueue = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										BuildTask task = new BuildTask();
										inventory.buildQueue.add(task);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (BuildTask task : inventory.buildQueue) {
													int ordinal = DataStreams.readInt(inputIn);
													task.state = ordinal < 0 || ordinal >= BuildState.cachedValues().length ? BuildState.IDLE : BuildState.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BuildTask> iterator = inventory.buildQueue.iterator();
													while (iterator.hasNext()) {
														iterator.next().buildingId = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BuildTask> iterator = inventory.buildQueue.iterator();
													while (iterator.hasNext()) {
														iterator.next().startTime = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BuildTask> iterator = inventory.buildQueue.iterator();
													while (iterator.hasNext()) {
														iterator.next().endTime = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BuildTask> iterator = inventory.buildQueue.iterator();
													while (iterator.hasNext()) {
														iterator.next().cost = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.guildId = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						// Consumed only; the value is discarded to keep later fields aligned.
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								// The Date is built and thrown away; only the 8-byte read matters.
								new Date(DataStreams.readLong(inputIn));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.guildJoinTime = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.guildLeader = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastDonation = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.donationCount = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.raidTickets = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.raidWins = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						// The terrain list is read and discarded. readCount still bounds the loop.
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									List values = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										values.add(ordinal < 0 || ordinal >= ZoneType.cachedValues().length ? ZoneType.PLAINS : ZoneType.cachedValues()[ordinal]);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastRaid = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.mapLevel = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// Quests follow the column layout: create all, then type,
									// progress, goal and stage for each quest in order.
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.quests = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										QuestData quest = new QuestData();
										inventory.quests.add(quest);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (QuestData quest : inventory.quests) {
													int ordinal = DataStreams.readInt(inputIn);
													quest.type = ordinal < 0 || ordinal >= QuestType.cachedValues().length ? QuestType.DEFAULT : QuestType.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<QuestData> iterator = inventory.quests.iterator();
													while (iterator.hasNext()) {
														iterator.next().progress = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<QuestData> iterator = inventory.quests.iterator();
													while (iterator.hasNext()) {
														iterator.next().goal = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<QuestData> iterator = inventory.quests.iterator();
													while (iterator.hasNext()) {
														iterator.next().stage = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									// Reward maps per quest use the sizes-then-keys-then-values
									// layout, the same as the hero stats.
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													List sizes = new ArrayList<>();
													Iterator<QuestData> iterator = inventory.quests.iterator();
													while (iterator.hasNext()) {
														iterator.next().rewards = new HashMap<>(0);
														sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
													}
													List keys = new ArrayList<>();
													int keyIndex = 0;
													for (QuestData quest : inventory.quests) {
														keys.add(new ArrayList());
														int size = (Integer) sizes.get(keyIndex);
														for (int j = 0; j < size; j++) {
															Integer temp = DataStreams.readInt(inputIn);
															((List) keys.get(keyIndex)).add(temp);
														}
														keyIndex++;
													}
													List values = new ArrayList<>();
													int valueIndex = 0;
													for (QuestData quest : inventory.quests) {
														values.add(new ArrayList());
														int size = (Integer) sizes.get(valueIndex);
														for (int j = 0; j < size; j++) {
															Integer temp = DataStreams.readInt(inputIn);
															((List) values.get(valueIndex)).add(temp);
														}
														valueIndex++;
													}
													int mapIndex = 0;
													for (QuestData quest : inventory.quests) {
														List keyList = (List) keys.get(mapIndex);
														List valueList = (List) values.get(mapIndex);
														int size = (Integer) sizes.get(mapIndex);
														for (int j = 0; j < size; j++) {
															((Map) quest.rewards).put(keyList.get(j), valueList.get(j));
														}
														mapIndex++;
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.bonusStats = new EnumMap<>(StatType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										StatType statType = ordinal < 0 || ordinal >= StatType.cachedValues().length ? StatType.NONE : StatType.cachedValues()[ordinal];
										((List) keys.get(0)).add(statType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.bonusStats).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.donations = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.donations).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastReset = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									// Battle records nest three levels: records, entries per
									// record, and one hero per entry. Each attribute is read
									// depth-first across all records in list order.
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.battleRecords = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										BattleRecord record = new BattleRecord();
										inventory.battleRecords.add(record);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
													while (iterator.hasNext()) {
														iterator.next().id = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												// Entry lists are sized for every record before any
												// entry field is read.
												inputIn.beginObject();
												for (BattleRecord record : inventory.battleRecords) {
													int entryCount = readCount(inputIn);
													record.entries = new ArrayList<>(entryCount);
													for (int i = 0; i < entryCount; i++) {
														BattleEntry entry = new BattleEntry();
														record.entries.add(entry);
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															// Each entry gets a fresh HeroData before any hero
															// field is read, so the hero reads below never see a
															// null hero.
															inputIn.beginObject();
															for (BattleRecord record : inventory.battleRecords) {
																Iterator<BattleEntry> iterator = record.entries.iterator();
																while (iterator.hasNext()) {
																	iterator.next().hero = new HeroData();
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.id = DataStreams.readLong(inputIn);
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
																			while (iterator.hasNext()) {
																				for (BattleEntry entry : iterator.next().entries) {
																					int ordinal = DataStreams.readInt(inputIn);
																					entry.hero.type = ordinal < 0 || ordinal >= UnitType2.cachedValues().length
																							? UnitType2.DEFAULT : UnitType2.cachedValues()[ordinal];
																				}
																			}
																			break;
																		}
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
																			while (iterator.hasNext()) {
																				for (BattleEntry entry : iterator.next().entries) {
																					int ordinal = DataStreams.readInt(inputIn);
																					entry.hero.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length
																							? Rarity.COMMON : Rarity.cachedValues()[ordinal];
																				}
																			}
																			break;
																		}
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.level = DataStreams.readInt(inputIn);
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.experience = DataStreams.readLong(inputIn);
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.stars = DataStreams.readInt(inputIn);
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			inputIn.beginObject();
																			Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
																			while (iterator.hasNext()) {
																				for (BattleEntry entry : iterator.next().entries) {
																					int skillCount = readCount(inputIn);
																					entry.hero.skills = new ArrayList<>(skillCount);
																					for (int i = 0; i < skillCount; i++) {
																						SkillData skill = new SkillData();
																						entry.hero.skills.add(skill);
																					}
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						for (BattleRecord record : inventory.battleRecords) {
																							Iterator<BattleEntry> entryIterator = record.entries.iterator();
																							while (entryIterator.hasNext()) {
																								for (SkillData skill : entryIterator.next().hero.skills) {
																									int ordinal = DataStreams.readInt(inputIn);
																									skill.type = ordinal < 0 || ordinal >= SkillType.cachedValues().length
																											? SkillType.DEFAULT : SkillType.cachedValues()[ordinal];
																								}
																							}
																						}
																						break;
																					case RETURN:
																						return false;
																					default:
																						break;
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<SkillData> skillIterator = entry.hero.skills.iterator();
																									while (skillIterator.hasNext()) {
																										skillIterator.next().level = DataStreams.readInt(inputIn);
																									}
																								}
																							}
																							break;
																						}
																					case RETURN:
																						return false;
																					default:
																						break;
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<SkillData> skillIterator = entry.hero.skills.iterator();
																									while (skillIterator.hasNext()) {
																										skillIterator.next().slot = DataStreams.readInt(inputIn);
																									}
																								}
																							}
																							break;
																						}
																					case RETURN:
																						return false;
																					default:
																						break;
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<SkillData> skillIterator = entry.hero.skills.iterator();
																									while (skillIterator.hasNext()) {
																										skillIterator.next().unlockTime = DataStreams.readLong(inputIn);
																									}
																								}
																							}
																							break;
																						}
																					case RETURN:
																						return false;
																					default:
																						break;
																				}
																			}
																			inputIn.endObject();
																			break;
																		}
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			inputIn.beginObject();
																			Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
																			while (iterator.hasNext()) {
																				for (BattleEntry entry : iterator.next().entries) {
																					int itemCount = readCount(inputIn);
																					entry.hero.items = new ArrayList<>(itemCount);
																					for (int i = 0; i < itemCount; i++) {
																						ItemData item = new ItemData();
																						entry.hero.items.add(item);
																					}
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						for (BattleRecord record : inventory.battleRecords) {
																							Iterator<BattleEntry> entryIterator = record.entries.iterator();
																							while (entryIterator.hasNext()) {
																								for (ItemData item : entryIterator.next().hero.items) {
																									int ordinal = DataStreams.readInt(inputIn);
																									item.type = ordinal < 0 || ordinal >= ItemType.cachedValues().length
																											? ItemType.DEFAULT : ItemType.cachedValues()[ordinal];
																								}
																							}
																						}
																						break;
																					case RETURN:
																						return false;
																					default:
																						break;
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<ItemData> itemIterator = entry.hero.items.iterator();
																									while (itemIterator.hasNext()) {
																										itemIterator.next().level = DataStreams.readInt(inputIn);
																									}
																								}
																							}
																							break;
																						}
																					case RETURN:
																						return false;
																					default:
																						break;
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<ItemData> itemIterator = entry.hero.items.iterator();
																									while (itemIterator.hasNext()) {
																										itemIterator.next().id = DataStreams.readLong(inputIn);
																									}
																								}
																							}
																							break;
																						}
																					case RETURN:
																						return false;
																					default:
																						break;
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						{
																							Iterator<BattleRecord> recordIterator = inventory.battleRecords.iterator();
																							while (recordIterator.hasNext()) {
																								for (BattleEntry entry : recordIterator.next().entries) {
																									Iterator<ItemData> itemIterator = entry.hero.items.iterator();
																									while (itemIterator.hasNext()) {
																										itemIterator.next().count = DataStreams.readInt(inputIn);
																									}
																								}
																							}
																							break;
																						}
																					case RETURN:
																						return false;
																					default:
																						break;
																				}
																			}
																			if (inputIn.available() != 0) {
																				switch (resolveFieldAction(16, inputIn)) {
																					case READ:
																						for (BattleRecord record : inventory.battleRecords) {
																							Iterator<BattleEntry> entryIterator = record.entries.iterator();
																							while (entryIterator.hasNext()) {
																								for (ItemData item : entryIterator.next().hero.items) {
																									int ordinal = DataStreams.readInt(inputIn);
																									item.rarity = ordinal < 0 || ordinal >= Rarity.cachedValues().length
																											? Rarity.COMMON : Rarity.cachedValues()[ordinal];
																								}
																							}
																						}
																						break;
																					case RETURN:
																						return false;
																					default:
																						break;
																				}
																			}
																			inputIn.endObject();
																			break;
																		}
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		{
																			// Stat sizes are collected flat across all entries
																			// of all records, in record-then-entry order. Keys,
																			// values and pairing index that same flat order.
																			List sizes = new ArrayList<>();
																			for (BattleRecord record : inventory.battleRecords) {
																				Iterator<BattleEntry> entryIterator = record.entries.iterator();
																				while (entryIterator.hasNext()) {
																					entryIterator.next().hero.stats = new EnumMap<>(StatType.class);
																					sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
																				}
																			}
																			List keys = new ArrayList<>();
																			Iterator<BattleRecord> keyIterator = inventory.battleRecords.iterator();
																			int keyIndex = 0;
																			while (keyIterator.hasNext()) {
																				for (BattleEntry entry : keyIterator.next().entries) {
																					keys.add(new ArrayList());
																					int size = (Integer) sizes.get(keyIndex);
																					for (int j = 0; j < size; j++) {
																						int ordinal = DataStreams.readInt(inputIn);
																						StatType statType = ordinal < 0 || ordinal >= StatType.cachedValues().length ? StatType.NONE
																								: StatType.cachedValues()[ordinal];
																						((List) keys.get(keyIndex)).add(statType);
																					}
																					keyIndex++;
																				}
																			}
																			List values = new ArrayList<>();
																			Iterator<BattleRecord> valueIterator = inventory.battleRecords.iterator();
																			int valueIndex = 0;
																			while (valueIterator.hasNext()) {
																				for (BattleEntry entry : valueIterator.next().entries) {
																					values.add(new ArrayList());
																					int size = (Integer) sizes.get(valueIndex);
																					for (int j = 0; j < size; j++) {
																						Integer temp = DataStreams.readInt(inputIn);
																						((List) values.get(valueIndex)).add(temp);
																					}
																					valueIndex++;
																				}
																			}
																			int mapIndex = 0;
																			for (BattleRecord record : inventory.battleRecords) {
																				Iterator<BattleEntry> entryIterator = record.entries.iterator();
																				// entryIndex continues from the previous record, so
																				// the flat index stays aligned across record
																				// boundaries. Example: records with 2 and 1 entries
																				// use indexes 0, 1, then 2.
																				int entryIndex = mapIndex;
																				while (entryIterator.hasNext()) {
																					BattleEntry entry = entryIterator.next();
																					List keyList = (List) keys.get(entryIndex);
																					List valueList = (List) values.get(entryIndex);
																					int size = (Integer) sizes.get(entryIndex);
																					for (int j = 0; j < size; j++) {
																						((Map) entry.hero.stats)
																								.put(keyList.get(j), valueList.get(j));
																					}
																					entryIndex++;
																				}
																				mapIndex = entryIndex;
																			}
																			break;
																		}
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															if (inputIn.available() != 0) {
																switch (resolveFieldAction(16, inputIn)) {
																	case READ:
																		for (BattleRecord record : inventory.battleRecords) {
																			Iterator<BattleEntry> iterator = record.entries.iterator();
																			while (iterator.hasNext()) {
																				iterator.next().hero.acquiredAt = new Date(DataStreams.readLong(inputIn));
																			}
																		}
																		break;
																	case RETURN:
																		return false;
																	default:
																		break;
																}
															}
															// Closes the per-entry hero object. The damage
															// column that follows belongs to the entry itself.
															inputIn.endObject();
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												if (inputIn.available() != 0) {
													switch (resolveFieldAction(16, inputIn)) {
														case READ:
															for (BattleRecord record : inventory.battleRecords) {
																Iterator<BattleEntry> iterator = record.entries.iterator();
																while (iterator.hasNext()) {
																	iterator.next().damage = DataStreams.readInt(inputIn);
																}
															}
															break;
														case RETURN:
															return false;
														default:
															break;
													}
												}
												// Closes the entries object. Time, mode and score
												// below are per record.
												inputIn.endObject();
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
													while (iterator.hasNext()) {
														iterator.next().time = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (BattleRecord record : inventory.battleRecords) {
													int ordinal = DataStreams.readInt(inputIn);
													// Unknown battle modes map to ARENA.
													record.mode = ordinal < 0 || ordinal >= BattleMode.cachedValues().length ? BattleMode.ARENA : BattleMode.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<BattleRecord> iterator = inventory.battleRecords.iterator();
													while (iterator.hasNext()) {
														iterator.next().score = DataStreams.readFloat(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.upgradeLevels = new EnumMap<>(UpgradeType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										UpgradeType upgradeType = ordinal < 0 || ordinal >= UpgradeType.cachedValues().length ? UpgradeType.DEFAULT : UpgradeType.cachedValues()[ordinal];
										((List) keys.get(0)).add(upgradeType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.upgradeLevels).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.counters = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.counters).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyBattles = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyRaids = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyQuests = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyDonations = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.dailyReset = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.loginStreak = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									inventory.focusStat = ordinal < 0 || ordinal >= StatType.cachedValues().length ? StatType.NONE : StatType.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.prestige = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.prestigeTime = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.tokens = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Boolean.valueOf(DataStreams.readBoolean(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									List values = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										values.add(Long.valueOf(DataStreams.readLong(inputIn)));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.eventPoints = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.eventRank = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.eventTier = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.heroLevelCaps = new EnumMap<>(UnitType2.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										UnitType2 heroType = ordinal < 0 || ordinal >= UnitType2.cachedValues().length ? UnitType2.DEFAULT : UnitType2.cachedValues()[ordinal];
										((List) keys.get(0)).add(heroType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.heroLevelCaps).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									inventory.inviteResponse = ordinal < 0 || ordinal >= ResponseState.cachedValues().length ? ResponseState.NO_RESPONSE : ResponseState.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.inviteTime = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.invitesSent = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.inviterId = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.blockedIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.blockedIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.email = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.locale = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.deviceId = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.platform = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.purchaseIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										String temp = DataStreams.readString(inputIn);
										inventory.purchaseIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastPurchase = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									inputIn.beginObject();
									int count = readCount(inputIn);
									inventory.mailbox = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										MailData mail = new MailData();
										inventory.mailbox.add(mail);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().id = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().subject = DataStreams.readString(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().sentAt = DataStreams.readLong(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().read = DataStreams.readBoolean(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (MailData mail : inventory.mailbox) {
													int attachmentCount = readCount(inputIn);
													mail.attachmentIds = new ArrayList<>(attachmentCount);
													for (int i = 0; i < attachmentCount; i++) {
														Long temp = DataStreams.readLong(inputIn);
														mail.attachmentIds.add(temp);
													}
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator<MailData> iterator = inventory.mailbox.iterator();
													while (iterator.hasNext()) {
														iterator.next().body = DataStreams.readString(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastMailCheck = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.unreadMail = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									// The team slot is resolved and then discarded. Both branches
									// only consume the int.
									if (ordinal < 0 || ordinal >= TeamSlot.cachedValues().length) {
										TeamSlot teamSlot = TeamSlot.UNASSIGNED;
										break;
									}
									TeamSlot teamSlot = TeamSlot.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									// Read into a local map and discarded, to advance the stream.
									Map map = new EnumMap<>(TeamSlot.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										TeamSlot teamSlot = ordinal < 0 || ordinal >= TeamSlot.cachedValues().length ? TeamSlot.UNASSIGNED : TeamSlot.cachedValues()[ordinal];
										((List) keys.get(0)).add(teamSlot);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										map.put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									List values = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										values.add(ordinal < 0 || ordinal >= TeamSlot.cachedValues().length ? TeamSlot.UNASSIGNED : TeamSlot.cachedValues()[ordinal]);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									// Tier values are read as ordinals; unknown ones become ONE.
									// The map is discarded.
									Map map = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										Tier tier = ordinal < 0 || ordinal >= Tier.cachedValues().length ? Tier.ONE : Tier.cachedValues()[ordinal];
										((List) values.get(0)).add(tier);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										map.put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									Map map = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									// These nested reward values are read and dropped, yet their
									// object pair must still be opened and closed to keep the
									// stream framed.
									inputIn.beginObject();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										RewardData reward = new RewardData();
										((List) values.get(0)).add(reward);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((RewardData) iterator.next()).type = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((RewardData) iterator.next()).amount = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((RewardData) iterator.next()).chance = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										map.put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.upgradeBonuses = new EnumMap<>(UpgradeType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										UpgradeType upgradeType = ordinal < 0 || ordinal >= UpgradeType.cachedValues().length ? UpgradeType.DEFAULT : UpgradeType.cachedValues()[ordinal];
										((List) keys.get(0)).add(upgradeType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Float temp = DataStreams.readFloat(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.upgradeBonuses).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastUpgrade = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.recentOpponents = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.recentOpponents.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.wins = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastWin = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastLoss = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.autoBattle = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.battleSpeed = DataStreams.readFloat(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.replayId = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Boolean.valueOf(DataStreams.readBoolean(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.favoriteIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.favoriteIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.motto = DataStreams.readString(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Long.valueOf(DataStreams.readLong(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.rivalIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.rivalIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.titleId = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.seasonStart = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.seasonEnd = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.seasonId = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.offers = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									// Offer values are nested objects: keys first, then all offers
									// created, then one attribute column per block.
									inputIn.beginObject();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										OfferData offer = new OfferData();
										((List) values.get(0)).add(offer);
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((OfferData) iterator.next()).sku = DataStreams.readString(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((OfferData) iterator.next()).price = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((OfferData) iterator.next()).quantity = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												for (OfferData offer : (List<OfferData>) values.get(0)) {
													int ordinal = DataStreams.readInt(inputIn);
													// Unknown offer categories map to NONE.
													offer.category = ordinal < 0 || ordinal >= OfferCategory.cachedValues().length ? OfferCategory.NONE : OfferCategory.cachedValues()[ordinal];
												}
												break;
											case RETURN:
												return false;
											default:
												break;
										}
									}
									if (inputIn.available() != 0) {
										switch (resolveFieldAction(16, inputIn)) {
											case READ:
												{
													Iterator iterator = ((List) values.get(0)).iterator();
													while (iterator.hasNext()) {
														((OfferData) iterator.next()).limit = DataStreams.readInt(inputIn);
													}
													break;
												}
											case RETURN:
												return false;
											default:
												break;
										}
									}
									inputIn.endObject();
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.offers).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.soundEnabled = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.musicEnabled = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.giftsSent = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.giftsSent).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastGift = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.notificationsEnabled = DataStreams.readBoolean(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.resourceCaps = new EnumMap<>(ResourceType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Resource maps fall back to GOLD for unknown ordinals,
										// which can overwrite a real GOLD entry read earlier in
										// the same map.
										ResourceType resourceType = ordinal < 0 || ordinal >= ResourceType.cachedValues().length ? ResourceType.GOLD : ResourceType.cachedValues()[ordinal];
										((List) keys.get(0)).add(resourceType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.resourceCaps).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									Integer.valueOf(DataStreams.readInt(inputIn));
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									// Consumed only; the resolved ResourceType is not stored.
									if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
										ResourceType resourceType = ResourceType.GOLD;
										break;
									}
									ResourceType resourceType = ResourceType.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.achievements = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Unknown achievements become NONE, so the list can hold
										// repeated NONE entries.
										AchievementType achievement = ordinal < 0 || ordinal >= AchievementType.cachedValues().length ? AchievementType.NONE : AchievementType.cachedValues()[ordinal];
										inventory.achievements.add(achievement);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastAchievement = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.resourceIncome = new EnumMap<>(ResourceType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ResourceType resourceType = ordinal < 0 || ordinal >= ResourceType.cachedValues().length ? ResourceType.GOLD : ResourceType.cachedValues()[ordinal];
										((List) keys.get(0)).add(resourceType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.resourceIncome).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.nicknames = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.nicknames).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastHarvest = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.chestTimes = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.chestTimes).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.chestCounts = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.chestCounts).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.eventTimes = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.eventTimes).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.abTests = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										String temp = DataStreams.readString(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.abTests).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastSync = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.serverTime = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.serverId = DataStreams.readInt(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.shieldEnd = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.boostEnd = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastAttack = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									int count = readCount(inputIn);
									inventory.attackerIds = new ArrayList<>(count);
									for (int i = 0; i < count; i++) {
										Long temp = DataStreams.readLong(inputIn);
										inventory.attackerIds.add(temp);
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.resourceBonuses = new EnumMap<>(ResourceType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ResourceType resourceType = ordinal < 0 || ordinal >= ResourceType.cachedValues().length ? ResourceType.GOLD : ResourceType.cachedValues()[ordinal];
										((List) keys.get(0)).add(resourceType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.resourceBonuses).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.offerCategories = new HashMap<>(0);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) keys.get(0)).add(temp);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										// Values here are enum ordinals; unknown ones map to NONE.
										OfferCategory category = ordinal < 0 || ordinal >= OfferCategory.cachedValues().length ? OfferCategory.NONE : OfferCategory.cachedValues()[ordinal];
										((List) values.get(0)).add(category);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.offerCategories).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(32, inputIn)) {
							case READ:
								{
									int ordinal = DataStreams.readInt(inputIn);
									if (ordinal < 0 || ordinal >= ResourceType.cachedValues().length) {
										ResourceType resourceType = ResourceType.GOLD;
										break;
									}
									ResourceType resourceType = ResourceType.cachedValues()[ordinal];
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.cooldownEnds = new EnumMap<>(ActionType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ActionType actionType = ordinal < 0 || ordinal >= ActionType.cachedValues().length ? ActionType.DEFAULT : ActionType.cachedValues()[ordinal];
										((List) keys.get(0)).add(actionType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Long temp = DataStreams.readLong(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.cooldownEnds).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastAction = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								{
									List sizes = new ArrayList<>();
									inventory.resourceStorage = new EnumMap<>(ResourceType.class);
									sizes.add(Integer.valueOf(DataStreams.readInt(inputIn)));
									List keys = new ArrayList<>();
									keys.add(new ArrayList());
									int keyCount = (Integer) sizes.get(0);
									for (int i = 0; i < keyCount; i++) {
										int ordinal = DataStreams.readInt(inputIn);
										ResourceType resourceType = ordinal < 0 || ordinal >= ResourceType.cachedValues().length ? ResourceType.GOLD : ResourceType.cachedValues()[ordinal];
										((List) keys.get(0)).add(resourceType);
									}
									List values = new ArrayList<>();
									values.add(new ArrayList());
									int valueCount = (Integer) sizes.get(0);
									for (int i = 0; i < valueCount; i++) {
										Integer temp = DataStreams.readInt(inputIn);
										((List) values.get(0)).add(temp);
									}
									List keyList = (List) keys.get(0);
									List valueList = (List) values.get(0);
									int entryCount = (Integer) sizes.get(0);
									for (int i = 0; i < entryCount; i++) {
										((Map) inventory.resourceStorage).put(keyList.get(i), valueList.get(i));
									}
									break;
								}
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.firstPurchase = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (inputIn.available() != 0) {
						switch (resolveFieldAction(16, inputIn)) {
							case READ:
								inventory.lastSession = DataStreams.readLong(inputIn);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the game-state object opened at the top. All fields above must be
					// consumed first.
					inputIn.endObject();
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}
		// Also true when the stream was empty or the resolver skipped the whole object.
		return true;
	}

	// Reads an element count; it can be neither negative nor larger than the remaining input.
	private static int readCount(final MarkableInputStream inputIn) throws IOException {
		int count = DataStreams.readInt(inputIn);
		// Comparing against available() is enough because every element takes at least one byte,
		// so a count above the remaining bytes can never be satisfied.
		if (count < 0 || count > inputIn.available()) {
			throw new IOException("Invalid element count: " + count);
		}
		return count;
	}
}
