/*
 * Holds four Integer resource amounts (gold, stone and titanite refunded, diamonds gained) and
 * reads or writes them in the tagged or the legacy wire format. The stream constructor picks the
 * reader from the first body byte. Each reader fills the fields in the order both writers emit
 * them, so reordering a field in one method breaks the others. A field the body ends before stays
 * 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class AttackSaved extends Message {

	public Integer goldRefunded = 0;
	public Integer stoneRefunded = 0;
	public Integer diamondsGained = 0;
	public Integer titaniteRefunded = 0;

	public AttackSaved() {
		super("AttackSaved1");
	}

	public AttackSaved(MarkableInputStream in) throws IOException {
		super("AttackSaved1", in);
		// An empty body leaves all four amounts at 0 and marks the message V1.
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			int firstInt = in.read();
			// 42 with three zero bytes marks the legacy format, and 43 marks the tagged one. If 42
			// is followed by anything else, it throws.
			if (firstInt == 42) {
				// May be a v1 message
				if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
					setProtocolVersion(ProtocolVersion.V1);
					// true skips the first marker check because the marker bytes were just
					// consumed.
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
	 * Returns false when resolveFieldAction says RETURN; any result other than READ or RETURN
	 * leaves that amount unchanged and moves on. true means all four slots were processed, not
	 * that all four were present.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			switch (resolveFieldAction((byte) 16, in)) {
				case READ: {
					{
						this.goldRefunded = DataStreams.readInt(in);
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
						this.stoneRefunded = DataStreams.readInt(in);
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
						this.diamondsGained = DataStreams.readInt(in);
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
						this.titaniteRefunded = DataStreams.readInt(in);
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
	 * On a wrong marker it returns, keeping the amounts already read: a bad marker before
	 * stoneRefunded leaves goldRefunded set and the other three at 0.
	 */
	protected void readFieldsLegacy(MarkableInputStream in, boolean readWhenMissing) throws IOException {
		if (readWhenMissing || in.available() != 0) {
			if (!readWhenMissing && DataStreams.readInt(in) != 42) {
				return;  // Message is corrupt, just take default values for all fields
									
			}

			{
				// serialize
				this.goldRefunded = DataStreams.readInt(in);
			}
		}
		if (in.available() != 0) {
			if (DataStreams.readInt(in) != 42) {
				return;  // Message is corrupt, just take default values for all fields
									
			}

			{
				// serialize
				this.stoneRefunded = DataStreams.readInt(in);
			}
		}
		if (in.available() != 0) {
			if (DataStreams.readInt(in) != 42) {
				return;  // Message is corrupt, just take default values for all fields
									
			}

			{
				// serialize
				this.diamondsGained = DataStreams.readInt(in);
			}
		}
		if (in.available() != 0) {
			if (DataStreams.readInt(in) != 42) {
				return;  // Message is corrupt, just take default values for all fields
									
			}

			{
				// serialize
				this.titaniteRefunded = DataStreams.readInt(in);
			}
		}
	}

	/**
	 * Always writes all four amounts, each a 16 tag followed by an int.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {

		{
			// serialize field goldRefunded
			out.write((byte) 16);
			{
				DataStreams.writeInt(out, this.goldRefunded);
			}
		}

		{
			// serialize field stoneRefunded
			out.write((byte) 16);
			{
				DataStreams.writeInt(out, this.stoneRefunded);
			}
		}

		{
			// serialize field diamondsGained
			out.write((byte) 16);
			{
				DataStreams.writeInt(out, this.diamondsGained);
			}
		}

		{
			// serialize field titaniteRefunded
			out.write((byte) 16);
			{
				DataStreams.writeInt(out, this.titaniteRefunded);
			}
		}
	}

	/**
	 * Each amount is an int 42 marker followed by its int value, in the order readFieldsLegacy
	 * reads them.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		{
			// serialize
			DataStreams.writeInt(out, 42);
			DataStreams.writeInt(out, this.goldRefunded);
		}

		{
			// serialize
			DataStreams.writeInt(out, 42);
			DataStreams.writeInt(out, this.stoneRefunded);
		}

		{
			// serialize
			DataStreams.writeInt(out, 42);
			DataStreams.writeInt(out, this.diamondsGained);
		}

		{
			// serialize
			DataStreams.writeInt(out, 42);
			DataStreams.writeInt(out, this.titaniteRefunded);
		}

	}

	@Override
	public String toString() {
		String firstField = "goldRefunded=" + goldRefunded;
		String secondField = ", stoneRefunded=" + stoneRefunded;
		String thirdField = ", diamondsGained=" + diamondsGained;
		String fourthField = ", titaniteRefunded=" + titaniteRefunded;
		return "AttackSaved [" + firstField + secondField + thirdField + fourthField + "]";
	}

}
