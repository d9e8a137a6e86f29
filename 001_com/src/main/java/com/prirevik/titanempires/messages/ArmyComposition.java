/*
 * Carries an army's hero ids, a count per unit kind and a titan id per formation position, and
 * converts them to and from two wire formats. The stream constructor reads one byte to pick the
 * format. 43 leads to readFields, which expects a 16 tag before each field. 42 followed by three
 * zero bytes leads to readFieldsLegacy, which expects an int 42 marker before each field.
 * writeBody and writeLegacyBody emit heroes, unitTypes and supportingTitans in the same order each
 * reader consumes them.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArmyComposition extends Message {

	/**
	 * Hero ids in wire order; each reader replaces the whole list rather than appending to it.
	 */
	public List<Long> heroes = new ArrayList<Long>(0);
	/**
	 * While this is an EnumMap, iteration follows the enum's declaration order, so writeBody emits
	 * keys in ordinal order.
	 */
	public Map<UnitKind, Integer> unitTypes = new EnumMap<UnitKind, Integer>(UnitKind.class);
	public Map<FormationPosition, Long> supportingTitans = new EnumMap<FormationPosition, Long>(FormationPosition.class);

	public ArmyComposition() {
		super("ArmyComposition1");
	}

	public ArmyComposition(MarkableInputStream in) throws IOException {
		super("ArmyComposition1", in);
		// Nothing left after the header means an empty body, so every field keeps its default and
		// the message is marked V1.
		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			int firstInt = in.read();
			if (firstInt == 42) {
				// May be a v1 message
				if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
					setProtocolVersion(ProtocolVersion.V1);
					// The 42 and the three zeros just read take the place of the first field's
					// marker check, so readWhenMissing is true and the heroes list is read
					// directly.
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
	 * Reads the tagged format one field at a time, each only while bytes remain, so a shorter body
	 * leaves the trailing fields at their defaults. resolveFieldAction decides each field: READ
	 * consumes it, RETURN stops and returns false, and any other result moves to the next field
	 * without touching this one.
	 */
	protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			switch (resolveFieldAction((byte) 16, in)) {
				case READ: {
					{
						// serialize length
						int length = DataStreams.readInt(in);

						// serialize value
						List<Long> valueList = new ArrayList<Long>();
						// A zero or negative length yields an empty list.
						for (int j = 0; j < length; j++) {
							Long val = DataStreams.readLong(in);
							valueList.add(val);
						}
						this.heroes = valueList;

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
						// keys and values share a single element count
						List<Integer> keyInfoTypeList = new ArrayList<Integer>();
						// The map is reset before any key is read, so the old contents are gone
						// even if a later read throws.
						this.unitTypes = new EnumMap<UnitKind, Integer>(UnitKind.class);
						keyInfoTypeList.add(DataStreams.readInt(in));

						// serialize key map
						List<List<UnitKind>> keyLists = new ArrayList<List<UnitKind>>();
						keyLists.add(new ArrayList<UnitKind>());
						// All keys come first, then all values, matching writeBody's two passes
						// over one key order.
						for (int k = 0; k < keyInfoTypeList.get(0); k++) {
							int val = DataStreams.readInt(in);
							UnitKind enumValue = UnitKind.DEFAULT;
							// An ordinal outside UnitKind's range becomes DEFAULT, so keys -1 and
							// -2 with values 3 and 5 both land on DEFAULT, and the later put
							// leaves DEFAULT=5.
							if (val >= 0 && val < UnitKind.getValues().length) {
								enumValue = UnitKind.getValues()[val];
							}
							keyLists.get(0).add(enumValue);
						}

						// serialize map values
						List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
						valueLists.add(new ArrayList<Integer>());
						for (int k = 0; k < keyInfoTypeList.get(0); k++) {
							Integer val = DataStreams.readInt(in);
							valueLists.get(0).add(val);
						}

						// Now put these lists into the map
						List<UnitKind> keyList = keyLists.get(0);
						List<Integer> valList = valueLists.get(0);
						// Pairs the i-th key with the i-th value; a repeated key keeps its last
						// value.
						for (int i = 0; i < keyInfoTypeList.get(0); i++) {
							this.unitTypes.put(keyList.get(i), valList.get(i));
						}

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
						// keys and values share a single element count
						List<Integer> keyInfoTypeList = new ArrayList<Integer>();
						// Same layout as unitTypes, but the values are longs.
						this.supportingTitans = new EnumMap<FormationPosition, Long>(FormationPosition.class);
						keyInfoTypeList.add(DataStreams.readInt(in));

						// serialize key map
						List<List<FormationPosition>> keyLists = new ArrayList<List<FormationPosition>>();
						keyLists.add(new ArrayList<FormationPosition>());
						for (int k = 0; k < keyInfoTypeList.get(0); k++) {
							int val = DataStreams.readInt(in);
							FormationPosition enumValue = FormationPosition.DEFAULT;
							if (val >= 0 && val < FormationPosition.getValues().length) {
								enumValue = FormationPosition.getValues()[val];
							}
							keyLists.get(0).add(enumValue);
						}

						// serialize map values
						List<List<Long>> valueLists = new ArrayList<List<Long>>();
						valueLists.add(new ArrayList<Long>());
						for (int k = 0; k < keyInfoTypeList.get(0); k++) {
							Long val = DataStreams.readLong(in);
							valueLists.get(0).add(val);
						}

						// Now put these lists into the map
						List<FormationPosition> keyList = keyLists.get(0);
						List<Long> valList = valueLists.get(0);
						for (int i = 0; i < keyInfoTypeList.get(0); i++) {
							this.supportingTitans.put(keyList.get(i), valList.get(i));
						}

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
	 * Reads the older format, in which maps are written as interleaved key-value pairs. On a wrong
	 * marker it returns at once, keeping fields already read and leaving later ones as they were.
	 */
	protected void readFieldsLegacy(MarkableInputStream in, boolean readWhenMissing) throws IOException {
		if (readWhenMissing || in.available() != 0) {
			// readWhenMissing skips both the available() check and the marker read for this first
			// field only.
			if (!readWhenMissing && DataStreams.readInt(in) != 42) {
				return;  // Message is corrupt, just take default values for all fields
									
			}

			{
				// serialize elements
				int length = DataStreams.readInt(in);
				List<Long> list = new ArrayList<Long>();
				for (int i = 0; i < length; i++) {
					Long element = DataStreams.readLong(in);
					list.add(element);
				}
				this.heroes = list;
			}
		}
		if (in.available() != 0) {
			if (DataStreams.readInt(in) != 42) {
				return;  // Message is corrupt, just take default values for all fields
									
			}

			{
				// serialize map
				int mapSize = DataStreams.readInt(in);
				// Unlike readFields, this replaces unitTypes with a HashMap, so later iteration
				// follows HashMap order rather than ordinal order.
				Map<UnitKind, Integer> map = new HashMap<UnitKind, Integer>();
				for (int i = 0; i < mapSize; i++) {
					// Each entry is a key ordinal followed at once by its value; ordinals out of
					// range fall back to DEFAULT.
					int val = DataStreams.readInt(in);
					UnitKind key = UnitKind.DEFAULT;
					if (val >= 0 && val < UnitKind.getValues().length) {
						key = UnitKind.getValues()[val];
					}
					Integer value = DataStreams.readInt(in);
					map.put(key, value);
				}
				this.unitTypes = map;
			}
		}
		if (in.available() != 0) {
			if (DataStreams.readInt(in) != 42) {
				return;  // Message is corrupt, just take default values for all fields
									
			}

			{
				// serialize map
				int mapSize = DataStreams.readInt(in);
				// Ordinal and long pairs, also collected into a HashMap.
				Map<FormationPosition, Long> map = new HashMap<FormationPosition, Long>();
				for (int i = 0; i < mapSize; i++) {
					int val = DataStreams.readInt(in);
					FormationPosition key = FormationPosition.DEFAULT;
					if (val >= 0 && val < FormationPosition.getValues().length) {
						key = FormationPosition.getValues()[val];
					}
					Long value = DataStreams.readLong(in);
					map.put(key, value);
				}
				this.supportingTitans = map;
			}
		}
	}

	/**
	 * Always writes all three fields, each a 16 tag followed by its data; an empty list or map
	 * writes just the tag and a zero count.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException {

		{
			// serialize field heroes
			out.write((byte) 16);
			{
				// serialize length
				DataStreams.writeInt(out, this.heroes.size());

				// serialize value
				for (Long valueToWrite : this.heroes) {
					DataStreams.writeLong(out, valueToWrite);
				}

			}
		}

		{
			// serialize field unitTypes
			out.write((byte) 16);
			{
				// serialize elements
				DataStreams.writeInt(out, this.unitTypes.size());
				// Records the key iteration order under the map itself so the value pass walks the
				// same keys. With keys A, B and C the output is 3, A, B, C, then the values of A,
				// B and C.
				Map<Map<UnitKind, Integer>, List<UnitKind>> mapLists = new HashMap<Map<UnitKind, Integer>, List<UnitKind>>();
				mapLists.put(this.unitTypes, new ArrayList<UnitKind>());

				// serialize key map
				for (UnitKind key : this.unitTypes.keySet()) {
					DataStreams.writeInt(out, key.ordinal());
					mapLists.get(this.unitTypes).add(key);
				}

				// serialize map values in key order
				for (UnitKind key : mapLists.get(this.unitTypes)) {
					DataStreams.writeInt(out, this.unitTypes.get(key));
				}

			}
		}

		{
			// serialize field supportingTitans
			out.write((byte) 16);
			{
				// serialize elements
				DataStreams.writeInt(out, this.supportingTitans.size());
				Map<Map<FormationPosition, Long>, List<FormationPosition>> mapLists = new HashMap<Map<FormationPosition, Long>, List<FormationPosition>>();
				mapLists.put(this.supportingTitans, new ArrayList<FormationPosition>());

				// serialize key map
				for (FormationPosition key : this.supportingTitans.keySet()) {
					DataStreams.writeInt(out, key.ordinal());
					mapLists.get(this.supportingTitans).add(key);
				}

				// serialize map values in key order
				for (FormationPosition key : mapLists.get(this.supportingTitans)) {
					DataStreams.writeLong(out, this.supportingTitans.get(key));
				}

			}
		}
	}

	/**
	 * Each field is an int 42 marker, then the list length or map size, then the elements; map
	 * entries go out as ordinal-value pairs in entrySet order, as readFieldsLegacy expects.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		{
			// serialize elements
			{
				// serialize list field heroes
				DataStreams.writeInt(out, 42);
				DataStreams.writeInt(out, this.heroes.size());
				for (Long element : this.heroes) {
					DataStreams.writeLong(out, element);
				}
			}
		}

		{
			// serialize map field unitTypes
			DataStreams.writeInt(out, 42);
			{
				// serialize map
				DataStreams.writeInt(out, this.unitTypes.size());
				for (Map.Entry<UnitKind, Integer> mapEntry : this.unitTypes.entrySet()) {
					DataStreams.writeInt(out, mapEntry.getKey().ordinal());
					DataStreams.writeInt(out, mapEntry.getValue());
				}
			}
		}

		{
			// serialize map field supportingTitans
			DataStreams.writeInt(out, 42);
			{
				// serialize map
				DataStreams.writeInt(out, this.supportingTitans.size());
				for (Map.Entry<FormationPosition, Long> mapEntry : this.supportingTitans.entrySet()) {
					DataStreams.writeInt(out, mapEntry.getKey().ordinal());
					DataStreams.writeLong(out, mapEntry.getValue());
				}
			}
		}

	}

	/**
	 * Shows only the three wire fields; the inline fields below are left out.
	 */
	@Override
	public String toString() {
		String firstField = "heroes=" + heroes;
		String secondField = ", unitTypes=" + unitTypes;
		String thirdField = ", supportingTitans=" + supportingTitans;
		return "ArmyComposition [" + firstField + secondField + thirdField + "]";
	}

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Map<BoostType, Long> boosts = new EnumMap<BoostType, Long>(BoostType.class);
    /**
     * This class's readers, writers and toString never touch these fields, so setting them changes
     * nothing this message puts on the wire.
     */
    public Map<Object, Object> factionCounts = new HashMap<Object, Object>();
    public List<Long> heroIds = new ArrayList<Long>();
    public List<Long> pendingIds = new ArrayList<Long>();
    public Map<ArmyStatType, Long> stats = new EnumMap<ArmyStatType, Long>(ArmyStatType.class);
    public Map<Object, Object> titanTimes = new HashMap<Object, Object>();
    public Map<UnitKind, Integer> unitCounts = new EnumMap<UnitKind, Integer>(UnitKind.class);
    public Map<UnitKind, Integer> units = new EnumMap<UnitKind, Integer>(UnitKind.class);
    public List<Long> userIds = new ArrayList<Long>();
    // (end of inline fields)
}
