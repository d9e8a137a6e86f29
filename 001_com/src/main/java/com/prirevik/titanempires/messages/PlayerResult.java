/*
 * Holds one player's battle results in eighteen fields and converts them to and from two byte
 * layouts. Reading starts in the stream constructor, which inspects the first byte and hands off
 * to either readLegacyFields or readFields. Writing goes through writeBody for the tagged layout
 * or writeLegacyBody for the legacy one; both override Message methods. All four paths walk the
 * fields in the same fixed alphabetical order, so a field added or moved must be changed in every
 * one of them together. Fields a reader never reaches keep their defaults or earlier values.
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
 * Value type, also readable on its own as "PlayerResult1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class PlayerResult extends Message {

    /**
     * Every field starts non-null, so a body that ends before a field is reached leaves this
     * default in place rather than null; the readers only overwrite the fields they actually find.
     */
    public Integer buildingsDestroyed = 0;
    public Float destructionPercent = 0f;
    public Integer experience = 0;
    public Integer heroesDeployed = 0;
    public Integer heroesLost = 0;
    public Integer honor = 0;
    public Long playerId = 0L;
    public Integer rank = 0;
    /**
     * EnumMap iterates keys in ordinal order, so both writers emit entries sorted by ResourceType
     * ordinal whatever the insertion order was. Each reader clears the map before refilling it, so
     * decoded entries never merge with earlier contents.
     */
    public Map<ResourceType, Integer> resources = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Map<ResourceType, Integer> resourcesStolen = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Integer score = 0;
    public Integer stars = 0;
    public Integer trophies = 0;
    public Integer trophyChange = 0;
    public Integer unitsDeployed = 0;
    public Integer unitsKilled = 0;
    public Integer unitsLost = 0;
    public Long userId = 0L;

    /**
     * Builds a result whose fields all hold the defaults above, ready to be filled and written.
     */
    public PlayerResult() {
        super("PlayerResult1");
    }

    /**
     * Decodes a body after the base constructor has taken the stream; the first remaining byte
     * selects the layout.
     */
    public PlayerResult(MarkableInputStream in) throws IOException {
        super("PlayerResult1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A first byte of 42 followed by three zero bytes selects the legacy layout, 43 selects
        // the tagged layout, and anything else throws.
        final int type = in.read();
        if (type == 42) {
            // These three zero bytes complete the first legacy marker, which is why
            // readLegacyFields is called headless and reads the first value straight away.
            // Short-circuiting stops at the first nonzero byte, and the exception then reports 42,
            // the first byte, not the byte that failed.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // The version is set before any field is read, so it is V1 even if the legacy
                // fields stop early.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            readFields(in);
        } else {
            // Any first byte other than 42 or 43 is rejected before a single field is touched.
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Every block follows one pattern: if bytes remain, resolveFieldAction(16, in) decides
        // what happens. READ stores the value, RETURN abandons the remaining fields and reports
        // false, and any other action leaves the field unchanged and moves on. Once the stream is
        // empty, every later block is skipped and the fields keep their current values.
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
                    this.destructionPercent = DataStreams.readFloat(in);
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
                    this.heroesDeployed = DataStreams.readInt(in);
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
                    this.heroesLost = DataStreams.readInt(in);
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
                    this.honor = DataStreams.readInt(in);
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
                    // playerId and userId are the only fields read as longs; destructionPercent is
                    // the only float, and every other scalar is an int.
                    this.playerId = DataStreams.readLong(in);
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
                    this.rank = DataStreams.readInt(in);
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
                    // The map is read between in.mark() and in.resetToMark(): first an entry
                    // count, then that many pairs of an ordinal int and a value int.
                    in.mark();
                    // A count of zero or less runs the loop no times, leaving the map empty after
                    // the clear below.
                    int count0 = DataStreams.readInt(in);
                    this.resources.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        // Out-of-range ordinals fall back to the first constant instead of
                        // throwing; with, say, four constants, ordinal 4 and ordinal -1 both
                        // become values()[0]. Because put replaces, such a fallback or any
                        // repeated ordinal overwrites the earlier value, so the map can end with
                        // fewer entries than count.
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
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
                    // Decoded exactly like resources: marked, cleared, refilled with unknown
                    // ordinals mapped to the first constant, then reset to the mark.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.resourcesStolen.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.resourcesStolen.put(key0, val0);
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
                    this.score = DataStreams.readInt(in);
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
                    this.trophyChange = DataStreams.readInt(in);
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
                    this.unitsKilled = DataStreams.readInt(in);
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
        // Reached when every field was offered or the stream ran out; true means the resolver
        // never asked to stop.
        return true;
    }

    /**
     * Reads the legacy layout, where each value follows an int 42. With headless true the first
     * marker is taken as already consumed, as the stream constructor does after its four-byte
     * check.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // Each step reads a marker int and stops at the first one that is not 42, or when no bytes
        // remain; a mismatched marker has already been consumed by then. For example, if the sixth
        // marker reads 7, honor and every later field keep their prior values.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.buildingsDestroyed = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.destructionPercent = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.experience = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.heroesDeployed = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.heroesLost = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.honor = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.playerId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rank = DataStreams.readInt(in);
        } else {
            return;
        }
        // Map entries are decoded as in readFields: count first, then ordinal and value pairs,
        // with the fallback to the first constant for unknown ordinals.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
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
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.resourcesStolen.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.resourcesStolen.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stars = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trophies = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trophyChange = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unitsDeployed = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unitsKilled = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unitsLost = DataStreams.readInt(in);
        } else {
            return;
        }
        // userId comes last; after it the method returns and reads nothing more, whatever bytes
        // remain.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.userId = DataStreams.readLong(in);
        } else {
            return;
        }
    }

    /**
     * Writes the tagged layout: a single byte 16 before each value, in the order readFields
     * consumes them.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.buildingsDestroyed);
        out.write(16);
        DataStreams.writeFloat(out, this.destructionPercent);
        out.write(16);
        DataStreams.writeInt(out, this.experience);
        out.write(16);
        DataStreams.writeInt(out, this.heroesDeployed);
        out.write(16);
        DataStreams.writeInt(out, this.heroesLost);
        out.write(16);
        DataStreams.writeInt(out, this.honor);
        out.write(16);
        DataStreams.writeLong(out, this.playerId);
        out.write(16);
        DataStreams.writeInt(out, this.rank);
        out.write(16);
        // reserveLength opens a length slot that patchLength fills once the entries are written,
        // so the map's byte size need not be known in advance. Each entry is two ints, ordinal
        // then value; an empty map writes only a count of 0 inside its frame.
        out.reserveLength();
        DataStreams.writeInt(out, this.resources.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resources.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        // Same framing as resources, with its own length slot patched before the next tag is
        // written.
        out.reserveLength();
        DataStreams.writeInt(out, this.resourcesStolen.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourcesStolen.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.score);
        out.write(16);
        DataStreams.writeInt(out, this.stars);
        out.write(16);
        DataStreams.writeInt(out, this.trophies);
        out.write(16);
        DataStreams.writeInt(out, this.trophyChange);
        out.write(16);
        DataStreams.writeInt(out, this.unitsDeployed);
        out.write(16);
        DataStreams.writeInt(out, this.unitsKilled);
        out.write(16);
        DataStreams.writeInt(out, this.unitsLost);
        out.write(16);
        DataStreams.writeLong(out, this.userId);
    }

    /**
     * Writes the legacy layout: an int 42 before each value instead of a tag byte, with the two
     * maps framed by reserveLength and patchLength just as in writeBody.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The stream constructor consumes this first marker itself and then calls readLegacyFields
        // headless.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.buildingsDestroyed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.destructionPercent);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.experience);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.heroesDeployed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.heroesLost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.honor);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.playerId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rank);
        DataStreams.writeInt(out, 42);
        // The map frame here carries the same count and ordinal/value pairs as the tagged layout;
        // only the marker before it differs.
        out.reserveLength();
        DataStreams.writeInt(out, this.resources.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resources.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.resourcesStolen.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourcesStolen.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stars);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.trophies);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.trophyChange);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitsDeployed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitsKilled);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitsLost);
        DataStreams.writeInt(out, 42);
        // userId is the final value; nothing follows it, matching where readLegacyFields stops.
        DataStreams.writeLong(out, this.userId);
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; with defaults the result starts "PlayerResult
        // [buildingsDestroyed=0, destructionPercent=0.0, experience=0" and an empty map prints as
        // "{}".
        final StringBuilder out = new StringBuilder();
        out.append("buildingsDestroyed=").append(this.buildingsDestroyed);
        out.append(", destructionPercent=").append(this.destructionPercent);
        out.append(", experience=").append(this.experience);
        out.append(", heroesDeployed=").append(this.heroesDeployed);
        out.append(", heroesLost=").append(this.heroesLost);
        out.append(", honor=").append(this.honor);
        out.append(", playerId=").append(this.playerId);
        out.append(", rank=").append(this.rank);
        out.append(", resources=").append(this.resources);
        out.append(", resourcesStolen=").append(this.resourcesStolen);
        out.append(", score=").append(this.score);
        out.append(", stars=").append(this.stars);
        out.append(", trophies=").append(this.trophies);
        out.append(", trophyChange=").append(this.trophyChange);
        out.append(", unitsDeployed=").append(this.unitsDeployed);
        out.append(", unitsKilled=").append(this.unitsKilled);
        out.append(", unitsLost=").append(this.unitsLost);
        out.append(", userId=").append(this.userId);
        return "PlayerResult [" + out + "]";
    }
}
