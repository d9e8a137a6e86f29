/*
 * Defines a message named "CancelEmpireWar1" that carries no fields. Its stream constructor checks
 * one version byte and accepts only the two known layouts, throwing on any other. Because the read
 * and write hooks do nothing, no further bytes are consumed or written.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class CancelEmpireWarMessage extends Message {
	
	public CancelEmpireWarMessage() {
		super("CancelEmpireWar1");
	}
	
	public CancelEmpireWarMessage(MarkableInputStream stream) throws IOException {
		super("CancelEmpireWar1", stream);
		if(stream.available() != 0) {
			int version = stream.read();
			// 42: compact layout, preceded by three zero bytes; 43: tagged layout
			if(version == 42) {
				// Any nonzero padding byte throws.
				if(stream.read() != 0 || stream.read() != 0 || stream.read() != 0) {
					throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
				}
				
				this.setProtocolVersion(ProtocolVersion.V1);
				this.readCompactFields(stream, true);
			} else if(version == 43) {
				this.readFields(stream);
			} else {
				throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
			}
		} else {
			// If no bytes are left after the superclass constructor, the message is taken as the
			// compact V1 form.
			this.setProtocolVersion(ProtocolVersion.V1);
		}
	}
	
	/**
	 * The tagged layout has nothing to read, so this always reports a complete read.
	 */
	protected boolean readFields(MarkableInputStream stream) {
		return true;
	}
	
	protected void readCompactFields(MarkableInputStream stream, boolean force) {
	}
	
	@Override
	public void writeBody(BackpatchOutputStream stream) {}
	
	@Override
	public void writeLegacyBody(BackpatchOutputStream stream) {}
	
	@Override
	public String toString() {
		return "CancelEmpireWar [" + "]";
	}
}
