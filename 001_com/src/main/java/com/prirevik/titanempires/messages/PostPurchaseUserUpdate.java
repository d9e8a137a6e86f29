/*
 * Carries two maps between peers: string-keyed boolean flags and enum-keyed long times. It
 * converts them to and from two byte layouts. The stream constructor picks the layout from its
 * first byte. 42 followed by three zero bytes leads to readFieldsOptional, which reads
 * marker-prefixed key/value pairs. 43 leads to readFields, which reads each map after a tag byte
 * as all keys then all values. writeLegacyBody and writeBody produce those same two layouts, so
 * each reader must stay in step with its writer, and reading replaces the public maps with new
 * instances rather than filling them in place.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostPurchaseUserUpdate
extends Message {
    /**
     * Flag names mapped to their values; starts empty and is replaced, not cleared, whenever a
     * flags field is read from a stream.
     */
    public Map<String, Boolean> flags = new HashMap<String, Boolean>(0);
    /**
     * As an EnumMap this iterates in ordinal order, which fixes the order writeBody emits entries
     * in, unless a legacy read has replaced it with a HashMap.
     */
    public Map<LimitedEventType, Long> times = new EnumMap<LimitedEventType, Long>(LimitedEventType.class);

    public PostPurchaseUserUpdate() {
        super("PostPurchaseUserUpdate1");
    }

    public PostPurchaseUserUpdate(MarkableInputStream input) throws IOException {
        super("PostPurchaseUserUpdate1", input);
        // Empty input yields a V1 message with both maps empty and no version byte read.
        if (input.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            // The first byte selects the layout; any value besides 42 or 43 throws.
            int version = input.read();
            if (version == 42) {
                // If any of the three bytes is not zero, it throws.
                if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // readAnyway true makes readFieldsOptional read flags at once instead of first
                    // reading and checking a 42 marker int.
                    this.readFieldsOptional(input, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
            } else if (version == 43) {
                // Unlike the 42 path, this one does not call setProtocolVersion, and the boolean
                // readFields returns is ignored.
                this.readFields(input);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    /**
     * Each map is read only while bytes remain and resolveFieldAction(16, ...) answers READ.
     * RETURN returns false and leaves later fields untouched, and any other answer skips that
     * field's read. Each map arrives as a count followed by all keys and then all values, matching
     * writeBody.
     */
    protected boolean readFields(MarkableInputStream input) throws IOException {
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    int typeParamCount = 2;
                    // Two parallel lists, index 0 for keys and index 1 for values, both sized by
                    // the single count stored in indexSizes.
                    List observedConcreteParams = new ArrayList(typeParamCount);
                    List indexSizes = new ArrayList(typeParamCount);
                    Map result = new HashMap(0);
                    // The field is swapped for the new map before reading, and entries are only
                    // added in the last loop, so a failure partway leaves flags empty.
                    this.flags = result;
                    // A count of zero or less makes every loop below run zero times, giving an
                    // empty map.
                    indexSizes.add(DataStreams.readInt(input));
                    observedConcreteParams.add(new ArrayList());
                    int size0 = (Integer)indexSizes.get(0);
                    for (int i0 = 0; i0 < size0; ++i0) {
                        Object newValue = DataStreams.readString(input);
                        ((List)observedConcreteParams.get(0)).add(newValue);
                    }
                    observedConcreteParams.add(new ArrayList());
                    size0 = (Integer)indexSizes.get(0);
                    for (int i0 = 0; i0 < size0; ++i0) {
                        Object newValue = DataStreams.readBoolean(input);
                        ((List)observedConcreteParams.get(1)).add(newValue);
                    }
                    List keys = (List)observedConcreteParams.get(0);
                    List values = (List)observedConcreteParams.get(1);
                    int size1 = (Integer)indexSizes.get(0);
                    // Pairs keys and values by position; a repeated key keeps its last value, e.g.
                    // keys [a, a] with values [true, false] gives {a=false}.
                    for (int i1 = 0; i1 < size1; ++i1) {
                        Object newKey = keys.get(i1);
                        Object newValue = values.get(i1);
                        result.put(newKey, newValue);
                    }
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    int typeParamCount = 2;
                    List observedConcreteParams = new ArrayList(typeParamCount);
                    List indexSizes = new ArrayList(typeParamCount);
                    Map result = new EnumMap(LimitedEventType.class);
                    this.times = result;
                    indexSizes.add(DataStreams.readInt(input));
                    observedConcreteParams.add(new ArrayList());
                    int size0 = (Integer)indexSizes.get(0);
                    for (int i0 = 0; i0 < size0; ++i0) {
                        Object newValue;
                        int enumIndex = DataStreams.readInt(input);
                        // Out-of-range ordinals fall back to DEFAULT
                        if (enumIndex >= 0 && enumIndex < LimitedEventType.getCachedValues().length) {
                            newValue = LimitedEventType.getCachedValues()[enumIndex];
                        } else {
                            newValue = LimitedEventType.DEFAULT;
                        }
                        ((List)observedConcreteParams.get(0)).add(newValue);
                    }
                    observedConcreteParams.add(new ArrayList());
                    size0 = (Integer)indexSizes.get(0);
                    for (int i0 = 0; i0 < size0; ++i0) {
                        Object newValue = DataStreams.readLong(input);
                        ((List)observedConcreteParams.get(1)).add(newValue);
                    }
                    List keys = (List)observedConcreteParams.get(0);
                    List values = (List)observedConcreteParams.get(1);
                    int size1 = (Integer)indexSizes.get(0);
                    // Two unknown ordinals both become DEFAULT, so e.g. ordinals -1 and -2 with
                    // times 5 and 7 leave DEFAULT=7, the later value.
                    for (int i1 = 0; i1 < size1; ++i1) {
                        Object newKey = keys.get(i1);
                        Object newValue = values.get(i1);
                        result.put(newKey, newValue);
                    }
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the legacy layout. When readAnyway is false, a leading int must be 42 or nothing is
     * read. Flags follow as a count and interleaved key/value pairs, and times are read only if
     * another 42 marker follows. A marker int is consumed even when it is not 42.
     */
    protected void readFieldsOptional(MarkableInputStream input, boolean readAnyway) throws IOException {
        if (readAnyway || input.available() != 0 && DataStreams.readInt(input) == 42) {
            int size0 = DataStreams.readInt(input);
            // HashMap rejects a negative capacity with IllegalArgumentException, so a negative
            // count fails here instead of producing an empty map.
            this.flags = new HashMap<String, Boolean>(size0);
            for (int i0 = 0; i0 < size0; ++i0) {
                String k = DataStreams.readString(input);
                Boolean v = DataStreams.readBoolean(input);
                this.flags.put(k, v);
            }
            // When this marker is absent or input is exhausted, times keeps whatever value it held
            // before the call.
            if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                size0 = DataStreams.readInt(input);
                // This path stores times in a HashMap, so its later iteration order need not
                // follow ordinals as the EnumMap does.
                this.times = new HashMap<LimitedEventType, Long>(size0);
                for (int i0 = 0; i0 < size0; ++i0) {
                    int enumIndex = DataStreams.readInt(input);
                    // Same ordinal fallback as readFields, so several unknown ordinals collapse
                    // onto DEFAULT and the last one read wins.
                    LimitedEventType k = enumIndex >= 0 && enumIndex < LimitedEventType.getCachedValues().length ? LimitedEventType.getCachedValues()[enumIndex] : LimitedEventType.DEFAULT;
                    Long v = DataStreams.readLong(input);
                    this.times.put(k, v);
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream output) throws IOException {
        int size0;
        int i0;
        output.write(16);
        // For flags {a=true} this part is byte 16, int 1, string a, boolean true.
        DataStreams.writeInt(output, this.flags.size());
        Map unpackedValues = new HashMap();
        unpackedValues.put(this.flags, new ArrayList());
        for (Object key : this.flags.keySet()) {
            DataStreams.writeString(output, (String)key);
            ((List)unpackedValues.get(this.flags)).add(key);
        }
        size0 = ((List)unpackedValues.get(this.flags)).size();
        for (i0 = 0; i0 < size0; ++i0) {
            Object wrapper = ((List)unpackedValues.get(this.flags)).get(i0);
            DataStreams.writeBoolean(output, (Boolean)this.flags.get(wrapper));
        }
        output.write(16);
        DataStreams.writeInt(output, this.times.size());
        Map unpackedValues2 = new HashMap();
        unpackedValues2.put(this.times, new ArrayList());
        for (Object key : this.times.keySet()) {
            // Keys go out as ordinals, which readFields maps back through getCachedValues.
            DataStreams.writeInt(output, ((Enum)key).ordinal());
            ((List)unpackedValues2.get(this.times)).add(key);
        }
        size0 = ((List)unpackedValues2.get(this.times)).size();
        for (i0 = 0; i0 < size0; ++i0) {
            Object wrapper = ((List)unpackedValues2.get(this.times)).get(i0);
            DataStreams.writeLong(output, (Long)this.times.get(wrapper));
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream output) throws IOException {
        DataStreams.writeInt(output, 42);
        DataStreams.writeInt(output, this.flags.size());
        for (Object key : this.flags.keySet()) {
            DataStreams.writeString(output, (String)key);
            DataStreams.writeBoolean(output, (Boolean)this.flags.get(key));
        }
        DataStreams.writeInt(output, 42);
        DataStreams.writeInt(output, this.times.size());
        for (Object key : this.times.keySet()) {
            Object wrapper = key;
            DataStreams.writeInt(output, ((Enum)key).ordinal());
            DataStreams.writeLong(output, (Long)this.times.get(wrapper));
        }
    }

    /**
     * Formats as PostPurchaseUserUpdate [flags={...}, times={...}] using each map's own toString.
     */
    public String toString() {
        String nameStr = "PostPurchaseUserUpdate";
        String flagsStr = "flags=" + this.flags;
        String timesStr = ", times=" + this.times;
        return nameStr + " [" + flagsStr + timesStr + "]";
    }
}
