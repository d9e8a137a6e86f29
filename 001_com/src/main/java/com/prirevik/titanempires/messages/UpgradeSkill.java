/*
 * Carries a hero ID, a skill type, a list of item records and a list of further hero IDs,
 * converted to and from the current and legacy wire layouts. The stream constructor reads a layout
 * marker and hands off to readFields or readFieldsWithTag; writeBody and writeLegacyBody produce
 * the matching bytes. The two layouts store items differently. The current one writes all item
 * types, then all levels, and so on, column by column, inside a block opened by reserveLength and
 * closed by patchLength. The legacy one writes each item whole through Item's own legacy methods.
 * readListSize bounds every list count on read before the list is allocated.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpgradeSkill extends Message {
    /**
     * These values are what the message holds for any field a reader skips or never reaches. Both
     * lists start empty, so a message built with the no-argument constructor can be written
     * without setting them.
     */
    public Long      heroID = 0L;
    public SkillType                   skill = SkillType.DEFAULT;
    public List<Item>             items = new ArrayList<Item>(0);
    public List<Long>                         heroes = new ArrayList<Long>(0);

    public UpgradeSkill() {
        super("UpgradeSkill1");
    }

    public UpgradeSkill(final MarkableInputStream inputStream) throws IOException {
        super("UpgradeSkill1", inputStream);
        // 42 followed by three zero bytes marks the legacy tagged format, 43 the current one
        if (inputStream.available() == 0) {
            // An empty body gives the legacy protocol, with all defaults and both lists empty.
            this.setProtocolVersion(ProtocolVersion.V1);
        }
        else {
            final int formatMarker = inputStream.read();
            if (formatMarker == 42) {
                if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // Passing true lets the consumed marker stand in for the first 42 tag, so
                    // readFieldsWithTag goes straight to heroID.
                    this.readFieldsWithTag(inputStream, true);
                }
                else {
                    throw new RuntimeException("Incompatable grunt version '" + formatMarker + "'");
                }
            }
            else {
                if (formatMarker != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + formatMarker + "'");
                }
                // The result of readFields is discarded. If the stream stops mid-list, the items
                // created so far keep defaults in their unread columns.
                this.readFields(inputStream);
            }
        }
    }

    /**
     * Reads heroID, skill, the items block and the heroes list, in that order. Before each one,
     * and only while bytes remain, resolveFieldAction with marker 16 decides: RETURN gives false
     * at once, READ reads the field, and anything else leaves the field as it is.
     */
    protected boolean readFields(final MarkableInputStream inputStream) throws IOException {
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.heroID = DataStreams.readLong(inputStream);
                    break;
                }
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    final int ordinal = DataStreams.readInt(inputStream);
                    // Out-of-range ordinals become SkillType.DEFAULT.
                    this.skill = ordinal >= 0 && ordinal < SkillType.cachedValues().length ? SkillType.cachedValues()[ordinal] : SkillType.DEFAULT;
                    break;
                }
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    // The items block is read between mark and resetToMark, while writeBody wraps
                    // the same block in reserveLength and patchLength; keep both sides in step
                    // when changing item columns.
                    inputStream.mark();
                    final int listSize01 = readListSize(inputStream);
                    // Every item is created as new Item() before any column is read, so a column
                    // that is skipped or never reached leaves that property at its new-Item value
                    // for every item.
                    this.items = new ArrayList<Item>(listSize01);
                    for (int index = 0; index < listSize01; ++index) {
                        final Item listTemp01 = new Item();
                        this.items.add(listTemp01);
                    }
                    // item fields are stored column by column
                    if (inputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, inputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                // Each column holds exactly items.size() values in list order. For
                                // three items, the type column is three ints, one per item, before
                                // the level column's marker.
                                for (final Item listField01 : this.items) {
                                    final int ordinal = DataStreams.readInt(inputStream);
                                    listField01.type = ordinal >= 0 && ordinal < ItemType.cachedValues().length ? ItemType.cachedValues()[ordinal] : ItemType.DEFAULT;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, inputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                final Iterator<Item> iterator = this.items.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().level = DataStreams.readInt(inputStream);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, inputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                final Iterator<Item> iterator = this.items.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().equippedHeroID = DataStreams.readLong(inputStream);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, inputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                final Iterator<Item> iterator = this.items.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().equippedSlot = DataStreams.readInt(inputStream);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, inputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                for (final Item listField01 : this.items) {
                                    final int ordinal = DataStreams.readInt(inputStream);
                                    // Tier falls back to Rarity.COMMON when its ordinal is out of
                                    // range, not to a DEFAULT constant.
                                    listField01.tier = ordinal >= 0 && ordinal < Rarity.cachedValues().length ? Rarity.cachedValues()[ordinal] : Rarity.COMMON;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    inputStream.resetToMark();
                    break;
                }
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    // Heroes are not column data. The count follows the marker directly, then that
                    // many longs, with no mark or reset around them.
                    final int listSize01 = readListSize(inputStream);
                    this.heroes = new ArrayList<Long>(listSize01);
                    for (int index = 0; index < listSize01; ++index) {
                        final Long listTemp01 = DataStreams.readLong(inputStream);
                        this.heroes.add(listTemp01);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Rejects a negative count, or one larger than the bytes left, so a corrupt count fails with
     * IOException before any list is allocated. For example, a count of 5 with 3 bytes available
     * throws, while a count of 0 gives an empty list.
     */
    private static int readListSize(final MarkableInputStream inputStream) throws IOException {
        final int size = DataStreams.readInt(inputStream);
        if (size < 0 || size > inputStream.available()) {
            throw new IOException("Invalid list size " + size);
        }
        return size;
    }

    /**
     * This is the legacy reader. An int tag 42 precedes each field, and reading stops at the first
     * other tag, or when bytes run out between fields, leaving the rest at their defaults. With
     * useDefaults true, the tag before heroID is not read. Items are read one whole item at a time
     * through Item.readFieldsFrom, unlike the column layout of readFields.
     */
    protected void readFieldsWithTag(final MarkableInputStream inputStream, final boolean useDefaults) throws IOException {
        if (!useDefaults && inputStream.available() == 0) {
            return;
        }
        if (useDefaults || DataStreams.readInt(inputStream) == 42) {
            this.heroID = DataStreams.readLong(inputStream);
            if (inputStream.available() == 0) {
                return;
            }
            if (DataStreams.readInt(inputStream) == 42) {
                final int ordinal = DataStreams.readInt(inputStream);
                this.skill = ordinal >= 0 && ordinal < SkillType.cachedValues().length ? SkillType.cachedValues()[ordinal] : SkillType.DEFAULT;
                if (inputStream.available() == 0) {
                    return;
                }
                if (DataStreams.readInt(inputStream) == 42) {
                    // Both legacy list counts also pass through readListSize.
                    final int listSize01 = readListSize(inputStream);
                    this.items = new ArrayList<Item>(listSize01);
                    for (int index = 0; index < listSize01; ++index) {
                        final Item listTemp01 = new Item();
                        listTemp01.readFieldsFrom(inputStream, false);
                        this.items.add(listTemp01);
                    }
                    if (inputStream.available() == 0) {
                        return;
                    }
                    if (DataStreams.readInt(inputStream) == 42) {
                        final int listSize02 = readListSize(inputStream);
                        this.heroes = new ArrayList<Long>(listSize02);
                        for (int index2 = 0; index2 < listSize02; ++index2) {
                            final Long listTemp2 = DataStreams.readLong(inputStream);
                            this.heroes.add(listTemp2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(final BackpatchOutputStream outputStream) throws IOException {
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.heroID.longValue());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.skill.ordinal());
        outputStream.write(16);
        // reserveLength before the item count and patchLength after the tier column enclose the
        // whole items block, which readFields reads between mark and resetToMark.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, this.items.size());
        // From here on, each of the five item properties gets its own 16 marker followed by one
        // value per item, in the column order readFields expects: type, level, equippedHeroID,
        // equippedSlot, tier.
        outputStream.write(16);
        for (final Item listField01 : this.items) {
            DataStreams.writeInt(outputStream, listField01.type.ordinal());
        }
        outputStream.write(16);
        for (final Item listField01 : this.items) {
            // level, equippedHeroID and equippedSlot are unboxed, so an item with any of them null
            // throws NullPointerException while writing.
            DataStreams.writeInt(outputStream, listField01.level.intValue());
        }
        outputStream.write(16);
        for (final Item listField01 : this.items) {
            DataStreams.writeLong(outputStream, listField01.equippedHeroID.longValue());
        }
        outputStream.write(16);
        for (final Item listField01 : this.items) {
            DataStreams.writeInt(outputStream, listField01.equippedSlot.intValue());
        }
        outputStream.write(16);
        for (final Item listField01 : this.items) {
            DataStreams.writeInt(outputStream, listField01.tier.ordinal());
        }
        outputStream.patchLength();
        // The heroes list sits outside the length-reserved block and is written as its count
        // followed by one long per hero.
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.heroes.size());
        for (final Long listField01 : this.heroes) {
            DataStreams.writeLong(outputStream, listField01.longValue());
        }
    }

    @Override
    public void writeLegacyBody(final BackpatchOutputStream outputStream) throws IOException {
        // In the legacy layout an int 42 tag precedes each of the four fields, and items are
        // written row by row through Item.writeLegacyBody after their count.
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeLong(outputStream, this.heroID.longValue());
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeInt(outputStream, this.skill.ordinal());
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeInt(outputStream, this.items.size());
        for (final Item listField01 : this.items) {
            listField01.writeLegacyBody(outputStream);
        }
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeInt(outputStream, this.heroes.size());
        for (final Long listField01 : this.heroes) {
            DataStreams.writeLong(outputStream, listField01.longValue());
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("heroID=");
        sb.append(this.heroID);
        sb.append(", skill=");
        sb.append(this.skill);
        sb.append(", items=");
        sb.append(this.items);
        sb.append(", heroes=");
        sb.append(this.heroes);
        return "UpgradeSkill [" + sb.toString() + "]";
    }

}
