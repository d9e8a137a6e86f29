/*
 * Reports the outcome of a live attack: a map of stolen resources keyed by long ids, stolen gold,
 * stone and titanite counts, a current time and a city id. As with the other messages, the stream
 * constructor picks a reader from the first byte. A leading 43 goes to the tagged reader
 * readFields, and 42 0 0 0 goes to the legacy reader readFieldsWithHeader. writeBody and
 * writeLegacyBody emit those two layouts. The two forms lay out the map differently: the tagged
 * form sends every key and then every value, while the legacy form sends key/value pairs
 * interleaved.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineAttackSync extends Message {
    /**
     * Both constructors and both readers set this to a HashMap, so the order of entries on the
     * wire follows HashMap iteration, not insertion order.
     */
    public Map<Long, Integer> stolenResources; 
    public Integer stolenGold;
    public Integer stolenStone;
    public Long curTime;
    public Long cityID;
    public Integer stolenTitanite;

    public OnlineAttackSync() {
        super("OnlineAttackSync1");
        stolenResources = new HashMap(0);
        stolenGold = Integer.valueOf(0);
        stolenStone = Integer.valueOf(0);
        curTime = Long.valueOf(0L);
        cityID = Long.valueOf(0L);
        stolenTitanite = Integer.valueOf(0);
    }

    public OnlineAttackSync(MarkableInputStream in) throws IOException {
        super("OnlineAttackSync1", in);
        stolenResources = new HashMap(0);
        stolenGold = Integer.valueOf(0);
        stolenStone = Integer.valueOf(0);
        curTime = Long.valueOf(0L);
        cityID = Long.valueOf(0L);
        stolenTitanite = Integer.valueOf(0);
        // An empty body keeps all defaults: an empty map and zeros.
        if (in.available() == 0){ setProtocolVersion(ProtocolVersion.V1);return;}
        int code = in.read();
        if (code == 42) {
            // The legacy header is the bytes 42 0 0 0; any other sequence throws.
            if (!((in.read() != 0) || (in.read() != 0))) {
                if (in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFieldsWithHeader(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + code + "'");
                }
            } else {
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
        } else {
            if (code != 43){
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
            readFields(in);
        }
    }

    protected boolean readFields(MarkableInputStream in)
            throws IOException {
        // Each field is guarded by available(), so a body cut short leaves the later fields at
        // their defaults. A RETURN from resolveFieldAction stops parsing with false.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    // The map is sent as its size, then all keys, then all values.
                    List<Integer> sizeHolder = new ArrayList<Integer>();
                    stolenResources = new HashMap(0);
                    // The single size read here governs all three loops below: keys, values and
                    // pairing. With size 2 and bytes for keys 5, 7 and values 10, 20, the map
                    // becomes {5=10, 7=20}. A negative size skips every loop and leaves the map
                    // empty.
                    sizeHolder.add(Integer.valueOf(com.prirevik.stream.DataStreams.readInt(in))); List<List<Long>> keyLists = new ArrayList<List<Long>>();
                    keyLists.add(new ArrayList()); int keyCount = sizeHolder.get(0).intValue(); for (int ix = 0; ix < keyCount; ix++)
                    {
                        Long temp = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in)); keyLists.get(0).add(temp);
                    }
                    List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
                    valueLists.add(new ArrayList()); int valueCount = sizeHolder.get(0).intValue(); for (int ix = 0; ix < valueCount; ix++)
                    {
                        Integer temp = Integer.valueOf(com.prirevik.stream.DataStreams.readInt(in)); valueLists.get(0).add(temp);
                    }
                    List<Long> keys = keyLists.get(0);
                    List<Integer> values = valueLists.get(0);
                    // Pairing by index means a repeated key keeps only its last value, so the map
                    // can end up smaller than the count that was sent.
                    int entryCount = sizeHolder.get(0).intValue(); for (int ix = 0; ix < entryCount; ix++)
                    {
                        stolenResources.put(keys.get(ix),values.get(ix));
                    }
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    stolenGold = Integer.valueOf(com.prirevik.stream.DataStreams.readInt(in));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    stolenStone = Integer.valueOf(com.prirevik.stream.DataStreams.readInt(in));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    curTime = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    cityID = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    stolenTitanite = Integer.valueOf(com.prirevik.stream.DataStreams.readInt(in));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    protected void readFieldsWithHeader(MarkableInputStream in, boolean noHeaderByte) throws IOException {
        if (noHeaderByte || (in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
        {
            int size = com.prirevik.stream.DataStreams.readInt(in);
            // The initial capacity is clamped to the bytes still available and to zero. So a size
            // of 1000000 with 40 bytes left asks for 40. A negative size, which HashMap's
            // constructor would reject, becomes 0, and the loop does not run.
            stolenResources = new HashMap(Math.max(0, Math.min(size, in.available())));
            for (int i = 0; i < size; i++)
            {
                Long key = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in));
                Integer lValue = Integer.valueOf(com.prirevik.stream.DataStreams.readInt(in));
                stolenResources.put(key, lValue);
            }
            // From here each field needs a leading int 42. The first missing or different marker
            // ends reading and leaves that field and all later ones at their defaults.
            if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
            {
                stolenGold = Integer.valueOf(com.prirevik.stream.DataStreams.readInt(in));
                if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
                {
                    stolenStone = Integer.valueOf(com.prirevik.stream.DataStreams.readInt(in));
                    if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
                    {
                        curTime = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in));
                        if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
                        {
                            cityID = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in));
                            if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
                                stolenTitanite = Integer.valueOf(com.prirevik.stream.DataStreams.readInt(in));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The tag 16 before each field matches what readFields resolves, and the field order here
        // must stay in step with it.
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, stolenResources.size());
        // keyOrder records keys in the order they were written, so the second pass can emit values
        // in that same order. It holds one list, stored under the map itself as key.
        Map<Map<Long, Integer>, List<Long>> keyOrder = new HashMap();
        keyOrder.put(stolenResources, new ArrayList()); for (Map.Entry<Long, Integer> entry : stolenResources.entrySet())
        {
            com.prirevik.stream.DataStreams.writeLong(out, entry.getKey().longValue());
            keyOrder.get(stolenResources).add(entry.getKey());
        }
        for (Map.Entry<Long, Integer> entry : stolenResources.entrySet())
        {
            // Taking from the head of the recorded list pairs the n-th value with the n-th key
            // written; this loop's entry only makes it run size times. For {5=10, 7=20} iterated
            // as 5 then 7, keys go out as 5, 7 and values as 10, 20.
            Long key = (Long)((List)keyOrder.get(stolenResources)).remove(0);
            com.prirevik.stream.DataStreams.writeInt(out, stolenResources.get(key).intValue());
        }
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, stolenGold.intValue());
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, stolenStone.intValue());
        out.write(16);
        // curTime and cityID go out as longs and the counts as ints, matching readLong and readInt
        // in both readers.
        com.prirevik.stream.DataStreams.writeLong(out, curTime.longValue());
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out, cityID.longValue());
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, stolenTitanite.intValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        // Legacy map: the count, then each key together with its value, the layout
        // readFieldsWithHeader reads back.
        com.prirevik.stream.DataStreams.writeInt(out, stolenResources.size());
        for (Map.Entry<Long, Integer> entry : stolenResources.entrySet())
        {
            com.prirevik.stream.DataStreams.writeLong(out, entry.getKey().longValue());
            com.prirevik.stream.DataStreams.writeInt(out, entry.getValue().intValue());
        }
        // Each later field is preceded by the int 42 marker that the legacy reader checks.
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeInt(out, stolenGold.intValue());
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeInt(out, stolenStone.intValue());
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeLong(out, curTime.longValue());
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeLong(out, cityID.longValue());
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeInt(out, stolenTitanite.intValue());
    }

    @Override
    public String toString() {
        return "OnlineAttackSync ["
                +
                "stolenResources=" + stolenResources

                + ", "
                + "stolenGold=" + stolenGold

                + ", "
                + "stolenStone=" + stolenStone

                + ", "
                + "curTime=" + curTime

                + ", "
                + "cityID=" + cityID

                + ", "
                + "stolenTitanite=" + stolenTitanite

                + "]";
    }
}
