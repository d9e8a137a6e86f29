/*
 * Carries a tutorial stage, an integer key and an integer state, and converts them to and from two
 * byte layouts. Reading starts in the stream constructor, whose first byte selects parseFields for
 * the layout with 0x10 tags or parseFieldsWithHeader for the layout with int 42 markers. The stage
 * is written as its ordinal and read back as an index into TutorialStage.getValues(), so both ends
 * depend on that array's order. writeBody and writeLegacyBody emit the two layouts in the type,
 * key, state order the parsers expect.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Sent when an extra state value of a tutorial has changed, identified by a key.
 */
public class ChangeTutorialExtraState extends Message
{
    /** The tutorial stage that has been changed. */
    public TutorialStage type = TutorialStage.DEFAULT;

    /** The key being updated. */
    public Integer key = 0;

    /** The new value. */
    public Integer state = 0;

    /**
     * Creates a message to fill in before sending; type starts as TutorialStage.DEFAULT, and key
     * and state start at 0.
     */
    public ChangeTutorialExtraState()
    {
        super("ChangeTutorialExtraState1");
    }

    /**
     * The superclass reads its part first; the remaining bytes form the body, whose first byte
     * picks the layout.
     */
    public ChangeTutorialExtraState(MarkableInputStream in) throws IOException
    {
        super("ChangeTutorialExtraState1", in);
        if (in.available() == 0)
        {
            // An empty body is read as version 1.
            setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            int first = in.read();
            // A legacy message starts with 42 followed by three zero bytes.
            if (first == 42)
            {
                // Bytes two to four of the lead-in must all be zero; otherwise a RuntimeException
                // naming the first byte is thrown.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0)
                {
                    setProtocolVersion(ProtocolVersion.V1);
                    // Passing true skips reading a marker before type, because the lead-in already
                    // served as it.
                    parseFieldsWithHeader(in, true);
                }
                else
                {
                    throw new RuntimeException("Incompatable grunt version '" + first + "'");
                }
            }
            // If our version byte is 0x2b
            else if (first == 43)
            {
                // The result is discarded; fields after a RETURN action keep their defaults.
                parseFields(in);
            }
            else
            {
                throw new RuntimeException("Incompatable grunt version '" + first + "'");
            }
        }
    }

    /**
     * Type, key and state are each read only while bytes remain and only when
     * resolveFieldAction(16, ...) yields READ. RETURN aborts with false, and any other action
     * leaves that field unchanged.
     */
    protected boolean parseFields(MarkableInputStream in) throws IOException
    {
        FieldAction action = null;

        if (in.available() != 0)
        {
            action = resolveFieldAction(16, in);
            if (action == FieldAction.RETURN)
                return false;
            if (action == FieldAction.READ)
            {
                int index = DataStreams.readInt(in);
                // Out-of-range ordinals fall back to DEFAULT instead of throwing. With five
                // stages, for example, an index of 5 or -1 gives DEFAULT, while 4 gives the last
                // stage.
                this.type = ((index < 0) || (index >= TutorialStage.getValues().length)) ? TutorialStage.DEFAULT : TutorialStage.getValues()[index];
            }
        }

        if (in.available() != 0)
        {
            action = resolveFieldAction(16, in);
            if (action == FieldAction.RETURN)
                return false;
            if (action == FieldAction.READ)
            {
                this.key = DataStreams.readInt(in);
            }
        }

        if (in.available() != 0)
        {
            action = resolveFieldAction(16, in);
            if (action == FieldAction.RETURN)
                return false;
            if (action == FieldAction.READ)
            {
                this.state = DataStreams.readInt(in);
            }
        }

        return true;
    }

    protected void parseFieldsWithHeader(MarkableInputStream in, boolean hasHeader) throws IOException
    {

        // With hasHeader false, a leading int must be 42 or the body is ignored. After type, key
        // and then state each need another 42 marker; a mismatch stops parsing with the marker int
        // already read.
        if (hasHeader || ((in.available() != 0) && (DataStreams.readInt(in) == 42)))
        {
            int index = DataStreams.readInt(in);
            // Uses the same bounds check as parseFields, so a legacy body with a bad ordinal also
            // yields DEFAULT.
            this.type = ((index < 0) || (index >= TutorialStage.getValues().length)) ? TutorialStage.DEFAULT : TutorialStage.getValues()[index];

            if (in.available() != 0)
            {
                int legacyByte = DataStreams.readInt(in);
                if (legacyByte == 42)
                {
                    this.key = DataStreams.readInt(in);

                    if (in.available() != 0)
                    {

                        legacyByte = DataStreams.readInt(in);
                        if (legacyByte == 42)
                        {
                            this.state = DataStreams.readInt(in);

                        }                        
                    }                    
                }
            }            
        }        
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException
    {
        out.write(0x10);
        // 0x10 bytes tag each field, and the ordinal is read back as an index into
        // TutorialStage.getValues().
        DataStreams.writeInt(out, this.type.ordinal());
        out.write(0x10);
        // key and state are unboxed, so null values throw NullPointerException.
        DataStreams.writeInt(out, this.key);
        out.write(0x10);
        DataStreams.writeInt(out, this.state);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException
    {
        // An int 42 precedes each field, matching the markers parseFieldsWithHeader checks with
        // readInt.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.key);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.state);
    }

    @Override
    public String toString()
    {
        // Renders the enum through its own toString, followed by key and state.
        StringBuilder sb = new StringBuilder("ChangeTutorialExtraState [");
        sb.append("type=").append(this.type);
        sb.append(", key=").append(this.key);
        sb.append(", state=").append(this.state);
        sb.append("]");

        return sb.toString();
    }
}
