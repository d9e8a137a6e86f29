/*
 * Describes a sale: a unit kind, an end time held as a Long, and a string flag. The stream
 * constructor routes the body to readFields for the tagged layout, with byte 16 before each field,
 * or to readFieldsAfterHeader for the legacy layout, with int 42 before each field. writeBody and
 * writeLegacyBody write those layouts in the order unitType, endTime, limitFlag.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class TitanSale extends Message {
/**
 * These defaults remain whenever the stream ends before a field or a legacy marker fails to match.
 */
public UnitKind unitType = UnitKind.DEFAULT;
public Long endTime = Long.valueOf(0L);
public String limitFlag = "";

public TitanSale() {
	super("TitanSale1");
}

public TitanSale(MarkableInputStream input) throws IOException {
	super("TitanSale1", input);
	if (input.available() == 0) {
		this.setProtocolVersion(ProtocolVersion.V1);
	} else {
		// 42 followed by three zero bytes marks the legacy layout, 43 the tagged-field layout
		int versionId = input.read();
		if (versionId == 42) {
			if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
				this.setProtocolVersion(ProtocolVersion.V1);
				this.readFieldsAfterHeader(input, true);
			} else {
				throw new RuntimeException("Incompatable grunt version \'" + versionId + "\'");
			}
		} else if (versionId == 43) this.readFields(input); else throw new RuntimeException("Incompatable grunt version \'" + versionId + "\'");
	}

}

/**
 * Returns false only when resolveFieldAction answers RETURN for tag 16. A body that ends early
 * still returns true, with the remaining fields at their defaults.
 */
protected boolean readFields(MarkableInputStream input) throws IOException {
	if (input.available() != 0) {
		switch (this.resolveFieldAction(16, input)) {
		case READ: {
			int unitTypeId = DataStreams.readInt(input);
			// An id outside UnitKind's range falls back to DEFAULT instead of throwing, so any id,
			// negative or too large, still decodes.
			this.unitType = unitTypeId >= 0 && unitTypeId < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[unitTypeId] : UnitKind.DEFAULT;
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
			this.endTime = Long.valueOf(DataStreams.readLong(input));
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
			this.limitFlag = DataStreams.readString(input);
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
	if (skipFirstTypeCheck || input.available() != 0 && DataStreams.readInt(input) == 42) {
		int unitTypeId = DataStreams.readInt(input);
		this.unitType = unitTypeId >= 0 && unitTypeId < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[unitTypeId] : UnitKind.DEFAULT;
		// Each later field is read only if every earlier marker matched; a marker other than 42 is
		// consumed and ends decoding.
		if (input.available() != 0 && DataStreams.readInt(input) == 42) {
			this.endTime = Long.valueOf(DataStreams.readLong(input));
			// limitFlag keeps its empty default unless the third marker equals 42.
			if (input.available() != 0 && DataStreams.readInt(input) == 42) this.limitFlag = DataStreams.readString(input);
		}
	}
}

@Override
public void writeBody(BackpatchOutputStream output) throws IOException {
	// unitType and endTime must be non-null, since ordinal() and longValue() dereference them.
	output.write(16);
	DataStreams.writeInt(output, this.unitType.ordinal());
	output.write(16);
	DataStreams.writeLong(output, this.endTime.longValue());
	output.write(16);
	DataStreams.writeString(output, this.limitFlag);
}

@Override
public void writeLegacyBody(BackpatchOutputStream output) throws IOException {
	DataStreams.writeInt(output, 42);
	DataStreams.writeInt(output, this.unitType.ordinal());
	DataStreams.writeInt(output, 42);
	DataStreams.writeLong(output, this.endTime.longValue());
	DataStreams.writeInt(output, 42);
	DataStreams.writeString(output, this.limitFlag);
}

@Override
public String toString() {
	String result = "TitanSale [";
	result = result + ("unitType=" + this.unitType);
	result = result + (", endTime=" + this.endTime);
	result = result + (", limitFlag=" + this.limitFlag);
	result = result + "]";
	return result;
}
}
