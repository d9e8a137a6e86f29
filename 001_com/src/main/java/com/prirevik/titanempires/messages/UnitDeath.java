/*
 * Reports one unit death: a UnitSummary, a Position, an attacking flag and a hero ID, in the same
 * two layouts as the other messages. In the tagged layout the summary and position are not
 * delegated. readUnitSummary and readPosition decode their fields inline into fresh objects, and
 * writeBody writes them inline between reserveLength and patchLength calls. The legacy layout
 * instead hands off to the nested types' own mergeFrom, readLegacyFields and writeLegacyBody.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class UnitDeath extends Message {
	
	public UnitSummary unit = new UnitSummary();
	public Position position = new Position();
	public Boolean isAttacking = false;
	public Long heroID = 0L;
	
	public UnitDeath() {
		super("UnitDeath1");
	}
	
	/**
	 * Same layout choice as the other messages: empty input gives defaults at V1, 42 with three
	 * zero bytes takes the legacy path, 43 the tagged path, and anything else throws.
	 */
	public UnitDeath(MarkableInputStream in) throws IOException {
		super("UnitDeath1", in);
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
	 * Order must match writeBody: summary, position, flag, then hero ID. A false from either
	 * nested reader stops here, so the later fields keep their defaults.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		boolean unitRead = this.readUnitSummary(in);
		if (!unitRead) {
			return false;
		}
		boolean positionRead = this.readPosition(in);
		if (!positionRead) {
			return false;
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.isAttacking = (DataStreams.readBoolean(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.heroID = (DataStreams.readLong(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		return true;
	}
	
	/**
	 * Decodes the same five fields as UnitSummary.readFields, with the same fallback to
	 * UnitKind.DEFAULT for an out-of-range ordinal. The fields go into a new UnitSummary that is
	 * assigned before any inner field is read. in.mark() runs after the outer READ and
	 * in.resetToMark() after the inner fields. An inner RETURN returns false before the reset,
	 * leaving a partly filled unit.
	 */
	protected boolean readUnitSummary(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: in.mark();
				this.unit = new UnitSummary();
				if (in.available() != 0) {
					FieldAction fieldAction = resolveFieldAction(16, in);
					switch (fieldAction) {
						case READ: {
							int ordinal = DataStreams.readInt(in);
							if (ordinal >= 0 && ordinal < UnitKind.getCachedValues().length) {
								this.unit.type = UnitKind.getCachedValues()[ordinal];
							} else {
								this.unit.type = UnitKind.DEFAULT;
							}
						} break;
						case RETURN: return false;
						default: break;
					}
				}
				if (in.available() != 0) {
					FieldAction fieldAction = resolveFieldAction(16, in);
					switch (fieldAction) {
						case READ: this.unit.count = DataStreams.readInt(in);
						break;
						case RETURN: return false;
						default: break;
					}
				}
				if (in.available() != 0) {
					FieldAction fieldAction = resolveFieldAction(16, in);
					switch (fieldAction) {
						case READ: this.unit.level = DataStreams.readInt(in);
						break;
						case RETURN: return false;
						default: break;
					}
				}
				if (in.available() != 0) {
					FieldAction fieldAction = resolveFieldAction(16, in);
					switch (fieldAction) {
						case READ: this.unit.killed = DataStreams.readInt(in);
						break;
						case RETURN: return false;
						default: break;
					}
				}
				if (in.available() != 0) {
					FieldAction fieldAction = resolveFieldAction(16, in);
					switch (fieldAction) {
						case READ: this.unit.team = DataStreams.readInt(in);
						break;
						case RETURN: return false;
						default: break;
					}
				}
				in.resetToMark();
				break;
				case RETURN: return false;
				default: break;
			}
		}
		return true;
	}
	
	/**
	 * Same shape as readUnitSummary for the two float coordinates: a fresh Position, mark, posX,
	 * posY, then resetToMark. An inner RETURN returns false before the reset.
	 */
	protected boolean readPosition(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: in.mark();
				this.position = new Position();
				if (in.available() != 0) {
					FieldAction fieldAction = resolveFieldAction(16, in);
					switch (fieldAction) {
						case READ: this.position.posX = DataStreams.readFloat(in);
						break;
						case RETURN: return false;
						default: break;
					}
				}
				if (in.available() != 0) {
					FieldAction fieldAction = resolveFieldAction(16, in);
					switch (fieldAction) {
						case READ: this.position.posY = DataStreams.readFloat(in);
						break;
						case RETURN: return false;
						default: break;
					}
				}
				in.resetToMark();
				break;
				case RETURN: return false;
				default: break;
			}
		}
		return true;
	}
	
	/**
	 * Both nested readers are passed false. For the unit, this makes UnitSummary.mergeFrom read
	 * the leading marker that UnitSummary.writeLegacyBody writes, so the stream holds UnitDeath's
	 * int 42, then the summary's own int 42, then its type ordinal. A missing marker returns early
	 * and keeps the later fields.
	 */
	protected void mergeFrom(MarkableInputStream in, boolean typeMatched) throws IOException {
		if (!typeMatched && (in.available() == 0 || DataStreams.readInt(in) != 42)) return;
		this.unit = new UnitSummary();
		this.unit.mergeFrom(in, false);
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.position = new Position();
		this.position.readLegacyFields(in, false);
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.isAttacking = DataStreams.readBoolean(in);
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.heroID = DataStreams.readLong(in);
	}
	
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		out.write(16);
		out.reserveLength();
		out.write(16);
		DataStreams.writeInt(out, this.unit.type.ordinal());
		out.write(16);
		DataStreams.writeInt(out, this.unit.count);
		out.write(16);
		DataStreams.writeInt(out, this.unit.level);
		out.write(16);
		DataStreams.writeInt(out, this.unit.killed);
		out.write(16);
		DataStreams.writeInt(out, this.unit.team);
		out.patchLength();
		out.write(16);
		out.reserveLength();
		out.write(16);
		DataStreams.writeFloat(out, this.position.posX);
		out.write(16);
		DataStreams.writeFloat(out, this.position.posY);
		out.patchLength();
		out.write(16);
		DataStreams.writeBoolean(out, this.isAttacking);
		out.write(16);
		DataStreams.writeLong(out, this.heroID);
	}
	
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		this.unit.writeLegacyBody(out);
		DataStreams.writeInt(out, 42);
		this.position.writeLegacyBody(out);
		DataStreams.writeInt(out, 42);
		DataStreams.writeBoolean(out, this.isAttacking);
		DataStreams.writeInt(out, 42);
		DataStreams.writeLong(out, this.heroID);
	}
	
	@Override
	public String toString() {
		String unitPart = "unit=" + this.unit;
		String positionPart = ", position=" + this.position;
		String isAttackingPart = ", isAttacking=" + this.isAttacking;
		String heroIdPart = ", heroID=" + this.heroID;
		return "UnitDeath [" + unitPart + positionPart + isAttackingPart + heroIdPart + "]";
	}

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Boolean byTrap = false;
    public Long timeMillis = 0L;
    // (end of inline fields)
}
