/*
 * Carries a building type and a level, each encoded as an int. Tagged bodies put byte 16 before
 * each int, legacy bodies put the int 42 before each, and the constructor picks the reader from
 * the first byte. The type crosses the wire as its ordinal, so reordering the BuildingType
 * constants changes what existing bytes decode to. No method in this class touches the count and
 * type fields further down.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ReservedBuilding extends Message {
	
	public ReservedBuilding() {
		super("ReservedBuilding1");
	}
	public BuildingType buildingType = BuildingType.DEFAULT;
	public Integer level = 0;
	protected boolean readFields(MarkableInputStream in) throws IOException {
		
		if (in.available() != 0) {
			FieldAction fieldAction = resolveFieldAction(16, in);
			switch (fieldAction) {
				case RETURN:
					return false;
				case READ:
				int tempVal = DataStreams.readInt(in);
				// An out-of-range index falls back to DEFAULT instead of throwing. For example, -1
				// and a value equal to the number of constants both yield DEFAULT.
				this.buildingType = tempVal >= 0 && tempVal < BuildingType.getValues().length ? BuildingType.getValues()[tempVal] : BuildingType.DEFAULT;
				break;
				default:
				break;
			}
		}
		// The level has its own guard and action, so a stream that ends after the type keeps level
		// at 0.
		if (in.available() != 0) {
			FieldAction fieldAction = resolveFieldAction(16, in);
			switch (fieldAction) {
				case RETURN:
					return false;
				case READ:
				this.level = DataStreams.readInt(in);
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
			this.buildingType = tempVal >= 0 && tempVal < BuildingType.getValues().length ? BuildingType.getValues()[tempVal] : BuildingType.DEFAULT;
			// Even in marker mode, the level needs its own 42 marker. Any other int is consumed
			// and level stays 0.
			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
				this.level = DataStreams.readInt(in);
			}
		}
	}
	public ReservedBuilding(MarkableInputStream in) throws IOException {
		super("ReservedBuilding1", in);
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
		// Writes the ordinal, which matches the index lookup that both readers use.
		DataStreams.writeInt(out, this.buildingType.ordinal());
		out.write(16);
		DataStreams.writeInt(out, this.level);
	}
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.buildingType.ordinal());
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.level);
	}
	@Override
	public String toString() {
		String str = "ReservedBuilding [";
		str += "type=" + this.buildingType;
		str += ", level=" + this.level;
		str += "]";
		return str;
	}

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Integer count = 0;
    /**
     * Starts as the first BuildingType constant in declaration order.
     */
    public BuildingType type = BuildingType.values()[0];
    // (end of inline fields)
}
