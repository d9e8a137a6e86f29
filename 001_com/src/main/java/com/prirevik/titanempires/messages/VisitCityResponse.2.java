package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes a visit-city reply. Only cityData is filled by the code here; userInfo and kingdomInfo
 * keep their initial instances.
 */
public class VisitCityResponse extends Message {

	public UserInfo userInfo = new UserInfo();
	public CityData cityData = new CityData();
	public BasicKingdomInfo kingdomInfo = new BasicKingdomInfo();

	/**
	 * Fields arrive in a fixed order, each behind its own resolveFieldAction call. READ consumes
	 * the value, RETURN stops decoding with false, and any other action leaves the field as it is.
	 * Lists are sent by column: the count first, then one field for every element before the next
	 * field. Returns true when the input runs out or every field is handled. Bad counts and read
	 * failures surface as IOException.
	 */
	protected boolean readCityData(MarkableInputStream in) throws IOException {

		// Every field checks available() first, so a stream that ends early stops decoding at that
		// field. Everything read before it stays set, and the method still returns true.
		if (in.available() != 0) {
			switch (resolveFieldAction(16, in)) {
				case READ:
					// On the READ path this mark is closed by the resetToMark at the end of the
					// block. Each nested mark in this method is closed inside its own block,
					// innermost first, so they must stay paired when fields are added.
					in.mark();
					// Replaces the instance from the field initializer. Fields never read keep
					// whatever a fresh CityData holds, not earlier values.
					cityData = new CityData();

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								cityData.cityId = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								cityData.ownerId = DataStreams.readLong(in);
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
								// Column layout: the building count, then every buildingId, then
								// every position, and so on. Each column holds exactly one value
								// per building, in list order.
								in.mark();	//// BUILDINGS - mark
								// create array
								int buildingCount = readCount(in);
								cityData.buildings = new ArrayList<CityBuilding>(buildingCount);

								// FIRST: create placeholder elements in array
								for (int i = 0; i < buildingCount; i++) {
									CityBuilding newObj = new CityBuilding();
									cityData.buildings.add(newObj);
								}

								// OK, elements are created in array, now read values into them as they show up

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											// Reads exactly buildingCount longs. If the sender's
											// count and this column disagree, every later field is
											// read out of place.
											for (CityBuilding key:cityData.buildings) {
												key.buildingId = DataStreams.readLong(in);
											}
											break;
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
											// Every building gets a Position before the posX and
											// posY columns are read. Those loops dereference
											// key.position and rely on it being set here.
											for (CityBuilding key:cityData.buildings) {
												key.position = new Position();
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (CityBuilding key:cityData.buildings) {
															key.position.posX = DataStreams.readFloat(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (CityBuilding key:cityData.buildings) {
															key.position.posY = DataStreams.readFloat(in);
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
											for (CityBuilding key:cityData.buildings) {
												int value = DataStreams.readInt(in);
												// Values outside 0 to length-1 of cachedValues()
												// become BuildingType.DEFAULT rather than throwing.
												// For a 5-entry table, 7 and -1 both decode as
												// DEFAULT.
												key.type = value >= 0 && value < BuildingType.cachedValues().length ? BuildingType.cachedValues()[value] : BuildingType.DEFAULT;
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.level = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												// The long is taken as milliseconds since the epoch,
												// as Date(long) defines it. Zero gives the epoch
												// itself, not null.
												key.constructionEndTime = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.upgradeEndTime = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.collectTime = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.storedAmount = DataStreams.readLong(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.workerCount = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.productionEndTime = new Date(DataStreams.readLong(in));
											}
											break;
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
											// Counts for all buildings come first, then each slot
											// field across all buildings. For two buildings with 3
											// and 1 slots, the input holds 3, 1, then four type
											// ints, four count ints, and so on.
											for (CityBuilding key:cityData.buildings) {
												int count = readCount(in);
												key.slots = new ArrayList<BuildingSlot>(count);
												for (int i = 0; i < count; i++) {
													BuildingSlot newObj = new BuildingSlot();
													key.slots.add(newObj);
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (CityBuilding key:cityData.buildings) {
															// Loops run over buildings, then over each
															// building's slots, matching the order the counts
															// were read. Swapping the loops would pair values
															// with the wrong slots.
															for (BuildingSlot valueKey:key.slots) {
																int value = DataStreams.readInt(in);
																// Out-of-range values fall back to Faction.DEFAULT.
																valueKey.type = value >= 0 && value < UnitType2.cachedValues().length ? UnitType2.cachedValues()[value] : UnitType2.DEFAULT;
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
														for (CityBuilding key:cityData.buildings) {
															for (BuildingSlot valueKey:key.slots) {
																valueKey.count = DataStreams.readInt(in);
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
														for (CityBuilding key:cityData.buildings) {
															for (BuildingSlot valueKey:key.slots) {
																valueKey.level = DataStreams.readInt(in);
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
														for (CityBuilding key:cityData.buildings) {
															for (BuildingSlot valueKey:key.slots) {
																valueKey.killed = DataStreams.readInt(in);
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
														for (CityBuilding key:cityData.buildings) {
															for (BuildingSlot valueKey:key.slots) {
																valueKey.team = DataStreams.readInt(in);
															}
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
											for (CityBuilding key:cityData.buildings) {
												key.trainingCount = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.trainingEndTime = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.lastTrainTime = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.active = DataStreams.readBoolean(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (CityBuilding key:cityData.buildings) {
												key.boostEndTime = new Date(DataStreams.readLong(in));
											}
											break;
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
											for (CityBuilding key:cityData.buildings) {
												// Each building gets a fresh ArenaHeroData before
												// any hero column is read. The hero loops below
												// dereference key.hero and need it set here.
												key.hero = new ArenaHeroData();
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (CityBuilding key:cityData.buildings) {
															key.hero.heroId = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (CityBuilding key:cityData.buildings) {
															int value = DataStreams.readInt(in);
															key.hero.type = value >= 0 && value < UnitType2.cachedValues().length ? UnitType2.cachedValues()[value] : UnitType2.DEFAULT;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (CityBuilding key:cityData.buildings) {
															int value = DataStreams.readInt(in);
															// Out-of-range tiers fall back to Rarity.COMMON.
															key.hero.tier = value >= 0 && value < Rarity.cachedValues().length ? Rarity.cachedValues()[value] : Rarity.COMMON;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (CityBuilding key:cityData.buildings) {
															key.hero.level = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (CityBuilding key:cityData.buildings) {
															key.hero.lastUseTime = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (CityBuilding key:cityData.buildings) {
															key.hero.exp = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														in.mark();	//// SKILLS - mark
														// create array
														for (CityBuilding key:cityData.buildings) {
															int count = readCount(in);
															key.hero.skills = new ArrayList<HeroAbility>(count);
															for (int i = 0; i < count; i++) {
																HeroAbility newObj = new HeroAbility();
																key.hero.skills.add(newObj);
															}
														}

														// OK, elements are created in array, now read values into them as they show up

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (CityBuilding key:cityData.buildings) {
																		for (HeroAbility valueKey:key.hero.skills) {
																			int value = DataStreams.readInt(in);
																			valueKey.type = value >= 0 && value < SkillType.cachedValues().length ? SkillType.cachedValues()[value] : SkillType.DEFAULT;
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
																	for (CityBuilding key:cityData.buildings) {
																		for (HeroAbility valueKey:key.hero.skills) {
																			valueKey.level = DataStreams.readInt(in);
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
																	for (CityBuilding key:cityData.buildings) {
																		for (HeroAbility valueKey:key.hero.skills) {
																			valueKey.exp = DataStreams.readInt(in);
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
																	for (CityBuilding key:cityData.buildings) {
																		for (HeroAbility valueKey:key.hero.skills) {
																			valueKey.levelingEndTime = DataStreams.readLong(in);
																		}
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
														in.mark();	//// ITEMS - mark
														// create array
														for (CityBuilding key:cityData.buildings) {
															int count = readCount(in);
															key.hero.items = new ArrayList<CityUnit>(count);
															for (int i = 0; i < count; i++) {
																CityUnit newObj = new CityUnit();
																key.hero.items.add(newObj);
															}
														}

														// OK, elements are created in array, now read values into them as they show up

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (CityBuilding key:cityData.buildings) {
																		for (CityUnit valueKey:key.hero.items) {
																			int value = DataStreams.readInt(in);
																			valueKey.type = value >= 0 && value < ItemType.cachedValues().length ? ItemType.cachedValues()[value] : ItemType.DEFAULT;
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
																	for (CityBuilding key:cityData.buildings) {
																		for (CityUnit valueKey:key.hero.items) {
																			valueKey.level = DataStreams.readInt(in);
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
																	for (CityBuilding key:cityData.buildings) {
																		for (CityUnit valueKey:key.hero.items) {
																			valueKey.equippedHeroID = DataStreams.readLong(in);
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
																	for (CityBuilding key:cityData.buildings) {
																		for (CityUnit valueKey:key.hero.items) {
																			valueKey.equippedSlot = DataStreams.readInt(in);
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
																	for (CityBuilding key:cityData.buildings) {
																		for (CityUnit valueKey:key.hero.items) {
																			int value = DataStreams.readInt(in);
																			valueKey.tier = value >= 0 && value < Rarity.cachedValues().length ? Rarity.cachedValues()[value] : Rarity.COMMON;
																		}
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
													case READ: {
														// CONTAINERS

														// BEFORE Containers, must have KEYs created
														for (CityBuilding key:cityData.buildings) {
															// A map must exist for every building before any
															// entries arrive, including buildings whose length
															// turns out to be zero.
															key.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
														}

														// Must get list length variables FIRST, so that lists can all be created
														// by creating each sub-list the correct length
														List<Integer> containerLengths = new ArrayList<Integer>();
														// One length per building comes first. These lengths
														// size both the key pass and the value pass below,
														// so they must be read before either.
														for (CityBuilding key:cityData.buildings) {
															containerLengths.add(readCount(in));
														}

														// NOW create container stacks, named appropriately so the values later can fill them
														List<List<UnitType>> listOfKeyLists = new ArrayList<List<UnitType>>();
														int keyInc = 0;
														// All keys for all buildings are read before any
														// value. For lengths 2 and 1 the input is 2, 1, then
														// keys a0, a1, b0, then values a0, a1, b0.
														for (CityBuilding key:cityData.buildings) {
															List<UnitType> newKeyList = new ArrayList<UnitType>();
															listOfKeyLists.add(newKeyList);

															int listLength = containerLengths.get(keyInc);
															for (int i = 0; i < listLength; i++) {
																int value = DataStreams.readInt(in);
																// Unknown key values become ExtraKind.NONE, so a key
																// is never out of range. Several unknown keys in one
																// building collapse onto the same NONE entry.
																UnitType listItem = value >= 0 && value < UnitType.cachedValues().length ? UnitType.cachedValues()[value] : UnitType.NONE;
																listOfKeyLists.get(keyInc).add(listItem);
															}
															keyInc++;
														}

														List<List<Integer>> listOfValueLists = new ArrayList<List<Integer>>();
														keyInc = 0;
														for (CityBuilding key:cityData.buildings) {
															List<Integer> newValueList = new ArrayList<Integer>();
															listOfValueLists.add(newValueList);

															int listLength = containerLengths.get(keyInc);
															// The value pass walks the same lengths in the same
															// building order as the key pass. Position i in a
															// value list therefore pairs with position i in the
															// key list.
															for (int i = 0; i < listLength; i++) {
																Integer listItem = DataStreams.readInt(in);
																listOfValueLists.get(keyInc).add(listItem);
															}
															keyInc++;
														}

														// fill each map from its key list and value list
														keyInc = 0;
														for (CityBuilding key:cityData.buildings) {
															List<UnitType> keyList = listOfKeyLists.get(keyInc);
															List<Integer> valueList = listOfValueLists.get(keyInc);
															// put overwrites on a repeated key, so the last
															// value wins. The map can end up smaller than the
															// sent length.
															for (int mapInc = 0; mapInc < containerLengths.get(keyInc); mapInc++) {
																((Map<UnitType, Integer>) key.hero.heroUpgrades).put(keyList.get(mapInc), valueList.get(mapInc));
															}
															keyInc++;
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
														for (CityBuilding key:cityData.buildings) {
															key.hero.levelingEndTime = new Date(DataStreams.readLong(in));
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
							}
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ: {
								// Map objects use the same column layout as buildings: count,
								// placeholders, then one column per field.
								in.mark();	//// MAPOBJECTS - mark
								// create array
								int mapObjectCount = readCount(in);
								cityData.mapObjects = new ArrayList<MapObject>(mapObjectCount);

								// FIRST: create placeholder elements in array
								for (int i = 0; i < mapObjectCount; i++) {
									MapObject newObj = new MapObject();
									cityData.mapObjects.add(newObj);
								}

								// OK, elements are created in array, now read values into them as they show up

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (MapObject key:cityData.mapObjects) {
												key.obstacleId = DataStreams.readLong(in);
											}
											break;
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
											for (MapObject key:cityData.mapObjects) {
												// Positions are created for every map object before
												// posX and posY are read, for the same reason as
												// with buildings.
												key.position = new Position();
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (MapObject key:cityData.mapObjects) {
															key.position.posX = DataStreams.readFloat(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (MapObject key:cityData.mapObjects) {
															key.position.posY = DataStreams.readFloat(in);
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
											for (MapObject key:cityData.mapObjects) {
												int value = DataStreams.readInt(in);
												// Out-of-range values decode as
												// MapObjectType.ROCK_1X1.
												key.type = value >= 0 && value < MapObjectType.cachedValues().length ? MapObjectType.cachedValues()[value] : MapObjectType.ROCK_1X1;
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (MapObject key:cityData.mapObjects) {
												key.clearEndTime = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (MapObject key:cityData.mapObjects) {
												key.timerTotalTime = DataStreams.readLong(in);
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
								cityData.lastUpdateTime = new Date(DataStreams.readLong(in));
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
								int value = DataStreams.readInt(in);
								// Out-of-range values decode as TerrainType.PLAINS.
								cityData.terrainType = value >= 0 && value < ZoneType.cachedValues().length ? ZoneType.cachedValues()[value] : ZoneType.PLAINS;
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
								cityData.rating = DataStreams.readFloat(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								cityData.gold = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								cityData.food = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								cityData.level = DataStreams.readInt(in);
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
								in.mark();	//// RESOURCES - mark
								// create array
								int stockCount = readCount(in);
								// Resource stocks follow the column layout as well: count,
								// placeholders, then the buildingType and level columns.
								cityData.resourceStocks = new ArrayList<ResourceStock>(stockCount);

								// FIRST: create placeholder elements in array
								for (int i = 0; i < stockCount; i++) {
									ResourceStock newObj = new ResourceStock();
									cityData.resourceStocks.add(newObj);
								}

								// OK, elements are created in array, now read values into them as they show up

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ResourceStock key:cityData.resourceStocks) {
												int value = DataStreams.readInt(in);
												// Out-of-range values fall back to
												// BuildingType.DEFAULT, as for buildings.
												key.buildingType = value >= 0 && value < BuildingType.cachedValues().length ? BuildingType.cachedValues()[value] : BuildingType.DEFAULT;
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ResourceStock key:cityData.resourceStocks) {
												key.level = DataStreams.readInt(in);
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
								cityData.protectionTime = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the mark taken when cityData was created. It runs only after every
					// cityData field has been visited or skipped.
					in.resetToMark();
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}
		// Also reached when the stream was empty on entry, leaving cityData as it was initialised.
		return true;
	}

	/**
	 * Reads a list length and rejects any value below zero or above what in.available() reports.
	 * The length then sizes an ArrayList, so the check caps the capacity at the remaining input.
	 * Zero is allowed and yields an empty list whose per-element loops do nothing.
	 */
	private static int readCount(MarkableInputStream in) throws IOException {
		int count = DataStreams.readInt(in);
		// For example, a count of 500 with 120 bytes available throws, 120 with 120 passes, and -1
		// always throws.
		if (count < 0 || count > in.available()) {
			throw new IOException("Invalid element count: " + count);
		}
		return count;
	}
}
