/*
 * Holds a four-field record and converts it to and from bytes in a tagged or a legacy layout. The
 * fields are a boolean flag, a Position, a long time and a nested UnitSummary. The stream
 * constructor picks the layout from the first body byte and delegates to readFields or
 * readLegacyFields, while writeBody and writeLegacyBody emit the two matching forms. Both nested
 * values are written in tagged form inside a length frame and read back through their own
 * readFields, whichever layout the outer record uses.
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
 * Value type, also readable on its own as "UnitDeployment1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class UnitDeployment extends Message {

    /**
     * Non-null defaults mean that fields a short body never reaches keep these values instead of
     * becoming null.
     */
    public Boolean isHero = false;
    public Position position = new Position();
    public Long time = 0L;
    public UnitSummary unit = new UnitSummary();

    public UnitDeployment() {
        super("UnitDeployment1");
    }

    public UnitDeployment(MarkableInputStream in) throws IOException {
        super("UnitDeployment1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A first byte of 42 followed by three zero bytes selects legacy, and 43 selects tagged.
        // Anything else throws RuntimeException.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // The four bytes just consumed act as the marker before isHero, hence headless is
                // true.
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
        // A field is read only while bytes remain. Running out leaves the rest at their current
        // values and still returns true, while RETURN from the resolver stops here with false.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.isHero = DataStreams.readBoolean(in);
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
                    // The nested Position fills itself between mark and resetToMark, and replaces
                    // the field only after its readFields returns.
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
                    // time is read as a long, unlike the int time in UnitDeployEvent, so both
                    // sides must use readLong and writeLong.
                    this.time = DataStreams.readLong(in);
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
                    UnitSummary value0 = new UnitSummary();
                    value0.readFields(in);
                    in.resetToMark();
                    this.unit = value0;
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

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // The first marker check is skipped when headless. Each later field needs a 42 int first;
        // any other int is consumed and ends the read.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.isHero = DataStreams.readBoolean(in);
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
            this.time = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // UnitSummary is read in its tagged layout even in the legacy path, mirroring
            // writeLegacyBody.
            in.mark();
            UnitSummary value0 = new UnitSummary();
            value0.readFields(in);
            in.resetToMark();
            this.unit = value0;
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // All four tags are the same 16, so the write order must match the read order in
        // readFields exactly.
        out.write(16);
        DataStreams.writeBoolean(out, this.isHero);
        out.write(16);
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.time);
        out.write(16);
        out.reserveLength();
        this.unit.writeBody(out);
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Markers are full ints of 42. Both nested values are written with their tagged writeBody
        // inside a reserved and patched length, just as in writeBody.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isHero);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.time);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.unit.writeBody(out);
        out.patchLength();
    }

    @Override
    public String toString() {
        // Lists fields in declaration order. Position and unit appear through their own toString
        // output.
        final StringBuilder out = new StringBuilder();
        out.append("isHero=").append(this.isHero);
        out.append(", position=").append(this.position);
        out.append(", time=").append(this.time);
        out.append(", unit=").append(this.unit);
        return "UnitDeployment [" + out + "]";
    }
}
