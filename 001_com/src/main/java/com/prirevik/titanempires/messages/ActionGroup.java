/*
 * Encodes and decodes a timed batch of client actions, plus a second list of upsell actions, as a
 * grunt Message. The stream constructor picks the layout from the first body byte. 42 followed by
 * three zero bytes goes to readLegacy, 43 goes to readPacked, and an empty body keeps the
 * defaults. readPacked and writeBody share one field order (time, actions, upsellActions), with
 * each field preceded by tag 16 and each list sent as a count followed by one column per
 * ClientAction field. readLegacy and writeLegacyBody put int markers of 42 between fields and let
 * each ClientAction handle its own bytes, so a change to field order or type must be made in both
 * the reader and the writer of that layout.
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
 * Network message holding a timestamp and two lists of ClientAction, with a packed, column-wise
 * encoding and a legacy encoding marked by 42.
 */
public class ActionGroup extends Message {
    /**
     * Starts at the epoch (0 ms) and keeps that value when the body is empty or the time field is
     * not read.
     */
    public Date time = new Date(0L);
    /**
     * Starts empty; the readers replace this list with a new one sized to the decoded count,
     * rather than appending to it.
     */
    public List<ClientAction> actions = new ArrayList<>(0);
    public List<ClientAction> upsellActions = new ArrayList<>(0);

    /**
     * Builds a message for sending. Every field keeps its default until the caller sets it.
     */
    public ActionGroup() {
        super("ActionGroup1");
    }

    /**
     * Decodes a received body. An empty body sets V1 and leaves every field at its default. Any
     * first byte other than 42 or 43 throws a RuntimeException that quotes the byte, so a first
     * byte of 7 gives "Incompatable grunt version '7'".
     */
    public ActionGroup(MarkableInputStream in) throws IOException {
        super("ActionGroup1", in);

        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            int c = in.read();
            // Only the exact sequence 42,0,0,0 reads legacy fields. A 42 followed by anything else
            // throws.
            if (c == 42) {
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readLegacy(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + c + "'");
                }
            } else {
                // Only 43 selects the packed layout. The constructor ignores readPacked's boolean
                // result, so a packed read that stops early still produces a message holding
                // whatever fields were decoded before the stop.
                if (c != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + c + "'");
                }

                readPacked(in);
            }
        }
    }

    /**
     * Decodes time, actions and upsellActions in the order writeBody emits them. Each field is
     * guarded by a non-empty stream and by resolveFieldAction(16, in). READ decodes the field and
     * RETURN makes the method return false at once, leaving every later field unchanged. Any other
     * result skips decoding that field. The method returns true only when it gets past the
     * upsellActions field.
     */
    protected boolean readPacked(MarkableInputStream in) throws IOException {
        int length;
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                time = new Date(DataStreams.readLong(in));
                break;
            case RETURN:
                return false;
            default:
            }
        }

        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                // The list is stored column by column: a count, then all actionIds, then all
                // cityIds, and so on. Each column loops over the ClientAction objects created here.
                // Because of this, the count must be read before any column.
                in.mark();
                // readLength rejects the count before any ClientAction is created, so a bad count
                // produces no partial list.
                length = readLength(in);
                // The list is filled with blank ClientAction objects. A column that is skipped
                // leaves that field at whatever ClientAction's constructor set, for every element.
                actions = new ArrayList<>(length);
                for (int arrayIndex = 0; arrayIndex < length; ++arrayIndex) {
                    ClientAction tmp = new ClientAction();
                    actions.add(tmp);
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // A column holds exactly one value per element, in list order. A column
                        // with fewer values than the count shifts every later read out of
                        // alignment.
                        for (ClientAction tmp : actions) {
                            tmp.actionId = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (ClientAction tmp : actions) {
                            tmp.cityId = DataStreams.readLong(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (ClientAction tmp : actions) {
                            int ordinal = DataStreams.readInt(in);
                            ClientActionType value;

                            // An ordinal outside the enum falls back to DEFAULT instead of
                            // failing. With 5 values, ordinal -1 or ordinal 5 becomes DEFAULT, and
                            // ordinal 4 maps to the last value.
                            if (ordinal < 0 || ordinal >= ClientActionType.getValues().length) {
                                value = ClientActionType.DEFAULT;
                            } else {
                                value = ClientActionType.getValues()[ordinal];
                            }

                            tmp.command = value;
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (ClientAction tmp : actions) {
                            tmp.elmId = DataStreams.readLong(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (ClientAction tmp : actions) {
                            tmp.time = new Date(DataStreams.readLong(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ: {
                        // The extra maps come as three sub-columns: every map's size first, then
                        // every key ordinal, then every value string. The sizes must be collected
                        // before either of the other passes can know how many items each element
                        // owns.
                        List<Integer> mapSizes = new ArrayList<>();
                        for (ClientAction tmp : actions) {
                            // Each element gets a fresh EnumMap here, which replaces any map
                            // ClientAction set up on its own.
                            tmp.extra = new EnumMap<>(ActionExtraKey.class);
                            mapSizes.add(DataStreams.readInt(in));
                        }

                        List<List<ActionExtraKey>> mapKeys = new ArrayList<>();
                        int mapIndex = 0;
                        List<ActionExtraKey> tmpList = null;
                        int size = 0;
                        ActionExtraKey tmpKey = null;
                        // For two actions with sizes 2 and 0, this pass reads two key ints for the
                        // first action and none for the second. mapIndex follows the same element
                        // order that the sizes were read in.
                        for (ClientAction tmp : actions) {
                            mapKeys.add(new ArrayList<ActionExtraKey>());
                            size = mapSizes.get(mapIndex);
                            for (int i = 0; i < size; i++) {
                                int ordinal = DataStreams.readInt(in);
                                ActionExtraKey value;

                                // An unknown key ordinal becomes POSITION, so two bad ordinals in
                                // one map both land on the same key.
                                if (ordinal < 0 || ordinal >= ActionExtraKey.getValues().length) {
                                    value = ActionExtraKey.POSITION;
                                } else {
                                    value = ActionExtraKey.getValues()[ordinal];
                                }

                                tmpKey = value;
                                tmpList = mapKeys.get(mapIndex);
                                tmpList.add(tmpKey);
                            }
                            mapIndex++;
                        }

                        List<List<String>> mapValues = new ArrayList<>();
                        mapIndex = 0;
                        List<String> tmpList2 = null;
                        String tmpValue = null;
                        // Value strings follow in the same element-and-position order as the keys,
                        // so value i of an element pairs with key i of that element.
                        for (ClientAction tmp : actions) {
                            mapValues.add(new ArrayList<String>());
                            size = mapSizes.get(mapIndex);
                            for (int i = 0; i < size; i++) {
                                tmpValue = DataStreams.readString(in);
                                tmpList2 = mapValues.get(mapIndex);
                                tmpList2.add(tmpValue);
                            }
                            mapIndex++;
                        }

                        mapIndex = 0;
                        List<ActionExtraKey> tmpKeyList = null;
                        List<String> tmpValueList = null;
                        // Keys are paired with values by position. If one map has a repeated key,
                        // the later value overwrites the earlier one, and the map ends up with
                        // fewer entries than its decoded size.
                        for (ClientAction tmp : actions) {
                            tmpKeyList = mapKeys.get(mapIndex);
                            tmpValueList = mapValues.get(mapIndex);
                            size = mapSizes.get(mapIndex);
                            for (int i = 0; i < size; i++) {
                                tmp.extra.put(tmpKeyList.get(i), tmpValueList.get(i));
                            }
                            mapIndex++;
                        }
                    }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                in.resetToMark();
                break;
            case RETURN:
                return false;
            default:
            }
        }

        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                in.mark();
                length = readLength(in);
                // The upsellActions list uses the same column layout and enum fallbacks as
                // actions. Any change to one branch must be mirrored in the other and in both
                // halves of writeBody.
                upsellActions = new ArrayList<>(length);
                for (int arrayIndex = 0; arrayIndex < length; ++arrayIndex) {
                    ClientAction tmp = new ClientAction();
                    upsellActions.add(tmp);
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (ClientAction tmp : upsellActions) {
                            tmp.actionId = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (ClientAction tmp : upsellActions) {
                            tmp.cityId = DataStreams.readLong(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (ClientAction tmp : upsellActions) {
                            int ordinal = DataStreams.readInt(in);
                            ClientActionType value;

                            // An upsell command ordinal outside ClientActionType falls back to
                            // DEFAULT, as it does for the main list.
                            if (ordinal < 0 || ordinal >= ClientActionType.getValues().length) {
                                value = ClientActionType.DEFAULT;
                            } else {
                                value = ClientActionType.getValues()[ordinal];
                            }

                            tmp.command = value;
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (ClientAction tmp : upsellActions) {
                            tmp.elmId = DataStreams.readLong(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (ClientAction tmp : upsellActions) {
                            tmp.time = new Date(DataStreams.readLong(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ: {
                        List<Integer> mapSizes = new ArrayList<>();
                        for (ClientAction tmp : upsellActions) {
                            tmp.extra = new EnumMap<>(ActionExtraKey.class);
                            mapSizes.add(DataStreams.readInt(in));
                        }

                        List<List<ActionExtraKey>> mapKeys = new ArrayList<>();
                        int mapIndex = 0;
                        List<ActionExtraKey> tmpList = null;
                        int size = 0;
                        ActionExtraKey tmpKey = null;
                        for (ClientAction tmp : upsellActions) {
                            mapKeys.add(new ArrayList<ActionExtraKey>());
                            size = mapSizes.get(mapIndex);
                            for (int i = 0; i < size; i++) {
                                int ordinal = DataStreams.readInt(in);
                                ActionExtraKey value;

                                // An unknown key ordinal in an upsell map becomes POSITION, as it
                                // does for the main list.
                                if (ordinal < 0 || ordinal >= ActionExtraKey.getValues().length) {
                                    value = ActionExtraKey.POSITION;
                                } else {
                                    value = ActionExtraKey.getValues()[ordinal];
                                }

                                tmpKey = value;
                                tmpList = mapKeys.get(mapIndex);
                                tmpList.add(tmpKey);
                            }
                            mapIndex++;
                        }

                        List<List<String>> mapValues = new ArrayList<>();
                        mapIndex = 0;
                        List<String> tmpList2 = null;
                        String tmpValue = null;
                        for (ClientAction tmp : upsellActions) {
                            mapValues.add(new ArrayList<String>());
                            size = mapSizes.get(mapIndex);
                            for (int i = 0; i < size; i++) {
                                tmpValue = DataStreams.readString(in);
                                tmpList2 = mapValues.get(mapIndex);
                                tmpList2.add(tmpValue);
                            }
                            mapIndex++;
                        }

                        mapIndex = 0;
                        List<ActionExtraKey> tmpKeyList = null;
                        List<String> tmpValueList = null;
                        for (ClientAction tmp : upsellActions) {
                            tmpKeyList = mapKeys.get(mapIndex);
                            tmpValueList = mapValues.get(mapIndex);
                            size = mapSizes.get(mapIndex);
                            for (int i = 0; i < size; i++) {
                                tmp.extra.put(tmpKeyList.get(i), tmpValueList.get(i));
                            }
                            mapIndex++;
                        }
                    }
                        break;
                    case RETURN:
                        return false;
                    default:
                    }
                }

                in.resetToMark();
                break;
            case RETURN:
                return false;
            default:
            }
        }

        return true;
    }

    /**
     * Accepts a count from 0 up to the number of bytes still available. A count of 5 with 3 bytes
     * left, or a count of -1, throws IOException, which stops new ArrayList(length) from being
     * sized by a corrupt value.
     */
    private static int readLength(MarkableInputStream in) throws IOException {
        int length = DataStreams.readInt(in);
        if (length < 0 || length > in.available()) {
            throw new IOException("Invalid array length " + length);
        }
        return length;
    }

    /**
     * Decodes the 42-marked layout. Each field after time is read only if the stream still has
     * bytes and the next int equals 42, and the first miss ends decoding, leaving the remaining
     * fields at their defaults. A non-42 int is consumed all the same.
     */
    protected void readLegacy(MarkableInputStream in, boolean first) throws IOException {
        // When first is true, the constructor has already consumed the four marker bytes, so time
        // is read at once without a marker check.
        if (first || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            time = new Date(DataStreams.readLong(in));
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                int length = readLength(in);
                actions = new ArrayList<>(length);
                for (int arrayIndex = 0; arrayIndex < length; ++arrayIndex) {
                    ClientAction tmp = new ClientAction();
                    // Legacy elements are stored row by row, with each ClientAction decoding its own
                    // fields. This differs from the packed column layout.
                    tmp.readFieldsOptionally(in, false);
                    actions.add(tmp);
                }

                // The upsell list is tried only after the actions list was read, because its check
                // is nested inside the actions branch.
                if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                    length = readLength(in);
                    upsellActions = new ArrayList<>(length);
                    for (int arrayIndex = 0; arrayIndex < length; ++arrayIndex) {
                        ClientAction tmp = new ClientAction();
                        // Uses the same per-element call as the actions list, so both lists have
                        // the same row layout.
                        tmp.readFieldsOptionally(in, false);
                        upsellActions.add(tmp);
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Tag 16 comes before each top-level field and each column, which gives readPacked one
        // resolveFieldAction check per tag.
        out.write(16);
        DataStreams.writeLong(out, time.getTime());
        out.write(16);
        // The reserveLength/patchLength pair brackets the whole actions list: count, columns and
        // map data.
        out.reserveLength();
        DataStreams.writeInt(out, actions.size()); // array
        out.write(16);
        for (ClientAction tmp : actions) {
            DataStreams.writeInt(out, tmp.actionId);
        }
        out.write(16);
        for (ClientAction tmp : actions) {
            DataStreams.writeLong(out, tmp.cityId);
        }
        out.write(16);
        for (ClientAction tmp : actions) {
            // The ordinal written here is what readPacked maps back through
            // ClientActionType.getValues(), so reordering the enum changes what stored ordinals
            // decode to.
            DataStreams.writeInt(out, tmp.command.ordinal());
        }
        out.write(16);
        for (ClientAction tmp : actions) {
            DataStreams.writeLong(out, tmp.elmId);
        }
        out.write(16);
        for (ClientAction tmp : actions) {
            DataStreams.writeLong(out, tmp.time.getTime());
        }
        out.write(16); // Map
        for (ClientAction tmp : actions) {
            // Map sizes are written for every element before any key, in the same order readPacked
            // reads them.
            DataStreams.writeInt(out, tmp.extra.size()); // map
        }

        // Keys are written in keySet order and recorded per map, so the value pass below writes
        // strings in exactly that order. Equal maps share one entry here, and equal maps list the
        // same keys in the same order.
        Map<Map<ActionExtraKey, String>, List<ActionExtraKey>> subMapKeyMap = new HashMap<>();
        for (ClientAction tmp : actions) {
            subMapKeyMap.put(tmp.extra, new ArrayList<ActionExtraKey>());
            for (ActionExtraKey key : tmp.extra.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                subMapKeyMap.get(tmp.extra).add(key);
            }
        }

        // Values follow the recorded key order, which matches the reader's position-based pairing
        // of key i with value i.
        for (ClientAction tmp : actions) {
            for (ActionExtraKey key : subMapKeyMap.get(tmp.extra)) {
                DataStreams.writeString(out, tmp.extra.get(key)); // map value
            }
        }

        // Closes the length reserved before the actions count. The upsell list then opens its own
        // reserved length.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // The upsellActions half repeats the actions layout column for column. Both halves must
        // stay identical to the matching branches of readPacked.
        DataStreams.writeInt(out, upsellActions.size()); // array
        out.write(16);
        for (ClientAction tmp : upsellActions) {
            DataStreams.writeInt(out, tmp.actionId);
        }
        out.write(16);
        for (ClientAction tmp : upsellActions) {
            DataStreams.writeLong(out, tmp.cityId);
        }
        out.write(16);
        for (ClientAction tmp : upsellActions) {
            DataStreams.writeInt(out, tmp.command.ordinal());
        }
        out.write(16);
        for (ClientAction tmp : upsellActions) {
            DataStreams.writeLong(out, tmp.elmId);
        }
        out.write(16);
        for (ClientAction tmp : upsellActions) {
            DataStreams.writeLong(out, tmp.time.getTime());
        }
        out.write(16); // Map
        for (ClientAction tmp : upsellActions) {
            DataStreams.writeInt(out, tmp.extra.size()); // map
        }

        // A separate key-order map stops entries for actions maps from mixing with entries for
        // upsell maps.
        Map<Map<ActionExtraKey, String>, List<ActionExtraKey>> upsellSubMapKeyMap = new HashMap<>();
        for (ClientAction tmp : upsellActions) {
            upsellSubMapKeyMap.put(tmp.extra, new ArrayList<ActionExtraKey>());
            for (ActionExtraKey key : tmp.extra.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                upsellSubMapKeyMap.get(tmp.extra).add(key);
            }
        }

        for (ClientAction tmp : upsellActions) {
            for (ActionExtraKey key : upsellSubMapKeyMap.get(tmp.extra)) {
                DataStreams.writeString(out, tmp.extra.get(key)); // map value
            }
        }

        // Closes the upsell length. No tag or field follows, and that matches readPacked returning
        // true after upsellActions.
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Writes a 42 int before time, the actions count and the upsell count, which are the
        // markers readLegacy checks. There are no markers between elements, because each
        // ClientAction writes its own bytes, and the reader reads each element with
        // readFieldsOptionally(in, false).
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, time.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, actions.size());
        for (ClientAction tmp : actions) {
            tmp.writeLegacyBody(out);
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, upsellActions.size());
        for (ClientAction tmp : upsellActions) {
            tmp.writeLegacyBody(out);
        }
    }

    @Override
    public String toString() {
        // Relies on the toString of Date and of List, so each ClientAction appears as its own
        // toString inside the list brackets.
        StringBuilder result = new StringBuilder();
        result.append("ActionGroup").append(' ').append('[');
        result.append("time=").append(time);
        result.append(", actions=").append(actions);
        result.append(", upsellActions=").append(upsellActions);
        result.append(']');
        return result.toString();
    }
}
