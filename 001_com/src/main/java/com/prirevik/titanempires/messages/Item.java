/*
 * Carries one item's type, level, equipping hero, slot and rarity tier in two wire layouts: a
 * tagged one written by writeBody and read by readFields, and a legacy one with int markers,
 * written by writeLegacyBody and read by readFieldsFrom. The stream constructor picks the reader
 * from the first body byte, so each layout's writer and reader must list the fields in the same
 * order. Enum fields travel as ordinals, and on reading an out-of-range ordinal falls back to a
 * default constant. The public fields at the end are not touched by any read or write method here.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class Item extends Message {
    /*Grunt data object constructors*/
    public Item() {
        super("Item1");
    }
    /**
     * An empty body is accepted as V1 with every field at its default. Byte 42 must be followed by
     * three zero bytes, which take the place of the first marker readFieldsFrom would otherwise
     * check, so the legacy reader runs with force set. Byte 43 selects the tagged reader, whose
     * boolean result is ignored. Any other first byte throws RuntimeException.
     */
    public Item(MarkableInputStream in) throws IOException {
        super("Item1", in);
        
        if(in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int typeInt = in.read();
            if(typeInt == 42) {
                if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    readFieldsFrom(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '"+typeInt+"'");
                } 
            } else if(typeInt == 43) {
                this.readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '"+typeInt+"'");
            }
        }
    }
    
    /*Grunt field reading methods*/
    protected boolean readFields(MarkableInputStream in) throws IOException {
        if(in.available() != 0) {
            FieldAction fieldAction = this.resolveFieldAction(16, in);
            switch(fieldAction) {
                case READ:
                    int _type = DataStreams.readInt(in);
                    // Any ordinal outside 0..25 maps to DEFAULT: 3 gives ATTACK_SPEED, while 26 or
                    // -1 give DEFAULT.
                    this.type = _type >= 0 && _type < ItemType.getCachedValues().length ? ItemType.getCachedValues()[_type] : ItemType.DEFAULT;
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        
        if(in.available() != 0) {
            FieldAction fieldAction1 = this.resolveFieldAction(16, in);
            switch(fieldAction1) {
                case READ:
                    this.level = DataStreams.readInt(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        
        if(in.available() != 0) {
            FieldAction fieldAction2 = this.resolveFieldAction(16, in);
            switch(fieldAction2) {
                case READ:
                    this.equippedHeroID = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        
        if(in.available() != 0) {
            FieldAction fieldAction3 = this.resolveFieldAction(16, in);
            switch(fieldAction3) {
                case READ:
                    this.equippedSlot = DataStreams.readInt(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        
        if(in.available() != 0) {
            FieldAction fieldAction4 = this.resolveFieldAction(16, in);
            switch(fieldAction4) {
                case READ:
                    int _tier = DataStreams.readInt(in);
                    // Uses the same guard as type, bounded by the length of Rarity.getValues(),
                    // with COMMON as the fallback.
                    this.tier = _tier >= 0 && _tier < Rarity.getValues().length ? Rarity.getValues()[_tier] : Rarity.COMMON;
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
     * Each field after the first needs bytes left and a following int equal to 42. That int is
     * consumed even when it differs, and the first miss ends reading, with the remaining fields
     * left at their defaults. force skips the check for the first field only.
     */
    protected void readFieldsFrom(MarkableInputStream in, boolean force) throws IOException {
        if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
            int _type = DataStreams.readInt(in);
            this.type = _type >= 0 && _type < ItemType.getCachedValues().length ? ItemType.getCachedValues()[_type] : ItemType.DEFAULT;
            if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.level = DataStreams.readInt(in);
                if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                    this.equippedHeroID = DataStreams.readLong(in);
                    if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                        this.equippedSlot = DataStreams.readInt(in);
                        if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                            int _tier = DataStreams.readInt(in);
                            this.tier = _tier >= 0 && _tier < Rarity.getValues().length ? Rarity.getValues()[_tier] : Rarity.COMMON;
                        }
                    }
                }
            }
        }
    }
    
    /*Grunt field writing methods*/
    @Override public void writeBody(BackpatchOutputStream out) throws IOException {
        // Writes byte 16 before every field, in the order readFields expects. The boxed fields
        // must be non-null, since unboxing null throws NullPointerException.
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.level.intValue());
        out.write(16);
        DataStreams.writeLong(out, this.equippedHeroID.longValue());
        out.write(16);
        DataStreams.writeInt(out, this.equippedSlot.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.tier.ordinal());
    }
    
    /**
     * Writes int 42, the marker readFieldsFrom tests, before each field, in the order it reads
     * them.
     */
    @Override public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level.intValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.equippedHeroID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.equippedSlot.intValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tier.ordinal());
    }    
    
    /*Fields*/
    public ItemType type = ItemType.DEFAULT;
    public Integer level = 0;
    public Long equippedHeroID = 0L;
    public Integer equippedSlot = 0;
    public Rarity tier = Rarity.COMMON;

    /**
     * Shows only the five fields the read and write methods use; the inline fields below are left
     * out.
     */
    @Override public String toString() {
        String t = "type=" + this.type;
        String l = ", level=" + this.level;
        String e = ", equippedHeroID=" + this.equippedHeroID;
        String e1 = ", equippedSlot=" + this.equippedSlot;
        String t1 = ", tier=" + this.tier;
        return "Item [" + t + l + e + e1 + t1 + "]";
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Integer amount = 0;
    public Integer count = 0;
    /**
     * This is a separate field from equippedHeroID above and differs only in letter case; this
     * class's read and write methods use the other one.
     */
    public Long equippedHeroId = 0L;
    public Long experience = 0L;
    public Long id = 0L;
    /**
     * Takes the first declared Rarity constant rather than naming one, unlike tier, which starts
     * at COMMON.
     */
    public Rarity rarity = Rarity.values()[0];
    /**
     * values()[0] is DEFAULT, the same constant the type field starts with.
     */
    public ItemType slot = ItemType.values()[0];
    // (end of inline fields)
}
