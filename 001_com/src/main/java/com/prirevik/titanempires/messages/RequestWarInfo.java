/*
 * Uses the same single-long layout: warId travels after tag byte 16 in the tagged body, or after
 * the int marker 42 in the legacy body. The constructor chooses the decoder from the first byte.
 * toString prints the value under the label warID, e.g. RequestWarInfo [warID=5].
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RequestWarInfo extends Message {
	
	public RequestWarInfo() {
		super("RequestWarInfo1");
	}
	public Long warId = 0L;
	/**
	 * Reads at most one tagged field. The boolean result tells a caller whether reading stopped on
	 * a RETURN action, but this class's constructor ignores it.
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
		if (inBodyMarker || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
			this.warId = DataStreams.readLong(in);
		}
	}
	/**
	 * Byte 43 leads to readFields, and 42 leads to readFieldsDetailed with inBodyMarker true. The
	 * four header bytes are already consumed at that point, so no further marker is read before
	 * the long.
	 */
	public RequestWarInfo(MarkableInputStream in) throws IOException {
		super("RequestWarInfo1", in);
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		}
		else {
			int version = in.read();
			// A 42 not followed by three zeros throws.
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
		String str = "RequestWarInfo [";
		str += "warID=" + this.warId;
		str += "]";
		return str;
	}
}
