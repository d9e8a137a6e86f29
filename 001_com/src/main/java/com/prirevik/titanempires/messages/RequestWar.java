/*
 * Declares a message named RequestWar1 with no fields. Its stream constructor checks the grunt
 * version header and then has nothing to decode. Both the tagged and the legacy body writers emit
 * zero bytes, and toString always yields RequestWar [].
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RequestWar extends Message {
	
	public RequestWar() {
		super("RequestWar1");
	}
	protected boolean readFields(MarkableInputStream in) {
		
		return true;
	}
	protected void readFieldsDetailed(MarkableInputStream in, boolean inBodyMarker) {
		
	}
	/**
	 * Byte 43 selects the tagged path, which reads nothing here and leaves any later bytes unread.
	 * Byte 42 is accepted only when the next three reads all return 0.
	 */
	public RequestWar(MarkableInputStream in) throws IOException {
		super("RequestWar1", in);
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
		return "RequestWar [" + "]";
	}
}
