/*
 * Carries one long, warId, in two wire layouts: writeBody emits tag byte 16 and then the long,
 * while writeLegacyBody emits the int marker 42 and then the long. The stream constructor uses the
 * first byte to choose readFields for the tagged layout or readFieldsDetailed for the legacy one.
 * warId stays 0 when nothing is decoded.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RequestWarBattleLogs extends Message {
	
	public RequestWarBattleLogs() {
		super("RequestWarBattleLogs1");
	}
	public Long warId = 0L;
	/**
	 * Returns false only on a RETURN action. READ decodes the long, and any other action keeps the
	 * current value.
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
		// With inBodyMarker true, the constructor has already consumed the four header bytes, so
		// the long follows at once. Otherwise an int is read first, and the long is read only if
		// that int equals 42.
		if (inBodyMarker || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
			this.warId = DataStreams.readLong(in);
		}
	}
	public RequestWarBattleLogs(MarkableInputStream in) throws IOException {
		super("RequestWarBattleLogs1", in);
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
		String str = "RequestWarBattleLogs [";
		str += "warID=" + this.warId;
		str += "]";
		return str;
	}
}
