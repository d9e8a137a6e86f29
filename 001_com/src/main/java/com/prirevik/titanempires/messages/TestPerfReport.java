/*
 * Carries a performance report made of a nested PerfReport base followed by a list of frame
 * lengths, a texture memory figure and a battery level. writeBody emits the tagged layout: the
 * base's eleven fields are wrapped between reserveLength and patchLength, and a 16 byte comes
 * before every field. readFields reads that layout back through readBase. writeLegacyBody emits
 * the legacy layout with an int 42 before each top-level part, which readCompact checks. Both
 * readers replace base and frameLengths with new objects rather than filling in the defaults.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TestPerfReport extends Message {
	/**
	 * Replaced by a fresh PerfReport whenever a body supplies the base block.
	 */
	public PerfReport base;
	/**
	 * Written as an int count followed by one float per entry in both layouts.
	 */
	public List<Float> frameLengths;
	public Integer textureMemory;
	public Float batteryLevel;

	{
		base = new PerfReport();
		frameLengths = new ArrayList<Float>(0);
		textureMemory = 0;
		batteryLevel = 0.0f;
	}

	public TestPerfReport() {
		super("TestPerfReport1");
	}

	/**
	 * An empty stream yields a report holding only the initializer defaults. A 43 lead byte routes
	 * to readFields, and 42 followed by three zero bytes routes to readCompact.
	 */
	public TestPerfReport(MarkableInputStream in) throws IOException {
		super("TestPerfReport1", in);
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
	 * The base block must come first; if readBase returns false, this method returns false before
	 * touching the list, texture memory or battery fields.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		if (!this.readBase(in))
			return false;
		if (in.available() == 0)
			return true;
		int capacity = 16;
		switch (resolveFieldAction(capacity, in)) {
			case READ: {
				int count = DataStreams.readInt(in);
				// Preallocation is capped by the number of four-byte floats the remaining bytes
				// could hold and floored at zero. A count of 1000 with 40 bytes left gives
				// capacity 10, and a negative count gives 0 and the loop does not run.
				this.frameLengths = new ArrayList<Float>(Math.max(0, Math.min(count, in.available() / 4)));
				// The loop reads exactly count floats regardless of the capped capacity, so the
				// list grows past its initial size when needed.
				for (int i = 0; i < count; ++i) {
					Float value = DataStreams.readFloat(in);
					frameLengths.add(value);
				}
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
				this.textureMemory = DataStreams.readInt(in);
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
				this.batteryLevel = DataStreams.readFloat(in);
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

	// Reads the nested base report fields
	protected boolean readBase(MarkableInputStream in) throws IOException {
		// The eleven nested fields are read in the same order writeBody writes them, each only
		// while bytes remain, so a short block leaves the later fields as a new PerfReport holds
		// them.
		if (in.available() == 0)
			return true;
		int capacity = 16;
		switch (resolveFieldAction(capacity, in)) {
			case READ: {
				// mark and resetToMark bracket the nested fields here, as reserveLength and
				// patchLength bracket them in writeBody.
				in.mark();
				// A new PerfReport replaces any earlier base before the nested fields are filled
				// in.
				base = new PerfReport();
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.reportNumber = DataStreams.readInt(in);
							break;
						}
						default: {
							break;
						}
						// A RETURN on any nested field ends readBase with false at once, which
						// also makes readFields return false.
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.measurementName = DataStreams.readString(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.avgFPS = DataStreams.readInt(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.avgISODrawCalls = DataStreams.readInt(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.avgUIDrawCalls = DataStreams.readInt(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.avgPathFindings = DataStreams.readFloat(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.lowPerfMode = DataStreams.readString(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.avgDecalsAdded = DataStreams.readInt(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.shortClientVersion = DataStreams.readInt(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.phoneModel = DataStreams.readString(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				if (in.available() != 0) {
					capacity = 16;
					switch (resolveFieldAction(capacity, in)) {
						case READ: {
							base.slowFrameRatio = DataStreams.readFloat(in);
							break;
						}
						default: {
							break;
						}
						case RETURN: {
							return false;
						}
					}
				}
				// Reached only when every nested field was read or skipped without a RETURN.
				in.resetToMark();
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
	 * Unlike readFields, this hands the whole base to PerfReport.readTaggedFields. Each later part
	 * is read only if an int 42 precedes it, so a stream that ends after the frame list leaves
	 * textureMemory and batteryLevel at 0.
	 */
	protected void readCompact(MarkableInputStream in, boolean skipMarker) throws IOException {
		if (skipMarker || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
			base = new PerfReport();
			base.readTaggedFields(in, false);
			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
				{
					int count = DataStreams.readInt(in);
					// Uses the same capped and floored preallocation as readFields.
					this.frameLengths = new ArrayList<Float>(Math.max(0, Math.min(count, in.available() / 4)));
					for (int i = 0; i < count; ++i) {
						Float value = DataStreams.readFloat(in);
						frameLengths.add(value);
					}
				}
				if (in.available() != 0 && DataStreams.readInt(in) == 42) {
					this.textureMemory = DataStreams.readInt(in);
					if (in.available() != 0 && DataStreams.readInt(in) == 42)
						this.batteryLevel = DataStreams.readFloat(in);
				}
			}
		}
	}

	/**
	 * Field order here must match readFields and readBase exactly, since the reader takes fields
	 * by position: base, frameLengths, textureMemory, then batteryLevel.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		int capacity = 16;
		out.write(capacity);
		// Reserves space for the base block's length, which patchLength fills in once all eleven
		// base fields are written.
		out.reserveLength();
		capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, base.reportNumber);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeString(out, base.measurementName);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, base.avgFPS);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, base.avgISODrawCalls);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, base.avgUIDrawCalls);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeFloat(out, base.avgPathFindings);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeString(out, base.lowPerfMode);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, base.avgDecalsAdded);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, base.shortClientVersion);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeString(out, base.phoneModel);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeFloat(out, base.slowFrameRatio);
		out.patchLength();
		capacity = 16;
		out.write(capacity);
		// For three frame lengths, this writes a 16 byte, the int 3 and then three floats.
		DataStreams.writeInt(out, frameLengths.size());
		for (Float value : frameLengths)
			DataStreams.writeFloat(out, value);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeInt(out, textureMemory);
		capacity = 16;
		out.write(capacity);
		DataStreams.writeFloat(out, batteryLevel);
	}

	/**
	 * Each top-level part follows an int 42 marker, and the base is written by
	 * PerfReport.writeLegacyBody.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		base.writeLegacyBody(out);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, frameLengths.size());
		for (Float value : frameLengths)
			DataStreams.writeFloat(out, value);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, textureMemory);
		DataStreams.writeInt(out, 42);
		DataStreams.writeFloat(out, batteryLevel);
	}

	@Override
	public String toString() {
		String text = "base=" + base;
		text = text + ", frameLengths=" + frameLengths;
		text = text + ", textureMemory=" + textureMemory;
		text = text + ", batteryLevel=" + batteryLevel;
		return new StringBuilder().append("TestPerfReport [").append(text).append("]").toString();
	}
}
