/*
 * Describes an in-progress entry of ten fields, including lists of nested Skill and Item messages,
 * and converts it to and from the tagged and legacy byte layouts chosen in the stream constructor
 * from the first body byte. All four codec methods visit the fields in the same declared order.
 * Each list is written as a length-framed block holding an int element count followed by each
 * element's own length-framed tagged body, and the readers rebuild it element by element. The
 * finish time travels as epoch milliseconds and enums as ordinals, while extras occupies a slot
 * with no value.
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
import java.util.Date;
import java.util.List;

/**
 * Value type, also readable on its own as "InProgress1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class InProgress extends Message {

    /**
     * Decoding replaces each list with a new ArrayList rather than appending, so earlier elements
     * are dropped. When writing, both lists must be non-null and hold no null elements, since
     * size() and each element's writeBody are called.
     */
    public List<Skill> abilities = new ArrayList<Skill>();
    public Long amount = 0L;
    public Integer count = 0;
    /**
     * extras is assigned by neither reader, so a stream-built instance always has null here.
     */
    public Object extras = null;
    public UnitKind faction = UnitKind.values()[0];
    /**
     * Defaults to the epoch instant. On the wire it is the long from getTime(), so a date 1500 ms
     * after the epoch encodes as 1500.
     */
    public Date finishedAt = new Date(0L);
    public Long id = 0L;
    public List<Item> items = new ArrayList<Item>();
    public Integer level = 0;
    public Rarity rarity = Rarity.values()[0];

    public InProgress() {
        super("InProgress1");
    }

    public InProgress(MarkableInputStream in) throws IOException {
        super("InProgress1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // First body byte: 43 selects readFields, 42 followed by three zero bytes selects the
        // legacy reader, and anything else throws a RuntimeException quoting that byte.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless true lets abilities be read without first reading a marker.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The list block is decoded inside its own mark/resetToMark pair, and each
                    // element inside a nested pair. The count read first sizes the ArrayList; 0
                    // gives an empty list, and a negative count makes the ArrayList constructor
                    // throw IllegalArgumentException.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.abilities = new ArrayList<Skill>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Skill element0;
                        // Each Skill is decoded with its tagged readFields and added to the list
                        // only after that call completes.
                        in.mark();
                        Skill value1 = new Skill();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.abilities.add(element0);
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
                    this.amount = DataStreams.readLong(in);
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
                    this.count = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // extras' tag is still resolved so the tags of faction and later fields stay aligned with
        // writeBody; on READ nothing is consumed.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.extras keeps its default: its type has no wire form.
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
                    int ordinal0 = DataStreams.readInt(in);
                    this.faction = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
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
                    // The long is epoch milliseconds, so a value of 1500 becomes a Date 1.5
                    // seconds after the epoch.
                    this.finishedAt = new Date(DataStreams.readLong(in));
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
                    this.id = DataStreams.readLong(in);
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
                    // items follows the same block layout as abilities: a count, then one framed
                    // Item body per element, each read with Item.readFields.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.items = new ArrayList<Item>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Item element0;
                        in.mark();
                        Item value1 = new Item();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.items.add(element0);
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
                    this.level = DataStreams.readInt(in);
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
                    int ordinal0 = DataStreams.readInt(in);
                    this.rarity = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * abilities comes first, and with headless true it is read without a marker. Each later field
     * needs remaining bytes and an int 42 marker, and the first failure returns with that field
     * and all later ones unchanged. Lists and their elements are decoded exactly as in readFields.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.abilities = new ArrayList<Skill>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Skill element0;
                in.mark();
                Skill value1 = new Skill();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.abilities.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.amount = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.count = DataStreams.readInt(in);
        } else {
            return;
        }
        // A matching marker for extras is consumed with no value after it, as writeLegacyBody
        // writes the marker alone.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.extras keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.faction = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.finishedAt = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.items = new ArrayList<Item>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Item element0;
                in.mark();
                Item value1 = new Item();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.items.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.rarity = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Example with two abilities: tag 16, a reserved length, the int 2, then two length-framed
        // Skill bodies, after which patchLength closes the outer frame. Each element's reserve and
        // patch pair nests inside the outer pair.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.abilities.size());
        for (Skill item : this.abilities) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.amount);
        out.write(16);
        DataStreams.writeInt(out, this.count);
        // The tag is written with no value so readFields, which resolves one tag per field, stays
        // aligned.
        out.write(16);
        // this.extras is not written: its type has no wire form.
        out.write(16);
        // Enums are written as ordinals, so reordering UnitKind or Rarity constants changes what
        // earlier encoded data decodes to.
        DataStreams.writeInt(out, this.faction.ordinal());
        out.write(16);
        // Only the millisecond value is kept; readers rebuild the Date from it.
        DataStreams.writeLong(out, this.finishedAt.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.items.size());
        for (Item item : this.items) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeInt(out, this.rarity.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The list block is written exactly as in writeBody; only the per-field markers differ,
        // with the int 42 instead of a tag byte.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.abilities.size());
        for (Skill item : this.abilities) {
            out.reserveLength();
            // Elements use writeBody, the tagged form, even in the legacy body, which matches
            // readLegacyFields decoding them with readFields.
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.amount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.count);
        DataStreams.writeInt(out, 42);
        // this.extras is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.faction.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.finishedAt.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.items.size());
        for (Item item : this.items) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rarity.ordinal());
    }

    @Override
    public String toString() {
        // Lists print through List.toString, so a new instance shows abilities=[] and items=[].
        // finishedAt prints through Date.toString, which uses the default time zone.
        final StringBuilder out = new StringBuilder();
        out.append("abilities=").append(this.abilities);
        out.append(", amount=").append(this.amount);
        out.append(", count=").append(this.count);
        out.append(", extras=").append(this.extras);
        out.append(", faction=").append(this.faction);
        out.append(", finishedAt=").append(this.finishedAt);
        out.append(", id=").append(this.id);
        out.append(", items=").append(this.items);
        out.append(", level=").append(this.level);
        out.append(", rarity=").append(this.rarity);
        return "InProgress [" + out + "]";
    }
}
