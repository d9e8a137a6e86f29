/*
 * Carries a single quest type and encodes it as the enum's ordinal, either after a one-byte 16 tag
 * or after an int 42 in the legacy layout. The stream constructor chooses between readBody and
 * readDelimited from the first body byte, and both readers map an unknown ordinal back to QUEST
 * rather than failing.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class DoQuest
extends Message {
    /**
     * QUEST is also what an empty body or an unrecognised ordinal yields.
     */
    public QuestType type = QuestType.QUEST;

    public DoQuest() {
        super("DoQuest1");
    }

    public DoQuest(MarkableInputStream markableInputStream) throws IOException {
        super("DoQuest1", markableInputStream);
        // An empty body keeps the default type and marks the message V1.
        if (markableInputStream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int n2 = markableInputStream.read();
        if (n2 == 42) {
            if (markableInputStream.read() == 0 && markableInputStream.read() == 0 && markableInputStream.read() == 0) {
                this.setProtocolVersion(ProtocolVersion.V1);
                this.readDelimited(markableInputStream, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + n2 + "'");
            }
            return;
        }
        if (n2 != 43) {
            throw new RuntimeException("Incompatable grunt version '" + n2 + "'");
        }
        this.readBody(markableInputStream);
    }

    protected boolean readBody(MarkableInputStream markableInputStream) throws IOException {
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    int n2 = DataStreams.readInt(markableInputStream);
                    // An ordinal outside cachedValues(), e.g. -1 or one equal to the number of
                    // constants, falls back to QUEST instead of throwing; any action other than
                    // RETURN or READ leaves type unchanged.
                    this.type = n2 < 0 || n2 >= QuestType.cachedValues().length ? QuestType.QUEST : QuestType.cachedValues()[n2];
                }
            }
        }
        return true;
    }

    protected void readDelimited(MarkableInputStream markableInputStream, boolean bl2) throws IOException {
        // the marker is only read here when the caller has not consumed it already
        if (bl2 || markableInputStream.available() != 0 && DataStreams.readInt(markableInputStream) == 42) {
            int n2 = DataStreams.readInt(markableInputStream);
            this.type = n2 < 0 || n2 >= QuestType.cachedValues().length ? QuestType.QUEST : QuestType.cachedValues()[n2];
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream backpatchOutputStream) throws IOException {
        backpatchOutputStream.write(16);
        // The ordinal is the wire value, so reordering or inserting QuestType constants changes
        // how already-encoded messages decode.
        DataStreams.writeInt(backpatchOutputStream, this.type.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchOutputStream) throws IOException {
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeInt(backpatchOutputStream, this.type.ordinal());
    }

    @Override
    public String toString() {
        String string = "type=" + this.type;
        return "DoQuest [" + string + "]";
    }
}
