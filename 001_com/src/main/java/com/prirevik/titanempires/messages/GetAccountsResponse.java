/*
 * Decodes and encodes a GetAccountsResponse1 message whose body is one map from string to string.
 * The constructor chooses the format from the first body byte, as the other messages do. The
 * tagged format writes the map size, then every key, then every value in the same order. The
 * legacy format writes the marker 42 and the size, then the key-value pairs interleaved. Both
 * readers insert into a HashMap, so the iteration order of a decoded map need not match the order
 * on the stream.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAccountsResponse extends Message {

    /**
     * Starts as an empty HashMap, and every decode replaces it with a new map.
     */
    public java.util.Map<java.lang.String, java.lang.String> accounts = new HashMap<java.lang.String, java.lang.String>(0);

    public GetAccountsResponse() {
        super("GetAccountsResponse1");
    }

    public GetAccountsResponse(MarkableInputStream in) throws IOException {
        super("GetAccountsResponse1", in);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            final int code = in.read();
            if (code == 42) {
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + code + "'");
                }
                setProtocolVersion(ProtocolVersion.V1);
                readFieldsOptional(in, true);
            } else if (code == 43) {
                readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
        }
    }

    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        while (in.available() != 0) {
            action = resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    // Map size, then all keys, then all values
                    List<Integer> accountsOuterLengths = new ArrayList<Integer>();
                    this.accounts = new HashMap<java.lang.String, java.lang.String>(0);
                    // The size is checked against the bytes still available before any key is
                    // read.
                    final int length = checkedCount(in, DataStreams.readInt(in));
                    accountsOuterLengths.add(length);
                    List<List<java.lang.String>> accountsKeyLists = new ArrayList<List<java.lang.String>>();
                    accountsKeyLists.add(new ArrayList<java.lang.String>());
                    final int length0 = accountsOuterLengths.get(0);
                    for (int i = 0; i < length0; i++) {
                        java.lang.String temp = DataStreams.readString(in);
                        accountsKeyLists.get(0).add(temp);
                    }
                    List<List<java.lang.String>> accountsValueLists = new ArrayList<List<java.lang.String>>();
                    accountsValueLists.add(new ArrayList<java.lang.String>());
                    final int length1 = accountsOuterLengths.get(0);
                    for (int i = 0; i < length1; i++) {
                        java.lang.String temp = DataStreams.readString(in);
                        accountsValueLists.get(0).add(temp);
                    }
                    final List<java.lang.String> keys = accountsKeyLists.get(0);
                    final List<java.lang.String> values = accountsValueLists.get(0);
                    final int length2 = accountsOuterLengths.get(0);

                    // Pairs the i-th key with the i-th value. For example, size 2 with keys k1, k2
                    // and values v1, v2 gives {k1=v1, k2=v2}. A repeated key keeps the later
                    // value, which leaves fewer entries than the size.
                    for (int i = 0; i < length2; i++) {
                        this.accounts.put(keys.get(i), values.get(i));
                    }
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
            break;
        }
        return true;
    }

    /**
     * Pairs are read interleaved, a key and then its value. With wasOldVersion false, the first
     * int must be 42 or the map is left as it was.
     */
    protected void readFieldsOptional(MarkableInputStream in, boolean wasOldVersion) throws IOException {
        if (wasOldVersion || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            final int fieldCount = checkedCount(in, DataStreams.readInt(in));
            this.accounts = new HashMap<java.lang.String, java.lang.String>(fieldCount);
            for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
                java.lang.String key = DataStreams.readString(in);
                java.lang.String value = DataStreams.readString(in);
                this.accounts.put(key, value);
            }
        }
    }

    private static int checkedCount(MarkableInputStream in, int count) throws IOException {
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // No length is reserved here; the size follows the tag directly.
        out.write(16);
        DataStreams.writeInt(out, this.accounts.size());
        // Keys are recorded in the order keySet yields them, and values are written by walking
        // that recorded list, so the value at position i belongs to the key written at position i.
        Map<Map<java.lang.String, java.lang.String>, List<java.lang.String>> accountsKeyLookupTable = new HashMap<Map<java.lang.String, java.lang.String>, List<java.lang.String>>();
        accountsKeyLookupTable.put(this.accounts, new ArrayList<java.lang.String>());
        for (java.lang.String key : this.accounts.keySet()) {
            DataStreams.writeString(out, key);
            accountsKeyLookupTable.get(this.accounts).add(key);
        }
        for (java.lang.String key : accountsKeyLookupTable.get(this.accounts)) {
            DataStreams.writeString(out, this.accounts.get(key));
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The legacy form interleaves each key with its value; for example, size 2 is followed by
        // k1, v1, k2, v2, while the tagged form writes k1, k2, v1, v2.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.accounts.size());
        for (Map.Entry<java.lang.String, java.lang.String> element : this.accounts.entrySet()) {
            DataStreams.writeString(out, element.getKey());
            DataStreams.writeString(out, element.getValue());
        }
    }

    @Override
    public java.lang.String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append("accounts=").append(this.accounts);
        // A new instance prints as GetAccountsResponse [accounts={}].
        return new StringBuilder().append("GetAccountsResponse [").append(buf.toString()).append("]").toString();
    }

}
