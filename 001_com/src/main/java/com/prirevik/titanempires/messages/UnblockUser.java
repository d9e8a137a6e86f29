/*
 * Carries a single long user ID in two layouts chosen by the stream constructor. The legacy form
 * is an int 42 marker followed by the long. The tagged form is the byte 16 followed by the long.
 * If the input ends before the ID, it stays 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class UnblockUser extends Message {
	
	public Long userID = 0L;
	
	public UnblockUser() {
		super("UnblockUser1");
	}
	
	/**
	 * The first byte decides: 42 followed by three zero bytes means legacy, 43 means tagged, and
	 * anything else throws. An empty stream gives V1 with userID 0.
	 */
	public UnblockUser(MarkableInputStream in) throws IOException {
		super("UnblockUser1", in);
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			int i = in.read();
			if (i == 42) {
				i = in.read();
				if (i == 0) {
					i = in.read();
					if (i == 0) {
						i = in.read();
						if (i == 0) {
							setProtocolVersion(ProtocolVersion.V1);
							mergeFrom(in, true);
						} else throw new RuntimeException("Incompatable grunt version '" + i + "'");
					} else throw new RuntimeException("Incompatable grunt version '" + i + "'");
				} else throw new RuntimeException("Incompatable grunt version '" + i + "'");
			} else {
				if (i == 43) {
					readFields(in);
				} else {
					throw new RuntimeException("Incompatable grunt version '" + i + "'");
				}
			}
		}
	}
	
	/**
	 * A RETURN from resolveFieldAction reports false without reading the ID.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.userID = (DataStreams.readLong(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		return true;
	}
	
	/**
	 * typeMatched true means the caller already consumed the marker. Otherwise a missing or
	 * different marker leaves userID unchanged.
	 */
	protected void mergeFrom(MarkableInputStream in, boolean typeMatched) throws IOException {
		if (!typeMatched && (in.available() == 0 || DataStreams.readInt(in) != 42)) return;
		this.userID = DataStreams.readLong(in);
	}
	
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		out.write(16);
		DataStreams.writeLong(out, this.userID);
	}
	
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeLong(out, this.userID);
	}
	
	@Override
	public String toString() {
		String userIdPart = "userID=" + this.userID;
		return "UnblockUser [" + userIdPart + "]";
	}
}
