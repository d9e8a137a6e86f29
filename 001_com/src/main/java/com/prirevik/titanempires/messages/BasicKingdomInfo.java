/*
 * Serializes and parses a kingdom's id, name and flag appearance as a grunt message, in either of
 * two wire layouts. The stream constructor picks the layout from the first byte. In the legacy
 * layout (readFull), each field is preceded by an int marker of 42. In the tagged layout
 * (readFields, readFlag), each field is preceded by a 16 tag checked through resolveFieldAction.
 * writeBody emits the tagged layout and writeLegacyBody the legacy one, so each writer's field
 * order must match its reader's. Fields start at defaults and keep them whenever the stream ends
 * early.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.Map;

public class BasicKingdomInfo extends Message {
    public Long kingdomID;
    /**
     * In the tagged layout the flag is a nested group of six sub-fields, bracketed on write by
     * reserveLength and patchLength.
     */
    public KingdomFlags flag;
    public String name;

    /**
     * Every field gets a non-null default because both write methods unbox them; a field set to
     * null makes writing throw a NullPointerException.
     */
    public BasicKingdomInfo() {
        super("BasicKingdomInfo1");
        this.kingdomID = Long.valueOf(0);
        this.name = "";
        this.flag = new KingdomFlags();
    }

    public BasicKingdomInfo(MarkableInputStream a_) throws IOException {
        super("BasicKingdomInfo1", a_);
        this.kingdomID = Long.valueOf(0);
        this.name = "";
        this.flag = new KingdomFlags();
        // An empty stream is accepted as a V1 message carrying only the defaults, and nothing is
        // read.
        if (a_.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // 42 introduces the legacy layout, 43 the tagged one
        int version = a_.read();
        if (version == 42) {
            // The legacy header is 42 then three zero bytes; if any of those three is nonzero,
            // it throws.
            if (a_.read() == 0 && a_.read() == 0 && a_.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readFull(a_, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        } else if (version == 43) {
            // The tagged path does not set a protocol version here, and the boolean from
            // readFields is ignored, so an early RETURN still yields a usable object with the rest
            // at defaults.
            readFields(a_);
        } else {
            // Any other leading byte, for example 44, rejects the whole message.
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    /**
     * A field is read only while bytes remain and resolveFieldAction for tag 16 answers READ.
     * RETURN stops parsing with false and leaves later fields at their defaults. Any other action
     * leaves that field unchanged and moves on to the next. The order kingdomID, name, flag must
     * match writeBody.
     */
    protected boolean readFields(MarkableInputStream a_) throws IOException {
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    this.kingdomID = Long.valueOf(DataStreams.readLong(a_));
                    break;
                case RETURN:
                    return false;
            }
        }
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    this.name = DataStreams.readString(a_);
                    break;
                case RETURN:
                    return false;
            }
        }
        // A false result from inside the flag group is passed up, so the caller sees that parsing
        // stopped early.
        if (!readFlag(a_)) {
            return false;
        }
        return true;
    }

    /**
     * On READ the flag is replaced by a fresh KingdomFlags before any sub-field is read, so
     * sub-fields absent from the stream get KingdomFlags defaults, not earlier values. mark is
     * taken before the sub-fields and resetToMark runs after the sixth. A RETURN inside the group
     * exits with false before resetToMark is reached.
     */
    protected boolean readFlag(MarkableInputStream a_) throws IOException {
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    a_.mark();
                    this.flag = new KingdomFlags();
                    if (a_.available() != 0) {
                        switch (resolveFieldAction(16, a_)) {
                            case READ:
                                this.flag.trimStyle = Integer.valueOf(DataStreams.readInt(a_));
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // One local serves both colour reads; each branch assigns it before use.
                    Tier tier;
                    if (a_.available() != 0) {
                        switch (resolveFieldAction(16, a_)) {
                            case READ:
                                this.flag.emblem = Integer.valueOf(DataStreams.readInt(a_));
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (a_.available() != 0) {
                        switch (resolveFieldAction(16, a_)) {
                            case READ:
                                int ordinal = DataStreams.readInt(a_);
                                KingdomFlags kingdomFlags = this.flag;
                                // Ordinals outside the Tier range, such as -1 or one equal to the
                                // number of values, fall back to Tier.DEFAULT rather than throwing
                                // ArrayIndexOutOfBoundsException.
                                if (ordinal >= 0 && ordinal < Tier.getValues().length) {
                                    tier = Tier.getValues()[ordinal];
                                } else {
                                    tier = Tier.DEFAULT;
                                }
                                kingdomFlags.baseColor = tier;
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (a_.available() != 0) {
                        switch (resolveFieldAction(16, a_)) {
                            case READ:
                                int ordinal2 = DataStreams.readInt(a_);
                                KingdomFlags kingdomFlags2 = this.flag;
                                // Same bounds rule as for baseColor.
                                if (ordinal2 >= 0 && ordinal2 < Tier.getValues().length) {
                                    tier = Tier.getValues()[ordinal2];
                                } else {
                                    tier = Tier.DEFAULT;
                                }
                                kingdomFlags2.iconColor = tier;
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (a_.available() != 0) {
                        switch (resolveFieldAction(16, a_)) {
                            case READ:
                                this.flag.baseColorValue = Integer.valueOf(DataStreams.readInt(a_));
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (a_.available() != 0) {
                        switch (resolveFieldAction(16, a_)) {
                            case READ:
                                this.flag.iconColorValue = Integer.valueOf(DataStreams.readInt(a_));
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    a_.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        return true;
    }

    /**
     * With a_read true, the first marker check is skipped because the constructor has already
     * consumed the 42 header. Each later field needs an int of 42 in front of it, and that int is
     * consumed even when it does not match. If the marker before name reads 7, for example, name
     * and flag keep their defaults.
     */
    protected void readFull(MarkableInputStream a_, boolean a_read) throws IOException {
        if (a_read || (a_.available() != 0 && DataStreams.readInt(a_) == 42)) {
            this.kingdomID = Long.valueOf(DataStreams.readLong(a_));
            if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                this.name = DataStreams.readString(a_);
                if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                    // A fresh KingdomFlags replaces the default, and the flag's own fields are
                    // parsed by KingdomFlags.
                    this.flag = new KingdomFlags();
                    this.flag.readLegacyFields(a_, false);
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream b_) throws IOException {
        // Each 16 here is the tag that resolveFieldAction(16, …) checks on the reading side.
        b_.write(16);
        DataStreams.writeLong(b_, this.kingdomID.longValue());
        b_.write(16);
        DataStreams.writeString(b_, this.name);
        b_.write(16);
        // reserveLength and patchLength bracket exactly the six flag sub-fields, so any added
        // sub-field must go between them.
        b_.reserveLength();
        b_.write(16);
        DataStreams.writeInt(b_, this.flag.trimStyle.intValue());
        b_.write(16);
        DataStreams.writeInt(b_, this.flag.emblem.intValue());
        b_.write(16);
        // Enums travel as ordinals, so reordering Tier constants changes what existing data
        // decodes to.
        DataStreams.writeInt(b_, this.flag.baseColor.ordinal());
        b_.write(16);
        DataStreams.writeInt(b_, this.flag.iconColor.ordinal());
        b_.write(16);
        DataStreams.writeInt(b_, this.flag.baseColorValue.intValue());
        b_.write(16);
        DataStreams.writeInt(b_, this.flag.iconColorValue.intValue());
        b_.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream b_) throws IOException {
        // Each 42 int is the marker readFull tests before the matching field; writing fields in
        // any other order would desynchronise it.
        DataStreams.writeInt(b_, 42);
        DataStreams.writeLong(b_, this.kingdomID.longValue());
        DataStreams.writeInt(b_, 42);
        DataStreams.writeString(b_, this.name);
        DataStreams.writeInt(b_, 42);
        this.flag.writeLegacyBody(b_);
    }

    @Override
    public String toString() {
        // The id is labelled "iD" in the output.
        String strIID = "iD=" + this.kingdomID;
        String strName = ", name=" + this.name;
        String strFlag = ", flag=" + this.flag;
        return "BasicKingdomInfo [" + strIID + strName + strFlag + "]";
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public KingdomFlags details = new KingdomFlags();
    public KingdomFlags flags = new KingdomFlags();
    public Long id = 0L;
    public KingdomFlags kingdomFlagsMap = new KingdomFlags();
    public Long kingdomId = 0L;
    public String kingdomName = "";
    // (end of inline fields)
}
