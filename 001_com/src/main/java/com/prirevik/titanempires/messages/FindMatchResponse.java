/*
 * Converts one FindMatchResponse1 message between its public fields and two wire layouts. The
 * stream constructor reads the first body byte to choose a layout, then fills the fields through
 * readFields (tagged) or readLegacyFields (legacy). writeBody and writeLegacyBody emit the same
 * thirteen fields in the same fixed order. Each reader stops early when input runs out; readFields
 * also stops on a RETURN from the resolver, and readLegacyFields on a marker that is not 42, so
 * the field order in all four readers and writers must stay aligned. City, UserInfo and
 * FullRewardData are nested messages, read with their own readFields and written with their own
 * writeBody in both layouts.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Wire message "FindMatchResponse1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class FindMatchResponse extends Message {

    /**
     * Every field starts non-null, so a freshly built message can be written without null checks,
     * and fields that a short stream never reaches keep these values. endDate travels as its
     * getTime() milliseconds, so the default Date(0L) goes out as 0.
     */
    public Date endDate = new Date(0L);
    public Boolean firstCrown = false;
    public Integer manaAmount = 0;
    public City match = new City();
    public Long matchId = 0L;
    /**
     * matchStart is carried as a raw long, unlike endDate, which is converted to and from a Date.
     */
    public Long matchStart = 0L;
    public String opponentName = "";
    public Integer rankDelta = 0;
    public UserInfo save = new UserInfo();
    public Boolean secondCrown = false;
    public FullRewardData snapshot = new FullRewardData();
    public Integer stars = 0;
    public Boolean thirdCrown = false;

    /**
     * Builds an outgoing message: set the public fields, then write it.
     */
    public FindMatchResponse() {
        super("FindMatchResponse1");
    }

    /**
     * Decodes a received body. A first byte of 42 must be followed by three zero bytes, and the
     * rest is then read headless because that marker is already consumed. A first byte of 43
     * selects the tagged reader, and any other byte throws a RuntimeException.
     */
    public FindMatchResponse(MarkableInputStream in) throws IOException {
        super("FindMatchResponse1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        if (type == 42) {
            // The && chain stops at the first nonzero byte, so fewer than three bytes may be
            // consumed before the exception is thrown.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The result of readFields is not checked: a RETURN just leaves the later fields at
            // their defaults.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Every block follows the same pattern. While input remains, resolveFieldAction(16, in)
        // decides: READ replaces the field, RETURN abandons the whole read with false, and any
        // other action leaves the field as it was and moves to the next one. Once input runs out,
        // every remaining block is skipped.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The long is read as epoch milliseconds, the inverse of getTime() in
                    // writeBody.
                    this.endDate = new Date(DataStreams.readLong(in));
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
                    this.firstCrown = DataStreams.readBoolean(in);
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
                    this.manaAmount = DataStreams.readInt(in);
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
                    // The City is decoded between mark() and resetToMark() on the same stream and
                    // is assigned only once that finishes, so an IOException inside leaves
                    // this.match unchanged. The nested readFields result is not consulted.
                    in.mark(); City matchValue = new City(); matchValue.readFields(in); in.resetToMark(); this.match = matchValue;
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
                    this.matchId = DataStreams.readLong(in);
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
                    this.matchStart = DataStreams.readLong(in);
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
                    this.opponentName = DataStreams.readString(in);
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
                    this.rankDelta = DataStreams.readInt(in);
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
                    // Same nested pattern as match; UserInfo's own readFields consumes the nested
                    // body.
                    in.mark(); UserInfo saveValue = new UserInfo(); saveValue.readFields(in); in.resetToMark(); this.save = saveValue;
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
                    this.secondCrown = DataStreams.readBoolean(in);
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
                    // Same nested pattern for FullRewardData.
                    in.mark(); FullRewardData snapshotValue = new FullRewardData(); snapshotValue.readFields(in); in.resetToMark(); this.snapshot = snapshotValue;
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
                    this.stars = DataStreams.readInt(in);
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
                    this.thirdCrown = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Also reached when the stream ends part-way, so true does not mean every field was
        // present.
        return true;
    }

    /**
     * Each field is preceded by an int that must equal 42. With headless true the first marker is
     * taken as already consumed, as the stream constructor does. The first missing or mismatched
     * marker ends the read silently, and that int is consumed even when it is not 42. Example: a
     * body with the endDate marker and value followed by an int 7 sets endDate, consumes the 7 and
     * leaves firstCrown through thirdCrown untouched.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.endDate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.firstCrown = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.manaAmount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Nested messages use the tagged readFields even in the legacy layout, matching
            // writeLegacyBody, which writes them with writeBody.
            in.mark(); City matchValue = new City(); matchValue.readFields(in); in.resetToMark(); this.match = matchValue;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.matchId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.matchStart = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.opponentName = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rankDelta = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark(); UserInfo saveValue = new UserInfo(); saveValue.readFields(in); in.resetToMark(); this.save = saveValue;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.secondCrown = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark(); FullRewardData snapshotValue = new FullRewardData(); snapshotValue.readFields(in); in.resetToMark(); this.snapshot = snapshotValue;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stars = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.thirdCrown = DataStreams.readBoolean(in);
        } else {
            return;
        }
    }

    /**
     * Tagged layout: a single byte 16 before each field, in declaration order, matching readFields
     * block for block. Inserting, dropping or reordering a write shifts every later field for the
     * reader.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeLong(out, this.endDate.getTime());
        out.write(16);
        DataStreams.writeBoolean(out, this.firstCrown);
        out.write(16);
        DataStreams.writeInt(out, this.manaAmount);
        out.write(16);
        // reserveLength and patchLength frame the nested City body with a length, as the class
        // comment describes; each reserveLength is paired with exactly one patchLength.
        out.reserveLength(); this.match.writeBody(out); out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.matchId);
        out.write(16);
        DataStreams.writeLong(out, this.matchStart);
        out.write(16);
        DataStreams.writeString(out, this.opponentName);
        out.write(16);
        DataStreams.writeInt(out, this.rankDelta);
        out.write(16);
        out.reserveLength(); this.save.writeBody(out); out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.secondCrown);
        out.write(16);
        out.reserveLength(); this.snapshot.writeBody(out); out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.stars);
        out.write(16);
        DataStreams.writeBoolean(out, this.thirdCrown);
    }

    /**
     * Legacy layout: an int 42 before every field, including the first, which the stream
     * constructor checks byte by byte before calling readLegacyFields headless.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endDate.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.firstCrown);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.manaAmount);
        DataStreams.writeInt(out, 42);
        // Nested messages keep their tagged writeBody inside the length frame even here.
        out.reserveLength(); this.match.writeBody(out); out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.matchId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.matchStart);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.opponentName);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rankDelta);
        DataStreams.writeInt(out, 42);
        out.reserveLength(); this.save.writeBody(out); out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.secondCrown);
        DataStreams.writeInt(out, 42);
        out.reserveLength(); this.snapshot.writeBody(out); out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stars);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.thirdCrown);
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with nested messages and endDate rendered by
        // their own toString. For example, a fresh message starts "FindMatchResponse [endDate="
        // followed by the epoch Date, then ", firstCrown=false, manaAmount=0".
        final StringBuilder out = new StringBuilder();
        out.append("endDate=").append(this.endDate);
        out.append(", firstCrown=").append(this.firstCrown);
        out.append(", manaAmount=").append(this.manaAmount);
        out.append(", match=").append(this.match);
        out.append(", matchId=").append(this.matchId);
        out.append(", matchStart=").append(this.matchStart);
        out.append(", opponentName=").append(this.opponentName);
        out.append(", rankDelta=").append(this.rankDelta);
        out.append(", save=").append(this.save);
        out.append(", secondCrown=").append(this.secondCrown);
        out.append(", snapshot=").append(this.snapshot);
        out.append(", stars=").append(this.stars);
        out.append(", thirdCrown=").append(this.thirdCrown);
        return "FindMatchResponse [" + out + "]";
    }
}
