/*
 * Holds one deploy event of eight fields and converts it to and from two byte layouts. The stream
 * constructor picks the layout from the first body byte: 43 leads to readFields for the tagged
 * form, and 42 followed by three zero bytes leads to readLegacyFields. writeBody and
 * writeLegacyBody emit the fields in the same declared order the two readers consume them, so all
 * four methods must change together when a field is added, removed or moved. The nested hero and
 * position values are encoded with their own tagged bodies even inside the legacy layout.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Value type, also readable on its own as "HeroDeployEvent1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class HeroDeployEvent extends Message {

    public Integer count = 0;
    /**
     * Both writers call hero.writeBody and position.writeBody directly, so neither field may be
     * null when the event is written; a new instance starts with empty nested objects.
     */
    public HeroData hero = new HeroData();
    public String label = "";
    public Position position = new Position();
    public Integer slot = 0;
    public Integer team = 0;
    public Integer time = 0;
    public Integer variant = 0;

    public HeroDeployEvent() {
        super("HeroDeployEvent1");
    }

    public HeroDeployEvent(MarkableInputStream in) throws IOException {
        super("HeroDeployEvent1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The first body byte selects the layout. Example: a body starting 43 goes straight to
        // readFields, and one starting 42, 0, 0, 0 is read as legacy. A 42 followed by any nonzero
        // byte, or any other first byte such as 16, throws a RuntimeException quoting that first
        // byte.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // With headless true, readLegacyFields reads no marker before the first field,
                // because the four header bytes were already consumed above.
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
        // Each field is read only while bytes remain, so a body that stops early leaves the later
        // fields at their defaults and still returns true. For every field resolveFieldAction is
        // given tag 16: READ decodes the value, RETURN abandons the rest and returns false, and
        // any other action moves on without assigning.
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
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The HeroData is built separately and assigned only after its readFields
                    // returns, so an IOException inside it leaves the previous hero in place.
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
                    this.label = DataStreams.readString(in);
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
                    // Same bracketing as hero: the Position is stored only once its own readFields
                    // has completed.
                    in.mark();
                    Position value0 = new Position();
                    value0.readFields(in);
                    in.resetToMark();
                    this.position = value0;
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
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.time = DataStreams.readInt(in);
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
                    this.variant = DataStreams.readInt(in);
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
     * Each field is preceded by an int marker that must equal 42. An exhausted stream or a marker
     * of any other value ends the read and leaves that field and all later ones unchanged; a
     * mismatched marker has already been consumed by then.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.count = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The nested value is decoded with the tagged HeroData.readFields, because
            // writeLegacyBody stores it with writeBody rather than a legacy body.
            in.mark();
            HeroData value0 = new HeroData();
            value0.readFields(in);
            in.resetToMark();
            this.hero = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.label = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            Position value0 = new Position();
            value0.readFields(in);
            in.resetToMark();
            this.position = value0;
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
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.time = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.variant = DataStreams.readInt(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Each field is one tag byte 16 followed by its value, in the order readFields resolves
        // them.
        out.write(16);
        DataStreams.writeInt(out, this.count);
        out.write(16);
        // reserveLength and patchLength are paired around the nested body, which frames the hero
        // by its length.
        out.reserveLength();
        this.hero.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeString(out, this.label);
        out.write(16);
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.slot);
        out.write(16);
        DataStreams.writeInt(out, this.team);
        out.write(16);
        DataStreams.writeInt(out, this.time);
        out.write(16);
        DataStreams.writeInt(out, this.variant);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Markers are full ints written with DataStreams.writeInt, which readLegacyFields compares
        // using DataStreams.readInt.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.count);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // The nested hero and position use writeBody, the tagged form, inside the legacy body as
        // well.
        this.hero.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.label);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.slot);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.team);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.time);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.variant);
    }

    @Override
    public String toString() {
        // A new instance prints as HeroDeployEvent [count=0, hero=..., label=, ...], where the
        // empty label shows nothing after its equals sign.
        final StringBuilder out = new StringBuilder();
        out.append("count=").append(this.count);
        out.append(", hero=").append(this.hero);
        out.append(", label=").append(this.label);
        out.append(", position=").append(this.position);
        out.append(", slot=").append(this.slot);
        out.append(", team=").append(this.team);
        out.append(", time=").append(this.time);
        out.append(", variant=").append(this.variant);
        return "HeroDeployEvent [" + out + "]";
    }
}
