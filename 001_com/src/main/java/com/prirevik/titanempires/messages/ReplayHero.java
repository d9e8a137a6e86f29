/*
 * Pairs two HeroData values with a team number and reads them from or writes them to a byte stream
 * in either a tagged layout or a legacy layout. The stream constructor picks the layout from the
 * first byte. Both readers build each hero by calling HeroData.readFields on a fresh instance
 * between in.mark() and in.resetToMark(), and only then assign it. Both writers frame each hero
 * with reserveLength before its writeBody call and patchLength after it, and in both layouts the
 * nested hero uses HeroData's tagged body rather than its legacy body. team is a plain int and
 * comes last.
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
 * Value type, also readable on its own as "ReplayHero1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class ReplayHero extends Message {

    /**
     * Both heroes start as fresh HeroData instances, so the writers, which call writeBody on them
     * directly, work on a new object unless a caller assigns null.
     */
    public HeroData hero = new HeroData();
    public HeroData heroData = new HeroData();
    public Integer team = 0;

    public ReplayHero() {
        super("ReplayHero1");
    }

    public ReplayHero(MarkableInputStream in) throws IOException {
        super("ReplayHero1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        // Legacy data is marked by the byte 42 followed by three zero bytes, and 43 marks tagged
        // data; any other first byte throws.
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless is true because the four bytes just read serve as the marker before
                // hero.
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
                    // The nested read runs between mark and resetToMark, and the pair must stay
                    // matched around the call.
                    in.mark();
                    HeroData value0 = new HeroData();
                    // The boolean from the nested readFields is not checked, so a stop inside the
                    // hero does not stop this reader.
                    value0.readFields(in);
                    in.resetToMark();
                    // The hero is assigned only after its read returns, so if that read throws,
                    // this.hero keeps its previous value.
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
                    // This follows the same steps as hero, on a separate new instance, so the two
                    // fields never share one object.
                    in.mark();
                    HeroData value0 = new HeroData();
                    value0.readFields(in);
                    in.resetToMark();
                    this.heroData = value0;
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
                    // team is read only after both nested heroes, matching the order of the
                    // writers.
                    this.team = DataStreams.readInt(in);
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
        // With headless false, hero also needs an int 42 before it; a mismatch or an empty stream
        // leaves all three fields at their defaults.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            in.mark();
            HeroData value0 = new HeroData();
            // Even in the legacy path the hero is decoded with HeroData.readFields, which matches
            // writeLegacyBody calling the nested writeBody.
            value0.readFields(in);
            in.resetToMark();
            this.hero = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            HeroData value0 = new HeroData();
            value0.readFields(in);
            in.resetToMark();
            this.heroData = value0;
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
        out.write(16);
        // reserveLength and patchLength enclose exactly one nested body, and each reservation is
        // closed before the next tag is written.
        out.reserveLength();
        this.hero.writeBody(out);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        this.heroData.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.team);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        // The legacy layout replaces the tag byte with an int 42 but frames the nested hero the
        // same way as writeBody.
        out.reserveLength();
        this.hero.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.heroData.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // team is written unframed, as a bare int after its marker.
        DataStreams.writeInt(out, this.team);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        // Each hero is printed through HeroData's own toString, so the text nests the hero's
        // fields.
        out.append("hero=").append(this.hero);
        out.append(", heroData=").append(this.heroData);
        out.append(", team=").append(this.team);
        return "ReplayHero [" + out + "]";
    }
}
