/*
 * Holds three booleans, two dates and four lists of nested messages, and converts them to and from
 * two byte layouts. The stream constructor consumes the first body byte to pick a reader: 43 hands
 * control to readFields, which walks the fields behind tag 16, while 42 followed by three zero
 * bytes hands it to readLegacyFields, which walks them behind int markers of 42. writeBody and
 * writeLegacyBody produce the matching layouts, and each list is written as a reserved length, a
 * count and then each element in its own length frame. Fields are declared, read and written in
 * case-sensitive name order, so a new field must be inserted at the same position in all four
 * reader and writer methods.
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
 * Value type, also readable on its own as "BattleResult1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class BattleResult extends Message {

    /**
     * Every field starts non-null. The writers call getTime() and size() on the Date and List
     * fields, so a null Date or List makes writing throw NullPointerException.
     */
    public Boolean complete = false;
    /**
     * Defaults to the epoch, which is written as the long 0.
     */
    public Date endTime = new Date(0L);
    public Date endedAt = new Date(0L);
    public Boolean finished = false;
    /**
     * A read does not append to this list; it replaces it with a new ArrayList sized by the count
     * taken from the stream.
     */
    public List<CombatBuildingExtra> members = new ArrayList<CombatBuildingExtra>();
    public List<BattleStats> stats = new ArrayList<BattleStats>();
    public List<UnitState> survivors = new ArrayList<UnitState>();
    public List<UnitDeath> unitDeaths = new ArrayList<UnitDeath>();
    public Boolean victory = false;

    /**
     * Creates an object with every field at its default, ready to be filled in and written;
     * Message receives the name "BattleResult1".
     */
    public BattleResult() {
        super("BattleResult1");
    }

    /**
     * Builds an object from a stream once the superclass constructor has been given the same
     * stream.
     */
    public BattleResult(MarkableInputStream in) throws IOException {
        super("BattleResult1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The first body byte is consumed here and selects the layout, so the readers start from
        // the byte after it.
        final int type = in.read();
        if (type == 42) {
            // In V1, the 42 and the three zero bytes that follow are the first field's int marker.
            // readLegacyFields is therefore called headless, so it does not look for that marker
            // again; any other three bytes throw.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // On the tagged path no protocol version is set here and the boolean from readFields
            // is dropped, so a body that stops early just leaves the later fields at their
            // defaults.
            readFields(in);
        } else {
            // Any first byte other than 42 or 43 is rejected with an unchecked RuntimeException
            // rather than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each field is guarded by available(). Once the input runs out, the remaining fields keep
        // their current values and the method still returns true.
        if (in.available() != 0) {
            // resolveFieldAction receives the expected tag 16 and the stream. READ means the value
            // follows and is read; RETURN makes the whole method return false; any other action
            // leaves this field untouched and moves on.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.complete = DataStreams.readBoolean(in);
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
                    this.endTime = new Date(DataStreams.readLong(in));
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
                    this.endedAt = new Date(DataStreams.readLong(in));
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
                    this.finished = DataStreams.readBoolean(in);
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
                    // The mark is set before the count, at the point where the writer reserved the
                    // list's length frame. The resetToMark after the loop is its partner, and each
                    // element nests its own mark and resetToMark inside.
                    in.mark();
                    // The count sizes the new list. A negative count makes the ArrayList
                    // constructor throw IllegalArgumentException, and zero leaves an empty list.
                    int count0 = DataStreams.readInt(in);
                    this.members = new ArrayList<CombatBuildingExtra>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        CombatBuildingExtra element0;
                        in.mark();
                        CombatBuildingExtra value1 = new CombatBuildingExtra();
                        // The element's boolean result is ignored, so an element whose reader
                        // stopped early is still added with its remaining defaults.
                        value1.readFields(in);
                        // This inner reset pairs with the inner mark above and with the
                        // per-element reserveLength in writeBody.
                        in.resetToMark();
                        element0 = value1;
                        this.members.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.stats = new ArrayList<BattleStats>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        BattleStats element0;
                        in.mark();
                        BattleStats value1 = new BattleStats();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.stats.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.survivors = new ArrayList<UnitState>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitState element0;
                        in.mark();
                        UnitState value1 = new UnitState();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.survivors.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.unitDeaths = new ArrayList<UnitDeath>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitDeath element0;
                        in.mark();
                        UnitDeath value1 = new UnitDeath();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.unitDeaths.add(element0);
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
                    this.victory = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // True only means no RETURN was seen; it does not mean every field was present.
        return true;
    }

    /**
     * Mirrors readFields for the int-marker layout. Before each field an int must be available and
     * equal to 42, otherwise the method returns and that field and every later one keep their
     * values. With headless true, the check is skipped for the first field only, because the
     * constructor has already consumed its marker.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // Example: a headless call on input holding only one boolean sets complete. The next check
        // then finds available() at 0 and returns, leaving endTime and everything after it
        // unchanged.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.complete = DataStreams.readBoolean(in);
        } else {
            return;
        }
        // readInt consumes the marker before it is compared, so a marker other than 42 is still
        // gone from the stream when the method returns.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endedAt = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.finished = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The list framing is the same as in the tagged reader: mark, count, then each element
            // read by its tagged readFields between its own mark and reset, and finally
            // resetToMark.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.members = new ArrayList<CombatBuildingExtra>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                CombatBuildingExtra element0;
                in.mark();
                CombatBuildingExtra value1 = new CombatBuildingExtra();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.members.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.stats = new ArrayList<BattleStats>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                BattleStats element0;
                in.mark();
                BattleStats value1 = new BattleStats();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.stats.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.survivors = new ArrayList<UnitState>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitState element0;
                in.mark();
                UnitState value1 = new UnitState();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.survivors.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.unitDeaths = new ArrayList<UnitDeath>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitDeath element0;
                in.mark();
                UnitDeath value1 = new UnitDeath();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.unitDeaths.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.victory = DataStreams.readBoolean(in);
        } else {
            return;
        }
    }

    /**
     * Writes the tagged layout, with a single byte 16 before each field in declaration order. No
     * layout byte of its own is written first.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeBoolean(out, this.complete);
        out.write(16);
        // Dates are written as epoch milliseconds from getTime(), which the readers turn back into
        // Date objects with new Date(long).
        DataStreams.writeLong(out, this.endTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.endedAt.getTime());
        out.write(16);
        DataStreams.writeBoolean(out, this.finished);
        out.write(16);
        // reserveLength opens a frame around the count and the elements, and the patchLength after
        // the loop closes it. These calls nest like brackets, so each element's reserve/patch pair
        // must sit inside the outer one.
        out.reserveLength();
        DataStreams.writeInt(out, this.members.size());
        for (CombatBuildingExtra item : this.members) {
            // Each element gets its own length frame and is written with its tagged writeBody; a
            // null element throws when writeBody is called on it.
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.stats.size());
        for (BattleStats item : this.stats) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.survivors.size());
        for (UnitState item : this.survivors) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.unitDeaths.size());
        for (UnitDeath item : this.unitDeaths) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.victory);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // In the legacy layout every field, including the first, is preceded by writeInt(42). The
        // constructor accepts V1 only when these first bytes read back as 42 followed by three
        // zero bytes.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.complete);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endedAt.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.finished);
        DataStreams.writeInt(out, 42);
        // List elements are still written with the tagged writeBody, which matches
        // readLegacyFields reading them with readFields.
        out.reserveLength();
        DataStreams.writeInt(out, this.members.size());
        for (CombatBuildingExtra item : this.members) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.stats.size());
        for (BattleStats item : this.stats) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.survivors.size());
        for (UnitState item : this.survivors) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.unitDeaths.size());
        for (UnitDeath item : this.unitDeaths) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.victory);
    }

    /**
     * Builds "BattleResult [complete=..., ...]" in declaration order. Lists print through their
     * elements' toString, and dates through Date.toString in the default time zone.
     */
    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("complete=").append(this.complete);
        out.append(", endTime=").append(this.endTime);
        out.append(", endedAt=").append(this.endedAt);
        out.append(", finished=").append(this.finished);
        out.append(", members=").append(this.members);
        out.append(", stats=").append(this.stats);
        out.append(", survivors=").append(this.survivors);
        out.append(", unitDeaths=").append(this.unitDeaths);
        out.append(", victory=").append(this.victory);
        return "BattleResult [" + out + "]";
    }
}
