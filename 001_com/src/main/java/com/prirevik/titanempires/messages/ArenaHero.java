/*
 * Serializes and parses one arena hero record in two layouts: the tagged layout, written by
 * writeBody and read by readFields, and the legacy layout, written by writeLegacyBody and read by
 * readLegacyFields. The stream constructor picks the reader from a leading header byte. Both
 * layouts carry the nine fields in one fixed order. Every tag is 16 and every marker is 42, so a
 * field is known only by its position, and write and read order must stay in step. The entry list
 * and the hero are framed by a reserved and patched length and use their tagged form even inside
 * the legacy layout.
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

/**
 * Wire message "ArenaHero1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class ArenaHero extends Message {

    /**
     * Each read replaces this list rather than appending to it, and the count read from the stream
     * sizes the new list.
     */
    public List<ArenaHeroEntry> arenaHeroes = new ArrayList<ArenaHeroEntry>();
    public Long doorUserID = 0L;
    /**
     * Never serialized. It only gets a tag or marker so later fields keep their positions, and it
     * stays null after any read.
     */
    public Object formation = null;
    public HeroData hero = new HeroData();
    public Integer lane = 0;
    public Float mmr = 0f;
    public Integer position = 0;
    public Integer slot = 0;
    public Integer team = 0;

    public ArenaHero() {
        super("ArenaHero1");
    }

    public ArenaHero(MarkableInputStream in) throws IOException {
        super("ArenaHero1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A first byte of 42 means V1 only if three zero bytes follow it, and 43 means the tagged
        // layout. Any other value throws RuntimeException, and so does a 42 followed by a nonzero
        // byte.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless = true skips the marker check on the first field, because the four
                // header bytes were just consumed ahead of it.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean result is ignored here, and this path does not set the protocol version.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each of the nine blocks uses the same gate. It stops checking once the stream has
        // nothing left, then asks resolveFieldAction with tag 16. READ decodes the value, RETURN
        // abandons the rest and leaves later fields at their defaults, and any other action skips
        // this field without reading a value.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The list read is bracketed by mark and resetToMark, and inside the loop each
                    // element's read has its own inner pair.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // A count of zero gives an empty list, while a negative count makes the
                    // ArrayList constructor throw IllegalArgumentException.
                    this.arenaHeroes = new ArrayList<ArenaHeroEntry>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        ArenaHeroEntry element0;
                        in.mark();
                        ArenaHeroEntry value1 = new ArenaHeroEntry();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.arenaHeroes.add(element0);
                    }
                    // Closes the outer bracket opened before the count, after the last element has
                    // been added.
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
                    this.doorUserID = DataStreams.readLong(in);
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
                    // this.formation keeps its default: its type has no wire form.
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
                    // Uses the same mark and resetToMark bracketing as one list element, and the
                    // fresh HeroData replaces the default only after it has been read.
                    in.mark();
                    HeroData value0 = new HeroData();
                    value0.readFields(in);
                    in.resetToMark();
                    this.hero = value0;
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
                    this.lane = DataStreams.readInt(in);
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
                    this.mmr = DataStreams.readFloat(in);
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
                    this.position = DataStreams.readInt(in);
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
                    this.slot = DataStreams.readInt(in);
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
                    this.team = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reached when every field was read or skipped, which includes the case where the stream
        // ran out early.
        return true;
    }

    /**
     * Each field must come after an int 42. The first missing marker or the end of the stream
     * returns at once, so later fields keep what they held. For example, a body that ends after
     * lane leaves mmr at 0f and position, slot and team at 0. A marker that is not 42 is still
     * consumed from the stream.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.arenaHeroes = new ArrayList<ArenaHeroEntry>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                ArenaHeroEntry element0;
                in.mark();
                ArenaHeroEntry value1 = new ArenaHeroEntry();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.arenaHeroes.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        // From here on headless has no effect, and every field checks its own marker.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.doorUserID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.formation keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            HeroData value0 = new HeroData();
            value0.readFields(in);
            in.resetToMark();
            this.hero = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lane = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.mmr = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.position = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.slot = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.team = DataStreams.readInt(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The order here must match readFields: list, doorUserID, formation, hero, lane, mmr,
        // position, slot, team.
        out.write(16);
        // reserveLength leaves room for a length that patchLength fills in once the count and all
        // entries are written. Each entry has its own inner reserve and patch pair, so patches
        // close innermost first.
        out.reserveLength();
        DataStreams.writeInt(out, this.arenaHeroes.size());
        for (ArenaHeroEntry item : this.arenaHeroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.doorUserID);
        // The tag for formation is written with no value, which keeps its slot so that a reader's
        // next tag lines up with hero.
        out.write(16);
        // this.formation is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        this.hero.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.lane);
        out.write(16);
        DataStreams.writeFloat(out, this.mmr);
        out.write(16);
        DataStreams.writeInt(out, this.position);
        out.write(16);
        DataStreams.writeInt(out, this.slot);
        out.write(16);
        DataStreams.writeInt(out, this.team);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Same field order and framing as writeBody, but each tag becomes an int 42. Entries and
        // hero still use their tagged writeBody, which matches readLegacyFields calling their
        // readFields.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.arenaHeroes.size());
        for (ArenaHeroEntry item : this.arenaHeroes) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.doorUserID);
        DataStreams.writeInt(out, 42);
        // this.formation is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.hero.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.lane);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.mmr);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.position);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.slot);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.team);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        // Each field is printed in its default String form, so a never-set formation shows as null
        // and the list shows its entries' toString.
        out.append("arenaHeroes=").append(this.arenaHeroes);
        out.append(", doorUserID=").append(this.doorUserID);
        out.append(", formation=").append(this.formation);
        out.append(", hero=").append(this.hero);
        out.append(", lane=").append(this.lane);
        out.append(", mmr=").append(this.mmr);
        out.append(", position=").append(this.position);
        out.append(", slot=").append(this.slot);
        out.append(", team=").append(this.team);
        return "ArenaHero [" + out + "]";
    }
}
