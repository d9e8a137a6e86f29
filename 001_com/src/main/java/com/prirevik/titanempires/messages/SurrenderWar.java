/*
 * Defines a war-surrender message with no payload. Its readers accept the body without consuming
 * fields and both writers emit nothing, so only the name passed to the parent constructor
 * identifies it.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class SurrenderWar extends Message {
	public SurrenderWar() {
		super("SurrenderWar1");
	}

	
	protected boolean readFields(MarkableInputStream in) {
		return true;
	}

	
	protected void readCompact(MarkableInputStream in, boolean skipMarker) {
	}

	/**
	 * Rejects any body whose lead byte is neither 43 nor 42 followed by three zero bytes; for
	 * example, a lead byte of 7 throws with 7 in the message text.
	 */
	public SurrenderWar(MarkableInputStream in) throws IOException {
		super("SurrenderWar1", in);
		if (in.available() == 0)
			setProtocolVersion(ProtocolVersion.V1);
		else {
			// 42 followed by three zero bytes: compact body; 43: tagged fields
			int b = in.read();
			if (b == 42) {
				if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
					setProtocolVersion(ProtocolVersion.V1);
					readCompact(in, true);
				}
				else {
					throw new RuntimeException("Incompatable grunt version '" + b + "'");
				}
			}
			else if (b == 43)
				readFields(in);
			else
				throw new RuntimeException("Incompatable grunt version '" + b + "'");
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
		return new StringBuilder().append("SurrenderWar [").append("]").toString();
	}
}
