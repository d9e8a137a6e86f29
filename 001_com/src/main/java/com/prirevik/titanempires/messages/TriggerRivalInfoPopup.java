/*
 * Carries one Long, bucketId, and converts it to and from the stream in one of two layouts, chosen
 * by the constructor from the first byte. The tagged layout writes byte 16 and then the long. The
 * legacy layout writes the int 42 and then the long.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class TriggerRivalInfoPopup extends Message {
/**
 * Stays 0 when the body is empty, when the tagged reader gets any answer other than READ, or when
 * the legacy marker is not 42.
 */
public Long bucketId = Long.valueOf(0L);

public TriggerRivalInfoPopup() {
	super("TriggerRivalInfoPopup1");
}

public TriggerRivalInfoPopup(MarkableInputStream input) throws IOException {
	super("TriggerRivalInfoPopup1", input);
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
 * bucketId is the only field, so false comes back only for RETURN.
 */
protected boolean readFields(MarkableInputStream input) throws IOException {
	if (input.available() != 0) {
		switch (this.resolveFieldAction(16, input)) {
		case READ: {
			this.bucketId = Long.valueOf(DataStreams.readLong(input));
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
	// With skipFirstTypeCheck true, as the constructor passes it, the long is read with no marker
	// check and no available() test.
	if (skipFirstTypeCheck || input.available() != 0 && DataStreams.readInt(input) == 42) this.bucketId = Long.valueOf(DataStreams.readLong(input));
}

@Override
public void writeBody(BackpatchOutputStream output) throws IOException {
	output.write(16);
	// bucketId must be non-null, since longValue() unboxes it.
	DataStreams.writeLong(output, this.bucketId.longValue());
}

@Override
public void writeLegacyBody(BackpatchOutputStream output) throws IOException {
	DataStreams.writeInt(output, 42);
	DataStreams.writeLong(output, this.bucketId.longValue());
}

@Override
public String toString() {
	String result = "TriggerRivalInfoPopup [";
	// The label is spelled bucketID here, unlike the field, so text searches of this output must
	// use that spelling.
	result = result + ("bucketID=" + this.bucketId);
	result = result + "]";
	return result;
}
}
