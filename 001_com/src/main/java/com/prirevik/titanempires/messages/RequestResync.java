/*
 * Models a message with no fields. Both constructors pass the name RequestResync1 to Message, and
 * the stream constructor only checks the version header before it finds nothing to decode. Both
 * body writers emit zero bytes, and toString yields RequestResync [].
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RequestResync extends Message {
	
	public RequestResync() {
		super("RequestResync1");
	}
	protected boolean readFields(MarkableInputStream in) {
		
		return true;
	}
	protected void readFieldsDetailed(MarkableInputStream in, boolean inBodyMarker) {
		
	}
	/**
	 * An empty stream marks the message V1, and a leading byte 42 followed by three zero bytes
	 * also gives V1. A leading 43 leaves the version unset here, and any other byte throws
	 * RuntimeException.
	 */
	public RequestResync(MarkableInputStream in) throws IOException {
		super("RequestResync1", in);
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		}
		else {
			int version = in.read();
			if (version == 42) {
				//If the next three bytes are uninitialized, this must be a grunt v1 message
				if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
					setProtocolVersion(ProtocolVersion.V1);
					readFieldsDetailed(in, true);
				}
				else {
					throw new RuntimeException("Incompatable grunt version '" + version + "'");
				}
				// A 42 not followed by three zeros throws.
				return;
			}
			if (version != 43) {
				throw new RuntimeException("Incompatable grunt version '" + version + "'");
			}
			readFields(in);
		}
	}
	@Override
	public void writeBody(BackpatchOutputStream out) {

	}
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) {

	}
	@Override
	public String toString() {
		return "RequestResync [" + "]";
	}
}
