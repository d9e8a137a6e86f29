/*
 * Carries a map from hero ID to an int value and converts it to and from two wire layouts. After a
 * 16 tag and the entry count, the tagged layout writes every key and then every value, relying on
 * both sequences following one recorded key order. readFields rebuilds the map by pairing the i-th
 * key with the i-th value. The legacy layout writes an int 42 marker, the count and then
 * interleaved key/value pairs, which readPayload reads back in a single loop.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetArenaDefenseMessage extends Message
{
    /**
     * Replaced by a new map whenever a payload is read; an absent field leaves it empty.
     */
    public Map<Long, Integer> heroes = new HashMap<Long, Integer>(0);

    public SetArenaDefenseMessage()
    {
        super("SetArenaDefense1");
    }

    public SetArenaDefenseMessage(MarkableInputStream in) throws java.io.IOException
    {
        super("SetArenaDefense1", in);
        if (in.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            int proto = in.read();

            switch (proto)
            {
                case 42:
                    // legacy format: marker followed by three zero bytes
                    if (in.read() != 0 || in.read() != 0 || in.read() != 0) throw new RuntimeException("Incompatable grunt version '" + proto + "'");
                    setProtocolVersion(ProtocolVersion.V1);
                    readPayload(in, true);
                    break;
                case 43:
                    readFields(in);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + proto + "'");
            }
        }
    }

    protected boolean readFields(MarkableInputStream in) throws java.io.IOException
    {
        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    
                    {
                        // all keys are written first, then all values in the same order
                        final List sizes = new ArrayList();
                        heroes = new HashMap<Long, Integer>(0);
                        // The count is checked against the bytes left before any key is read; the
                        // single-element lists hold this one map's size, keys and values.
                        sizes.add(readCount(in));
                        final List keyLists = new ArrayList();
                        keyLists.add(new ArrayList());
                        int keyIndex;
                        for (keyIndex = 0; keyIndex < (Integer) sizes.get(0); keyIndex++)
                        {
                            Long heroId = DataStreams.readLong(in);
                            ((List) keyLists.get(0)).add(heroId);
                        }

                        final List valueLists = new ArrayList();
                        valueLists.add(new ArrayList());
                        int valueIndex;
                        for (valueIndex = 0; valueIndex < (Integer) sizes.get(0); valueIndex++)
                        {
                            Integer value = DataStreams.readInt(in);
                            ((List) valueLists.get(0)).add(value);
                        }

                        // Pairs keys and values by position. If a key appears twice, the later
                        // value overwrites the earlier one, so the map can end up smaller than the
                        // count; for example, keys 5, 5 with values 1, 2 give {5=2}.
                        for (valueIndex = 0; valueIndex < (Integer) sizes.get(0); valueIndex++)
                        {
                            ((Map) this.heroes).put(((List) keyLists.get(0)).get(valueIndex), ((List) valueLists.get(0)).get(valueIndex));
                        }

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

    protected void readPayload(MarkableInputStream in, boolean readPid) throws java.io.IOException
    {
        if (readPid || (in.available() != 0 && DataStreams.readInt(in) == 42))
        {
            
            int count;
            // Each iteration reads one key and then its value, so the loop relies on the legacy
            // writer interleaving them.
            for (count = readCount(in), this.heroes = new HashMap<Long, Integer>(count); count-- > 0;)
            {
                Long key = DataStreams.readLong(in);
                Integer value = DataStreams.readInt(in);
                this.heroes.put(key, value);
            }

        }
    }

    /**
     * Rejects negative counts and counts above the remaining byte count; for example, a count of 3
     * with 2 bytes left throws IOException.
     */
    private static int readCount(MarkableInputStream in) throws java.io.IOException
    {
        int count = DataStreams.readInt(in);
        if (count < 0 || count > in.available())
        {
            throw new java.io.IOException("Invalid element count " + count);
        }
        return count;
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws java.io.IOException
    {
        out.write(16);
        DataStreams.writeInt(out, this.heroes.size());
        // The key order is captured while the keys are written, so the value loop follows exactly
        // the same order rather than relying on a second walk of keySet.
        final Map keyOrder = new HashMap();
        keyOrder.put(this.heroes, new ArrayList());
        
        for (Long heroId : this.heroes.keySet())
        {
            // For example, with two heroes the output is tag 16, the count 2, both IDs as longs,
            // then both values as ints in the same order.
            DataStreams.writeLong(out, heroId.longValue());
            ((List)keyOrder.get(this.heroes)).add(heroId);
        }

        
        // Looking up each value by its recorded key keeps value i aligned with key i, which
        // readFields needs in order to pair them.
        for (Long heroId : (List<Long>)keyOrder.get(this.heroes))
        {
            DataStreams.writeInt(out, this.heroes.get(heroId).intValue());
        }

    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException
    {
        // Legacy layout: marker 42, the count, then the key and value for each entry, in entrySet
        // order.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.heroes.size());
        for (Map.Entry entry : this.heroes.entrySet())
        {
            DataStreams.writeLong(out, ((Long)entry.getKey()).longValue());
            DataStreams.writeInt(out, ((Integer)entry.getValue()).intValue());
        }

    }

    @Override
    public String toString()
    {
        StringBuilder val = new StringBuilder("SetArenaDefense [");
        String heroesPart = "heroes=" + (this.heroes);
        val.append(heroesPart);
        return new String(val.append("]")); 
    }
}
