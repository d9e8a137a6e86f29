/*
 * Carries one tutorial progress update, a TutorialStage plus three integer counters and an
 * integer-to-integer map, in two byte layouts chosen by the stream constructor. In the legacy
 * layout (mergeFrom, writeLegacyBody) every field follows an int marker 42. In the tagged layout
 * (readFields, writeBody) every field follows the byte 16. Fields the input never reaches keep
 * their initializer defaults, so short input gives a partly default object rather than an error.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TutorialAct extends Message {
	
	public TutorialStage type = TutorialStage.DEFAULT;
	public Integer version = 0;
	public Integer step = 0;
	public Integer maxStep = 0;
	public Map<Integer, Integer> extraState = new HashMap<Integer, Integer>(0);
	
	public TutorialAct() {
		super("TutorialAct1");
	}
	
	/**
	 * An empty stream gives a V1 message with all defaults. Otherwise the first byte decides the
	 * layout: 42 with three zero bytes goes to mergeFrom, with the marker already consumed, hence
	 * typeMatched true. 43 goes to readFields, and any other byte throws.
	 */
	public TutorialAct(MarkableInputStream in) throws IOException {
		super("TutorialAct1", in);
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			int i = in.read();
			// A 42 not followed by three zero bytes throws.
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
	 * Fields are read in declaration order, each only while bytes remain. READ decodes the field,
	 * RETURN stops with false and leaves the rest untouched, and any other action skips that
	 * field.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: {
					int ordinal = DataStreams.readInt(in);
					// TutorialStage has 13 constants, so only ordinals 0 to 12 are kept; for
					// example 13 or -1 becomes DEFAULT instead of throwing.
					if (ordinal >= 0 && ordinal < TutorialStage.getValues().length) {
						this.type = TutorialStage.getValues()[ordinal];
					} else {
						this.type = TutorialStage.DEFAULT;
					}
				} break;
				case RETURN: return false;
				default: break;
			}
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.version = (DataStreams.readInt(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.step = (DataStreams.readInt(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: this.maxStep = (DataStreams.readInt(in));
				break;
				case RETURN: return false;
				default: break;
			}
		}
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			switch (action) {
				case READ: {
					// Tagged map layout: a count, then all keys, then all values, paired by index.
					// For example, count 2, keys 5 and 7, values 1 and 0 give {5=1, 7=0}. A count
					// of zero or less reads nothing, and a repeated key keeps its last value.
					List<Integer> sizes = new ArrayList<Integer>();
					this.extraState = new HashMap<Integer, Integer>(0);
					sizes.add(DataStreams.readInt(in));
					List<List<Integer>> keyLists = new ArrayList<List<Integer>>();
					keyLists.add(new ArrayList<Integer>());
					for (int i = 0; i < sizes.get(0); ++i) {
						Integer key = DataStreams.readInt(in);
						keyLists.get(0).add(key);
					}
					List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
					valueLists.add(new ArrayList<Integer>());
					for (int i = 0; i < sizes.get(0); ++i) {
						Integer value = DataStreams.readInt(in);
						valueLists.get(0).add(value);
					}
					List<Integer> keys = keyLists.get(0);
					List<Integer> values = valueLists.get(0);
					for (int i = 0; i < sizes.get(0); ++i) {
						this.extraState.put(keys.get(i), values.get(i));
					}
				} break;
				case RETURN: return false;
				default: break;
			}
		}
		return true;
	}
	
	/**
	 * After the stage, each field needs a fresh int 42 first. A missing or different marker
	 * returns at once and keeps that field and all later ones. The marker int is consumed even
	 * when it does not match.
	 */
	protected void mergeFrom(MarkableInputStream in, boolean typeMatched) throws IOException {
		if (!typeMatched && (in.available() == 0 || DataStreams.readInt(in) != 42)) return;
		int ordinal = DataStreams.readInt(in);
		if (ordinal >= 0 && ordinal < TutorialStage.getValues().length) {
			this.type = TutorialStage.getValues()[ordinal];
		} else {
			this.type = TutorialStage.DEFAULT;
		}
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.version = DataStreams.readInt(in);
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.step = DataStreams.readInt(in);
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		this.maxStep = DataStreams.readInt(in);
		if (in.available() == 0 || DataStreams.readInt(in) != 42) return;
		int size = DataStreams.readInt(in);
		// The initial capacity is capped at the remaining bytes over eight, one key-value pair
		// each. For example, count 1000 with 80 bytes left gives 10, and count -5 gives 0, so the
		// loop then reads nothing.
		this.extraState = new HashMap<Integer, Integer>(Math.max(0, Math.min(size, in.available() / 8)));
		for (int i = 0; i < size; ++i) {
			Integer key = DataStreams.readInt(in);
			Integer value = DataStreams.readInt(in);
			this.extraState.put(key, value);
		}
	}
	
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {
		out.write(16);
		DataStreams.writeInt(out, this.type.ordinal());
		out.write(16);
		DataStreams.writeInt(out, this.version);
		out.write(16);
		DataStreams.writeInt(out, this.step);
		out.write(16);
		DataStreams.writeInt(out, this.maxStep);
		out.write(16);
		DataStreams.writeInt(out, this.extraState.size());
		// keys are written first, then the values in the same key order
		Map<Map<Integer, Integer>, List<Integer>> keyOrder = new HashMap<Map<Integer, Integer>, List<Integer>>();
		keyOrder.put(this.extraState, new ArrayList<Integer>());
		for (Integer key : this.extraState.keySet()) {
			DataStreams.writeInt(out, key);
			keyOrder.get(this.extraState).add(key);
		}
		for (Integer key : keyOrder.get(this.extraState)) {
			DataStreams.writeInt(out, this.extraState.get(key));
		}
	}
	
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.type.ordinal());
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.version);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.step);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.maxStep);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.extraState.size());
		for (Map.Entry<Integer, Integer> entry : this.extraState.entrySet()) {
			DataStreams.writeInt(out, entry.getKey());
			DataStreams.writeInt(out, entry.getValue());
		}
	}
	
	@Override
	public String toString() {
		String typePart = "type=" + this.type;
		String versionPart = ", version=" + this.version;
		String stepPart = ", step=" + this.step;
		String maxStepPart = ", maxStep=" + this.maxStep;
		String extraStatePart = ", extraState=" + this.extraState;
		return "TutorialAct [" + typePart + versionPart + stepPart + maxStepPart + extraStatePart + "]";
	}
}
