/*
 * Carries one map tile: its x and y coordinates and whether it blocks ground units and buildings.
 * The stream constructor picks a wire layout from the first byte. readFields decodes the tagged
 * layout, where byte 16 precedes each field, and readFieldsAfterHeader decodes the legacy layout,
 * where the int 42 precedes each field. writeBody and writeLegacyBody emit those layouts. Readers
 * and writers all keep the same field order (x, y, blocksGroundUnits, blocksBuildings), so
 * reordering one side misaligns decoding.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class Tile extends Message {
/**
 * These defaults of zero and false stay in place for any field the stream leaves out.
 */
public Integer tileX = Integer.valueOf(0);
public Integer tileY = Integer.valueOf(0);
public Boolean blocksGroundUnits = Boolean.valueOf(false);
public Boolean blocksBuildings = Boolean.valueOf(false);

public Tile() {
	super("Tile1");
}

public Tile(MarkableInputStream input) throws IOException {
	super("Tile1", input);
	// An empty body keeps all four defaults and marks the message as the V1 protocol.
	if (input.available() == 0) {
		this.setProtocolVersion(ProtocolVersion.V1);
	} else {
		// 42 followed by three zero bytes marks the legacy layout, 43 the tagged-field layout
		int versionId = input.read();
		if (versionId == 42) {
			// If the three bytes after 42 are not all zero, it throws.
			if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
				this.setProtocolVersion(ProtocolVersion.V1);
				// Passing true skips the marker check for x, because the constructor has already
				// consumed the header bytes that precede it.
				this.readFieldsAfterHeader(input, true);
			} else {
				throw new RuntimeException("Incompatable grunt version \'" + versionId + "\'");
			}
		} else if (versionId == 43) this.readFields(input); else throw new RuntimeException("Incompatable grunt version \'" + versionId + "\'");
	}

}

/**
 * Each field is read only while bytes remain. resolveFieldAction, given tag 16, answers READ to
 * decode the field or RETURN to stop with false; any other answer keeps the default and moves on.
 * A body that ends after y leaves both flags false and still returns true.
 */
protected boolean readFields(MarkableInputStream input) throws IOException {
	if (input.available() != 0) {
		switch (this.resolveFieldAction(16, input)) {
		case READ: {
			this.tileX = Integer.valueOf(DataStreams.readInt(input));
			break;
		}
		case RETURN: {
			return false;
		}
		}
	}

	if (input.available() != 0) {
		switch (this.resolveFieldAction(16, input)) {
		case READ: {
			this.tileY = Integer.valueOf(DataStreams.readInt(input));
			break;
		}
		case RETURN: {
			return false;
		}
		}
	}

	if (input.available() != 0) {
		switch (this.resolveFieldAction(16, input)) {
		case READ: {
			this.blocksGroundUnits = Boolean.valueOf(DataStreams.readBoolean(input));
			break;
		}
		case RETURN: {
			return false;
		}
		}
	}

	if (input.available() != 0) {
		switch (this.resolveFieldAction(16, input)) {
		case READ: {
			this.blocksBuildings = Boolean.valueOf(DataStreams.readBoolean(input));
			break;
		}
		case RETURN: {
			return false;
		}
		}
	}

	return true;
}

protected void readFieldsAfterHeader(MarkableInputStream input, boolean skipFirstTypeCheck) throws IOException {
	// Each condition reads a marker int and continues only if it equals 42. A different int is
	// consumed anyway, and because the checks nest, every later field then keeps its default.
	if (skipFirstTypeCheck || input.available() != 0 && DataStreams.readInt(input) == 42) {
		this.tileX = Integer.valueOf(DataStreams.readInt(input));
		if (input.available() != 0 && DataStreams.readInt(input) == 42) {
			this.tileY = Integer.valueOf(DataStreams.readInt(input));
			if (input.available() != 0 && DataStreams.readInt(input) == 42) {
				this.blocksGroundUnits = Boolean.valueOf(DataStreams.readBoolean(input));
				if (input.available() != 0 && DataStreams.readInt(input) == 42) {
					this.blocksBuildings = Boolean.valueOf(DataStreams.readBoolean(input));
				}
			}
		}
	}
}

@Override
public void writeBody(BackpatchOutputStream output) throws IOException {
	// All four fields must be non-null here, since unboxing a null Integer or Boolean throws
	// NullPointerException.
	output.write(16);
	DataStreams.writeInt(output, this.tileX.intValue());
	output.write(16);
	DataStreams.writeInt(output, this.tileY.intValue());
	output.write(16);
	DataStreams.writeBoolean(output, this.blocksGroundUnits.booleanValue());
	output.write(16);
	DataStreams.writeBoolean(output, this.blocksBuildings.booleanValue());
}

@Override
public void writeLegacyBody(BackpatchOutputStream output) throws IOException {
	DataStreams.writeInt(output, 42);
	DataStreams.writeInt(output, this.tileX.intValue());
	DataStreams.writeInt(output, 42);
	DataStreams.writeInt(output, this.tileY.intValue());
	DataStreams.writeInt(output, 42);
	DataStreams.writeBoolean(output, this.blocksGroundUnits.booleanValue());
	DataStreams.writeInt(output, 42);
	DataStreams.writeBoolean(output, this.blocksBuildings.booleanValue());
}

@Override
public String toString() {
	String result = "Tile [";
	result = result + ("x=" + this.tileX);
	result = result + (", y=" + this.tileY);
	result = result + (", blocksGroundUnits=" + this.blocksGroundUnits);
	result = result + (", blocksBuildings=" + this.blocksBuildings);
	result = result + "]";
	return result;
}
}
