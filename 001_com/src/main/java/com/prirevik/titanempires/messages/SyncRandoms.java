/*
 * Carries a reward type, a consume count and a reset seed, which can be read and written in two
 * wire layouts. The tagged layout from writeBody puts a 16 byte before each field, and readFields
 * walks the fields in that same order. The legacy layout from writeLegacyBody puts an int 42
 * before each field, and readCompact checks those markers. Fields that a shorter stream does not
 * reach keep the defaults set in the initializer block.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class SyncRandoms extends Message {
	public RewardType type;
	public Integer consumeCount;
	public Long resetSeed;

	{
		// These defaults survive whenever a read stops before a field, and the no-argument
		// constructor keeps all of them.
		type = RewardType.DEFAULT;
		consumeCount = 0;
		resetSeed = 0L;
	}

	public SyncRandoms() {
		super("SyncRandoms1");
	}

	public SyncRandoms(MarkableInputStream in) throws IOException {
		super("SyncRandoms1", in);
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
	 * Returns true when the stream runs out between fields, and false only when resolveFieldAction
	 * answers RETURN; any other action skips the read and keeps the current value.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() == 0)
			return true;
		int capacity = 16;
		switch (resolveFieldAction(capacity, in)) {
			case READ: {
				int ordinal = DataStreams.readInt(in);
				// An ordinal outside the enum falls back to DEFAULT: with two constants, 2 and -1
				// both give DEFAULT instead of an index error.
				this.type = (ordinal >= 0 && ordinal < RewardType.getValues().length) ? RewardType.getValues()[ordinal] : RewardType.DEFAULT;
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
				this.consumeCount = DataStreams.readInt(in);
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
				this.resetSeed = DataStreams.readLong(in);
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
	 * The constructor has already consumed the leading marker bytes, so it passes skipMarker as
	 * true. Each later field is read only if another int 42 precedes it, so a stream that ends
	 * after consumeCount leaves resetSeed at 0.
	 */
	protected void readCompact(MarkableInputStream in, boolean skipMarker) throws IOException {
		if (skipMarker || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
			{
				int ordinal = DataStreams.readInt(in);
				this.type = (ordinal >= 0 && ordinal < RewardType.getValues().length) ? RewardType.getValues()[ordinal] : RewardType.DEFAULT;
			}
			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
				this.consumeCount = DataStreams.readInt(in);
				if (in.available() != 0 && DataStreams.readInt(in) == 42)
					this.resetSeed = DataStreams.readLong(in);
			}
		}
	}

	/**
	 * For type DEFAULT, consumeCount 3 and seed 9, this writes byte 16, int 0, byte 16, int 3,
	 * byte 16 and then long 9.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		int capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, type.ordinal());
		capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, consumeCount);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeLong(out, resetSeed);
	}

	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, type.ordinal());
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, consumeCount);
		DataStreams.writeInt(out, 42);
		DataStreams.writeLong(out, resetSeed);
	}

	@Override
	public String toString() {
		String text = "type=" + type;
		text += ", consumeCount=" + consumeCount;
		text += ", resetSeed=" + resetSeed;
		return new StringBuilder().append("SyncRandoms [").append(text).append("]").toString();
	}
}
