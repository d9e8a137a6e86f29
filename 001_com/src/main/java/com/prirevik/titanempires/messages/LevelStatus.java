/*
 * Carries a level's name key, three stolen-resource counts and a VictoryStatus, in a legacy or
 * tagged layout chosen by the first body byte in the stream constructor. Fields are always written
 * and read in the same order: nameKey, goldStolen, stoneStolen, victoryStatus as its ordinal, then
 * titaniteStolen. In the tagged layout each field is preceded by byte 16 and handled on its own
 * through resolveFieldAction. In the legacy layout each is preceded by int 42, and parsing stops
 * at the first missing or mismatched marker. Fields that are not read keep their declared
 * defaults.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class LevelStatus extends Message {

    /**
     * These defaults remain whenever a field is absent from the stream, including when the body is
     * empty.
     */
    public String nameKey = "";
    public Integer goldStolen = 0;
    public Integer stoneStolen = 0;
    /**
     * Serialized as its ordinal, so reordering the VictoryStatus constants changes the meaning of
     * already encoded values.
     */
    public VictoryStatus victoryStatus = VictoryStatus.NONE;
    public Integer titaniteStolen = 0;

    public LevelStatus() {
        super("LevelStatus1");
    }

    public LevelStatus(MarkableInputStream inStream) throws IOException {
        super("LevelStatus1", inStream);
        if (inStream.available() == 0)
        {
            this.setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            // 42 starts a legacy body (followed by three zero bytes), 43 a tagged body
            int type = inStream.read();
            if (type == 42)
            {
                if ((inStream.read() == 0) && (inStream.read() == 0) && (inStream.read() == 0))
                {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // Passing true signals that the first marker was already consumed here, so
                    // readLegacyBody starts straight at nameKey.
                    readLegacyBody(inStream, true);
                }
                else
                {
                    throw new RuntimeException("Incompatable grunt version '" + type + "'");
                }
            }
            else
            {
                if (type != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + type + "'");
                }
                readBody(inStream);
            }
        }
    }

    @SuppressWarnings("Duplicates")
    protected boolean readBody(MarkableInputStream inStream) throws IOException {
        // Each field block first checks for remaining input, so a body cut short after any field
        // leaves the later fields at their defaults and still returns true. RETURN stops with
        // false, and any other non-READ action leaves that field unchanged.
        if (inStream.available() != 0) {
            switch (this.resolveFieldAction(16, inStream)) {
                case READ:
                    nameKey = DataStreams.readString(inStream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        if (inStream.available() != 0) {
            switch (this.resolveFieldAction(16, inStream)) {
                case READ:
                    goldStolen = Integer.valueOf(DataStreams.readInt(inStream));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        if (inStream.available() != 0) {
            switch (this.resolveFieldAction(16, inStream)) {
                case READ:
                    stoneStolen = Integer.valueOf(DataStreams.readInt(inStream));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        if (inStream.available() != 0) {
            switch (this.resolveFieldAction(16, inStream)) {
                case READ:
                {
                    int ordinal = DataStreams.readInt(inStream);
                    // An ordinal outside VictoryStatus's range, such as -1 or a value equal to the
                    // number of constants, falls back to NONE instead of throwing
                    // ArrayIndexOutOfBoundsException.
                    if ((ordinal < 0) || (ordinal >= VictoryStatus.getValues().length)) {
                        ordinal = VictoryStatus.NONE.ordinal();
                    }
                    victoryStatus = VictoryStatus.getValues()[ordinal];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        if (inStream.available() != 0) {
            switch (this.resolveFieldAction(16, inStream)) {
                case READ:
                    titaniteStolen = Integer.valueOf(DataStreams.readInt(inStream));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        return true;
    }

    @SuppressWarnings({"unused", "Duplicates"})
    protected void readLegacyBody(MarkableInputStream inStream, boolean consumeFieldTag) throws IOException {
        // The nesting makes the fields positional: goldStolen is read only after nameKey,
        // stoneStolen only after goldStolen, and so on. Each marker read consumes four bytes even
        // when it is not 42, and a wrong marker skips that field and every field after it.
        if ((consumeFieldTag) || ((inStream.available() != 0) && (DataStreams.readInt(inStream) == 42))) {
            nameKey = DataStreams.readString(inStream);

            if ((inStream.available() != 0) && (DataStreams.readInt(inStream) == 42)) {
                goldStolen = Integer.valueOf(DataStreams.readInt(inStream));

                if ((inStream.available() != 0) && (DataStreams.readInt(inStream) == 42)) {
                    stoneStolen = Integer.valueOf(DataStreams.readInt(inStream));

                    if ((inStream.available() != 0) && (DataStreams.readInt(inStream) == 42)) {
                        int ordinal = DataStreams.readInt(inStream);
                        if ((ordinal < 0) || (ordinal >= VictoryStatus.getValues().length)) {
                            ordinal = VictoryStatus.NONE.ordinal();
                        }
                        victoryStatus = VictoryStatus.getValues()[ordinal];

                        if ((inStream.available() != 0) && (DataStreams.readInt(inStream) == 42)) {
                            titaniteStolen = Integer.valueOf(DataStreams.readInt(inStream));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // This is the tag byte that readBody passes as the first argument of resolveFieldAction.
        out.write(16);
        DataStreams.writeString(out, nameKey);

        out.write(16);
        // intValue() unboxes, so a count set to null by a caller throws NullPointerException here.
        DataStreams.writeInt(out, goldStolen.intValue());

        out.write(16);
        DataStreams.writeInt(out, stoneStolen.intValue());

        out.write(16);
        DataStreams.writeInt(out, victoryStatus.ordinal());

        out.write(16);
        DataStreams.writeInt(out, titaniteStolen.intValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The stream constructor consumes this leading marker itself before calling readLegacyBody
        // with true; the four later markers are checked inside readLegacyBody.
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, nameKey);

        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, goldStolen.intValue());

        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, stoneStolen.intValue());

        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, victoryStatus.ordinal());

        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, titaniteStolen.intValue());
    }

    @Override
    public String toString() {
        String str = "";
        str = str + "nameKey=" + nameKey;
        str = str + ", goldStolen=" + goldStolen;
        str = str + ", stoneStolen=" + stoneStolen;
        str = str + ", victoryStatus=" + victoryStatus;
        str = str + ", titaniteStolen=" + titaniteStolen;
        return "LevelStatus [" + str + "]";
    }
}
