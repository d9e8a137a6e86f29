/*
 * Decodes and encodes a GameSync1 message whose body is a list of ClientAction. The reading
 * constructor picks the body format from the first body byte. An empty body gives an empty list
 * under ProtocolVersion.V1, 42 followed by three zero bytes hands the rest to readFieldsOptional,
 * and 43 hands it to readFields. writeBody and writeLegacyBody produce the two formats. Every
 * column in the tagged format is introduced by the same tag 16, so only position tells the columns
 * apart, and writeBody and readFields must list the columns in the same order.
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
 * Message carrying a batch of ClientAction entries; the tagged body stores them column-wise and the
 * legacy body stores them row by row through ClientAction's own reader and writer.
 */
public class GameSync extends Message {

    /**
     * Starts empty; each reader that decodes a count replaces it with a new list sized from that
     * count instead of appending, so decoded actions never mix with earlier contents.
     */
    public List<ClientAction> actions = new ArrayList<ClientAction>(0);

    public GameSync() {
        super("GameSync1");
    }

    /**
     * An empty remaining body is accepted and leaves actions empty; only a non-empty body is
     * inspected for a format byte.
     */
    public GameSync(MarkableInputStream in) throws IOException {
        super("GameSync1", in);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            final int code = in.read();
            if (code == 42) {
                // The legacy marker is written as the int 42, so 42 must be followed by three zero
                // bytes; any other bytes make the constructor throw.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + code + "'");
                }
                setProtocolVersion(ProtocolVersion.V1);
                readFieldsOptional(in, true);
            } else if (code == 43) {
                // The tagged path does not call setProtocolVersion here and discards the boolean
                // that readFields returns.
                readFields(in);
            } else {
                // Any other first byte is rejected; for example, a leading 7 throws with the
                // message "Incompatable grunt version '7'".
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
        }
    }

    /**
     * Reads the column-wise body written by writeBody. Each while loop below ends in break, so it
     * runs at most once and acts as a guard: once the stream has no bytes left, the remaining
     * columns are skipped and their elements keep the ClientAction defaults. A tag that resolves
     * to RETURN makes the method return false at once; otherwise it returns true.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        while (in.available() != 0) {
            action = resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    // This mark is paired with the resetToMark call that follows the last column.
                    in.mark();
                    // Actions are stored column-wise: each property of every action in turn
                    int actionsSize = checkedCount(in, DataStreams.readInt(in));
                    // Every ClientAction is created up front so that each later column can fill the
                    // same objects in list order.
                    this.actions = new ArrayList<ClientAction>(actionsSize);
                    for (int i = 0; i < actionsSize; i++) {
                        ClientAction temp = new ClientAction();
                        this.actions.add(temp);
                    }
                    // First column: one actionId int per action, in list order, matching the first
                    // loop in writeBody.
                    while (in.available() != 0) {
                        action = resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                // Unless a column's tag resolves to READ, the defaults from new
                                // ClientAction() stay in place for every element.
                                for (ClientAction element : this.actions) {
                                    element.actionId = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                        break;
                    }
                    // Second column: one cityId long per action.
                    while (in.available() != 0) {
                        action = resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                for (ClientAction element : this.actions) {
                                    element.cityId = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                        break;
                    }
                    // Third column: the command ordinals, which writeBody writes with
                    // command.ordinal().
                    while (in.available() != 0) {
                        action = resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                for (ClientAction element : this.actions) {
                                    // Out-of-range ordinals fall back to the default type
                                    int type = DataStreams.readInt(in);
                                    if (type >= 0 && type < ClientActionType.getValues().length) {
                                        element.command = ClientActionType.getValues()[type];
                                    } else {
                                        element.command = ClientActionType.DEFAULT;
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                        break;
                    }
                    // Fourth column: one elmId long per action.
                    while (in.available() != 0) {
                        action = resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                for (ClientAction element : this.actions) {
                                    element.elmId = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                        break;
                    }
                    // Fifth column: each time is stored as its getTime() value and rebuilt with
                    // new Date(long), so a round trip keeps millisecond values exactly.
                    while (in.available() != 0) {
                        action = resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                for (ClientAction element : this.actions) {
                                    element.time = new Date(DataStreams.readLong(in));
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                        break;
                    }
                    while (in.available() != 0) {
                        action = resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                // Map sizes, then all keys, then all values
                                List<Integer> extraOuterLengths = new ArrayList<Integer>();
                                for (ClientAction element : this.actions) {
                                    // Each action gets a new EnumMap even when its decoded size is
                                    // 0, which replaces any map it held before.
                                    element.extra = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                                    final int length = DataStreams.readInt(in);
                                    extraOuterLengths.add(length);
                                }

                                // Keys are grouped per action using the sizes from the first pass,
                                // so the stream must hold the keys of all actions back to back.
                                // For example, sizes 2 and 1 consume three key ints: two for the
                                // first action, then one for the second.
                                List<List<ActionExtraKey>> extraKeyLists = new ArrayList<List<ActionExtraKey>>();
                                {
                                    int index = 0;
                                    for (ClientAction element : this.actions) {
                                        extraKeyLists.add(new ArrayList<ActionExtraKey>());
                                        final int length = extraOuterLengths.get(index);
                                        for (int i = 0; i < length; i++) {
                                            // Out-of-range ordinals fall back to POSITION
                                            int type = DataStreams.readInt(in);
                                            ActionExtraKey temp;
                                            if (type >= 0 && type < ActionExtraKey.getValues().length) {
                                                temp = ActionExtraKey.getValues()[type];
                                            } else {
                                                temp = ActionExtraKey.POSITION;
                                            }
                                            extraKeyLists.get(index).add(temp);
                                        }
                                        index += 1;
                                    }
                                }

                                // Values are grouped the same way as keys, using the same sizes,
                                // and are read as strings.
                                List<List<String>> extraValueLists = new ArrayList<List<String>>();
                                {
                                    int index = 0;
                                    for (ClientAction element : this.actions) {
                                        extraValueLists.add(new ArrayList<String>());
                                        final int length = extraOuterLengths.get(index);
                                        for (int i = 0; i < length; i++) {
                                            final String temp = DataStreams.readString(in);
                                            extraValueLists.get(index).add(temp);
                                        }
                                        index += 1;
                                    }
                                }

                                // Pairs the i-th key with the i-th value for each action. When a
                                // key repeats within one action, including two out-of-range
                                // ordinals that both became POSITION, the later value overwrites
                                // the earlier one, so the map can end up with fewer entries than
                                // its decoded size.
                                int index = 0;
                                for (ClientAction element : this.actions) {
                                    final List<ActionExtraKey> keys = extraKeyLists.get(index);
                                    final List<String> values = extraValueLists.get(index);
                                    final int length = extraOuterLengths.get(index);

                                    for (int i = 0; i < length; i++) {
                                        element.extra.put(keys.get(i), values.get(i));
                                    }

                                    index += 1;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                        break;
                    }
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
            // This break makes the outer while run at most once, so a single outer field is
            // decoded per call.
            break;
        }
        return true;
    }

    /**
     * Reads the legacy row-by-row body. When wasOldVersion is true, the constructor has already
     * consumed the 42 marker, so only the count is read. When it is false, an int is read first
     * and the body is decoded only if that int is 42; otherwise actions is left as it was, though
     * that int has still been consumed. Each ClientAction reads its own fields with
     * readFieldsOptionally(in, false).
     */
    protected void readFieldsOptional(MarkableInputStream in, boolean wasOldVersion) throws IOException {
        if (wasOldVersion || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            final int fieldCount = checkedCount(in, DataStreams.readInt(in));
            this.actions = new ArrayList<ClientAction>(fieldCount);
            for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
                ClientAction temp = new ClientAction();
                temp.readFieldsOptionally(in, false);
                this.actions.add(temp);
            }
        }
    }

    /**
     * Rejects a negative count or one larger than the bytes still available, before any list is
     * sized from it. For example, a count of 1000 with 12 bytes left throws IOException("Invalid
     * element count 1000").
     */
    private static int checkedCount(MarkableInputStream in, int count) throws IOException {
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.actions.size());
        out.write(16);
        for (ClientAction element : this.actions) {
            DataStreams.writeInt(out, element.actionId);
        }
        out.write(16);
        for (ClientAction element : this.actions) {
            DataStreams.writeLong(out, element.cityId);
        }
        out.write(16);
        for (ClientAction element : this.actions) {
            DataStreams.writeInt(out, element.command.ordinal());
        }
        out.write(16);
        for (ClientAction element : this.actions) {
            DataStreams.writeLong(out, element.elmId);
        }
        out.write(16);
        for (ClientAction element : this.actions) {
            DataStreams.writeLong(out, element.time.getTime());
        }
        out.write(16);
        for (ClientAction element : this.actions) {
            DataStreams.writeInt(out, element.extra.size());
        }
        // Records each action's keys in the order they were written, keyed by the map itself, so
        // the value pass below writes values in the same order. For example, extras {POSITION: s}
        // and {} give sizes 1 and 0, then one key ordinal, then the single value s.
        Map<Map<ActionExtraKey, String>, List<ActionExtraKey>> keyLookupTable = new HashMap<Map<ActionExtraKey, String>, List<ActionExtraKey>>();
        for (ClientAction element : this.actions) {
            keyLookupTable.put(element.extra, new ArrayList<ActionExtraKey>());
            for (ActionExtraKey temp : element.extra.keySet()) {
                DataStreams.writeInt(out, temp.ordinal());
                keyLookupTable.get(element.extra).add(temp);
            }
        }

        for (ClientAction element : this.actions) {
            for (ActionExtraKey key : keyLookupTable.get(element.extra)) {
                DataStreams.writeString(out, element.extra.get(key));
            }
        }
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.actions.size());
        for (ClientAction element : this.actions) {
            element.writeLegacyBody(out);
        }
    }

    @Override
    public java.lang.String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append("actions=").append(this.actions);
        // An empty batch prints as GameSync [actions=[]].
        return new StringBuilder().append("GameSync [").append(buf.toString()).append("]").toString();
    }

}
