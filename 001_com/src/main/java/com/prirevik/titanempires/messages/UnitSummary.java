/*
 * Holds one unit entry (kind, count, level, killed and team) and reads and writes it in two
 * layouts. In the tagged layout (readFields, writeBody) each field follows the byte 16. In the
 * legacy layout (mergeFrom, writeLegacyBody) each field follows an int 42. UnitDeath embeds it
 * through the legacy methods and decodes the same tagged fields inline. Fields the input does not
 * reach keep their defaults.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class UnitSummary extends Message {
	
	public UnitKind type = UnitKind.DEFAULT;
	public Integer count = 0;
	public Integer level = 0;
	public Integer killed = 0;
	public Integer team = 0;
	
	public UnitSummary() {
		super("UnitSummary1");
	}
	
	/**
	 * Empty input gives V1 with defaults. A first byte of 42 with three zero bytes takes the
	 * legacy path with the marker consumed, 43 takes the tagged path, and anything else throws.
	 */
	public UnitSummary(MarkableInputStream in) throws IOException {
		super("UnitSummary1", in);
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			int i = in.read();
			if (i == 42) {
				i = in.read();
				if (i == 0) {
					i = in.read();
					if (i == 0) {
						i = in.read();
						if (i == 0) {
							setProtocolVersion(ProtocolVersion.V1);
							mergeFrom(in, true);
						} else throw new RuntimeException("Incompatable grunt version '" + i + "'");
					} else throw new RuntimeException("Incompatable grunt version '" + i + "'");
				} else throw new RuntimeException("Incompatable grunt version '" + i + "'");
			} else {
				if (i == 43) {
					readFields(in);
				} else {
					throw new RuntimeException("Incompatable grunt version '" + i + "'");
				}
			}
		}
	}
	
	/**
	 * Fields come in declaration order, each only while bytes remain. RETURN stops with false and
	 * keeps the rest, and any other non-READ action skips only that field.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: {
					// An ordinal outside UnitKind's range, negative or too large, becomes
					// UnitKind.DEFAULT rather than throwing.
					int ordinal = DataStreams.readInt(in);
					if (ordinal >= 0 && ordinal < UnitKind.getCachedValues().length) {
						this.type = UnitKind.getCachedValues()[ordinal];
					} else {
						this.type = UnitKind.DEFAULT;
					}
				} break;
				case RETURN: return false;
				default: break;
			}
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.count = (DataStreams.readInt(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.level = (DataStreams.readInt(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.killed = (DataStreams.readInt(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.team = (DataStreams.readInt(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		return true;
	}
	
	/**
	 * With typeMatched false, the leading int 42 is read here, as UnitDeath.mergeFrom needs for a
	 * nested summary. After the kind, each field needs its own 42 marker. A missing or different
	 * marker returns, keeping that field and later ones, and the marker int is consumed even when
	 * it does not match.
	 */
	protected void mergeFrom(MarkableInputStream in, boolean typeMatched) throws IOException {
		if (!typeMatched && (in.available() == 0 || DataStreams.readInt(in) != 42)) return;
		int ordinal = DataStreams.readInt(in);
		if (ordinal >= 0 && ordinal < UnitKind.getCachedValues().length) {
			this.type = UnitKind.getCachedValues()[ordinal];
		} else {
			this.type = UnitKind.DEFAULT;
		}
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.count = DataStreams.readInt(in);
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.level = DataStreams.readInt(in);
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.killed = DataStreams.readInt(in);
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.team = DataStreams.readInt(in);
	}
	
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		out.write(16);
		DataStreams.writeInt(out, this.type.ordinal());
		out.write(16);
		DataStreams.writeInt(out, this.count);
		out.write(16);
		DataStreams.writeInt(out, this.level);
		out.write(16);
		DataStreams.writeInt(out, this.killed);
		out.write(16);
		DataStreams.writeInt(out, this.team);
	}
	
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.type.ordinal());
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.count);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.level);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.killed);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.team);
	}
	
	@Override
	public String toString() {
		String typePart = "type=" + this.type;
		String countPart = ", count=" + this.count;
		String levelPart = ", level=" + this.level;
		String killedPart = ", killed=" + this.killed;
		String teamPart = ", team=" + this.team;
		return "UnitSummary [" + typePart + countPart + levelPart + killedPart + teamPart + "]";
	}

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Integer amount = 0;
    public Integer capacity = 0;
    public Integer deployed = 0;
    public Integer destroyed = 0;
    public UnitKind faction = UnitKind.values()[0];
    public Integer health = 0;
    public Integer lost = 0;
    public Integer power = 0;
    public Integer queued = 0;
    public Integer queuedCount = 0;
    public Integer trained = 0;
    public Integer trainingTicks = 0;
    public UnitKind unitType = UnitKind.values()[0];
    public Integer wounded = 0;
    public Integer x = 0;
    public Integer y = 0;
    // (end of inline fields)
}
