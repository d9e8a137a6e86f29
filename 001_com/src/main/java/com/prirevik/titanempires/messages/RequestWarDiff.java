/*
 * Holds a single long, warId, in two layouts: the tagged form is byte 16 plus the long, and the
 * legacy form is the int 42 plus the long. The stream constructor dispatches on the leading byte:
 * 43 means tagged, and 42 followed by three zeros means legacy. An empty stream leaves warId at 0
 * and marks the message V1.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RequestWarDiff extends Message {
	
	public RequestWarDiff() {
		super("RequestWarDiff1");
	}
	public Long warId = 0L;
	/**
	 * Because of the available() guard, a stream that ends before the tag keeps warId at 0 and
	 * still returns true.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		
		if (in.available() != 0) {
			FieldAction fieldAction = resolveFieldAction(16, in);
			switch (fieldAction) {
				case RETURN:
					return false;
				case READ:
				this.warId = DataStreams.readLong(in);
				break;
				default:
				break;
			}
		}
		return true;
	}
	protected void readFieldsDetailed(MarkableInputStream in, boolean inBodyMarker) throws IOException {
		// Without the body marker, the int is consumed even when it is not 42, and warId then
		// keeps its value.
		if (inBodyMarker || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
			this.warId = DataStreams.readLong(in);
		}
	}
	public RequestWarDiff(MarkableInputStream in) throws IOException {
		super("RequestWarDiff1", in);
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
	public void writeBody(BackpatchOutputStream out) throws IOException {
		out.write(16);
		DataStreams.writeLong(out, this.warId);
	}
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeLong(out, this.warId);
	}
	@Override
	public String toString() {
		String str = "RequestWarDiff [";
		str += "warID=" + this.warId;
		str += "]";
		return str;
	}
}
