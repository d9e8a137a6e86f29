/*
 * Holds a two-float position and moves it to and from a byte stream in two layouts. In the tagged
 * layout each float follows the byte 16; in the legacy layout each float follows an int 42. The
 * stream constructor picks the layout from the first byte. Each reader stops at the first missing
 * field, so a freshly built object keeps 0 in any coordinate not reached.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class Position extends Message {

	public Float posX = Float.valueOf(0);
	public Float posY = Float.valueOf(0);

	public Position() {
		super("Position1");
	}

	/**
	 * An empty stream gives a V1 position with both coordinates 0; the boolean from readFields is
	 * not used.
	 */
	public Position(MarkableInputStream stream) throws IOException {
		super("Position1", stream);
		if (stream.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			// 42 followed by three zero bytes marks the legacy format, 43 the tagged format
			final int typeIndex = stream.read();
			switch (typeIndex) {
				case 42 : {
					// A nonzero byte here throws.
					if (stream.read() != 0 || stream.read() != 0 || stream.read() != 0) throw new RuntimeException("Incompatable grunt version '" + typeIndex + "'");
					setProtocolVersion(ProtocolVersion.V1);
					readLegacyFields(stream, true);
					break;
				}
				case 43 : {
					readFields(stream);
					break;
				}
				default : {
					throw new RuntimeException("Incompatable grunt version '" + typeIndex + "'");
				}
			}
		}
	}

	/**
	 * Reads posX then posY, matching writeBody. A RETURN from resolveFieldAction stops the parse
	 * and returns false, and any other non-READ result skips that coordinate.
	 */
	protected boolean readFields(MarkableInputStream stream) throws IOException {
		FieldAction fieldAction;
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					posX = Float.valueOf(DataStreams.readFloat(stream));
					break;
				}
				default : {
					break;
				}
			}
		}
		if (stream.available() != 0) {
			fieldAction = resolveFieldAction(16, stream);
			switch (fieldAction) {
				case RETURN : {
					return false;
				}
				case READ : {
					posY = Float.valueOf(DataStreams.readFloat(stream));
					break;
				}
				default : {
					break;
				}
			}
		}
		return true;
	}

	protected void readLegacyFields(MarkableInputStream stream, boolean headless) throws IOException {
		// With headless true the constructor has already consumed the leading marker, so posX is
		// read directly; posY still needs a further marker of 42.
		if (headless || stream.available() != 0 && DataStreams.readInt(stream) == 42) {
			posX = Float.valueOf(DataStreams.readFloat(stream));
			if (stream.available() != 0 && DataStreams.readInt(stream) == 42) {
				posY = Float.valueOf(DataStreams.readFloat(stream));
			}
		}
	}

	@Override
	public void writeBody(BackpatchOutputStream stream) throws IOException {
		// The byte 16 before each float is the tag the tagged reader passes to resolveFieldAction.
		stream.write(16);
		DataStreams.writeFloat(stream, posX.floatValue());
		stream.write(16);
		DataStreams.writeFloat(stream, posY.floatValue());
	}

	@Override
	public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
		DataStreams.writeInt(stream, 42);
		DataStreams.writeFloat(stream, posX.floatValue());
		DataStreams.writeInt(stream, 42);
		DataStreams.writeFloat(stream, posY.floatValue());
	}

	@Override
	public String toString() {
		// The labels x and y print posX and posY, not the inline x and y fields below.
		final StringBuilder result = new StringBuilder(21);
		result.append("x=").append(posX);
		result.append(", y=").append(posY);
		return "Position [" + result + "]";
	}

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Float x = 0f;
    public Float y = 0f;
    // (end of inline fields)
}
