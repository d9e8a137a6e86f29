/*
 * Carries a user ID and a login type and reads or writes them in two layouts picked by the first
 * body byte. Byte 43 selects tag-16 fields read via readFields. Byte 42 plus three zero bytes
 * selects marker-42 fields read via readOptionalFields. The login type travels as its ordinal and
 * is looked up by index in LoginType.getValues(), and both writers put userID before authType.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ClearAuthType extends Message {
	
	public Long userID;
	/**
	 * Defaults to LoginType.EMAIL, which is also the fallback for an index outside getValues().
	 * For example, with three values, index 5 yields EMAIL.
	 */
	public LoginType authType;

	public ClearAuthType() {
		super("ClearAuthType1");
		this.userID = Long.valueOf(0L);
		this.authType = LoginType.EMAIL;
	}

	public ClearAuthType(MarkableInputStream in) throws IOException {
		super("ClearAuthType1", in);
		this.userID = Long.valueOf(0L);
		this.authType = LoginType.EMAIL;

		if (in.available() == 0) {
			this.setProtocolVersion(ProtocolVersion.V1);
		} else {
			int firstByte = in.read();
			switch (firstByte) {
				case 42:
					// If the padding bytes are nonzero, it throws.
					if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
						this.setProtocolVersion(ProtocolVersion.V1);
						this.readOptionalFields(in, true);
					} else {
						throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
					}
					break;
				case 43:
					this.readFields(in);
					break;
				default:
					throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
			}
		}

	}

	/**
	 * If resolveFieldAction returns RETURN for userID, authType is never read and keeps EMAIL. Any
	 * action other than READ or RETURN skips only that one field.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		FieldAction action;
		if (in.available() != 0) {
			action = this.resolveFieldAction(16, in);
			switch (action) {
				case READ:
					this.userID = Long.valueOf(DataStreams.readLong(in));
					break;
				case RETURN:
					return false;
			}
		}

		if (in.available() != 0) {
			action = this.resolveFieldAction(16, in);
			switch (action) {
				case READ:
					int ex = DataStreams.readInt(in);
					if (ex >= 0 && ex < LoginType.getValues().length) {
						this.authType = LoginType.getValues()[ex];
					} else {
						this.authType = LoginType.EMAIL;
					}
					break;
				case RETURN:
					return false;
			}
		}

		return true;
	}

	protected void readOptionalFields(MarkableInputStream in, boolean consumeHeaders) throws IOException {
		// The authType marker is checked only after userID is read. A marker that is not 42 is
		// consumed anyway, and authType keeps EMAIL.
		if (consumeHeaders || in.available() != 0 && DataStreams.readInt(in) == 42) {
			this.userID = Long.valueOf(DataStreams.readLong(in));
			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
				int ex = DataStreams.readInt(in);
				if (ex >= 0 && ex < LoginType.getValues().length) {
					this.authType = LoginType.getValues()[ex];
				} else {
					this.authType = LoginType.EMAIL;
				}
			}
		}

	}

	/**
	 * Writes the ordinal, so LoginType's constant order must match the array getValues() returns
	 * for the value to read back as the same constant.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		out.write(16);
		DataStreams.writeLong(out, this.userID.longValue());
		out.write(16);
		DataStreams.writeInt(out, this.authType.ordinal());
	}

	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeLong(out, this.userID.longValue());
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.authType.ordinal());
	}

	@Override
	public String toString() {
		String userID = "userID=" + this.userID;
		String authType = ", authType=" + this.authType;
		return "ClearAuthType [" + userID + authType + "]";
	}
}
