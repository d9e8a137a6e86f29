/*
 * Holds a ResourceType and a signed int delta. writeBody tags each int with byte 16,
 * writeLegacyBody puts the int 42 before each, and the stream constructor chooses readFields or
 * readFieldsDetailed from the first byte. The type is sent as its ordinal and resolved back
 * through getCachedValues.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ResourceUpdate extends Message {
	
	public ResourceUpdate() {
		super("ResourceUpdate1");
	}
	/**
	 * Defaults to GOLD. GOLD is also the fallback for any index that cannot be decoded, rather
	 * than index 0 (DIAMONDS).
	 */
	public ResourceType resourceType = ResourceType.GOLD;
	public Integer delta = 0;
	protected boolean readFields(MarkableInputStream in) throws IOException {
		
		if (in.available() != 0) {
			FieldAction fieldAction = resolveFieldAction(16, in);
			switch (fieldAction) {
				case RETURN:
					return false;
				case READ:
				int tempVal = DataStreams.readInt(in);
				// Indices 0 to 23 map to a constant, e.g. 2 gives STONE, while 24 or -5 gives
				// GOLD.
				this.resourceType = tempVal >= 0 && tempVal < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[tempVal] : ResourceType.GOLD;
				break;
				default:
				break;
			}
		}
		// This field is guarded separately, so a body that holds only the type leaves delta at 0.
		if (in.available() != 0) {
			FieldAction fieldAction = resolveFieldAction(16, in);
			switch (fieldAction) {
				case RETURN:
					return false;
				case READ:
				this.delta = DataStreams.readInt(in);
				break;
				default:
				break;
			}
		}
		return true;
	}
	protected void readFieldsDetailed(MarkableInputStream in, boolean inBodyMarker) throws IOException {
		if (inBodyMarker || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
			int tempVal = DataStreams.readInt(in);
			this.resourceType = tempVal >= 0 && tempVal < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[tempVal] : ResourceType.GOLD;
			// Delta needs a second 42 marker. If another int appears instead, it is consumed and
			// delta stays 0.
			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
				this.delta = DataStreams.readInt(in);
			}
		}
	}
	/**
	 * An empty stream marks the message V1 with GOLD and 0. A first byte other than 42 or 43
	 * throws RuntimeException.
	 */
	public ResourceUpdate(MarkableInputStream in) throws IOException {
		super("ResourceUpdate1", in);
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		}
		else {
			int version = in.read();
			if (version == 42) {
				//If the next three bytes are uninitialized, this must be a grunt v1 message
				if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
					setProtocolVersion(ProtocolVersion.V1);
					readFieldsDetailed(in, true);
				}
				else {
					throw new RuntimeException("Incompatable grunt version '" + version + "'");
				}
				return;
			}
			if (version != 43) {
				throw new RuntimeException("Incompatable grunt version '" + version + "'");
			}
			readFields(in);
		}
	}
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		out.write(16);
		DataStreams.writeInt(out, this.resourceType.ordinal());
		out.write(16);
		// Writes the type first and then the delta, the order both readers expect.
		DataStreams.writeInt(out, this.delta);
	}
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.resourceType.ordinal());
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.delta);
	}
	@Override
	public String toString() {
		String str = "ResourceUpdate [";
		str += "type=" + this.resourceType;
		str += ", delta=" + this.delta;
		str += "]";
		return str;
	}
}
