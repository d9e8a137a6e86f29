/*
 * Carries a tutorial stage and a step number, encoded in either of two byte layouts. The stream
 * constructor reads one byte to choose between them. A 43 sends the body to parseFields, where
 * each field is introduced by a 0x10 tag. A 42 followed by three zeros sends it to
 * parseFieldsWithHeader, where each field is introduced by an int 42. Both writers mirror these
 * layouts and always write type before step.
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
 * Sent when the current step of a tutorial has changed.
 */
public class ChangeTutorialStep extends Message
{
    /** Type of tutorial. */
    public TutorialStage type = TutorialStage.DEFAULT;
    
    /** The current step in the tutorial. */
    public Integer step = 0;
    
    /**
     * type starts as TutorialStage.DEFAULT and step as 0 until they are set.
     */
    public ChangeTutorialStep()
    {
        super("ChangeTutorialStep1");
    }
    
    public ChangeTutorialStep(MarkableInputStream in) throws IOException
    {
        super("ChangeTutorialStep1", in);
        if (in.available() == 0)
        {
            // An empty body is read as version 1.
            setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            // A single byte is read; for the 43 layout the first field tag follows it directly.
            int first = in.read();
            // A legacy message starts with 42 followed by three zero bytes.
            if (first == 42)
            {
                if (in.read() == 0 && in.read() == 0 && in.read() == 0)
                {
                    setProtocolVersion(ProtocolVersion.V1);
                    // The four-byte lead-in counts as the marker for type, which is why hasHeader
                    // is true.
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
                // The result is ignored; a RETURN action leaves step at its default.
                parseFields(in);
            }
            else
            {
                // Any first byte other than 42 or 43 is rejected.
                throw new RuntimeException("Incompatable grunt version '" + first + "'");
            }
        }
    }
    
    /**
     * Reads type and then step, each only if bytes remain. Returns false on a RETURN action and
     * true otherwise; actions other than READ leave the field at its current value.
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
                // An index outside TutorialStage.getValues(), such as -1 or the array length,
                // becomes DEFAULT rather than throwing.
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
                this.step = DataStreams.readInt(in);
            }
        }

        return true;
    }

    protected void parseFieldsWithHeader(MarkableInputStream in, boolean hasHeader) throws IOException
    {
        
        // Without a header, the body is parsed only if its first int is 42. step is read only when
        // another 42 marker follows type; otherwise step keeps its default and the mismatched int
        // stays consumed.
        if (hasHeader || ((in.available() != 0) && (DataStreams.readInt(in) == 42)))
        {
            int index = DataStreams.readInt(in);
            // Applies the same bounds check as parseFields for legacy bodies.
            this.type = ((index < 0) || (index >= TutorialStage.getValues().length)) ? TutorialStage.DEFAULT : TutorialStage.getValues()[index];

            if (in.available() != 0)
            {
                int legacyByte = DataStreams.readInt(in);
                if (legacyByte == 42)
                {
                    this.step = DataStreams.readInt(in);
                }
            }            
        }        
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException
    {
        // The 0x10 bytes are the tags parseFields resolves, and type is sent as its ordinal.
        out.write(0x10);
        DataStreams.writeInt(out, this.type.ordinal());
        out.write(0x10);
        // step is unboxed, so a null step throws NullPointerException.
        DataStreams.writeInt(out, this.step);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException
    {
        // Int 42 markers precede both fields, as parseFieldsWithHeader expects.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.step);
    }

    @Override
    public String toString()
    {
        // Produces a single line such as ChangeTutorialStep [type=DEFAULT, step=3].
        StringBuilder sb = new StringBuilder("ChangeTutorialStep [");
        sb.append("type=").append(this.type);
        sb.append(", step=").append(this.step);
        sb.append("]");

        return sb.toString();
    }
}
