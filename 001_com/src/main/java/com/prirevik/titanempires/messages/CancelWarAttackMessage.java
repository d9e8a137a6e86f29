/*
 * Carries two long IDs, userID and warID, in one of two wire layouts. The stream constructor reads
 * a version byte and hands off to readCompactFields for the compact V1 form or to readFields for
 * the tagged form. writeLegacyBody and writeBody produce the matching bytes, so the field order
 * must stay the same in all four methods.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class CancelWarAttackMessage extends Message {

	/**
	 * Both IDs start at 0, so a field missing from a short stream keeps 0 and can still be
	 * written.
	 */
	public Long userID = Long.valueOf(0L);
	
	public Long warID = Long.valueOf(0L);
	
	public CancelWarAttackMessage() {
		super("CancelWarAttack1");
	}
	
	public CancelWarAttackMessage(MarkableInputStream stream) throws IOException {
		super("CancelWarAttack1", stream);
		if(stream.available() != 0) {
			int version = stream.read();
			// 0x2A: compact layout, preceded by three zero bytes; 0x2B: tagged layout
			if(version == 0x2A) {
				if(stream.read() != 0 || stream.read() != 0 || stream.read() != 0)
					throw new RuntimeException("Incompatable grunt version '" + version + "'");
				setProtocolVersion(ProtocolVersion.V1);
				readCompactFields(stream, true);
			} else if(version == 0x2B) {
				readFields(stream);
			} else
				throw new RuntimeException("Incompatable grunt version '" + version + "'");
		} else
			setProtocolVersion(ProtocolVersion.V1);
	}
	
	/**
	 * Each field is preceded by a tag resolved against 16. READ stores the value, RETURN aborts
	 * with false, and any other result leaves the field unchanged. Running out of bytes between
	 * fields ends early with true, so a stream holding only userID still counts as complete.
	 */
	protected boolean readFields(MarkableInputStream stream) throws IOException {
		boolean complete = true;
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			userID = Long.valueOf(DataStreams.readLong(stream));
			break;
		case RETURN:
			return false;
		}
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			warID = Long.valueOf(DataStreams.readLong(stream));
			break;
		case RETURN:
			return false;
		}
		return complete;
	}
	
	/**
	 * force skips reading the first 0x2A marker, because the constructor calls this right after
	 * its own version check. warID is read only if its own marker follows and matches. Otherwise
	 * warID stays 0, and the mismatched marker has already been consumed.
	 */
	protected void readCompactFields(MarkableInputStream stream, boolean force) throws IOException {
		if(force || stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
			userID = Long.valueOf(DataStreams.readLong(stream));
			if(stream.available() != 0 && DataStreams.readInt(stream) == 0x2A)
				warID = Long.valueOf(DataStreams.readLong(stream));
		}
	}
	
	@Override
	public void writeBody(BackpatchOutputStream stream) throws IOException {
		stream.write(16);
		DataStreams.writeLong(stream, userID.longValue());
		stream.write(16);
		DataStreams.writeLong(stream, warID.longValue());
	}
	
	@Override
	public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeLong(stream, userID.longValue());
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeLong(stream, warID.longValue());
	}
	
	@Override
	public String toString() {
		String userID = "userID=" + this.userID;
		String warID = ", warID=" + this.warID;
		return "CancelWarAttack [" + userID + warID + "]";
	}
}
