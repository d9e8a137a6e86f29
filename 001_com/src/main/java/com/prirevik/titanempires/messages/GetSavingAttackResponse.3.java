package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Response carrying an attack, an economy view, a revision number and a reward header. Every field
 * starts non-null, so any field the stream leaves out keeps its default.
 */
public class GetSavingAttackResponse extends Message {

	public BattleEntry attack = new BattleEntry();
	public ViewBattleResponse economy = new ViewBattleResponse();
	public Integer revision = 0;
	public FullRewardData header = new FullRewardData();

	@Override
	protected boolean readRoster(MarkableInputStream is) throws IOException {
		// Each of these while loops runs at most once because of the break at its end. It acts as
		// "if bytes remain": an empty stream skips the field and everything nested in it.
		while (is.available() != 0) {
			FieldAction action = resolveFieldAction(16, is);
			// READ parses the field and RETURN aborts with false. Any other action leaves the
			// field untouched and moves on.
			switch (action) {
				case READ:
					is.mark();

					// The header is replaced before its contents are read, so nothing from an
					// earlier read survives.
					this.header = new FullRewardData();

					while (is.available() != 0) {
						action = resolveFieldAction(16, is);
						switch (action) {
							case READ:
								is.mark();

								int size = DataStreams.readInt(is);
								// The size is bounded by the remaining bytes so a corrupt count
								// cannot force a huge allocation. For example, size 5000 with 120
								// bytes left throws. A size of 0 gives an empty list, and every
								// later column loop reads nothing.
								if ((size < 0) || (size > is.available())) {
									throw new IOException("Invalid list size: " + size);
								}
								// Elements are created empty first because the list is sent
								// column-wise. Every element's id comes first, then every
								// element's scale, and so on. Each block below must stay in this
								// order to match the writer.
								this.header.combatBuildingExtras = new ArrayList(size);
								for (int i = 0; i < size; i++) {
									AllianceMember shim = new AllianceMember();
									this.header.combatBuildingExtras.add(shim);
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.id = DataStreams.readLong(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.scale = DataStreams.readFloat(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.level = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.typeId = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.posX = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.posY = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.hitpoints = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.maxHitpoints = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.damage = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.range = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								// This block stays in the same position in the column order as the
								// other member fields.
								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											// Map entries are laid out column-wise: all sizes, then all keys, then all values
											int[] numArray = new int[this.header.combatBuildingExtras.size()];

											// Every element's resource map is reset here, even for
											// elements whose count turns out to be 0.
											int count = 0;
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.resources = new EnumMap(ResourceType.class);
												// A negative count makes the key and value loops
												// below run zero times, so that element gets an
												// empty map.
												numArray[count] = DataStreams.readInt(is);
												count++;
											}

											// Keys are collected per element and paired with
											// values only after all values are read. Reading
											// straight into the map would break, because the
											// values follow all of the keys.
											ArrayList<List<ResourceType>> keysAr = new ArrayList<List<ResourceType>>();
											count = 0;
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												List<ResourceType> keys = new ArrayList();
												keysAr.add(keys);
												for (int j = 0; j < numArray[count]; j++) {
													int ord = DataStreams.readInt(is);
													// An ordinal outside the enum's range is read as
													// GOLD rather than failing. A stream with an unknown
													// resource type still parses, but its amount is
													// stored under GOLD.
													ResourceType type = (ord < 0) || (ord >= ResourceType.allValues().length) ? ResourceType.GOLD : ResourceType.allValues()[ord];
													keys.add(type);
												}
												count++;
											}

											ArrayList<List<Integer>> valuesAr = new ArrayList<List<Integer>>();
											count = 0;
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												List<Integer> values = new ArrayList();
												valuesAr.add(values);
												for (int j = 0; j < numArray[count]; j++) {
													Integer value = DataStreams.readInt(is);
													values.add(value);
												}
												count++;
											}

											count = 0;
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												List<ResourceType> keys = (List) keysAr.get(count);
												List<Integer> valArray = (List) valuesAr.get(count);
												for (int j = 0; j < numArray[count]; j++) {
													ResourceType k = (ResourceType) keys.get(j);
													Integer v = valArray.get(j);
													// EnumMap.put replaces earlier entries. With
													// duplicate or out-of-range keys, the last value
													// read for a key wins.
													shim.resources.put(k, v);
												}
												count++;
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.ownerId = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.state = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.timer = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											for (AllianceMember shim : this.header.combatBuildingExtras) {
												shim.flags = DataStreams.readInt(is);
											}
											break;
										case RETURN:
											return false;
									}

									break;
								}

								// The outer mark and reset bracket the whole combatBuildingExtras
								// block. The same bracketing is applied to rewardData below.
								is.resetToMark();
								break;
							case RETURN:
								return false;
						}

						break;
					}

					// rewardData is read only after the building list and only if bytes remain.
					while (is.available() != 0) {
						action = resolveFieldAction(16, is);
						switch (action) {
							case READ:
								is.mark();

								this.header.rewardData = new RewardData();

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.availableGold = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.availableStone = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.rewardMultiplier = DataStreams.readFloat(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.bonusGold = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.bonusStone = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.availableTitanite = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								while (is.available() != 0) {
									action = resolveFieldAction(16, is);
									switch (action) {
										case READ:
											this.header.rewardData.bonusTitanite = DataStreams.readInt(is);
											break;
										case RETURN:
											return false;
									}

									break;
								}

								is.resetToMark();
								break;
							case RETURN:
								return false;
						}

						break;
					}

					is.resetToMark();
					break;
				case RETURN:
					return false;
			}

			break;
		}

		// True also covers an empty stream or fields skipped by other actions. Only a RETURN
		// action yields false.
		return true;
	}

	/**
	 * When force is true, attack is read without a leading marker. Each later field still needs
	 * its own 42.
	 */
	@Override
	protected void readFrom(MarkableInputStream is, boolean force) throws IOException {
		// Each following field is present only when preceded by the marker value 42
		if ((force) || ((is.available() != 0) && (DataStreams.readInt(is) == 42))) {
			this.attack = new BattleEntry();
			this.attack.readFrom(is, false);
			// Every marker check reads an int. A value other than 42 is consumed, and reading
			// stops there, leaving the remaining fields at their defaults.
			if ((is.available() != 0) && (DataStreams.readInt(is) == 42)) {
				this.economy = new ViewBattleResponse();
				this.economy.readFrom(is, false);
				if ((is.available() != 0) && (DataStreams.readInt(is) == 42)) {
					// If this field is missing, revision keeps its starting value of 0, or
					// whatever was read earlier.
					this.revision = Integer.valueOf(DataStreams.readInt(is));
					if ((is.available() != 0) && (DataStreams.readInt(is) == 42)) {
						this.header = new FullRewardData();
						this.header.readFrom(is, false);
					}
				}
			}
		}
	}
}
