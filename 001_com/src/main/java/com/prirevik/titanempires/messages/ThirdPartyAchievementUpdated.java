/*
 * Reports an achievement type and an amount in two wire layouts: tagged fields with a 16 byte
 * before each, from writeBody, or int 42 markers, from writeLegacyBody. The type travels as its
 * enum ordinal. The stream constructor picks the matching reader from the lead byte.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ThirdPartyAchievementUpdated extends Message {
	/**
	 * Stored and sent as its ordinal, so reordering the AchievementType constants changes what
	 * existing encoded values decode to.
	 */
	public AchievementType type;
	public Integer amount;

	{
		type = AchievementType.DEFAULT;
		amount = 0;
	}

	public ThirdPartyAchievementUpdated() {
		super("ThirdPartyAchievementUpdated1");
	}

	public ThirdPartyAchievementUpdated(MarkableInputStream in) throws IOException {
		super("ThirdPartyAchievementUpdated1", in);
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

	
	/**
	 * Stops with true at the end of the stream, so a body holding only the type leaves amount at
	 * 0. It returns false only when resolveFieldAction answers RETURN.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() == 0)
			return true;
		int capacity = 16;
		switch (resolveFieldAction(capacity, in)) {
			case READ: {
				int ordinal = DataStreams.readInt(in);
				// Out-of-range ordinals fall back to DEFAULT, so a value beyond the length of
				// AchievementType.getConstants() never causes an index error.
				this.type = (ordinal >= 0 && ordinal < AchievementType.getConstants().length) ? AchievementType.getConstants()[ordinal] : AchievementType.DEFAULT;
				break;
			}
			default: {
				break;
			}
			case RETURN: {
				return false;
			}
		}
		if (in.available() == 0)
			return true;
		capacity = 16;
		switch (resolveFieldAction(capacity, in)) {
			case READ: {
				this.amount = DataStreams.readInt(in);
				break;
			}
			default: {
				break;
			}
			case RETURN: {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * With skipMarker true, the type is read straight away; amount is read only if an int 42
	 * follows the type.
	 */
	protected void readCompact(MarkableInputStream in, boolean skipMarker) throws IOException {
		if (skipMarker || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
			{
				int ordinal = DataStreams.readInt(in);
				this.type = (ordinal >= 0 && ordinal < AchievementType.getConstants().length) ? AchievementType.getConstants()[ordinal] : AchievementType.DEFAULT;
			}
			if (in.available() != 0 && DataStreams.readInt(in) == 42)
				this.amount = DataStreams.readInt(in);
		}
	}

	/**
	 * Writes type then amount, the order readFields expects.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		int capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, type.ordinal());
		capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, amount);
	}

	/**
	 * Writes the legacy layout as four ints: 42, the type ordinal, 42, then the amount.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, type.ordinal());
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, amount);
	}

	@Override
	public String toString() {
		String text = "type=" + type;
		text = text + ", amount=" + amount;
		return new StringBuilder().append("ThirdPartyAchievementUpdated [").append(text).append("]").toString();
	}
}
