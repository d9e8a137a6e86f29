/*
 * Converts a hero-deployment message between objects and two binary layouts. The layout with its
 * version byte 43 puts the byte 16 before every field, and writeBody emits that layout. The legacy
 * layout puts the int 42 before every field, and writeLegacyBody emits it. The parsing constructor
 * reads the leading bytes and then sends the stream to readFields or readLegacyFields. readFields
 * reads the flat fields directly and hands the two nested records to readHeroData and
 * readPosition. Each hero's skills and items travel column by column: first a count, then every
 * element's value for one attribute, then the next attribute.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeployHeroAction extends Message {
    
    public Integer tick;
    
    public HeroData heroData;
    
    public Position position;
    
    public String extra;

    /** 
     * defaults to 0
     */
    public Integer team;

    /** 
     * defaults to 0
     */
    public Integer sameTickIndex;

    /** 
     * defaults to 0
     */
    public Integer supportingPowerLevel;

    /** 
     * defaults to 0
     */
    public Integer supportingCount;
    {
    	// Instance initializers run after the super(...) call returns. So these defaults are
    	// already in place when the parsing constructor starts reading, and any field the stream
    	// leaves out keeps them. The fresh HeroData and Position give writeBody and toString
    	// objects to read even when nothing was parsed.
    	tick = 0;
    	heroData = new HeroData();
    	position = new Position();
    	extra = "";
        team = 0;
        sameTickIndex = 0;
        supportingPowerLevel = 0;
        supportingCount = 0;
    }
    

	/**
	 * Used for a message that is built in code and then written.
	 */
	public DeployHeroAction() {
        super("DeployHeroAction1");
    }

    /**
     * The superclass constructor gets the stream first. Then one leading byte chooses the layout:
     * 42 means legacy, 43 means the tagged layout, and any other value throws.
     */
    public DeployHeroAction(MarkableInputStream in) throws IOException {
        super("DeployHeroAction1", in);

        // An empty body is accepted as V1 and keeps every default from the initializer.
        if (in.available() == 0) {
        	// No version information
        	setProtocolVersion(ProtocolVersion.V1);
        	return;
        }

    	int firstByte = in.read();

        // A first byte of 42 followed by three zero bytes is the big-endian int 42 that opens a
        // legacy body. If any of those three bytes is not zero, it throws.
        if (firstByte == 42) {
            // Check to see if Version 0 was send
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
                return;
            } else {
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        } else if (firstByte == 43) {
        	// The byte 43 is consumed here, so readFields starts at the first field tag. The
        	// boolean it returns is dropped, so a stopped read leaves the rest of the fields at
        	// their defaults.
        	readFields(in);
        } else {
        	// For example, a first byte of 44 ends up here and throws before any field is read.
        	throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
        }
    }

    /**
     * Fields are read in the same order writeBody writes them. This order is the wire contract, so
     * a new field has to go at the end on both sides. Returns false as soon as any field's action
     * is RETURN. Returns true when the stream runs out or every field has been handled.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
    	if (in.available() != 0) {
	    	// Each field block is skipped once no bytes are available. Otherwise
	    	// resolveFieldAction(16, in) decides: READ takes the value, RETURN aborts the whole
	    	// read, and any other action moves on to the next field without reading a value.
	    	switch (resolveFieldAction(16, in)) {
			case READ:
				this.tick = DataStreams.readInt(in);
				break;
			case RETURN:
				return false;
			default:
				break;
	    	}
    	}
    	// The nested records use the same return protocol, so a RETURN inside them also stops this
    	// method.
    	if (! readHeroData(in)) {
    		return false;
    	}
    	if (! readPosition(in)) {
    		return false;
    	}
    	if (in.available() != 0) {
	    	switch (resolveFieldAction(16, in)) {
			case READ:
				this.extra = DataStreams.readString(in);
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
				this.team = DataStreams.readInt(in);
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
				this.sameTickIndex = DataStreams.readInt(in);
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
				this.supportingPowerLevel = DataStreams.readInt(in);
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
				this.supportingCount = DataStreams.readInt(in);
				break;
			case RETURN:
				return false;
			default:
				break;
	    	}
    	}
        return true;
    }
    /**
     * Replaces heroData only when its own tag resolves to READ. The record's fields are read in
     * the order writeBody's heroData section writes them. A RETURN at any depth, including inside
     * the skill or item columns, makes this method return false.
     */
    protected boolean readHeroData(MarkableInputStream in) throws IOException {
    	if (in.available() != 0) {
    	switch (resolveFieldAction(16, in)) {
		case READ:
			// This mark is paired with the resetToMark call at the end of the record. The list
			// blocks below set and reset their own marks between those two calls.
			in.mark();
    		this.heroData = new HeroData();
    		if (in.available() != 0) {
		    	switch (resolveFieldAction(16, in)) {
				case READ:
					this.heroData.heroId = DataStreams.readLong(in);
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
					int ordTypeId = DataStreams.readInt(in);
					// Enum values travel as ordinals. An ordinal that is negative or past the end
					// becomes DEFAULT instead of throwing, so a newer sender with extra constants
					// still parses. Reordering UnitKind constants changes the meaning of stored
					// ordinals.
					this.heroData.type = (ordTypeId < 0 || ordTypeId >= UnitKind.getCachedValues().length) ? UnitKind.DEFAULT : UnitKind.getCachedValues()[ordTypeId];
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
					int ordTierId = DataStreams.readInt(in);
					// An out-of-range tier ordinal falls back to Rarity.COMMON rather than a
					// DEFAULT constant.
					this.heroData.tier = (ordTierId < 0 || ordTierId >= Rarity.getValues().length) ? Rarity.COMMON : Rarity.getValues()[ordTierId];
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
					this.heroData.level = DataStreams.readInt(in);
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
					this.heroData.lastUseTime = DataStreams.readLong(in);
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
					this.heroData.exp = DataStreams.readInt(in);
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
				// The count comes straight after the list's tag with no tag of its own, matching
				// writeBody, which writes the size right after reserveLength.
				int temp_size = readListSize(in);
				// Creates the elements first so that each column loop below can fill one attribute
				// across all of them. For example, a count of 2 gives two Skills, then two type
				// ordinals, two levels, two exp values and two leveling end times.
				this.heroData.skills = new java.util.ArrayList<Skill>(temp_size);
				for (int i = 0; i < temp_size; ++i) {
				   Skill heroAbility = new Skill();
				   this.heroData.skills.add(heroAbility);
				}

				if (in.available() != 0) {
					switch (resolveFieldAction(16, in)) {
					case READ:
						// Each column holds exactly one value per element. The element count fixed
						// above decides how many ints or longs each loop consumes.
						for (Skill heroAbility : this.heroData.skills) {
							int ordheroAbilityId = DataStreams.readInt(in);
							heroAbility.type = (ordheroAbilityId < 0 || ordheroAbilityId >= SkillType.getValues().length) ? SkillType.DEFAULT : SkillType.getValues()[ordheroAbilityId];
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
						for (Skill heroAbility : this.heroData.skills) {
							heroAbility.level = DataStreams.readInt(in);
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
						for (Skill heroAbility : this.heroData.skills) {
							heroAbility.exp = DataStreams.readInt(in);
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
						for (Skill heroAbility : this.heroData.skills) {
							heroAbility.levelingEndTime = DataStreams.readLong(in);
						}
						break;
					case RETURN:
						return false;
					default:
						break;
					}
				}
				// Closes the mark set at the start of the skill list.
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
				in.mark();
				int temp_size = readListSize(in);
				this.heroData.items = new java.util.ArrayList<Item>(temp_size);
				for (int i = 0; i < temp_size; ++i) {
				   Item item = new Item();
				   this.heroData.items.add(item);
				}

				if (in.available() != 0) {
					switch (resolveFieldAction(16, in)) {
					case READ:
						for (Item item : this.heroData.items) {
							int orditemId = DataStreams.readInt(in);
							// Items use ItemType.getCachedValues(), while tiers use
							// Rarity.getValues(). Both fall back when the ordinal is outside the
							// array.
							item.type = (orditemId < 0 || orditemId >= ItemType.getCachedValues().length) ? ItemType.DEFAULT : ItemType.getCachedValues()[orditemId];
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
						for (Item item : this.heroData.items) {
							item.level = DataStreams.readInt(in);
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
						for (Item item : this.heroData.items) {
							item.equippedHeroID = DataStreams.readLong(in);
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
						for (Item item : this.heroData.items) {
							item.equippedSlot = DataStreams.readInt(in);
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
						for (Item item : this.heroData.items) {
							int ordTierId = DataStreams.readInt(in);
							item.tier = (ordTierId < 0 || ordTierId >= Rarity.getValues().length) ? Rarity.COMMON : Rarity.getValues()[ordTierId];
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
				List<Integer> mapSizes = new java.util.ArrayList<Integer>();
				mapSizes.add(0);
				// The map arrives as a size, then every key ordinal, then every value in the same
				// order as the keys.
				this.heroData.heroUpgrades = new java.util.EnumMap<UnitType, Integer>(UnitType.class);
				
				// This size goes through DataStreams.readInt directly, not through readListSize.
				mapSizes.set(0, DataStreams.readInt(in)); // heroUpgrades's Size
				List<List<UnitType>> keys = new java.util.ArrayList<List<UnitType>>();
				keys.add(new java.util.ArrayList<UnitType>());
				for (int i = 0; i < mapSizes.get(0); i++) {
					int keyOrd = DataStreams.readInt(in);
					// An unknown key ordinal becomes UnitType.NONE. If two keys both resolve to
					// NONE, the later put overwrites the earlier value in the EnumMap.
					UnitType key = (keyOrd < 0 || keyOrd >= UnitType.getCachedValues().length) ? UnitType.NONE : UnitType.getCachedValues()[keyOrd];
					keys.get(0).add(key);
				}
				List<List<Integer>> values = new java.util.ArrayList<List<Integer>>();
				values.add(new java.util.ArrayList<Integer>());
				for (int i = 0; i < mapSizes.get(0); i++) {
					Integer value = DataStreams.readInt(in);
					values.get(0).add(value);
				}
				
				List<UnitType> nestedKeys;
				List<Integer> nestedValues;
				int j;
				
				nestedKeys = keys.get(0);
				nestedValues = values.get(0);
				// Keys and values are paired by position. For example, keys [A, B] and values [5,
				// 7] give A=5 and B=7.
				for (j = 0; j < mapSizes.get(0); j++) {
					this.heroData.heroUpgrades.put(nestedKeys.get(j), nestedValues.get(j));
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
				// The long is taken as milliseconds since the epoch, matching getTime() in
				// writeBody.
				this.heroData.levelingEndTime = new Date(DataStreams.readLong(in));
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
        return true;
    }

    /**
     * Checks the count against the bytes still available and throws IOException for a negative
     * count or one that is too large. For example, a count of 5 with only 3 bytes available
     * throws.
     */
    private static int readListSize(MarkableInputStream in) throws IOException {
    	int size = DataStreams.readInt(in);
    	if (size < 0 || size > in.available()) {
    		throw new IOException("Invalid list size " + size);
    	}
    	return size;
    }

    /**
     * Works like readHeroData. Position is replaced only when its tag resolves to READ, and posX
     * comes before posY.
     */
    protected boolean readPosition(MarkableInputStream in) throws IOException {
    	if (in.available() != 0) {
    	switch (resolveFieldAction(16, in)) {
		case READ:
			in.mark();
    		this.position = new Position();
    		if (in.available() != 0) {
		    	switch (resolveFieldAction(16, in)) {
				case READ:
					this.position.posX = DataStreams.readFloat(in);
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
					this.position.posY = DataStreams.readFloat(in);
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
        return true;
    }

    
    // Each field is preceded by the tag 42; reading stops at the first missing tag.
    protected void readLegacyFields(MarkableInputStream in, boolean isV1) throws IOException {
    	// When isV1 is true, the constructor has already consumed the first tag's four bytes, so
    	// the tick is read straight away.
    	if (isV1 || in.available() != 0 && DataStreams.readInt(in) == 42) {
    		this.tick = DataStreams.readInt(in);
    		// Each later tag is read as a full int even when it is not 42. A mismatch therefore
    		// consumes four bytes, ends parsing, and leaves the remaining fields at their
    		// defaults.
    		if (in.available() != 0 && DataStreams.readInt(in) == 42) {
    			this.heroData = new HeroData();
    			// The nested record reads its own fields with isV1 set to false. The tag that
    			// opens it was checked here.
    			this.heroData.readLegacyFields(in, false);
    			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
    				this.position = new Position();
    				this.position.readLegacyFields(in, false);
    				if (in.available() != 0 && DataStreams.readInt(in) == 42) {
    					this.extra = DataStreams.readString(in);
    					if (in.available() != 0 && DataStreams.readInt(in) == 42) {
    						this.team = DataStreams.readInt(in);
    						if (in.available() != 0 && DataStreams.readInt(in) == 42) {
    							this.sameTickIndex = DataStreams.readInt(in);
    							if (in.available() != 0 && DataStreams.readInt(in) == 42) {
    								this.supportingPowerLevel = DataStreams.readInt(in);
    								if (in.available() != 0 && DataStreams.readInt(in) == 42) {
    									this.supportingCount = DataStreams.readInt(in);
    								}
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
	   // Writes byte 16 before every field so that readFields can resolve each one with
	   // resolveFieldAction(16, in). The field order has to match readFields, readHeroData and
	   // readPosition exactly.
	   out.write(16);
	   DataStreams.writeInt(out, this.tick);
	   out.write(16);
	   // The reserveLength and patchLength calls nest like brackets. The heroData pair encloses
	   // the skill pair and the item pair, and the position pair stands on its own. Each reserve
	   // must be closed by its own patch before the enclosing one is closed.
	   out.reserveLength();
		   out.write(16);
		   DataStreams.writeLong(out, this.heroData.heroId);
		   out.write(16);
		   DataStreams.writeInt(out, this.heroData.type.ordinal());
		   out.write(16);
		   DataStreams.writeInt(out, this.heroData.tier.ordinal());
		   out.write(16);
		   DataStreams.writeInt(out, this.heroData.level);
		   out.write(16);
		   DataStreams.writeLong(out, this.heroData.lastUseTime);
		   out.write(16);
		   DataStreams.writeInt(out, this.heroData.exp);
		out.write(16);
		out.reserveLength();
		// The list size has no tag before it. The read side takes it with readListSize right after
		// the list's tag.
		DataStreams.writeInt(out, this.heroData.skills.size()); // size of Skill list

		out.write(16);
		// Writes column by column: every skill's type, then every level, then every exp, then
		// every end time. This is the order the read loops expect.
		for (Skill heroAbility : this.heroData.skills) {
			DataStreams.writeInt(out, heroAbility.type.ordinal());
		}
		
		out.write(16);
		for (Skill heroAbility : this.heroData.skills) {
			DataStreams.writeInt(out, heroAbility.level);
		}
		
		out.write(16);
		for (Skill heroAbility : this.heroData.skills) {
			DataStreams.writeInt(out, heroAbility.exp);
		}
		
		out.write(16);
		for (Skill heroAbility : this.heroData.skills) {
			DataStreams.writeLong(out, heroAbility.levelingEndTime);
		}
		out.patchLength();
		out.write(16);
		out.reserveLength();
		DataStreams.writeInt(out, this.heroData.items.size()); // size of Item list

		out.write(16);
		for (Item item : this.heroData.items) {
			DataStreams.writeInt(out, item.type.ordinal());
		}
		
		out.write(16);
		for (Item item : this.heroData.items) {
			DataStreams.writeInt(out, item.level);
		}
		
		out.write(16);
		for (Item item : this.heroData.items) {
			DataStreams.writeLong(out, item.equippedHeroID);
		}
		
		out.write(16);
		for (Item item : this.heroData.items) {
			DataStreams.writeInt(out, item.equippedSlot);
		}
		
		out.write(16);
		for (Item item : this.heroData.items) {
			DataStreams.writeInt(out, item.tier.ordinal());
		}
		out.patchLength();
		out.write(16);
		DataStreams.writeInt(out, this.heroData.heroUpgrades.size()); // heroUpgrades's size

		
		// Records the keys in the order they are written so that the values below can be written
		// in that same order. An EnumMap iterates its keys in ordinal order.
		Map<Map<UnitType, Integer>, List<UnitType>> keySets = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
		keySets.put(this.heroData.heroUpgrades, new ArrayList<UnitType>());
		for (UnitType key : this.heroData.heroUpgrades.keySet()) {
			DataStreams.writeInt(out, key.ordinal());
			keySets.get(this.heroData.heroUpgrades).add(key);
		}
		
		// The values follow the keys one for one, so the reader can pair them by index.
		for (UnitType key : keySets.get(this.heroData.heroUpgrades)) {
			DataStreams.writeInt(out, this.heroData.heroUpgrades.get(key));
		}

		out.write(16);
		// Written as epoch milliseconds and rebuilt with new Date(long) on read.
		DataStreams.writeLong(out, this.heroData.levelingEndTime.getTime());
		out.patchLength();
		out.write(16);
		out.reserveLength();
		out.write(16);
		DataStreams.writeFloat(out, this.position.posX);
		out.write(16);
		DataStreams.writeFloat(out, this.position.posY);
		out.patchLength();
		out.write(16);
		DataStreams.writeString(out, this.extra);
		out.write(16);
		DataStreams.writeInt(out, this.team);
		out.write(16);
		DataStreams.writeInt(out, this.sameTickIndex);
		out.write(16);
		DataStreams.writeInt(out, this.supportingPowerLevel);
		out.write(16);
		DataStreams.writeInt(out, this.supportingCount);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		// Each field is preceded by the int 42. The first one is the four bytes the parsing
		// constructor checks to detect the legacy layout.
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.tick);
		DataStreams.writeInt(out, 42);
		// The nested records write their own legacy bodies after the outer tag.
		this.heroData.writeLegacyBody(out);
		DataStreams.writeInt(out, 42);
		this.position.writeLegacyBody(out);
		DataStreams.writeInt(out, 42);
		DataStreams.writeString(out, this.extra);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.team);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.sameTickIndex);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.supportingPowerLevel);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.supportingCount);
    }
    
    @Override
    public String toString() {
        // The nested records print through their own toString methods.
        StringBuilder buffer = new StringBuilder();
        buffer.append("tick").append("=").append(this.tick);
        buffer.append(", heroData").append("=").append(this.heroData);
        buffer.append(", position").append("=").append(this.position);
        buffer.append(", extra").append("=").append(this.extra);
        buffer.append(", team").append("=").append(this.team);
        buffer.append(", sameTickIndex").append("=").append(this.sameTickIndex);
        buffer.append(", supportingPowerLevel").append("=").append(this.supportingPowerLevel);
        buffer.append(", supportingCount").append("=").append(this.supportingCount);
        return "DeployHeroAction [" + buffer + "]";
    }    

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Integer abilityLevel = 0;
    public Integer damage = 0;
    public Integer health = 0;
    public Object hero = null;
    public Integer heroCount = 0;
    public Integer heroSlot = 0;
    public Integer lane = 0;
    public Integer rank = 0;
    public Object record = null;
    public Integer sequence = 0;
    public Integer slot = 0;
    public Integer speed = 0;
    public String tag = "";
    // (end of inline fields)
}
