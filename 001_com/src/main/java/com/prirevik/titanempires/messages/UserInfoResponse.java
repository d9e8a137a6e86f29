/*
 * Encodes a user-information reply: login type, battle points, three nested info messages and a
 * map from ZoneType to an Integer town-centre level. It decodes the same reply from bytes. The
 * stream constructor reads the first body byte and hands off to readFields (tagged) or
 * readLegacyFields (int-marker), recording V1 only for the legacy path. writeBody and
 * writeLegacyBody write the same field order, and nested messages and the map are length-framed in
 * both. Enum keys and the login type travel as ordinals, so the constant order of LoginType and
 * ZoneType is part of the byte format.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Wire message "UserInfoResponse1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class UserInfoResponse extends Message {

    /**
     * Starts at the first LoginType constant, the same value readers use when an ordinal is out of
     * range.
     */
    public LoginType authType = LoginType.values()[0];
    public Integer battlePoints = 0;
    public BasicUserInfo info = new BasicUserInfo();
    public BasicKingdomInfo kingdomInfo = new BasicKingdomInfo();
    public PrivateUserInfo privateLoginInfo = new PrivateUserInfo();
    /**
     * An EnumMap, so iteration and thus the order of the written entries follow ZoneType's ordinal
     * order, not insertion order.
     */
    public Map<ZoneType, Integer> townCenterLevels = new EnumMap<ZoneType, Integer>(ZoneType.class);

    public UserInfoResponse() {
        super("UserInfoResponse1");
    }

    /**
     * Body starting with 43 goes to readFields. 42 with three zero bytes goes to readLegacyFields.
     * Anything else throws RuntimeException before any field is read.
     */
    public UserInfoResponse(MarkableInputStream in) throws IOException {
        super("UserInfoResponse1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        if (type == 42) {
            // These four bytes replace the first field's marker, so the legacy reader is called
            // with headless set to true and reads authType first.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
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
        // Each field is read only while bytes remain and the resolver returns READ. RETURN stops
        // with false, and other actions keep the current value.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    // Ordinals outside LoginType fall back to its first constant instead of
                    // throwing. For example, -1 decodes as the first constant.
                    this.authType = (ordinal0 >= 0 && ordinal0 < LoginType.values().length) ? LoginType.values()[ordinal0] : LoginType.values()[0];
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
                    this.battlePoints = DataStreams.readInt(in);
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
                    // The nested read is bracketed by mark and resetToMark, so the next field's
                    // position does not depend on how far BasicUserInfo.readFields read. Its
                    // result is ignored.
                    in.mark();
                    BasicUserInfo value0 = new BasicUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.info = value0;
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
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.kingdomInfo = value0;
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
                    PrivateUserInfo value0 = new PrivateUserInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.privateLoginInfo = value0;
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
                    // Entries are read as a count followed by pairs of key ordinal and int value.
                    // A count of zero or below runs no iterations and leaves the map empty after
                    // the clear.
                    int count0 = DataStreams.readInt(in);
                    // Existing entries are cleared only when this field is actually read. If the
                    // body ends earlier, the map keeps whatever it held before.
                    this.townCenterLevels.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ZoneType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        // An out-of-range key ordinal becomes the first ZoneType. This can make
                        // two different wire keys land on the same map key.
                        key0 = (ordinal1 >= 0 && ordinal1 < ZoneType.values().length) ? ZoneType.values()[ordinal1] : ZoneType.values()[0];
                        val0 = DataStreams.readInt(in);
                        // put replaces any earlier value for the same key. For example, a count of
                        // 2 with pairs (1, 5) and (1, 7) leaves one entry whose value is 7.
                        this.townCenterLevels.put(key0, val0);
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
        return true;
    }

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            int ordinal0 = DataStreams.readInt(in);
            this.authType = (ordinal0 >= 0 && ordinal0 < LoginType.values().length) ? LoginType.values()[ordinal0] : LoginType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.battlePoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicUserInfo value0 = new BasicUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.info = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.kingdomInfo = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            PrivateUserInfo value0 = new PrivateUserInfo();
            value0.readFields(in);
            in.resetToMark();
            this.privateLoginInfo = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // Same count-then-pairs decoding as the tagged path, behind an int 42 marker, and also
            // wrapped in mark and resetToMark.
            int count0 = DataStreams.readInt(in);
            this.townCenterLevels.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ZoneType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ZoneType.values().length) ? ZoneType.values()[ordinal1] : ZoneType.values()[0];
                val0 = DataStreams.readInt(in);
                this.townCenterLevels.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.authType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battlePoints);
        out.write(16);
        out.reserveLength();
        this.info.writeBody(out);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        this.kingdomInfo.writeBody(out);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        this.privateLoginInfo.writeBody(out);
        out.patchLength();
        out.write(16);
        // The map shares one length frame: the size int, then each key ordinal and value, and
        // patchLength fills in the byte length at the end. Two entries therefore take one size int
        // and four more ints.
        out.reserveLength();
        DataStreams.writeInt(out, this.townCenterLevels.size());
        for (Map.Entry<ZoneType, Integer> entry : this.townCenterLevels.entrySet()) {
            // Writes the key's ordinal in ZoneType order. A reader with a different constant order
            // maps the levels to different zones.
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.authType.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.battlePoints);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.info.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.kingdomInfo.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.privateLoginInfo.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // The legacy layout frames the map exactly as writeBody does. Only the marker before it
        // differs.
        out.reserveLength();
        DataStreams.writeInt(out, this.townCenterLevels.size());
        for (Map.Entry<ZoneType, Integer> entry : this.townCenterLevels.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
    }

    @Override
    public String toString() {
        // The map prints through EnumMap's own toString, so its entries appear in ZoneType ordinal
        // order.
        final StringBuilder out = new StringBuilder();
        out.append("authType=").append(this.authType);
        out.append(", battlePoints=").append(this.battlePoints);
        out.append(", info=").append(this.info);
        out.append(", kingdomInfo=").append(this.kingdomInfo);
        out.append(", privateLoginInfo=").append(this.privateLoginInfo);
        out.append(", townCenterLevels=").append(this.townCenterLevels);
        return "UserInfoResponse [" + out + "]";
    }
}
