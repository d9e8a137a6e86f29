/*
 * Holds a thread ID and its list of PersonalMessage entries, and converts them to and from two
 * wire layouts. The stream constructor picks the layout from a lead byte: 42 selects the legacy
 * layout read by readCompact, where each message decodes its own fields through readLegacy, and 43
 * selects the tagged layout read by readMetaTag. The tagged layout is columnar: writeBody emits
 * one field for every message before it moves on to the next field, and readMetaTag must visit
 * those fields in exactly the same order. The messages block and the nested extra block are each
 * bracketed by a reserved length on write and a stream mark on read.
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

/** List of Personal Message objects in a thread. */
public class MessageThread extends Message {
    /** The thread ID */
    public Long threadId;
    /** A list of the messages in the thread */
    public List<PersonalMessage> messages;

    { messages = new ArrayList<PersonalMessage>(0); threadId = 0L; }

    /**
     * Starts from the instance initializer's defaults: thread ID 0 and an empty message list.
     */
    public MessageThread() {
        super("MessageThread1");
    }

    /**
     * Decodes a thread from a stream. The boolean from readMetaTag is ignored, so a RETURN action
     * only stops reading and leaves the fields not yet reached at their defaults.
     */
    public MessageThread(MarkableInputStream in) throws IOException {
        super("MessageThread1", in);
        // An empty body is accepted as version 1, with every field left at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // The first body byte chooses the layout, and any value other than 42 or 43 throws.
            int marker = in.read();
            if (marker == 42) {
                // The legacy marker must be followed by three zero bytes; any other padding throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + marker + "'");
                }

                setProtocolVersion(ProtocolVersion.V1);
                // The four lead bytes have already been consumed here, so true tells readCompact
                // not to look for its own leading 42.
                readCompact(in, true);
            } else if (marker == 43) {
                // No protocol version is set on this path, unlike the empty-body and legacy paths.
                readMetaTag(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + marker + "'");
            }
        }
    }

    
    /**
     * Reads the tagged layout, where each field is introduced by a tag that resolveFieldAction(16,
     * in) turns into an action. Returns false as soon as a field resolves to RETURN, and true when
     * the stream runs out or every field has been handled. Fields that are not reached keep their
     * earlier values. Each read here must match the writes in writeBody, field for field and in
     * the same order.
     */
    protected boolean readMetaTag(MarkableInputStream in) throws IOException {
        // Running out of data between fields is a normal end, not an error: threadId stays 0 and
        // messages stays empty.
        if (in.available() == 0) return true;
        switch (resolveFieldAction(16, in))
        {
            case READ:
            {
                this.threadId = DataStreams.readLong(in);
                break;
            }
            case RETURN:
            {
                return false;
            }
        }

        // Second top-level field: the messages block, made of the array length followed by one
        // column per PersonalMessage field.
        if (in.available() == 0) return true;
        switch (resolveFieldAction(16, in))
        {
            case READ:
            {
                // This mark is matched by the resetToMark at the end of the messages block, which
                // pairs with the reserveLength/patchLength pair around this block in writeBody.
                in.mark();
                // The count is range-checked against the remaining bytes before any object is
                // created.
                int arrayLength = readArrayLength(in);
                this.messages = new ArrayList<PersonalMessage>(arrayLength);
                for (int i = 0; i < arrayLength; i++) {
                    // Objects are created empty because each later column sets one field on all of
                    // them in list order, so the i-th value of every column belongs to the i-th
                    // message.
                    PersonalMessage obj = new PersonalMessage();
                    this.messages.add(obj);
                }

                // Each column is optional: if the stream ends here, the later fields of every
                // message stay unset, and control falls through to the closing resetToMark and a
                // true result.
                if (in.available() != 0)
                switch (resolveFieldAction(16, in))
                {
                    case READ:
                    {
                        for (PersonalMessage obj : this.messages) {
                            obj.threadID = DataStreams.readLong(in);
                        }
                        break;
                    }
                    case RETURN:
                    {
                        return false;
                    }
                }

                if (in.available() != 0)
                switch (resolveFieldAction(16, in))
                {
                    case READ:
                    {
                        for (PersonalMessage obj : this.messages) {
                            obj.senderID = DataStreams.readLong(in);
                        }
                        break;
                    }
                    case RETURN:
                    {
                        return false;
                    }
                }

                if (in.available() != 0)
                switch (resolveFieldAction(16, in))
                {
                    case READ:
                    {
                        for (PersonalMessage obj : this.messages) {
                            obj.isUnread = DataStreams.readBoolean(in);
                        }
                        break;
                    }
                    case RETURN:
                    {
                        return false;
                    }
                }

                if (in.available() != 0)
                switch (resolveFieldAction(16, in))
                {
                    case READ:
                    {
                        for (PersonalMessage obj : this.messages) {
                            obj.timestamp = DataStreams.readLong(in);
                        }
                        break;
                    }
                    case RETURN:
                    {
                        return false;
                    }
                }

                if (in.available() != 0)
                switch (resolveFieldAction(16, in))
                {
                    case READ:
                    {
                        // Marks the start of the nested extra block. A fresh PersonalMessageExtra
                        // is attached to every message before any extra column is read, so each
                        // column below can write through obj.extra.
                        in.mark();
                        for (PersonalMessage obj : this.messages) {
                            obj.extra = new PersonalMessageExtra();
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.text = DataStreams.readString(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    int ordinal = DataStreams.readInt(in);
                                    // Ordinals outside 0..length-1 fall back to PRIVATE_MESSAGE
                                    // instead of failing. For example, with three types both 3 and
                                    // -1 yield PRIVATE_MESSAGE.
                                    obj.extra.type = ordinal < 0 || ordinal >= PersonalMessageType.getValues().length ? PersonalMessageType.PRIVATE_MESSAGE : PersonalMessageType.getValues()[ordinal];
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.kingdomId = DataStreams.readLong(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.score = DataStreams.readInt(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    int ordinal = DataStreams.readInt(in);
                                    // Uses the same bounds check as the type column, with COPPER
                                    // as the fallback tier.
                                    obj.extra.tier = ordinal < 0 || ordinal >= LeagueTier.getTiers().length ? LeagueTier.COPPER : LeagueTier.getTiers()[ordinal];
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.value = DataStreams.readInt(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.startTime = DataStreams.readLong(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.endTime = DataStreams.readLong(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.count = DataStreams.readInt(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.index = DataStreams.readInt(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.slot = DataStreams.readInt(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.flag = DataStreams.readBoolean(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.limit = DataStreams.readInt(in);
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                for (PersonalMessage obj : this.messages) {
                                    int ordinal = DataStreams.readInt(in);
                                    // Out-of-range category ordinals become BATTLE.
                                    obj.extra.category = ordinal < 0 || ordinal >= RankCategory.getCachedValues().length ? RankCategory.BATTLE : RankCategory.getCachedValues()[ordinal];
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        if (in.available() != 0)
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                            {
                                // The eventCounts map is stored as three runs: one size per
                                // message, then every message's keys, then every message's values.
                                // For two messages of sizes 2 and 1, the stream holds 2, 1, then
                                // keys a1, a2, b1, then the values for a1, a2, b1, and the last
                                // loop pairs them back up by index.
                                List<Integer> keysLengths = new ArrayList<Integer>();
                                for (PersonalMessage obj : this.messages) {
                                    obj.extra.eventCounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                    int length = DataStreams.readInt(in);
                                    keysLengths .add(length);
                                }

                                // x is incremented before it is used, so x-1 is the current
                                // message's slot in keysEnums.
                                List<List<ResourceType>> keysEnums = new ArrayList<List<ResourceType>>();
                                int x = 0;
                                for (PersonalMessage obj : this.messages) {
                                    keysEnums.add(new ArrayList<ResourceType>());
                                    int keysLength = keysLengths.get(x++);
                                    for (int i = 0; i < keysLength; i++) {
                                        int ordinal = DataStreams.readInt(in);
                                        // Unknown resource ordinals map to GOLD. If two keys in
                                        // one message are both unknown, both become GOLD and the
                                        // later value overwrites the earlier one in the map.
                                        ResourceType e = ordinal < 0 || ordinal >= ResourceType.getCachedValues().length ? ResourceType.GOLD : ResourceType.getCachedValues()[ordinal];
                                        keysEnums.get(x-1).add(e);
                                    }
                                }

                                // valuesLengths holds each message's map values, read in the same
                                // message and key order as the keys above.
                                List<List<Integer>> valuesLengths = new ArrayList<List<Integer>>();
                                x = 0;
                                for (PersonalMessage obj : this.messages) {
                                    valuesLengths.add(new ArrayList<Integer>());
                                    int length = keysLengths.get(x++);
                                    for (int i = 0; i < length; i++) {
                                        Integer e = DataStreams.readInt(in);
                                        valuesLengths.get(x-1).add(e);
                                    }
                                }

                                // Puts the i-th key with the i-th value for each message. A
                                // repeated key keeps the last value put.
                                int y = 0;
                                for (PersonalMessage obj : this.messages) {
                                    List<ResourceType> keys = keysEnums.get(y);
                                    List<Integer> lengths = valuesLengths.get(y);
                                    int keysLength = keysLengths.get(y);
                                    for (int i = 0; i < keysLength; i++) {
                                        obj.extra.eventCounts.put(keys.get(i), lengths.get(i));
                                    }
                                    y++;
                                }
                                break;
                            }
                            case RETURN:
                            {
                                return false;
                            }
                        }

                        // Closes the extra block that was marked before its first column.
                        in.resetToMark();
                        break;
                    }
                    case RETURN:
                    {
                        return false;
                    }
                }

                // messageID is the last column of the messages block, and it comes after the extra
                // block has closed.
                if (in.available() != 0)
                switch (resolveFieldAction(16, in))
                {
                    case READ:
                    {
                        for (PersonalMessage obj : this.messages) {
                            obj.messageID = DataStreams.readLong(in);
                        }
                        break;
                    }
                    case RETURN:
                    {
                        return false;
                    }
                }

                // Closes the messages block that was marked before its array length.
                in.resetToMark();
                break;
            }
            case RETURN:
            {
                return false;
            }
        }

        return true;
    }

    
    /**
     * Reads the legacy layout: an optional leading int 42, the thread ID, a second int 42, then a
     * count and that many messages, each decoded by PersonalMessage.readLegacy. With
     * readArrayCount false, a missing or non-42 lead leaves the object untouched. A missing or
     * non-42 second separator keeps the decoded threadId but leaves messages as they were.
     */
    protected void readCompact(MarkableInputStream in, boolean readArrayCount) throws IOException {
        if (!readArrayCount && (in.available() == 0 || DataStreams.readInt(in) != 42)) return;

        this.threadId = DataStreams.readLong(in);

        if (in.available() == 0) return;
        if (DataStreams.readInt(in) != 42) {
            return;
        }

        // The count goes through the same range check as in the tagged layout before the list is
        // replaced.
        int arrayLength = readArrayLength(in);
        this.messages = new ArrayList<PersonalMessage>(arrayLength);
        for (int i = 0; i < arrayLength; i++) {
            PersonalMessage obj = new PersonalMessage();
            // Each message reads its own fields one after another, unlike the columnar tagged
            // layout.
            obj.readLegacy(in, false);
            this.messages.add(obj);
        }
    }

    /**
     * Rejects a negative count, or one larger than the bytes still available, with an IOException.
     * For example, a count of 10 with 6 bytes left throws.
     */
    private static int readArrayLength(MarkableInputStream in) throws IOException {
        int length = DataStreams.readInt(in);
        if (length < 0 || length > in.available()) {
            throw new IOException("Invalid array length " + length);
        }
        return length;
    }

    /**
     * Writes the tagged layout that readMetaTag reads: a 16 tag byte before every field, the
     * thread ID, then a length-reserved messages block holding the count and one column per field,
     * with the extra fields in a nested length-reserved block. Every boxed field of every message
     * and its extra must be non-null, because each one is unboxed or dereferenced. With an empty
     * list, each column is just its tag byte.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeLong(out, this.threadId.longValue());

        out.write(16);
        // Opens the messages block; its length is filled in by the final patchLength.
        out.reserveLength();

        DataStreams.writeInt(out, this.messages.size());

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeLong(out, obj.threadID.longValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeLong(out, obj.senderID.longValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeBoolean(out, obj.isUnread.booleanValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeLong(out, obj.timestamp.longValue());
        }

        out.write(16);
        // Opens the nested extra block, which the first patchLength below closes.
        out.reserveLength();
        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeString(out, obj.extra.text);
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.type.ordinal());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeLong(out, obj.extra.kingdomId.longValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.score.intValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.tier.ordinal());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.value.intValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeLong(out, obj.extra.startTime.longValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeLong(out, obj.extra.endTime.longValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.count.intValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.index.intValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.slot.intValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeBoolean(out, obj.extra.flag.booleanValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.limit.intValue());
        }

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.category.ordinal());
        }

        // eventCounts is written as sizes, then all keys, then all values, matching the three runs
        // that readMetaTag reads.
        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeInt(out, obj.extra.eventCounts.size());
        }

        // keysEnums remembers, for each map, the order in which its keys were written, so the
        // values loop below writes the values in that same order. Because the HashMap is keyed by
        // the map itself, messages with equal eventCounts share one entry.
        Map<Map<ResourceType, Integer>, List<ResourceType>> keysEnums = new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        for (PersonalMessage obj : this.messages) {
            keysEnums.put(obj.extra.eventCounts, new ArrayList<ResourceType>());
            for (ResourceType e : obj.extra.eventCounts.keySet()) {
                DataStreams.writeInt(out, e.ordinal());
                keysEnums.get(obj.extra.eventCounts).add(e);
            }
        }
        // Values follow in the recorded key order, so on reading, index i in each message pairs
        // key i with value i.
        for (PersonalMessage obj : this.messages) {
            List<ResourceType> keys = keysEnums.get(obj.extra.eventCounts);
            for (ResourceType e : keys) {
                DataStreams.writeInt(out, obj.extra.eventCounts.get(e));
            }
        }

        // Closes the extra block opened by the second reserveLength.
        out.patchLength();

        out.write(16);
        for (PersonalMessage obj : this.messages) {
            DataStreams.writeLong(out, obj.messageID.longValue());
        }

        // Closes the messages block, whose content ends with the messageID column.
        out.patchLength();
    }

    /**
     * Writes the legacy layout that readCompact reads: int 42, the thread ID, int 42, the message
     * count, then each message's own legacy body. It has no tags or reserved lengths, and the
     * count is written without the range check that readArrayLength applies when reading.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.threadId.longValue());

        DataStreams.writeInt(out, 42);

        DataStreams.writeInt(out, this.messages.size());
        for (PersonalMessage obj : this.messages) {
            obj.writeLegacyBody(out);
        }

    }

    /**
     * Labels the thread ID as threadID and uses the list's own toString for the messages.
     */
    @Override
    public String toString() {
        String threadIDString = "threadID=" + this.threadId;
        String messagesString = ", messages=" + this.messages;
        return "MessageThread [" + threadIDString + messagesString + "]";
    }
}
