/*
 * Holds twenty-three fields, among them counters, floats, an end date, a long user id, a list of
 * enum constants, a list of nested messages and an enum-keyed map. It converts them to and from
 * the tagged V2 layout and the int-marked V1 layout. Enum values travel as ordinal ints and are
 * mapped back through values(), with out-of-range ordinals falling back to the first constant. The
 * two lists and the map are framed by reserveLength/patchLength on write and by mark/resetToMark
 * on read. Fields are declared and serialised in case-sensitive name order, so a new field must go
 * into the same position in both readers and both writers.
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
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Value type, also readable on its own as "BattleStats1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class BattleStats extends Message {

    /**
     * Every field starts non-null. The writers call getTime(), size(), entrySet() and ordinal() on
     * these values, so a null Date, List, Map or list element makes writing throw.
     */
    public Integer bonus = 0;
    /**
     * Holds enum constants, not messages. Each constant travels as its ordinal, so reordering
     * BuildingStat's constants changes what previously written data decodes to.
     */
    public List<BuildingStat> buildingStats = new ArrayList<BuildingStat>();
    public Integer buildingsDestroyed = 0;
    public Boolean completed = false;
    public List<UnitDeployment> deployments = new ArrayList<UnitDeployment>();
    public Float destruction = 0f;
    /**
     * Written as getTime() milliseconds and read back with new Date(long); the epoch default
     * round-trips as the long 0.
     */
    public Date endTime = new Date(0L);
    public Integer experience = 0;
    public Integer goldLooted = 0;
    public Integer kills = 0;
    public Integer losses = 0;
    public Integer newRank = 0;
    public Integer oldRank = 0;
    public Float percent = 0f;
    public Integer rankChange = 0;
    /**
     * EnumMap iterates in key ordinal order, so the writers emit entries sorted by ResourceType
     * ordinal whatever order they were inserted in. A read refills this same map object instead of
     * replacing it.
     */
    public Map<ResourceType, Integer> resources = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Integer stars = 0;
    public Integer stoneLooted = 0;
    public Boolean surrendered = false;
    public Integer trophies = 0;
    public Integer unitsDeployed = 0;
    public Integer unitsLost = 0;
    public Long userId = 0L;

    public BattleStats() {
        super("BattleStats1");
    }

    /**
     * Builds an object from a stream once the superclass constructor has been given the same
     * stream.
     */
    public BattleStats(MarkableInputStream in) throws IOException {
        super("BattleStats1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The first body byte is consumed here and picks the reader: 42 for V1, 43 for V2, and
        // anything else throws RuntimeException.
        final int type = in.read();
        if (type == 42) {
            // The 42 and these three zero bytes form the first field's int marker, which is why
            // readLegacyFields is called headless.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The result of readFields is dropped and no protocol version is set on this path.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Reads the fields in declaration order, each behind a resolveFieldAction(16, in) check.
        // RETURN stops at once with false; running out of input ends with true and leaves the
        // later fields unchanged.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.bonus = DataStreams.readInt(in);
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
                    // Enum list: mark, count, then count ordinals with no frame per element, then
                    // resetToMark to close the single frame the writer reserved.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // A negative count makes the ArrayList constructor throw
                    // IllegalArgumentException; zero gives an empty list.
                    this.buildingStats = new ArrayList<BuildingStat>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        BuildingStat element0;
                        int ordinal1 = DataStreams.readInt(in);
                        // Ordinals are range-checked. Any ordinal below 0, or equal to or above
                        // values().length, decodes as values()[0] instead of throwing; for
                        // example, -1 becomes the first constant.
                        element0 = (ordinal1 >= 0 && ordinal1 < BuildingStat.values().length) ? BuildingStat.values()[ordinal1] : BuildingStat.values()[0];
                        this.buildingStats.add(element0);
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
                    this.buildingsDestroyed = DataStreams.readInt(in);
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
                    this.completed = DataStreams.readBoolean(in);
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
                    // Unlike the enum list, each element of this nested-message list is read
                    // between its own mark and resetToMark, matching the per-element length the
                    // writer reserves.
                    int count0 = DataStreams.readInt(in);
                    this.deployments = new ArrayList<UnitDeployment>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitDeployment element0;
                        in.mark();
                        UnitDeployment value1 = new UnitDeployment();
                        // The element's boolean result is dropped, so an element whose reader
                        // stopped early is still added with its remaining defaults.
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.deployments.add(element0);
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
                    this.destruction = DataStreams.readFloat(in);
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
                    this.experience = DataStreams.readInt(in);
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
                    this.goldLooted = DataStreams.readInt(in);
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
                    this.kills = DataStreams.readInt(in);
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
                    this.losses = DataStreams.readInt(in);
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
                    this.newRank = DataStreams.readInt(in);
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
                    this.oldRank = DataStreams.readInt(in);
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
                    this.percent = DataStreams.readFloat(in);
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
                    this.rankChange = DataStreams.readInt(in);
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
                    // Unlike the lists, a negative count here does not throw; the loop simply runs
                    // zero times after the clear.
                    int count0 = DataStreams.readInt(in);
                    // The map is emptied before it is filled, so entries from an earlier read, or
                    // put there by the caller, are gone even when the count is 0.
                    this.resources.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        // Keys use the same ordinal fallback as the enum list, so an unknown
                        // ordinal lands on the first ResourceType.
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        // put overwrites existing keys. When two entries decode to the same key,
                        // including two out-of-range ordinals that both fall back, the later value
                        // wins and the map ends up smaller than the count.
                        this.resources.put(key0, val0);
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
                    this.stoneLooted = DataStreams.readInt(in);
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
                    this.surrendered = DataStreams.readBoolean(in);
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
                    this.trophies = DataStreams.readInt(in);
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
                    this.unitsDeployed = DataStreams.readInt(in);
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
                    this.unitsLost = DataStreams.readInt(in);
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
                    this.userId = DataStreams.readLong(in);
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
     * Legacy reader using the same field order. Each field after the first needs a non-zero
     * available() and an int equal to 42, else the method returns and leaves that field and every
     * later one unchanged. With headless true, the check is skipped for bonus because the
     * constructor has already read its marker.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.bonus = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Same framing and ordinal fallback as the tagged reader; only the marker in front of
            // the list differs.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.buildingStats = new ArrayList<BuildingStat>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                BuildingStat element0;
                int ordinal1 = DataStreams.readInt(in);
                element0 = (ordinal1 >= 0 && ordinal1 < BuildingStat.values().length) ? BuildingStat.values()[ordinal1] : BuildingStat.values()[0];
                this.buildingStats.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.buildingsDestroyed = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.completed = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.deployments = new ArrayList<UnitDeployment>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitDeployment element0;
                in.mark();
                UnitDeployment value1 = new UnitDeployment();
                // Elements are read with the tagged readFields even in the legacy layout, which
                // matches writeLegacyBody writing them with writeBody.
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.deployments.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.destruction = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.experience = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldLooted = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kills = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.losses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.newRank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.oldRank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.percent = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rankChange = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            // The same clear-then-fill as the tagged reader, so earlier map contents never survive
            // a legacy read that reaches this field.
            this.resources.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.resources.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stars = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stoneLooted = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.surrendered = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trophies = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unitsDeployed = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unitsLost = DataStreams.readInt(in);
        } else {
            return;
        }
        // The last field; a full V1 body is consumed only if every marker before this one was 42.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.userId = DataStreams.readLong(in);
        } else {
            return;
        }
    }

    /**
     * Tagged writer that puts byte 16 before each field. Scalar fields follow directly, while the
     * two lists and the map each get a reserveLength/patchLength frame around their count and
     * contents.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.bonus);
        out.write(16);
        // The enum list frame holds the count and then one ordinal int per element, with no frame
        // per element, matching the reader's single mark.
        out.reserveLength();
        DataStreams.writeInt(out, this.buildingStats.size());
        for (BuildingStat item : this.buildingStats) {
            DataStreams.writeInt(out, item.ordinal());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.buildingsDestroyed);
        out.write(16);
        DataStreams.writeBoolean(out, this.completed);
        out.write(16);
        // The outer frame holds the count and all elements, and each element adds its own inner
        // frame, which must be patched before the outer one.
        out.reserveLength();
        DataStreams.writeInt(out, this.deployments.size());
        for (UnitDeployment item : this.deployments) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeFloat(out, this.destruction);
        out.write(16);
        // getTime() gives epoch milliseconds, the form the readers pass to new Date(long).
        DataStreams.writeLong(out, this.endTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.experience);
        out.write(16);
        DataStreams.writeInt(out, this.goldLooted);
        out.write(16);
        DataStreams.writeInt(out, this.kills);
        out.write(16);
        DataStreams.writeInt(out, this.losses);
        out.write(16);
        DataStreams.writeInt(out, this.newRank);
        out.write(16);
        DataStreams.writeInt(out, this.oldRank);
        out.write(16);
        DataStreams.writeFloat(out, this.percent);
        out.write(16);
        DataStreams.writeInt(out, this.rankChange);
        out.write(16);
        // The map frame holds the count, then a key ordinal and an int value for each entry, in
        // ResourceType ordinal order from the EnumMap. For example, entries for ordinal 2 with
        // value 5 and ordinal 0 with value 7 are written as count 2, then 0 and 7, then 2 and 5.
        out.reserveLength();
        DataStreams.writeInt(out, this.resources.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resources.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.stars);
        out.write(16);
        DataStreams.writeInt(out, this.stoneLooted);
        out.write(16);
        DataStreams.writeBoolean(out, this.surrendered);
        out.write(16);
        DataStreams.writeInt(out, this.trophies);
        out.write(16);
        DataStreams.writeInt(out, this.unitsDeployed);
        out.write(16);
        DataStreams.writeInt(out, this.unitsLost);
        out.write(16);
        DataStreams.writeLong(out, this.userId);
    }

    /**
     * The legacy writer mirrors writeBody with writeInt(42) in place of each tag byte. The frames
     * around the lists and the map are unchanged, and nested elements are still written with the
     * tagged writeBody.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // This first marker also serves as the V1 signature, which the stream constructor checks
        // as byte 42 followed by three zero bytes.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonus);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildingStats.size());
        for (BuildingStat item : this.buildingStats) {
            DataStreams.writeInt(out, item.ordinal());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.buildingsDestroyed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.completed);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.deployments.size());
        for (UnitDeployment item : this.deployments) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.destruction);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.experience);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.goldLooted);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.kills);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.losses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.newRank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.oldRank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.percent);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rankChange);
        DataStreams.writeInt(out, 42);
        // As in the tagged writer, entries come out in key ordinal order, and the readers clear
        // the map before re-inserting them.
        out.reserveLength();
        DataStreams.writeInt(out, this.resources.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resources.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stars);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stoneLooted);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.surrendered);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.trophies);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitsDeployed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitsLost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.userId);
    }

    /**
     * Prints "BattleStats [...]" in declaration order. The map prints in ResourceType ordinal
     * order, and endTime prints through Date.toString in the default time zone.
     */
    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("bonus=").append(this.bonus);
        out.append(", buildingStats=").append(this.buildingStats);
        out.append(", buildingsDestroyed=").append(this.buildingsDestroyed);
        out.append(", completed=").append(this.completed);
        out.append(", deployments=").append(this.deployments);
        out.append(", destruction=").append(this.destruction);
        out.append(", endTime=").append(this.endTime);
        out.append(", experience=").append(this.experience);
        out.append(", goldLooted=").append(this.goldLooted);
        out.append(", kills=").append(this.kills);
        out.append(", losses=").append(this.losses);
        out.append(", newRank=").append(this.newRank);
        out.append(", oldRank=").append(this.oldRank);
        out.append(", percent=").append(this.percent);
        out.append(", rankChange=").append(this.rankChange);
        out.append(", resources=").append(this.resources);
        out.append(", stars=").append(this.stars);
        out.append(", stoneLooted=").append(this.stoneLooted);
        out.append(", surrendered=").append(this.surrendered);
        out.append(", trophies=").append(this.trophies);
        out.append(", unitsDeployed=").append(this.unitsDeployed);
        out.append(", unitsLost=").append(this.unitsLost);
        out.append(", userId=").append(this.userId);
        return "BattleStats [" + out + "]";
    }
}
