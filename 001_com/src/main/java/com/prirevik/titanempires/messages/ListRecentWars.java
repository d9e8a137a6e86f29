/*
 * Request that names a kingdom by kingdomID and says whether only the last war is wanted. It can
 * be read from the tagged layout by readFields or the legacy layout by readFieldsOptionally, and
 * written by writeBody or writeLegacyBody. Both layouts carry the two fields in the same order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ListRecentWars extends Message {
    /**
     * These defaults of 0 and false remain when the input lacks a field.
     */
    public Long kingdomID = 0L;
    public Boolean onlyLastWar = false;

    public ListRecentWars() {
        super("ListRecentWars1");
    }

    public ListRecentWars(MarkableInputStream in) throws IOException {
        super("ListRecentWars1", in);
        if (in.available() != 0) {
            int check = in.read();
            // 42 followed by three zero bytes is the legacy layout, 43 the field-tagged layout
            if (check == 42) {
                if ((in.read() == 0) && (in.read() == 0) && (in.read() == 0)) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    this.readFieldsOptionally(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + check + "'");
                }
            } else if (check == 43) {
                this.readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + check + "'");
            }
        } else {
            this.setProtocolVersion(ProtocolVersion.V1);
        }
    }

    /**
     * Each field takes one tag 16 and is tried only while input remains. A RETURN action stops
     * with false and leaves onlyLastWar at its default.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.kingdomID = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default: {
                    break;
                }
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.onlyLastWar = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default: {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * With legacy true, kingdomID follows directly. onlyLastWar is read only if an int 42 marker
     * comes before it, the same marker writeLegacyBody writes. If the marker differs, the int read
     * for the check is still consumed.
     */
    protected void readFieldsOptionally(MarkableInputStream in, boolean legacy) throws IOException {
        if (legacy || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.kingdomID = DataStreams.readLong(in);
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.onlyLastWar = DataStreams.readBoolean(in);
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // A tag 16 goes before each value, in the order readFields reads them. No length is
        // reserved because neither field is nested.
        out.write(16);
        DataStreams.writeLong(out, this.kingdomID);
        out.write(16);
        DataStreams.writeBoolean(out, this.onlyLastWar);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.kingdomID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.onlyLastWar);
    }

    @Override
    public String toString() {
        String kingdomPart = "kingdomID=" + this.kingdomID;
        String lastWarPart = ", onlyLastWar=" + this.onlyLastWar;
        return "ListRecentWars [" + kingdomPart + lastWarPart + "]";
    }
}
