/*
 * Carries a device ID, a Platform, an error time and a string-to-string map of report data as a
 * grunt message, with readers and writers for two wire layouts. The stream constructor reads the
 * first body byte: 43 goes to readFields, 42 plus three zero bytes goes to readFieldsTagged, and
 * anything else is rejected. writeBody and readFields put a 16 tag before each field and store the
 * map as a count, then all keys, then all values. writeLegacyBody and readFieldsTagged put a 42
 * int before each field and store the map as a count, then alternating keys and values.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ErrorReport extends com.prirevik.grunt.Message {
    public String deviceID = "";
    public Platform platform = Platform.DEFAULT;
    /**
     * errorTime defaults to the epoch and travels as Date.getTime() milliseconds, so time zones
     * play no part on the wire.
     */
    public Date errorTime = new Date(0L);
    /**
     * Both readers replace reportData with a new map whenever a body carries the map field, rather
     * than merging into it.
     */
    public Map<String, String> reportData = new HashMap(0);

    /**
     * Fields are read in the writeBody order deviceID, platform, errorTime, reportData. Each is
     * skipped once no bytes remain, and a RETURN from resolveFieldAction ends parsing with false
     * while later fields keep their values.
     */
    protected boolean readFields(com.prirevik.stream.MarkableInputStream source) throws IOException {
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
                this.deviceID = com.prirevik.stream.DataStreams.readString(source);
                break;
            case RETURN:
                return false;
            }
        }
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
            {
                int platformIndex = com.prirevik.stream.DataStreams.readInt(source);
                // platform is the ordinal written by writeBody. An index that is negative or not
                // below the length of Platform.getCachedValues() falls back to Platform.DEFAULT.
                this.platform = (platformIndex >= 0 &&
                                 platformIndex < Platform.getCachedValues().length) ?
                                Platform.getCachedValues()[platformIndex] :
                                Platform.DEFAULT;
                break;
            }
            case RETURN:
                return false;
            }
        }
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
                this.errorTime = new Date(com.prirevik.stream.DataStreams.readLong(source));
                break;
            case RETURN:
                return false;
            }
        }
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
            {
                // All keys are stored first, then all values in the same order
                List sizeHolder = new ArrayList();
                this.reportData = new HashMap(0);
                // The count is read once and reused for the key loop, the value loop and the
                // pairing loop. A count of zero or below runs none of them and leaves an empty
                // map.
                sizeHolder.add(com.prirevik.stream.DataStreams.readInt(source));
                List keyLists = new ArrayList();
                keyLists.add(new ArrayList());
                int index = 0;
                int count = ((Integer) sizeHolder.get(0)).intValue();
                while (index < count) {
                    String key = com.prirevik.stream.DataStreams.readString(source);
                    ((List) keyLists.get(0)).add(key);
                    index++;
                }
                List valueLists = new ArrayList();
                valueLists.add(new ArrayList());
                index = 0;
                count = ((Integer) sizeHolder.get(0)).intValue();
                while (index < count) {
                    String value = com.prirevik.stream.DataStreams.readString(source);
                    ((List) valueLists.get(0)).add(value);
                    index++;
                }
                // Keys and values are paired by position, so the third key goes with the third
                // value. For a wire sequence 2, "a", "b", "1", "2" the map becomes a=1, b=2, and a
                // repeated key keeps the later value.
                List keyList = (List) keyLists.get(0);
                List valueList = (List) valueLists.get(0);
                index = 0;
                count = ((Integer) sizeHolder.get(0)).intValue();
                while (index < count) {
                    ((Map) this.reportData).put(keyList.get(index),
                                                valueList.get(index));
                    index++;
                }
                break;
            }
            case RETURN:
                return false;
            }
        }
        return true;
    }

    protected void readFieldsTagged(MarkableInputStream source, boolean discarded) throws IOException {
        // In the legacy layout the first field needs no marker when discarded is true. Each later
        // field is read only if the int before it is 42; a different int is consumed and stops
        // reading, so the remaining fields stay as they were.
        if (discarded ||
            (source.available() != 0 &&
             com.prirevik.stream.DataStreams.readInt(source) == 42)) {
            this.deviceID = com.prirevik.stream.DataStreams.readString(source);
            if (source.available() != 0 &&
                com.prirevik.stream.DataStreams.readInt(source) == 42) {
                int platformIndex = com.prirevik.stream.DataStreams.readInt(source);
                this.platform =
                        (platformIndex >= 0 && platformIndex < Platform.getCachedValues().length) ?
                        Platform.getCachedValues()[platformIndex] :
                        Platform.DEFAULT;
                if (source.available() != 0 &&
                    com.prirevik.stream.DataStreams.readInt(source) == 42) {
                    this.errorTime = new Date(com.prirevik.stream.DataStreams.readLong(source));
                    if (source.available() != 0 &&
                        com.prirevik.stream.DataStreams.readInt(source) ==
                        42) {
                        int entryCount = com.prirevik.stream.DataStreams.readInt(source);
                        // The initial capacity is the entry count clamped between zero and the
                        // bytes still available, so a count of 1,000,000 with 60 bytes left starts
                        // at 60. A negative count gives capacity 0, and the loop below does not
                        // run.
                        this.reportData = new HashMap(Math.max(0, Math.min(entryCount, source.available())));
                        // Legacy entries alternate key then value. Duplicate keys overwrite
                        // earlier ones, so the map can end with fewer entries than entryCount.
                        for (int i = 0; i < entryCount; ++i) {
                            String key = com.prirevik.stream.DataStreams.readString(source);
                            String value = com.prirevik.stream.DataStreams.readString(source);
                            ((Map) this.reportData).put(key, value);
                        }
                    }
                }
            }
        }
    }

    public ErrorReport() {
        super("ErrorReport1");
    }

    public ErrorReport(MarkableInputStream source) throws IOException {
        super("ErrorReport1", source);
        if (source.available() == 0) {
            this.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy format, 43 the current one
            int tag = source.read();
            // A legacy body starts with byte 42 and three zero bytes; a partial match throws.
            if (tag == 42) {
                if (source.read() == 0 && source.read() == 0 &&
                    source.read() == 0) {
                    this.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
                    this.readFieldsTagged(source, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" +
                                               tag + "\'");
                }
            } else if (tag != 43) {
                throw new RuntimeException("Incompatable grunt version '" +
                                           tag + "\'");
            } else
                this.readFields(source);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream destination) throws IOException {
        // Each 16 matches the tag readFields passes to resolveFieldAction.
        destination.write(16);
        com.prirevik.stream.DataStreams.writeString(destination,
                                                   this.deviceID);
        destination.write(16);
        // A null platform or errorTime throws NullPointerException here, as does a null reportData
        // at size().
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.platform.ordinal());
        destination.write(16);
        com.prirevik.stream.DataStreams.writeLong(destination,
                                                 this.errorTime.getTime());
        destination.write(16);
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.reportData.size());
        // Keys are written first, then the values in the same key order
        Map keyOrders = new HashMap();
        // keyOrders records the key order from the first pass, and the second loop walks that
        // saved list. Values therefore come out in exactly the order their keys were written, even
        // though HashMap iteration order is unspecified.
        keyOrders.put(this.reportData, new ArrayList());
        Iterator<String> keyIterator =
                this.reportData.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            com.prirevik.stream.DataStreams.writeString(destination,
                                                       key);
            ((List) keyOrders.get(this.reportData)).add(key);
        }
        keyIterator = ((List) keyOrders.get(this.reportData)).iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            com.prirevik.stream.DataStreams.writeString(destination,
                                                       this.reportData.get(key));
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream destination) throws IOException {
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeString(destination,
                                                   this.deviceID);
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.platform.ordinal());
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeLong(destination,
                                                 this.errorTime.getTime());
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.reportData.size());
        // The legacy body writes each key immediately followed by its value, the layout
        // readFieldsTagged reads back in pairs.
        Iterator<Map.Entry<String, String>> entryIterator =
                this.reportData.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry =
                    entryIterator.next();
            com.prirevik.stream.DataStreams.writeString(destination,
                                                       entry.getKey());
            com.prirevik.stream.DataStreams.writeString(destination,
                                                       entry.getValue());
        }
    }

    @Override
    public String toString() {
        // reportData prints through the map's own toString, in HashMap iteration order.
        StringBuilder builder = new StringBuilder("ErrorReport [");
        builder.append("deviceID=" + this.deviceID);
        builder.append(", platform=" + this.platform);
        builder.append(", errorTime=" + this.errorTime);
        builder.append(", reportData=" + this.reportData);
        builder.append(']');
        return builder.toString();
    }
}
