/*
 * Decodes and encodes a search result holding a list of KingdomRow entries, each with kingdom
 * info, basic info, flag data and a new league. The stream constructor picks the format from the
 * first byte: 42 followed by three zero bytes selects the legacy reader readFieldsNested, 43
 * selects the tagged columnar reader readFields, and anything else throws. In the columnar format
 * each field is one tag followed by one value per row, and nested groups are bracketed by
 * mark/resetToMark when reading and by reserveLength/patchLength when writing. writeBody must emit
 * fields in exactly the order readFields consumes them.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchKingdomsResponse extends Message {
    /**
     * Starts empty and is replaced, not appended to, whenever a reader sees a row count; that
     * count fixes the list size before any column is read.
     */
    public List<KingdomRow> kingdoms = new ArrayList<>(0);

    public SearchKingdomsResponse() {
        super("SearchKingdomsResponse1");
    }

    public SearchKingdomsResponse(MarkableInputStream in) throws IOException {
        super("SearchKingdomsResponse1", in);

		// After the base Message constructor has read its part, an empty remainder means no body,
		// so the message is V1 with an empty kingdoms list.
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			int protocol = in.read();
			// The legacy marker spans four bytes; once they are consumed, readFieldsNested is
			// called with required true so it does not look for another marker.
			if (protocol == 42) {
				// Legacy format: marker 42 followed by three zero bytes
				if ((in.read() == 0) && (in.read() == 0) && (in.read() == 0)) {
					setProtocolVersion(ProtocolVersion.V1);
					readFieldsNested(in, true);
				} else {
					throw new RuntimeException("Incompatable grunt version '" + protocol + "'");
				}
			} else {
				// Any other first byte is rejected, e.g. 44 throws with 44 in the message; 43 has
				// no trailing bytes to check.
				if (protocol != 43) {
					throw new RuntimeException("Incompatable grunt version '" + protocol + "'");
				}
				readFields(in);
			}
        }
    }

    /**
     * Reads the columnar body. Each field starts with a tag resolved by resolveFieldAction: RETURN
     * stops parsing and returns false at once, READ reads one value for every row in list order,
     * and any other result leaves that field unset by this method. Fields are only tried while
     * bytes remain, so a shorter stream leaves later fields at their current values and still
     * returns true.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			if (action == FieldAction.RETURN) {
				return false;
			}
			if (action == FieldAction.READ) {
				// Opens the outer kingdoms group; its matching resetToMark is the last call in
				// this block, after the newLeague column.
				in.mark();
				// All rows are created up front because every later column holds exactly one value
				// per row; with a count of 0 each column loop reads nothing.
				int arraySize = readArraySize(in);
				kingdoms = new ArrayList<>(arraySize);
				for (int i = 0 ; i < arraySize ; i++) {
					KingdomRow newKingdomRow = new KingdomRow();
					kingdoms.add(newKingdomRow);
				}

				// Kingdom info
				if (in.available() != 0) {
					action = resolveFieldAction(16, in);
					if (action == FieldAction.RETURN) {
						return false;
					}

					// Nested objects are created for every row only when their group tag resolves
					// to READ, which is what lets the field loops inside dereference kingdomInfo,
					// basicInfo and flag.
					if (action == FieldAction.READ) {
						in.mark();
						for (KingdomRow kingdom : kingdoms) {
							kingdom.kingdomInfo = new KingdomInfo();
						}

						// Basic kingdom info
						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								// This mark pairs with the resetToMark after the flag group
								// closes; leaf columns such as kingdomID take no mark of their
								// own.
								in.mark();
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.basicInfo = new BasicKingdomInfo();
								}

								if (in.available() != 0) {
									action = resolveFieldAction(16, in);
									if (action == FieldAction.RETURN) {
										return false;
									}

									// Column-major layout: with two rows the kingdomID column is
									// two longs back to back, and the next tag follows the second
									// one.
									if (action == FieldAction.READ) {
										for (KingdomRow kingdom : kingdoms) {
											kingdom.kingdomInfo.basicInfo.kingdomID = DataStreams.readLong(in);
										}
									}
								}

								if (in.available() != 0) {
									action = resolveFieldAction(16, in);
									if (action == FieldAction.RETURN) {
										return false;
									}

									if (action == FieldAction.READ) {
										for (KingdomRow kingdom : kingdoms) {
											kingdom.kingdomInfo.basicInfo.name = DataStreams.readString(in);
										}
									}
								}

								// Populate KingdomFlags
								if (in.available() != 0) {
									action = resolveFieldAction(16, in);
									if (action == FieldAction.RETURN) {
										return false;
									}

									if (action == FieldAction.READ) {
										// The flag group is nested inside basic info; this mark
										// pairs with the resetToMark after the iconColorValue
										// column.
										in.mark();
										for (KingdomRow kingdom : kingdoms) {
											kingdom.kingdomInfo.basicInfo.flag = new KingdomFlags();
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											if (action == FieldAction.RETURN) {
												return false;
											}

											if (action == FieldAction.READ) {
												for (KingdomRow kingdom : kingdoms) {
													kingdom.kingdomInfo.basicInfo.flag.trimStyle = DataStreams.readInt(in);
												}
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											if (action == FieldAction.RETURN) {
												return false;
											}

											if (action == FieldAction.READ) {
												for (KingdomRow kingdom : kingdoms) {
													kingdom.kingdomInfo.basicInfo.flag.emblem = DataStreams.readInt(in);
												}
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											if (action == FieldAction.RETURN) {
												return false;
											}

											if (action == FieldAction.READ) {
												for (KingdomRow kingdom : kingdoms) {
													int ordValue = DataStreams.readInt(in);
													// Colours arrive as ordinals and are bounds-checked:
													// a negative value, or one equal to or above the
													// number of Tier constants, becomes Tier.DEFAULT
													// instead of throwing.
													kingdom.kingdomInfo.basicInfo.flag.baseColor = ((ordValue >= 0) && (ordValue < Tier.getValues().length)) ? Tier.getValues()[ordValue] : Tier.DEFAULT;
												}
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											if (action == FieldAction.RETURN) {
												return false;
											}

											if (action == FieldAction.READ) {
												for (KingdomRow kingdom : kingdoms) {
													int ordValue = DataStreams.readInt(in);
													kingdom.kingdomInfo.basicInfo.flag.iconColor = ((ordValue >= 0) && (ordValue < Tier.getValues().length)) ? Tier.getValues()[ordValue] : Tier.DEFAULT;
												}
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											if (action == FieldAction.RETURN) {
												return false;
											}

											if (action == FieldAction.READ) {
												for (KingdomRow kingdom : kingdoms) {
													kingdom.kingdomInfo.basicInfo.flag.baseColorValue = DataStreams.readInt(in);
												}
											}
										}

										if (in.available() != 0) {
											action = resolveFieldAction(16, in);
											if (action == FieldAction.RETURN) {
												return false;
											}

											if (action == FieldAction.READ) {
												for (KingdomRow kingdom : kingdoms) {
													kingdom.kingdomInfo.basicInfo.flag.iconColorValue = DataStreams.readInt(in);
												}
											}
										}

										// Closes the flag group before basic info is closed just
										// below, mirroring the two back-to-back patchLength calls
										// in writeBody.
										in.resetToMark();
									}
								}
								in.resetToMark();
							}
						}

						// Back at kingdom info level: these columns follow the closed basic info
						// group, in the same order writeBody writes them.
						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.level = DataStreams.readInt(in);
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.tag = DataStreams.readString(in);
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									int ordValue = DataStreams.readInt(in);
									// Out-of-range policy ordinals fall back to
									// MemberPolicy.PRIVATE.
									kingdom.kingdomInfo.memberPolicy = ((ordValue >= 0) && (ordValue < MemberPolicy.getValues().length)) ? MemberPolicy.getValues()[ordValue] : MemberPolicy.PRIVATE;
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.memberCount = DataStreams.readInt(in);
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.score = DataStreams.readFloat(in);
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									int ordValue = DataStreams.readInt(in);
									// League ordinals are checked against LeagueTier.getTiers();
									// e.g. -1, or a value equal to its length, becomes
									// LeagueTier.COPPER.
									kingdom.kingdomInfo.league = ((ordValue >= 0) && (ordValue < LeagueTier.getTiers().length)) ?	LeagueTier.getTiers()[ordValue] : LeagueTier.COPPER;
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.rank = DataStreams.readInt(in);
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.size = DataStreams.readInt(in);
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.points = DataStreams.readInt(in);
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.createdTime = DataStreams.readLong(in);
								}
							}
						}

						if (in.available() != 0) {
							action = resolveFieldAction(16, in);
							if (action == FieldAction.RETURN) {
								return false;
							}

							if (action == FieldAction.READ) {
								for (KingdomRow kingdom : kingdoms) {
									kingdom.kingdomInfo.updatedTime = DataStreams.readLong(in);
								}
							}
						}

						// Closes kingdom info; the newLeague column below belongs directly to the
						// outer kingdoms group.
						in.resetToMark();
					}
				}

				if (in.available() != 0) {
					action = resolveFieldAction(16, in);
					if (action == FieldAction.RETURN) {
						return false;
					} else if (action == FieldAction.READ) {
						for(KingdomRow kingdom : kingdoms) {
							int ordValue = DataStreams.readInt(in);
							kingdom.newLeague = ((ordValue >= 0) && (ordValue < LeagueTier.getTiers().length)) ?	LeagueTier.getTiers()[ordValue] : LeagueTier.COPPER;
						}
					}
				}
				in.resetToMark();
			}
		}
        
        // Reached when input ran out or every field was handled without a RETURN action.
        return true;
    }

    /**
     * Legacy reader. With required false it first consumes an int and continues only if that int
     * is 42; otherwise the int is consumed anyway and the list is left as it was. Rows are then
     * filled one whole row at a time by KingdomRow.mergeKingdomInfo, not column by column.
     */
    protected void readFieldsNested(MarkableInputStream in, boolean required) throws IOException {
		if (required || ((in.available() != 0) && (DataStreams.readInt(in) == 42))) {
			// Reading array of kingdoms
			int arraySize = readArraySize(in);
			kingdoms = new ArrayList<>(arraySize);
			for (int i = 0 ; i < arraySize ; i++) {
				KingdomRow newKingdomRow = new KingdomRow();
				newKingdomRow.mergeKingdomInfo(in, false);
				kingdoms.add(newKingdomRow);
			}
		}
    }

    /**
     * Checks a row count against the bytes still available, so a corrupt count cannot size a list
     * beyond the remaining input; e.g. a count of 5 with 3 bytes left throws IOException, as does
     * any negative count.
     */
    private static int readArraySize(MarkableInputStream in) throws IOException {
        int size = DataStreams.readInt(in);
        if ((size < 0) || (size > in.available())) {
            throw new IOException("Invalid array size " + size);
        }
        return size;
    }

    /**
     * Every row needs kingdomInfo, basicInfo and flag, and non-null values in all written fields;
     * the unboxing and ordinal calls throw NullPointerException otherwise. If the column order
     * here differs from readFields, a reader assigns values to the wrong fields.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Kingdoms
        out.write(16);
        // Each reserveLength opens a length-prefixed group that a later patchLength closes,
        // innermost first; there are four of each: kingdoms, kingdom info, basic info and flag.
        out.reserveLength();

        DataStreams.writeInt(out, kingdoms.size());
		
		// Kingdom info and basic kingdom info
		out.write(16);
		// Kingdom info opens here and basic info opens inside it, with no field between them.
		out.reserveLength();
		out.write(16);
		out.reserveLength();


		// Basic Kingdom Info
		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeLong(out, kingdom.kingdomInfo.basicInfo.kingdomID.longValue());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeString(out, kingdom.kingdomInfo.basicInfo.name);
		}
			

		// Flag
		out.write(16);
		// The flag group sits inside basic info, after the kingdomID and name columns.
		out.reserveLength();

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.basicInfo.flag.trimStyle.intValue());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.basicInfo.flag.emblem.intValue());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.basicInfo.flag.baseColor.ordinal());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.basicInfo.flag.iconColor.ordinal());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.basicInfo.flag.baseColorValue.intValue());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.basicInfo.flag.iconColorValue.intValue());
		}

		// The first call closes the flag group and the second closes basic info; kingdom info
		// stays open for its own columns.
		out.patchLength();
		out.patchLength();
        
        // Kingdom Info
        out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.level.intValue());
		}

        out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeString(out, kingdom.kingdomInfo.tag);
		}
		
		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.memberPolicy.ordinal());
		}
		
		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.memberCount.intValue());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeFloat(out, kingdom.kingdomInfo.score.floatValue());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.league.ordinal());
		}
		
		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.rank.intValue());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.size.intValue());
		}
		
		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.kingdomInfo.points.intValue());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeLong(out, kingdom.kingdomInfo.createdTime.longValue());
		}

		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeLong(out, kingdom.kingdomInfo.updatedTime.longValue());
		}
        
        
        // Closes kingdom info, leaving only the outer kingdoms group open.
        out.patchLength();

		
		// New league
		out.write(16);
		for (KingdomRow kingdom : kingdoms) {
			DataStreams.writeInt(out, kingdom.newLeague.ordinal());
		}

        // Closes the outer group opened at the start, so the row count and every column fall
        // inside its length.
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Field marker (42)
        DataStreams.writeInt(out, 42);
        
        // Write size of array and each KingdomRow
        DataStreams.writeInt(out, kingdoms.size());
        // Each row writes its own full legacy body after the int 42 marker and the row count.
        for (KingdomRow kingdom : kingdoms) {
            kingdom.writeLegacyBody(out);
        }
    }

    @Override
    public String toString() {
        return "SearchKingdomsResponse [kingdoms=" + kingdoms + "]";
    }
}
