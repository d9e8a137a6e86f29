/*
 * Names a user and a city by two long ids and moves them in the tagged or the legacy wire format.
 * The stream constructor picks the reader from the first body byte: 43 for readFields, 42 and
 * three zero bytes for readFieldsLegacy, anything else throws. Both writers put userID before
 * cityID and both readers expect that order. An id the body ends before stays 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class AttackSkipped extends Message {

	public Long userID = 0L;
	public Long cityID = 0L;

	public AttackSkipped() {
		super("AttackSkipped1");
	}

	public AttackSkipped(MarkableInputStream in) throws IOException {
		super("AttackSkipped1", in);
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			int firstInt = in.read();
			if (firstInt == 42) {
				// May be a v1 message
				if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
					setProtocolVersion(ProtocolVersion.V1);
					readFieldsLegacy(in, true);
				} else {
					throw new RuntimeException("Incompatable grunt version '" + firstInt + "'");
				}
			} else if (firstInt == 43) {
				readFields(in);
			} else {
				throw new RuntimeException("Incompatable grunt version '" + firstInt + "'");
			}
		}
	}

	/**
	 * Returns false when resolveFieldAction says RETURN; if that happens at the first field, both
	 * ids stay as they were.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			switch (resolveFieldAction((byte) 16, in)) {
				case READ: {
					{
						this.userID = DataStreams.readLong(in);
					}
					break;
				}
				case RETURN:
					return false;
			}
		}
		if (in.available() != 0) {
			switch (resolveFieldAction((byte) 16, in)) {
				case READ: {
					{
						this.cityID = DataStreams.readLong(in);
					}
					break;
				}
				case RETURN:
					return false;
			}
		}
		return true;
	}

	/**
	 * A wrong marker before cityID leaves it 0, while userID keeps the value just read.
	 */
	protected void readFieldsLegacy(MarkableInputStream in, boolean readWhenMissing) throws IOException {
		if (readWhenMissing || in.available() != 0) {
			if (!readWhenMissing && DataStreams.readInt(in) != 42) {
				return;  // Message is corrupt, just take default values for all fields
									
			}

			{
				// serialize
				this.userID = DataStreams.readLong(in);
			}
		}
		if (in.available() != 0) {
			if (DataStreams.readInt(in) != 42) {
				return;  // Message is corrupt, just take default values for all fields
									
			}

			{
				// serialize
				this.cityID = DataStreams.readLong(in);
			}
		}
	}

	/**
	 * Each id goes out as a 16 tag then a long.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {

		{
			// serialize field userID
			out.write((byte) 16);
			{
				DataStreams.writeLong(out, this.userID);
			}
		}

		{
			// serialize field cityID
			out.write((byte) 16);
			{
				DataStreams.writeLong(out, this.cityID);
			}
		}
	}

	/**
	 * Each id goes out as an int 42 marker then a long.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		{
			// serialize
			DataStreams.writeInt(out, 42);
			DataStreams.writeLong(out, this.userID);
		}

		{
			// serialize
			DataStreams.writeInt(out, 42);
			DataStreams.writeLong(out, this.cityID);
		}

	}

	@Override
	public String toString() {
		String firstField = "userID=" + userID;
		String secondField = ", cityID=" + cityID;
		return "AttackSkipped [" + firstField + secondField + "]";
	}

}
