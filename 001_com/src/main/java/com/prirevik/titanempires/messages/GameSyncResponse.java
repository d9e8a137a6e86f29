/*
 * Decodes and encodes a GameSyncResponse1 message holding a list of ActionResponse. The reading
 * constructor dispatches on the first body byte in the same way for empty, 42-marked legacy and
 * 43-tagged bodies. The tagged format stores two columns, every actionId and then every success
 * flag, each behind the same tag 16. The legacy format is the marker, a count, and then each
 * response serialized by ActionResponse itself. writeBody and readFields must keep the same column
 * order because the tags do not distinguish one column from another.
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
import java.util.List;

public class GameSyncResponse extends Message {

    /**
     * Replaced by a new list whenever a count is decoded; it stays empty for an empty body.
     */
    public List<ActionResponse> responses = new ArrayList<ActionResponse>(0);

    public GameSyncResponse() {
        super("GameSyncResponse1");
    }

    public GameSyncResponse(MarkableInputStream in) throws IOException {
        super("GameSyncResponse1", in);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            final int code = in.read();
            if (code == 42) {
                // The legacy marker is the int 42; if it is not followed by three zero bytes, the
                // constructor throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + code + "'");
                }
                setProtocolVersion(ProtocolVersion.V1);
                readFieldsOptional(in, true);
            } else if (code == 43) {
                // The result of readFields is discarded, and the tagged path does not call
                // setProtocolVersion here.
                readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
        }
    }

    /**
     * Each while loop ends in break and so runs at most once. If the stream runs out before the
     * success column, every response keeps the success value from new ActionResponse(). RETURN
     * makes the method return false at once.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        while (in.available() != 0) {
            action = resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    in.mark();
                    // Responses are stored column-wise: each property of every response in turn
                    int responsesSize = checkedCount(in, DataStreams.readInt(in));
                    // All responses are created before either column is read, so both columns fill
                    // the same objects by list position. For example, a count of 2 means two
                    // actionId ints followed by two booleans.
                    this.responses = new ArrayList<ActionResponse>(responsesSize);
                    for (int i = 0; i < responsesSize; i++) {
                        ActionResponse temp = new ActionResponse();
                        this.responses.add(temp);
                    }
                    while (in.available() != 0) {
                        action = resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                for (ActionResponse element : this.responses) {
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
                    while (in.available() != 0) {
                        action = resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                for (ActionResponse element : this.responses) {
                                    element.success = DataStreams.readBoolean(in);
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
            break;
        }
        return true;
    }

    /**
     * With wasOldVersion true, the 42 marker is already consumed. Otherwise an int is read and
     * must equal 42 before anything else is decoded. Each response then reads itself through
     * readPayload(in, false).
     */
    protected void readFieldsOptional(MarkableInputStream in, boolean wasOldVersion) throws IOException {
        if (wasOldVersion || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            final int fieldCount = checkedCount(in, DataStreams.readInt(in));
            this.responses = new ArrayList<ActionResponse>(fieldCount);
            for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
                ActionResponse temp = new ActionResponse();
                temp.readPayload(in, false);
                this.responses.add(temp);
            }
        }
    }

    /**
     * Throws IOException for a negative count or one greater than in.available(), before a list is
     * sized from it.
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
        DataStreams.writeInt(out, this.responses.size());
        out.write(16);
        for (ActionResponse element : this.responses) {
            DataStreams.writeInt(out, element.actionId);
        }
        out.write(16);
        for (ActionResponse element : this.responses) {
            DataStreams.writeBoolean(out, element.success);
        }
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Legacy layout is the marker 42, then the count, then each response in list order.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.responses.size());
        for (ActionResponse element : this.responses) {
            element.writeLegacyBody(out);
        }
    }

    @Override
    public java.lang.String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append("responses=").append(this.responses);
        // An empty list prints as GameSyncResponse [responses=[]].
        return new StringBuilder().append("GameSyncResponse [").append(buf.toString()).append("]").toString();
    }

}
