/*
 * Carries a seed, lists of floats, booleans and integers, a phone model string, a platform and a
 * system version string, and converts them to and from two wire layouts. The stream constructor
 * reads one leading byte. A 43 sends it to readFields, which mirrors writeBody's tagged layout
 * with tag byte 16 before each field. A 42 0 0 0 header sends it to readFieldsOptionally, which
 * mirrors writeLegacyBody's layout with an int 42 before each field. Field order must match
 * between each reader and its writer, and fields a reader does not reach keep their declared
 * defaults.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RandomTestResults extends Message {
    /**
     * The defaults hold whenever the stream ends before a field or a reader skips it.
     */
    public Long seed = 0L;

    public List<Float> floats = new ArrayList<Float>(0);

    public List<Boolean> booleans = new ArrayList<Boolean>(0);

    public List<Integer> integers = new ArrayList<Integer>(0);

    public String phoneModel = "";

    public Platform platform = Platform.DEFAULT;

    public String systemVersion = "";

    public RandomTestResults() {
        super("RandomTestResults1");
    }

    /**
     * A READ result from resolveFieldAction for tag 16 reads the field, RETURN ends with false,
     * and any other result skips it. Fields are tried only while bytes remain, so a short stream
     * still returns true with the remaining fields at their defaults.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    this.seed = DataStreams.readLong(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    // Each list is a count followed by that many elements. A fresh list replaces
                    // the old one, so no earlier elements survive, and a count of 0 or below gives
                    // an empty list.
                    int i = DataStreams.readInt(stream);
                    this.floats = new ArrayList<Float>();
                    for (int index = 0; index < i; index++) {
                        Float value = DataStreams.readFloat(stream);
                        this.floats.add(value);
                    }
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    int i = DataStreams.readInt(stream);
                    this.booleans = new ArrayList<Boolean>();
                    for (int index = 0; index < i; index++) {
                        Boolean value = DataStreams.readBoolean(stream);
                        this.booleans.add(value);
                    }
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    int i = DataStreams.readInt(stream);
                    this.integers = new ArrayList<Integer>();
                    for (int index = 0; index < i; index++) {
                        Integer integer = DataStreams.readInt(stream);
                        this.integers.add(integer);
                    }
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    this.phoneModel = DataStreams.readString(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    int i = DataStreams.readInt(stream);
                    // An index outside the Platform range, such as -1, falls back to DEFAULT
                    // instead of throwing.
                    this.platform = i >= 0 && i<Platform.getCachedValues().length ? Platform.getCachedValues()[i] : Platform.DEFAULT;
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    this.systemVersion = DataStreams.readString(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Each later field is read only if the next int is 42 and bytes remain. The first failed check
     * stops reading and leaves that field and all after it unchanged, and it uses up the bytes it
     * read. With always true, the seed is read without a marker, as the constructor does once it
     * has accepted the header.
     */
    protected void readFieldsOptionally(MarkableInputStream stream, boolean always) throws IOException {
        if ((always || (stream.available() != 0 && DataStreams.readInt(stream) == 42))) {
            this.seed = DataStreams.readLong(stream);
            if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                // Nesting means the booleans are read only after the whole float list has been
                // read, and likewise for each later field.
                int floatCount = DataStreams.readInt(stream);
                this.floats = new ArrayList<Float>();
                for (int index = 0; index < floatCount; index++) {
                    Float value = DataStreams.readFloat(stream);
                    this.floats.add(value);
                }
                if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                    int booleanCount = DataStreams.readInt(stream);
                    this.booleans = new ArrayList<Boolean>();
                    for (int index = 0; index < booleanCount; index++) {
                        Boolean value = DataStreams.readBoolean(stream);
                        this.booleans.add(value);
                    }
                    if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                        int integerCount = DataStreams.readInt(stream);
                        this.integers = new ArrayList<Integer>();
                        for (int index = 0; index < integerCount; index++) {
                            Integer integer = DataStreams.readInt(stream);
                            this.integers.add(integer);
                        }
                        if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                            this.phoneModel = DataStreams.readString(stream);
                            if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                                int platformIndex = DataStreams.readInt(stream);
                                this.platform = platformIndex >= 0 && platformIndex<Platform.getCachedValues().length ? Platform.getCachedValues()[platformIndex] : Platform.DEFAULT;
                                if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                                    this.systemVersion = DataStreams.readString(stream);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty body gives a V1 message with default fields; a first byte other than 43 or 42
     * throws.
     */
    public RandomTestResults(MarkableInputStream stream) throws IOException {
        super("RandomTestResults1", stream);
        if (stream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int i = stream.read();
            switch (i) {
                case 43:
                    this.readFields(stream);
                    break;
                case 42:
                    // legacy header: 42 followed by three zero bytes
                    if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                        this.setProtocolVersion(ProtocolVersion.V1);
                        this.readFieldsOptionally(stream, true);
                    } else {
                        throw new RuntimeException("Incompatable grunt version \'" + i + "\'");
                    }
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version \'" + i + "\'");
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {

        // The tag byte 16 before each field is what readFields hands to resolveFieldAction.
        stream.write(16);
        DataStreams.writeLong(stream, this.seed.longValue());
        
        stream.write(16);
        // Lists go out as their size and then each element in iteration order; elements must not
        // be null, since each one is unboxed.
        DataStreams.writeInt(stream, this.floats.size());
        for (Float value : this.floats) {
            DataStreams.writeFloat(stream, value.floatValue());
        }
        
        stream.write(16);
        DataStreams.writeInt(stream, this.booleans.size());
        for (Boolean value : this.booleans) {
            DataStreams.writeBoolean(stream, value.booleanValue());
        }
        
        stream.write(16);
        DataStreams.writeInt(stream, this.integers.size());
        for (Integer value : this.integers) {
            DataStreams.writeInt(stream, value.intValue());
        }
        stream.write(16);
        DataStreams.writeString(stream, this.phoneModel);
        stream.write(16);
        // Platform is sent as its ordinal, so reordering its constants changes the meaning of
        // stored or transmitted values.
        DataStreams.writeInt(stream, this.platform.ordinal());
        stream.write(16);
        DataStreams.writeString(stream, this.systemVersion);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {

        // Every field, the first included, is preceded by the int 42 that readFieldsOptionally
        // checks.
        DataStreams.writeInt(stream, 42);
        DataStreams.writeLong(stream, this.seed.longValue());
        
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, this.floats.size());
        for (Float value : this.floats) {
            DataStreams.writeFloat(stream, value.floatValue());
        }
        
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, this.booleans.size());
        for (Boolean value : this.booleans) {
            DataStreams.writeBoolean(stream, value.booleanValue());
        }
        
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, this.integers.size());
        for (Integer value : this.integers) {
            DataStreams.writeInt(stream, value.intValue());
        }
        DataStreams.writeInt(stream, 42);
        DataStreams.writeString(stream, this.phoneModel);
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, this.platform.ordinal());
        DataStreams.writeInt(stream, 42);
        DataStreams.writeString(stream, this.systemVersion);
    }

    @Override
    public String toString() {
        // Produces text such as RandomTestResults [seed=0, floats=[], booleans=[], integers=[],
        // phoneModel=, platform=..., systemVersion=].
        String s = "[";
        s = s + "seed=" + this.seed;
        s = s + ", floats=" + this.floats;
        s = s + ", booleans=" + this.booleans;
        s = s + ", integers=" + this.integers;
        s = s + ", phoneModel=" + this.phoneModel;
        s = s + ", platform=" + this.platform;
        s = s + ", systemVersion=" + this.systemVersion;
        s = s + "]";
        return "RandomTestResults " + s;
    }
}
