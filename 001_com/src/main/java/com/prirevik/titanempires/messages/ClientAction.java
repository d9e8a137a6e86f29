/*
 * Carries one client action (an action id, a city id, a command, an element id, a timestamp and a
 * map of extra strings) and converts it to and from two wire layouts. The stream constructor reads
 * one leading byte to choose the layout. A 43 leads to readFields for the tagged layout that
 * writeBody produces, and a 42 0 0 0 header leads to readFieldsOptionally for the marker layout
 * that writeLegacyBody produces. Each reader must take fields in exactly the order its writer
 * emits them, and any field a reader does not reach keeps the value set in its declaration.
 */
package com.prirevik.titanempires.messages;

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
 * Sent under the name "Action1", not the class name; extra maps ActionExtraKey keys to strings.
 */
public class ClientAction extends Message {
    /**
     * These initial values are what a message keeps for any field the stream ends before or a
     * reader skips.
     */
    public Integer actionId = 0;

    public Long cityId = 0L;

    public ClientActionType command = ClientActionType.DEFAULT;

    public Long elmId = 0L;

    /**
     * Travels as milliseconds since the epoch; the default is the epoch itself.
     */
    public Date time = new Date(0L);

    /**
     * An EnumMap iterates in key ordinal order, which fixes the key order writeBody emits; the
     * legacy reader replaces it with a HashMap, whose iteration order differs.
     */
    public Map<ActionExtraKey, String> extra = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);

    public ClientAction() {
        super("Action1");
    }

    /**
     * Reads the tagged layout. Before each field, resolveFieldAction is called with tag 16: READ
     * reads the value, RETURN stops with false, and any other result leaves the field unchanged
     * and moves on. A field is only tried while bytes remain, so a stream that ends early leaves
     * the rest at their defaults and still returns true.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    this.actionId = DataStreams.readInt(stream);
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
                    this.cityId = DataStreams.readLong(stream);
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
                    // An ordinal outside the enum's range, such as -1 or one past the last
                    // constant, becomes DEFAULT instead of throwing.
                    this.command = i >= 0 && i<ClientActionType.getValues().length ? ClientActionType.getValues()[i] : ClientActionType.DEFAULT;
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
                    this.elmId = DataStreams.readLong(stream);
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
                    this.time = new Date(DataStreams.readLong(stream));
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
                    // all keys are written first, then all values
                    List<Integer> sizes = new ArrayList<Integer>();
                    this.extra = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                    // One count governs the keys, the values and the entries; a count of 0 or
                    // below runs no loop and leaves extra empty.
                    sizes.add(Integer.valueOf(DataStreams.readInt(stream)));
                    List<List<ActionExtraKey>> keyLists = new ArrayList<List<ActionExtraKey>>();
                    keyLists.add(new ArrayList<ActionExtraKey>());
                    int keyCount = sizes.get(0).intValue();
                    for (int index = 0; index < keyCount; index++) {
                        int ordinal = DataStreams.readInt(stream);
                        // Every unknown ordinal maps to POSITION, so two of them collapse onto one
                        // key and the later value overwrites the earlier one.
                        ActionExtraKey resourceType2 = ordinal >= 0 && ordinal<ActionExtraKey.getValues().length ? ActionExtraKey.getValues()[ordinal] : ActionExtraKey.POSITION;
                        keyLists.get(0).add(resourceType2);
                    }
                    List<List<String>> valueLists = new ArrayList<List<String>>();
                    valueLists.add(new ArrayList<String>());
                    int valueCount = sizes.get(0).intValue();
                    for (int index = 0; index < valueCount; index++) {
                        String string = DataStreams.readString(stream);
                        valueLists.get(0).add(string);
                    }
                    List<ActionExtraKey> keys = keyLists.get(0);
                    List<String> values = valueLists.get(0);
                    int entryCount = sizes.get(0).intValue();
                    // Pairs by position: with count 2, keys [A, B] and values [x, y] give {A=x,
                    // B=y}.
                    for (int index = 0; index < entryCount; index++) {
                        this.extra.put(keys.get(index), values.get(index));
                    }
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
     * Reads the marker layout, in which an int that must equal 42 comes before each field. The
     * first mismatch or end of data stops reading and leaves that field and all later ones
     * unchanged, and a mismatched marker still uses up its bytes. With always true the first field
     * is read with no marker check, which is how the constructor calls it after it accepts the
     * header.
     */
    protected void readFieldsOptionally(MarkableInputStream stream, boolean always) throws IOException {
        if ((always || (stream.available() != 0 && DataStreams.readInt(stream) == 42))) {
            this.actionId = DataStreams.readInt(stream);
            if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                this.cityId = DataStreams.readLong(stream);
                if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                    int i = DataStreams.readInt(stream);
                    this.command = i >= 0 && i<ClientActionType.getValues().length ? ClientActionType.getValues()[i] : ClientActionType.DEFAULT;
                    if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                        this.elmId = DataStreams.readLong(stream);
                        if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                            this.time = new Date(DataStreams.readLong(stream));
                            if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                                // Here keys and values alternate, one pair per entry, unlike the
                                // keys-then-values order of the tagged layout.
                                int count = DataStreams.readInt(stream);
                                this.extra = new HashMap<ActionExtraKey, String>();
                                for (int index = 0; index < count; index++) {
                                    int ordinal = DataStreams.readInt(stream);
                                    ActionExtraKey resourceType2 = ordinal >= 0 && ordinal<ActionExtraKey.getValues().length ? ActionExtraKey.getValues()[ordinal] : ActionExtraKey.POSITION;
                                    String string = DataStreams.readString(stream);
                                    this.extra.put(resourceType2, string);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty body yields a V1 message with every field at its default.
     */
    public ClientAction(MarkableInputStream stream) throws IOException {
        super("Action1", stream);
        if (stream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int i = stream.read();
            // The first byte selects the layout; any byte other than 43 or 42 throws.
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

        // Each field is preceded by the single tag byte 16 that readFields passes to
        // resolveFieldAction.
        stream.write(16);
        DataStreams.writeInt(stream, this.actionId.intValue());
        stream.write(16);
        DataStreams.writeLong(stream, this.cityId.longValue());
        stream.write(16);
        // Enums go out as ordinals, so reordering the ClientActionType constants changes the
        // values on the wire.
        DataStreams.writeInt(stream, this.command.ordinal());
        stream.write(16);
        DataStreams.writeLong(stream, this.elmId.longValue());
        stream.write(16);
        DataStreams.writeLong(stream, this.time.getTime());
        
        stream.write(16);
        DataStreams.writeInt(stream, this.extra.size());
        // keys are written first, values follow in the same order
        Map<Map<ActionExtraKey, String>, List<ActionExtraKey>> keyOrder = new HashMap<Map<ActionExtraKey, String>, List<ActionExtraKey>>();
        keyOrder.put(this.extra, new ArrayList<ActionExtraKey>());
        for (ActionExtraKey resourceType2 : this.extra.keySet()) {
            DataStreams.writeInt(stream, resourceType2.ordinal());
            keyOrder.get(this.extra).add(resourceType2);
        }
        for (ActionExtraKey key : keyOrder.get(this.extra)) {
            DataStreams.writeString(stream, this.extra.get(key));
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {

        // Every field, the first included, is preceded by the int 42 that readFieldsOptionally
        // checks.
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, this.actionId.intValue());
        DataStreams.writeInt(stream, 42);
        DataStreams.writeLong(stream, this.cityId.longValue());
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, this.command.ordinal());
        DataStreams.writeInt(stream, 42);
        DataStreams.writeLong(stream, this.elmId.longValue());
        DataStreams.writeInt(stream, 42);
        DataStreams.writeLong(stream, this.time.getTime());
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, this.extra.size());
        // Writes each key ordinal directly followed by its value, the interleaved order the legacy
        // reader expects.
        for (Map.Entry<ActionExtraKey, String> entry : this.extra.entrySet()) {
            DataStreams.writeInt(stream, entry.getKey().ordinal());
            DataStreams.writeString(stream, entry.getValue());
        }
    }

    @Override
    public String toString() {
        // Produces text such as Action [iD=0, cityID=0, command=..., elmID=0, time=..., extra={}].
        String s = "[";
        s = s + "iD=" + this.actionId;
        s = s + ", cityID=" + this.cityId;
        s = s + ", command=" + this.command;
        s = s + ", elmID=" + this.elmId;
        s = s + ", time=" + this.time;
        s = s + ", extra=" + this.extra;
        s = s + "]";
        return "Action " + s;
    }
}
